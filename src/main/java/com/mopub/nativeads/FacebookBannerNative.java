/*
 * Loads an Audience Network native banner ad for the mediation layer and wraps it as a
 * StaticNativeAd that renderers can bind. loadNativeAd first makes sure the SDK is initialized,
 * checks the server extras for a placement id and optionally registers test devices. It then hands
 * a new NativeBannerAd to FacebookStaticNativeBannerAd, which starts the load with itself as the
 * SDK listener. On load that object copies text and privacy-icon fields and reports the fill, and
 * on error it maps the SDK error code to a NativeErrorCode. Requests, fills, first clicks and
 * first shows also go to AdSourceReport.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mopub.AdSourceReport;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.norvavio.overseaad.s2s.util.S2SUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Loads Facebook native banner ads.
 */
public class FacebookBannerNative extends CustomEventNative {

    /**
     * Set by loadNativeAd only after the placement id check passes, or by setServerExtras.
     * Renderers read it through getServerExtras to match on card_type, so it stays null for a
     * request that failed the check.
     */
    protected Map<String, String> serverExtras;

    /**
     * Returns nothing. A configuration failure reaches the listener synchronously, while load
     * success or failure arrives later through the FacebookStaticNativeBannerAd callbacks.
     */
    @Override
    protected void loadNativeAd(final Context context, final MoPubAdRenderer renderer,
            final CustomEventNativeListener listener, final Map<String, Object> localExtras,
            final Map<String, String> p_serverExtras) {
        // Until the Audience Network SDK is initialized, this call only starts initialization and
        // returns. On success the init callback re-enters this method with the same arguments;
        // otherwise the request fails.
        if (!AudienceNetworkAds.isInitialized(AppGlobal.getContext())) {
            // The initialization check and the SDK initialization both use the application context
            // from AppGlobal, not the context passed in. The passed context is kept for building
            // the ad.
            AudienceNetworkAds.buildInitSettings(AppGlobal.getContext()).withInitListener(new AudienceNetworkAds.InitListener() {
                @Override
                public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                    // A null InitResult is treated the same as an unsuccessful one.
                    if (initResult != null && initResult.isSuccess()) {
                        // The re-entry runs the isInitialized check again before going on to the
                        // placement id check and the load.
                        FacebookBannerNative.this.loadNativeAd(context, renderer, listener, localExtras, p_serverExtras);
                    } else {
                        listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                    }
                }
            }).initialize();

            return;
        }

