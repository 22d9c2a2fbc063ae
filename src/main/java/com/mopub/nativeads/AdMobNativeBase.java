/*
 * Loads AdMob native ads for the MoPub native pipeline. loadNativeAd sets up the AdMob SDK once
 * per process, then has a subclass create an AdMobStaticNativeAd for the placement_id extra and
 * starts its load. The ad builds an AdLoader and AdRequest, copies the loaded headline, body, call
 * to action and icon into its StaticNativeAd fields, and tells the MoPub listener. It reports
 * request, fill, show, click and error events through AdSourceReport. Later, the renderer hands
 * over the NativeAdView it filled, and prepare attaches the AdMob ad to that view.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.AdSourceReport;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.mobileads.MoPubAdapter;
import com.norvavio.overseaad.s2s.util.S2SUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class AdMobNativeBase extends CustomEventNative {
    /**
     * Static, so it is shared by every instance and subclass. Only the first load in a process
     * initializes the SDK and applies test device ids.
     */
    private static boolean mobileAdsInitialized = false;
    private boolean hasPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get("placement_id");
        return placementId != null && placementId.length() > 0;
    }

    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer renderer, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // Test devices come from the first load's extras only. A later load with a different
        // test_device list changes nothing.
        if (!mobileAdsInitialized) {
            MobileAds.initialize(context);
            MobileAds.setAppMuted(true);

            String testDevice = serverExtras == null ? "" : serverExtras.get("test_device");
            if (!TextUtils.isEmpty(testDevice)) {
                // The value is split on commas with no trimming; for example "a,b" gives the list
                // [a, b].
                List<String> testDeviceList = Arrays.asList(testDevice.split(","));
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceList).build());
            }
            mobileAdsInitialized = true;
        }


        // A missing or empty placement_id skips creation and fails the load as a configuration
        // error.
        if (hasPlacementId(serverExtras)) {
            AdMobStaticNativeAd createStaticNativeAd = createStaticNativeAd(context, customEventNativeListener, localExtras, serverExtras, serverExtras.get("placement_id"));
            // The flag must be set before loadAd, because loadAd builds the request and reads the
            // bundle at that moment.
            if (AdResponseWrapper.extrasNonPersonalizedValid(serverExtras)) {
                createStaticNativeAd.setNonPersonalized("npa", "1");
            }
            createStaticNativeAd.loadAd();
            return;
        }
        AdSourceReport.builder().sourceAndType("admob", "native").action("error").error("CONFIGURATION_ERROR").report();
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
    }

    /**
     * Subclasses return their own AdMobStaticNativeAd subtype; the renderers' supports checks tell
     * the custom events apart by that type.
     */
    protected abstract AdMobStaticNativeAd createStaticNativeAd(Context context, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras, String placementId);

    @Override
    public String getAdFrom() {
        return "admob";
    }

    public static class AdMobStaticNativeAd extends StaticNativeAd {
        private String adPosition;
        private String adUnitId;
        private Context context;
        /**
         * Passed to NativeAdOptions when the loader is built. It stays 0 when neither an Integer
         * extra nor a known placement sets it.
         */
        private int adChoicesPlacement;
        private Map<String, Object> localExtras;
        private CustomEventNativeListener listener;
        private com.google.android.gms.ads.nativead.NativeAd nativeAd;
        private NativeAdView nativeAdView;
        /**
         * Null until setNonPersonalized is called; buildAdRequest attaches it only when it is set.
         */
        private Bundle nonPersonalizedExtras = null;
        private Map<String, String> serverExtras;

        public AdMobStaticNativeAd(Context context, String placementId, Map<String, Object> localExtras, Map<String, String> serverExtras, CustomEventNativeListener customEventNativeListener) {
            this.context = context;
            this.adUnitId = placementId;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            this.listener = customEventNativeListener;
            // An Integer under admob_ad_choices_placement overrides the placement table below. Any
            // other type is ignored. localExtras must be non-null.
            Object obj = localExtras.get("admob_ad_choices_placement");
            Integer num = null;
            if (obj instanceof Integer) {
                num = (Integer) obj;
            }
            if (num != null) {
                adChoicesPlacement = num.intValue();
            } else {
                // ad_placement must be a String if present, or the cast throws. For splash, the
                // value is 3 for left-to-right layouts and 2 for right-to-left.
                boolean isSplash = TextUtils.equals("splash", (String) localExtras.get("ad_placement"));
                int i = 2;
                if (isSplash) {
                    if (!DisplayUtil.isRTL()) {
                        i = 3;
                    }
                    adChoicesPlacement = i;
                } else if (TextUtils.equals("home_flow", (String) localExtras.get("ad_placement"))) {
                    // For home_flow, 1 in left-to-right and 0 in right-to-left. For bottomflow_ad,
                    // 2 and 3 in the same order.
                    adChoicesPlacement = !DisplayUtil.isRTL() ? 1 : 0;
                } else if (TextUtils.equals("bottomflow_ad", (String) localExtras.get("ad_placement"))) {
                    adChoicesPlacement = DisplayUtil.isRTL() ? 3 : 2;
                }
            }
            setIsBiddingAd(false);
            // The eCPM is looked up by the unit id rather than taken from a bid.
            setBiddingEcpm(S2SUtils.getEcpm(adUnitId));
        }

        /**
         * Copies the loaded ad into the StaticNativeAd fields, then reports success. With no ad
         * stored, nothing is set and the listener is not called.
         */
        private void populateAdFields() {
            com.google.android.gms.ads.nativead.NativeAd loadedAd = nativeAd;
            if (loadedAd != null) {
                setTitle(loadedAd.getHeadline());
                setText(nativeAd.getBody());
                setCallToAction(nativeAd.getCallToAction());
                com.google.android.gms.ads.nativead.NativeAd.Image icon = nativeAd.getIcon();
                List<com.google.android.gms.ads.nativead.NativeAd.Image> imageList = nativeAd.getImages();
                // Uses the icon drawable if there is one, else the first image's drawable; if
                // neither exists, the icon is left unset.
                if (icon != null && icon.getDrawable() != null) {
                    setIconDrawable(icon.getDrawable());
                } else if (imageList != null && imageList.size() > 0 && imageList.get(0).getDrawable() != null) {
                    setIconDrawable(imageList.get(0).getDrawable());
                }
                listener.onNativeAdLoaded(this);
            }
        }

        private AdLoader buildAdLoader(Context context, String placementId) {

            // The loader is built with the application context, not the given one.
            AdLoader.Builder builder = new AdLoader.Builder(AppGlobal.getContext(), placementId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd loadedAd) {
                    // Stores the placement so CommonAdMobAdRenderer can style bottomflow_ad cards.
                    // It stays null until an ad loads.
                    Object obj = localExtras.get("ad_placement");
                    if (obj != null) {
                        adPosition = (String) obj;
                    }
                    AdSourceReport.builder().sourceAndType("admob", "native").unitId(adUnitId).action("fill").report();
                    // The ad must be stored before populateAdFields, which reads the field instead
                    // of the callback argument.
                    AdMobStaticNativeAd.this.nativeAd = loadedAd;
                    populateAdFields();
                }
            }).withAdListener(new AdListener() {
                // These flags belong to this listener, so each loader reports show and click at
                // most once. The notify calls below still run on every callback.
                private boolean impressionReported = false;
                private boolean clickReported = false;

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdSourceReport.builder().sourceAndType("admob", "native").unitId(adUnitId).action("request").error(loadAdError.getMessage()).report();
                    CustomEventNativeListener customEventNativeListener = listener;
                    if (customEventNativeListener != null) {
                        // The error's string form is converted to a MoPub error code; the raw
                        // message goes only to the report.
                        customEventNativeListener.onNativeAdFailed(NativeErrorCode.convAdResponse2NativeErrorCode(loadAdError.toString()));
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (!impressionReported) {
                        AdSourceReport.builder().sourceAndType("admob", "native").unitId(adUnitId).action("show").report();
                        impressionReported = true;
                    }
                    AdMobStaticNativeAd.this.notifyAdImpressed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (!clickReported) {
                        AdSourceReport.builder().sourceAndType("admob", "native").unitId(adUnitId).action("click").report();
                        clickReported = true;
                    }
                    AdMobStaticNativeAd.this.notifyAdClicked();
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(adChoicesPlacement).setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            return builder.build();
        }

        private AdRequest buildAdRequest() {
            AdRequest.Builder builder = new AdRequest.Builder();
            // The MoPubAdapter bundle with privacy icon size 13 is always added; the AdMobAdapter
            // bundle is added only when non-personalized mode is on.
            builder.addNetworkExtrasBundle(MoPubAdapter.class, new MoPubAdapter.BundleBuilder().setPrivacyIconSize(13).build());
            Bundle bundle = nonPersonalizedExtras;
            return bundle != null ? builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build() : builder.build();
        }

        // Walks up at most five levels from the view looking for the enclosing NativeAdView.
        private NativeAdView findNativeAdView(View view) {
            // Counting the view itself, five candidates are checked. i drops from 5 to 4 after the
            // view and reaches 0 after the fourth ancestor. A null parent ends the search early,
            // and the method returns null.
            boolean found;
            ViewParent viewParent = (ViewParent) view;
            int i = 5;
            while (true) {
                found = viewParent instanceof NativeAdView;
                if (found || --i <= 0) {
                    break;
                }
                viewParent = viewParent.getParent();
                if (viewParent == null) {
                    break;
                }
            }
            if (found) {
                return (NativeAdView) viewParent;
            }

            return null;
        }

        /**
         * Call only after a load succeeded, since nativeAd is set only in onNativeAdLoaded.
         */
        @Override
        public void destroy() {
            nativeAd.destroy();
        }

        public String getAdPosition() {
            return adPosition;
        }

        @Override
        public Map<String, Object> getLocalExtras() {
            return this.localExtras;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return this.serverExtras;
        }

        @Override
        public String getTypeName() {
            return "admob";
        }

        /**
         * The request event is reported before loading. Success or failure arrives later through
         * the loader's callbacks.
         */
        void loadAd() {
            AdSourceReport.builder().sourceAndType("admob", "native").unitId(adUnitId).action("request").report();
            buildAdLoader(context, adUnitId).loadAd(buildAdRequest());
        }

        @Override
        public void prepare(View view) {
            if (nativeAdView == null) {
                nativeAdView = findNativeAdView(view);
            }
            if (nativeAdView != null) {
                nativeAdView.setNativeAd(nativeAd);
            }

        }

        /**
         * renderAdView calls this with the view it filled, so prepare can attach the ad without
         * searching.
         */
        public void setNativeMediationAd(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        /**
         * Each call replaces the bundle, so only the last key and value are kept.
         */
        public void setNonPersonalized(String key, String value) {
            Bundle bundle = new Bundle();
            nonPersonalizedExtras = bundle;
            bundle.putString(key, value);
        }
    }
}