        String adplacement = String.valueOf(localExtras.get("ad_placement"));
        // A missing or empty placement_id reports CONFIGURATION_ERROR and fails the request
        // without touching the SDK. The serverExtras field keeps its previous value.
        if (!hasPlacementId(p_serverExtras)) {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").action("error").error("CONFIGURATION_ERROR").report();
            listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String placementId = p_serverExtras.get("placement_id");
        this.serverExtras = p_serverExtras;
        // test_dev_hash holds semicolon-separated device hashes. For example, "h1;h2" registers
        // ["h1", "h2"] as test devices. A null or empty value skips registration.
        final String data = p_serverExtras.get("test_dev_hash");
        if (!TextUtils.isEmpty(data)) {
            List<String> hashList = Arrays.asList(data.split(";"));
            AdSettings.addTestDevices(hashList);
            MoPubLog.d("Facebook is test mode! hashList is:" + hashList.toString());
        }

        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, placementId);
        // The ad object receives all SDK callbacks and calls the listener itself. This method
        // keeps no reference to it.
        FacebookStaticNativeBannerAd facebookStaticNativeBannerAd = new FacebookStaticNativeBannerAd(context, renderer,
                localExtras, p_serverExtras, nativeBannerAd, listener, placementId);
        // Returns as soon as the load has started. Results come back through the NativeAdListener
        // methods of the wrapper.
        facebookStaticNativeBannerAd.loadAd();
    }

    /**
     * Null and empty strings both count as a missing placement id. The map itself must be
     * non-null.
     */
    private boolean hasPlacementId(final Map<String, String> p_serverExtras) {
        String id = p_serverExtras.get("placement_id");
        return (id != null && id.length() > 0);
    }

    /**
     * Adapts one NativeBannerAd to StaticNativeAd and acts as its SDK listener. Each instance
     * serves a single load, and the context, listener and extras it is given are kept for the
     * whole ad's life.
     */
    public static class FacebookStaticNativeBannerAd extends StaticNativeAd implements NativeAdListener {
        private final NativeBannerAd nativeBannerAd;
        private final Context context;
        private final CustomEventNativeListener listener;
        protected String placementId;

        private MediaView mediaView;
        /**
         * impressionLogged and clickLogged limit the AdSourceReport show and click reports to one
         * each per instance. notifyAdImpressed and notifyAdClicked still fire on every callback.
         */
        private boolean impressionLogged = false;
        private boolean clickLogged = false;
        private AdOptionsView adOptionsView;
        private String adPosition;
        /**
         * True when the server extras carry a non-empty ecpm value. In that case that value is the
         * ad's price.
         */
        protected boolean bidding;

        private final Map<String, String> serverExtras;
        private final Map<String, Object> localExtras;
        private MoPubAdRenderer renderer;

        FacebookStaticNativeBannerAd(final Context context,
                                     MoPubAdRenderer moPubAdRenderer,
                final Map<String, Object> localExtras,
                final Map<String, String> serverExtras,
                final NativeBannerAd nativeBannerAd,
                                     final CustomEventNativeListener customEventNativeListener,
                                     String adId) {
            this.context = context;
            renderer = moPubAdRenderer;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            listener = customEventNativeListener;
            this.nativeBannerAd = nativeBannerAd;
            this.placementId = adId;

            // With ecpm "1.25" the ad becomes a bidding ad at 1.25f. With ecpm absent or empty,
            // the price comes from S2SUtils.getEcpm for the placement id. A non-numeric ecpm makes
            // Float.parseFloat throw NumberFormatException from this constructor.
            String ecpm = serverExtras.get("ecpm");
            bidding =  !TextUtils.isEmpty(ecpm);
            setIsBiddingAd(bidding);
            if(bidding) {
                setBiddingEcpm(Float.parseFloat(ecpm));
            }
            else {
                setBiddingEcpm(S2SUtils.getEcpm(adId));
            }
        }

        void loadAd () {
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("request").report();
            NativeAdBase nativeAdBase = this.nativeBannerAd;
            // The payload server extra is passed as the bid and may be null. This object is the
            // listener, so every outcome arrives in onAdLoaded or onError.
            nativeAdBase.loadAd(nativeAdBase.buildLoadAdConfig().withAdListener(this).withBid(serverExtras.get("payload")).build());
        }

        /**
         * Creates the ad's own MediaView lazily, once, and reuses the same instance for every
         * container.
         */
        private void ensureMediaView() {
            if (mediaView == null) {
                mediaView = new MediaView(context);
            }
        }

        /**
         * Always returns null, so updateBlurBackground loads no image for this ad type.
         */
        public ImageView addAdBlurBackground(ViewGroup adBlurBackgroundContainer) {
            return null;
        }

        public void addAdMediaView(ViewGroup adMediaContainerView) {
            if (adMediaContainerView != null) {
                ensureMediaView();
                // An Android View can have only one parent, and addView throws
                // IllegalStateException otherwise. The media view is therefore detached from its
                // previous container before it is moved into the new one.
                if (mediaView != null && mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                adMediaContainerView.setVisibility(View.VISIBLE);
                adMediaContainerView.addView(mediaView);
            }
        }

        public void addAdOptionsView(ViewGroup adOptionsContainer, View privacyInformationImage){
            if (adOptionsContainer != null) {
                // Every call builds a fresh AdOptionsView. Only the previous one is detached here,
                // so an older view stays in whatever container holds it.
                if (adOptionsView != null && adOptionsView.getParent() != null) {
                    ((ViewGroup) adOptionsView.getParent()).removeView(adOptionsView);
                }
                createOptionsView(privacyInformationImage);
                adOptionsContainer.setVisibility(View.VISIBLE);
                adOptionsContainer.addView(adOptionsView);
            }
        }

        /**
         * Renderers pass the ad container here. createAdView returns a NativeAdLayout, so that
         * layout is used directly. Any other view is wrapped in a new NativeAdLayout, and a null
         * view gets an empty one.
         */
        private void createOptionsView(View privacyInformationImage) {
            NativeAdLayout nativeAdLayout;
            if (privacyInformationImage instanceof NativeAdLayout) {
                nativeAdLayout = (NativeAdLayout) privacyInformationImage;
            } else {
                nativeAdLayout = new NativeAdLayout(context);
                if (privacyInformationImage != null) {
                    nativeAdLayout.addView(privacyInformationImage);
                }
            }
            adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);

            // Shrink the first icon of the options view to 10dp
            int childCount = adOptionsView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = adOptionsView.getChildAt(i);
                if (view != null && view instanceof ImageView) {
                    // DisplayUtil.dip2px turns 10 dp into pixels for the current display, so the
                    // icon keeps the same physical size across screen densities.
                    view.getLayoutParams().width = DisplayUtil.dip2px(context, 10.0F);
                    view.getLayoutParams().height = DisplayUtil.dip2px(context, 10.0F);
                    break;
                }
            }
        }

        @Override
        public void clear(final View view) {
            // Detaches the ad from whatever view the last prepare call registered.
            nativeBannerAd.unregisterView();
        }

        @Override
        public void destroy() {
            nativeBannerAd.destroy();
        }

        public String getAdPosition() {
            return adPosition;
        }

        /**
         * Prefers the renderer's media view, so that interaction is registered on the view placed
         * in the layout. Falls back to this ad's own media view when the renderer is another type
         * or has none.
         */
        public MediaView getMediaView() {
            MediaView mediaView = null;
            if (renderer instanceof FacebookNativeBannerAdRenderer) {
                mediaView = ((FacebookNativeBannerAdRenderer) renderer).getMediaView();
            }

            if (renderer instanceof FacebookNativeBannerMediumAdRenderer) {
                mediaView = ((FacebookNativeBannerMediumAdRenderer) renderer).getMediaView();
            }
            // A renderer's media view is null until its createAdView has run. In that case the
            // ad's own lazily created view is used.
            if (mediaView == null) {
                ensureMediaView();
                mediaView = this.mediaView;
            }
            return mediaView;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }

        @Override
        public String getTypeName() {
            return "facebook_native_banner";
        }

        public boolean isBidding() {
            return bidding;
        }

        @Override
        public void onAdClicked(final Ad ad) {
            if (!clickLogged) {
                AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("click").report();
                clickLogged = true;
            }
            notifyAdClicked();
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            // The load is rejected with NETWORK_INVALID_STATE in three cases: the callback is for
            // a different Ad object, the ad reports it is not loaded, or it is already
            // invalidated. A fill carrying an error is still reported.
            if (!nativeBannerAd.equals(ad) || !nativeBannerAd.isAdLoaded() || nativeBannerAd.isAdInvalidated()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
                AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("fill").error("loaded but invalid").report();
                return;
            }
            // ad_placement must be a String when present, since the cast throws ClassCastException
            // otherwise. When it is absent, adPosition stays null and renderers take their default
            // branch.
            final Object adPlacement = localExtras.get("ad_placement");
            if (adPlacement != null) {
                adPosition = (String) adPlacement;
            }

            setTitle(nativeBannerAd.getAdvertiserName());
            setText(nativeBannerAd.getAdBodyText());
            setCallToAction(nativeBannerAd.getAdCallToAction());
            addExtra("socialContextForAd", nativeBannerAd.getAdSocialContext());
            setPrivacyInformationIconImageUrl(nativeBannerAd.getAdChoicesImageUrl());
            setPrivacyInformationIconClickThroughUrl(nativeBannerAd.getAdChoicesLinkUrl());
            // Creates the media view before the listener hears of the fill, so renderers asking
            // for it afterwards find it ready.
            ensureMediaView();
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("fill").report();
            listener.onNativeAdLoaded(this);
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
            if (!impressionLogged) {
                AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("show").report();
                impressionLogged = true;
            }
            notifyAdImpressed();
        }

        @Override
        public void onError(final Ad ad, final AdError adError) {
            // Every error is reported as a failed request, with the SDK message or "UNSPECIFIED"
            // when no AdError is given.
            AdSourceReport.builder().sourceAndType("fb", "native_banner").unitId(placementId).action("request").error(adError != null ? adError.getErrorMessage() : "UNSPECIFIED").report();
            // Mapping examples: a null error gives UNSPECIFIED, NO_FILL gives NETWORK_NO_FILL and
            // INTERNAL_ERROR gives NETWORK_INVALID_STATE. Any other code goes through
            // convAdResponse2NativeErrorCode.
            if (adError == null) {
                listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            } else if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            } else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            } else {
                listener.onNativeAdFailed(NativeErrorCode.convAdResponse2NativeErrorCode(adError.getErrorCode()));
            }
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void prepare(final View view) {
            // Unregistering first drops any earlier registration, for example on a recycled view,
            // before the new view and media view are registered.
            nativeBannerAd.unregisterView();
            nativeBannerAd.registerViewForInteraction(view, getMediaView());
        }

        @Override
        public void prepare(final View view, final List<View> clickableViews) {
            // Adds the media view to the caller's list, which changes that list. A null list skips
            // this step and is passed to the SDK as null.
            if (clickableViews != null) {
                clickableViews.add(getMediaView());
            }
            nativeBannerAd.unregisterView();
            nativeBannerAd.registerViewForInteraction(view, getMediaView(), clickableViews);
        }
    }

    /**
     * Returns null until a load has passed the placement id check or setServerExtras has been
     * called. The renderers' matchesEventType checks for that null.
     */
    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public void setServerExtras(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
    }

    @Override
    public String getAdFrom() {
        // Uses the same label as FacebookStaticNativeBannerAd.getTypeName.
        return "facebook_native_banner";
    }
}
