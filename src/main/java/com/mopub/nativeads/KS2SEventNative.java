/*
 * Loads one native ad from a server-to-server ad endpoint for the MoPub native mediation flow and
 * hands it to the listener. loadNativeAd checks the server extras and then builds an S2SNativeAd.
 * That ad takes its data from one of three places: an all-day ad in the splash cache, a JSON ad
 * passed in the local extras, or a BiddingRequestTask. The task builds the request URL, fetches
 * and filters ads on a pool thread, then picks a result back on the main thread. onAdReady binds
 * the chosen ad's fields and, for splash, makes sure its image or HTML is ready before it reports
 * loaded. For splash with caching on, a delayed timeout task may deliver a cached ad first and set
 * timedOut, so a later network result is dropped.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.ads.BidderTokenProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.AdReport;
import com.mopub.AdSourceReport;
import com.mopub.common.CacheService;
import com.mopub.common.Constants;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.Intents;
import com.mopub.common.util.JSONUtil;
import com.mopub.mobileads.BaseWebView;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.FixWebViewClient;
import com.mopub.mobileads.KS2SBaseAdWebView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.VideoDownloader;
import com.mopub.network.KNetUtil;
import com.mopub.network.Networking;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.CommonRequester;
import com.norvavio.overseaad.s2s.AdAction;
import com.norvavio.overseaad.s2s.AdActionInvoker;
import com.norvavio.overseaad.s2s.KofficeDelegate;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;
import com.norvavio.overseaad.s2s.util.KThreadUtil;
import com.norvavio.overseaad.s2s.util.S2SUtils;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import galbeno.AbandonModel;
import galbeno.ComplaintShieldUtil;
import ad.model.AdData;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Entry point for one load. Each call creates a fresh S2SNativeAd, so no ad state survives between
 * loads except the server extras kept for getServerExtras.
 */
public class KS2SEventNative extends CustomEventNative {

    /**
     * File-name suffixes and tags used to tell how an ad is shown or stored. HTML is compared with
     * the ad's show type, and SCHEME_FILE marks a background that is already a local file.
     */
    public static final String GIF = ".gif";
    public static final String HTML = "html";
    public static final String MP4 = ".mp4";
    public static final String SCHEME_FILE = "file";

    /**
     * Assigned before validation, so getServerExtras returns the extras even when the load fails
     * on configuration.
     */
    protected Map<String, String> serverExtras;


    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer moPubAdRenderer, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
        // A failed config is reported and sent to the listener as a configuration error. No
        // S2SNativeAd is created in that case.
        if (!isValidConfig(serverExtras)) {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .action("error")
                    .error("CONFIGURATION_ERROR")
                    .report();
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // The placement read from the local extras also becomes the action invoker's ad space and
        // the ad's position inside S2SNativeAd.
        final S2SNativeAd s2SNativeAd = new S2SNativeAd(context, customEventNativeListener, KsoAdReport.getAdPlacement(localExtras), localExtras, serverExtras);
        s2SNativeAd.loadAd();
    }

    /**
     * The config passes if either key is non-empty. For example, {"ad_type":"1"} with no res_id is
     * valid, while both missing or both empty strings is invalid. serverExtras itself must not be
     * null.
     */
    protected boolean isValidConfig(Map<String, String> serverExtras) {
        String adType = serverExtras.get("ad_type");
        String resId = serverExtras.get("res_id");
        return !TextUtils.isEmpty(adType) || !TextUtils.isEmpty(resId);
    }

    @Override
    public String getAdFrom() {
        return "s2s";
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    /**
     * A StaticNativeAd filled from an S2S AdData bean. One instance serves a single load: it picks
     * the bean, binds it, reports loaded or failed once per path, and later handles impressions
     * and clicks for it.
     */
    public static class S2SNativeAd extends StaticNativeAd {

        /**
         * Read once at class load, so AppGlobal must hold a context before this class is first
         * used. The S2S ad server, as CommonRequester reads it.
         */
        public static final String AD_HOST_EN = CommonRequester.AD_HOST_EN;

        /**
         * Request endpoint built on the S2S host. buildRequestUrl uses AD_API_AD as the base URL
         * and adds the query string to it.
         */
        public static final String AD_API_AD = AD_HOST_EN + "ad";
        public static final String AD_API_TRACK = AD_HOST_EN + "show_track";
        public static final String AD_API_TRACK_CLICK = AD_HOST_EN + "click";

        protected final Context context;

        protected final CustomEventNativeListener customEventNativeListener;
        /**
         * Built once in the constructor with the placement as its ad space. The click listener
         * uses it to run the bean's click action.
         */
        protected AdActionInvoker<AdData> actionInvoker;
        /**
         * The ad currently picked. It may be replaced by the all-day cache, local JSON, the
         * network result or a frozen cache ad. The click listener, prepare and
         * appendClickTimestamp read it without a null check, so they must run only after a bean is
         * set.
         */
        protected AdData nativeCommonBean;
        /** 广告渲染样式 */
        protected int renderFormat;
        protected boolean initialized = false;
        /**
         * Set to true only on the non-HTML path of prepare. It stops the impression tracking URLs
         * from firing again when prepare runs more than once for the same ad.
         */
        protected boolean impressionTracked;
        /**
         * The placement given to the constructor. It decides the home_flow rules in
         * filterUnusableAds and onAdReady.
         */
        private String adPosition = "";
        private String adType;
        private String resId;

        /**
         * Must be a mutable map, because the constructor and the coupon branch of onAdReady write
         * into it.
         */
        protected Map<String, Object> localExtras;// 本地透传参数
        protected Map<String, String> serverExtras;// 请求S2S接口参数

        /**
         * Parsed from each response and passed to the cache helpers, both to update frozen info
         * and to look up a fallback ad.
         */
        protected String[] limitWpsIds;// 接口返回的 limit_wps_ids
        /**
         * Records where the delivered ad came from: realtime, all_day_cache, req_suc_use_cache,
         * req_fail_use_cache or req_timeout_use_cache. It is null for local JSON ads.
         */
        protected String infoFrom = "";// 广告来源
        /**
         * The same list object that filterUnusableAds later trims in place, so after filtering it
         * holds only ads that can be shown.
         */
        protected List<AdData> commonBeanList;// 接口响应广告中海投广告列表
        // 接口返回的竞价配置
        protected String biddingConfig;

        /**
         * Written by timeoutTask and read by the task's background and main-thread steps. True
         * means a cached ad was already delivered, so the network result must not be delivered as
         * well.
         */
        protected boolean timedOut;

        /**
         * Posted only from loadAd when the splash cache applies. onAdReady removes it from the
         * handler, so it fires only if no ad was ready within the wait time. If the cache has no
         * frozen ad, it does nothing and the network result can still be delivered.
         */
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                MoPubLog.d("KS2SEventNatives2s timeout");
                if (shouldUseCache()) {
                    AdData frozeAd = S2SUtils.getAdFormCache(limitWpsIds);
                    if (frozeAd != null) {
                        timedOut = true;
                        nativeCommonBean = frozeAd;
                        renderFormat = frozeAd.ad_format;
                        infoFrom = "req_timeout_use_cache";
                        onAdReady();
                    }
                }
            }
        };



        /**
         * Attached in prepare to the visible HTML web view. Only the URL-click callback does any
         * work; it sends clicks inside the HTML through the same path as a tap on a plain view.
         */
        private CustomEventInterstitial.CustomEventInterstitialListener mInterstitialListener = new CustomEventInterstitial.CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(Map<String, Object> serverExtras) {

            }

            @Override
            public void onInterstitialFailed(MoPubErrorCode errorCode) {

            }

            @Override
            public void onInterstitialShown(long rtt) {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialDismissed() {

            }

            @Override
            public void onInterstitialImpression() {

            }

            @Override
            public void onInterstitialWebViewUrlClicked(String click_url) {
                // The bean's click URL is replaced only when the URL from the web view is
                // non-empty and some installed app can handle it. Otherwise the bean's own URL is
                // kept.
                if(!TextUtils.isEmpty(click_url) && Intents.canHandleApplicationUrl(context, Uri.parse(click_url))) {
                    nativeCommonBean.click_url = click_url;
                }
                // The click listener never reads its View argument, so passing null is enough
                // here.
                commonClickListener.onClick(null);
            }

            @Override
            public void onLeaveApplication() {

            }
        };
        /**
         * Handles one ad click. Reporting, the listener callback, the timestamp swap and then the
         * action all run in that order.
         */
        View.OnClickListener commonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String adPlacement = KsoAdReport.getAdPlacement(localExtras);
                String browser_type = nativeCommonBean.browser_type;
                // On splash, a web-view style browser type with no click URL has nothing to open,
                // so the click is dropped. Nothing is reported or tracked in that case.
                if ("splash".equals(adPlacement)
                        && ("webview".equals(browser_type) || "readwebview".equals(browser_type) || "popwebview".equals(browser_type) || "overseaplugin".equals(browser_type))
                        && TextUtils.isEmpty(nativeCommonBean.click_url)) {
                    return;
                }
                AdSourceReport.builder()
                        .sourceAndType("s2s", "native")
                        .put("s2sAdType", adType)
                        .put("resId", resId)
                        .action("click")
                        .report();
                // The listener gets the click URL before appendClickTimestamp changes it, while
                // the invoker below gets the stamped URL.
                notifyAdClicked(nativeCommonBean.click_url);
                appendClickTimestamp();
                // The callback fires once an action has run. The click tracking URLs are hit
                // whether or not the action succeeded, and the action is passed along with them.
                actionInvoker.handle(context, nativeCommonBean, new AdActionInvoker.ActionCallback() {
                    @Override
                    public void onExecute(AdAction action, boolean isSuccess) {
                        TrackingUtil.tracking(nativeCommonBean.click_tracking_url, nativeCommonBean, action);
                    }
                });
            }

        };

        /**
         * Maps a placement to the server's ad_position value; unknown names pass through
         * unchanged. For example, "splash" becomes "splashads" and "home_flow" becomes
         * "homepage_ad". A missing placement arrives as "null", because the caller uses
         * String.valueOf, so the switch never gets a null.
         */
        private String mapPlacementToPosition(String adPlacement) {
            switch (adPlacement) {
                case "bottomflow_ad":
                    return "bottomflow_ad";
                case "splash":
                    return "splashads";
                case "home_flow":
                    return "homepage_ad";
                case "close_file_page":
                    return "interstitial_ad";
                default:
                    return adPlacement;
            }
        }

        /**
         * Copies the bean into the StaticNativeAd fields that renderers read, and marks every
         * bound ad as a bidding ad with the bean's ecpm. A null bean leaves the fields as they
         * were.
         */
        private void bindNativeCommonBean(AdData nativeCommonBean) {
            if(nativeCommonBean !=null){
                setTitle(nativeCommonBean.title);
                setText(nativeCommonBean.desc);
                setMainImageUrl(nativeCommonBean.background);
                setMainHtmlData(nativeCommonBean.js_background);
                setAdShowType(nativeCommonBean.ad_show_type);
                setAdFrom(nativeCommonBean.adfrom);
                setIconImageUrl(nativeCommonBean.icon);
                setCallToAction(nativeCommonBean.button);
                setIsBiddingAd(true);
                setBiddingEcpm(nativeCommonBean.ecpm);
                // The whole bean is also stored as JSON. A serialization failure is swallowed, so
                // the other fields stay bound.
                try {
                    String jsonString = new Gson().toJson(nativeCommonBean);
                    setKsoS2sAd(jsonString);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Used by loadNativeAd. No bean is bound until a load path picks one.
         */
        S2SNativeAd(Context context, CustomEventNativeListener customEventNativeListener, String adPlacement, Map<String, Object> localExtras, Map<String, String> serverExtras) {
            this(context, customEventNativeListener, adPlacement, localExtras, serverExtras, null);
        }


        /**
         * Both extras maps must be non-null. The local map must also accept writes, because
         * ad_type and res_id are copied into it.
         */
        S2SNativeAd(Context context, CustomEventNativeListener customEventNativeListener, String adPlacement, Map<String, Object> localExtras, Map<String, String> serverExtras, AdData adData) {
            this.context = context;
            this.customEventNativeListener = customEventNativeListener;
            adType = serverExtras.get("ad_type");
            resId = serverExtras.get("res_id");
            adPosition = adPlacement;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            // Copies the S2S keys into the local extras, so later readers of the local map see
            // which S2S slot served the ad.
            this.localExtras.put("ad_type", adType);
            this.localExtras.put("res_id", resId);
            actionInvoker = new AdActionInvoker.S2sDefaultBuilder()
                    .setAdSpace(adPlacement)
                    .create(context);
            nativeCommonBean = adData;
            // When adData is non-null the ad is usable at once. When it is null, binding is
            // skipped.
            bindNativeCommonBean(adData);

        }

        /**
         * Only swaps the bean. The fields bound earlier are not refreshed, so renderers keep the
         * old values until bindNativeCommonBean runs again.
         */
        public void setCommonBean(AdData commonBean) {
            nativeCommonBean = commonBean;
        }

        public String getAdType() {
            return adType;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public Context getContext() {
            return context;
        }

        public CustomEventNativeListener getCustomEventNativeListener() {
            return customEventNativeListener;
        }

        @Override
        public Map<String, Object> getLocalExtras() {
            return localExtras;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }

        @Override
        public boolean isSupportCache() {
            return true;
        }


        public String getInfoFrom() {
            return infoFrom;
        }

        public List<AdData> getCommonBeanList() {
            return commonBeanList;
        }

        public View.OnClickListener getCommonClickListener() {
            return commonClickListener;
        }

        public AdData getNativeCommonBean() {
            return nativeCommonBean;
        }

        public int getRenderFormat() {
            return renderFormat;
        }

        /**
         * The cache applies only to the splash placement and only while the ad config allows
         * splash caching. A missing placement becomes "null" and so turns the cache off.
         */
        protected boolean shouldUseCache() {
            String adPlacement = String.valueOf(localExtras.get("ad_placement"));
            return TextUtils.equals(adPlacement, "splash") && AdConfigUtil.splashCanUseCache();
        }

        @Override
        public String getTypeName() {
            // Before a bean is chosen, the type name falls back to "s2s".
            return nativeCommonBean != null ? nativeCommonBean.adfrom : "s2s";
        }

        @Override
        public CheckableAd.State getState() {
            // An ad with no bean counts as expired. Otherwise its freshness comes from
            // isS2SAdExpire.
            if (nativeCommonBean != null && !isS2SAdExpire(nativeCommonBean)) {
                return CheckableAd.State.UNEXPIRED;
            }
            return CheckableAd.State.EXPIRED;
        }

        public boolean isCouponCard() {
            // Ad type "101" picks the coupon layout, which adds price and coupon data to the local
            // extras in onAdReady.
            return "101".equals(adType);
        }

        /**
         * Expiry is off when either time is zero or negative. Example: request_time 1,000,000 ms
         * and effective_time 5 minutes expire once the current time passes 1,300,000 ms, since 5 ×
         * 60 × 1000 = 300,000.
         */
        public static boolean isS2SAdExpire(AdData bean) {
            return bean != null
                    && bean.request_time > 0 && bean.effective_time > 0   // 有请求时刻和过期时效
                    && System.currentTimeMillis() - bean.request_time > bean.effective_time * 60 * 1000;  // 当前时刻比请求时刻加时效长
        }

        /**
         * 过滤被屏蔽的广告
         */
        protected boolean filterAbandonedAds(List<AdData> adBeans) {
            // A null or empty list returns false, so an empty response is never reported as
            // shielded. True means at least one ad came in and every one of them was removed.
            if (adBeans == null || adBeans.isEmpty()) {
                return false;
            }
            Iterator<AdData> iterator = adBeans.iterator();
            while (iterator.hasNext()) {
                AdData bean = iterator.next();
                // Ads are shielded by their cid. Each removed ad is reported on its own. Example:
                // if 1 of 3 ads is shielded, 2 remain and the result is false.
                if (ComplaintShieldUtil.isShielded(bean.cid, "KS2SEventNative")) {
                    iterator.remove();
                    KsoAdReport.reportAdAbandon(AbandonModel.create(localExtras, bean));
                }
            }
            return adBeans.isEmpty();
        }

        /**
         * Any package name that the package manager cannot find counts as not installed, as does a
         * null or empty name.
         */
        private boolean isPackageInstalled(Context context, String packageName) {
            if (packageName == null || "".equals(packageName))
                return false;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(packageName, 0);
                return info != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * 过滤无法处理的广告
         */
        protected void filterUnusableAds(List<AdData> adBeans) {
            // Trims the list in place, so the list must not be null. A deeplink ad is kept only if
            // AdActionUtil says it can be shown. Any other ad is dropped when it opens an app that
            // is already installed, or when it is an incomplete home-flow ad; && binds before ||,
            // so either case alone removes it.
            Iterator<AdData> iterator = adBeans.iterator();
            while (iterator.hasNext()) {
                AdData adData = iterator.next();
                boolean shouldRemove;
                if ("deeplink".equals(adData.browser_type)) {
                    shouldRemove = !AdActionUtil.isCanShowDepplinkAd(adData.browser_type, adData.pkg, adData.deeplink,
                            adData.click_url);
                } else {
                    //跳转应用且应用已安装时不展示
                    shouldRemove = "APP".equals(adData.jump)
                            && isPackageInstalled(AppGlobal.getContext(), adData.pkg)
                            || isIncompleteHomeFlowAd(adData);
                }
                if (shouldRemove) {
                    iterator.remove();
                } else {
                    // Base64 fields are decoded only on the ads that survive, changing the beans
                    // in place.
                    MoPubAdsUtils.decodeBase64Field(adData);
                }
            }
        }

        /**
         * Applies only to the home_flow position. The ad needs a title plus at least an icon or a
         * background. Example: title "X" with an empty icon and a set background counts as
         * complete.
         */
        private boolean isIncompleteHomeFlowAd(AdData adData) {
            return "home_flow".equals(adPosition) &&
                    (TextUtils.isEmpty(adData.title) || (TextUtils.isEmpty(adData.icon) && TextUtils.isEmpty(adData.background)));
        }

        /**
         * Runs on the task's pool thread. It returns the URL with a null exception, or a null URL
         * with the exception that stopped the build.
         */
        protected Pair<String, Exception> buildRequestUrl() {
            Context context = this.context;

            int screenWidth = DisplayUtil.getDisplayWidth(context);
            int screenHeight = DisplayUtil.getDisplayHeight(context);

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.initAll(context);
            // Defaults to true when the key is missing. A value that is present must be a Boolean,
            // because it is cast directly.
            boolean isSplashHasLogo = true;
            if (this.localExtras != null && this.localExtras.size() > 0) {
                Object isSplashHasLogoExtraObject = this.localExtras.get("ad_splash_has_logo");
                if (isSplashHasLogoExtraObject != null) {
                    isSplashHasLogo = (Boolean) isSplashHasLogoExtraObject;
                }
            }

            // On a phone, the long side loses 100 dp when a splash logo is shown. Example: a
            // 1080×2211 screen at dip 3.0 passes 2211 − 300 = 1911 and then 1080.
            if (DisplayUtil.isPhoneScreen(context)) {
                int maxSide = Math.max(screenWidth, screenHeight);
                int minSide = Math.min(screenHeight, screenWidth);
                deviceInfo.setAdSize(isSplashHasLogo ? maxSide - (int) (deviceInfo.dip * 100.0F) : maxSide, minSide);
            } else {
                int adWidth;
                int adHeight;
                // Other screens use fixed dp sizes scaled by density. Example: a large screen at
                // dip 2.0 gives 1000×664 px.
                if (DisplayUtil.isLargeScreenSize(context)) {
                    adWidth = 500;
                    adHeight = 332;
                } else {
                    adWidth = 660;
                    adHeight = 440;
                }
                deviceInfo.setAdSize((int) (adWidth * deviceInfo.dip), (int) (adHeight * deviceInfo.dip));
            }
            try {
                String deviceInfoUrl = deviceInfo.getHttpPostString();
                Uri.Builder builder = Uri.parse(AD_API_AD).buildUpon();
                // The device info string is set as an already-encoded query. The parameters added
                // after it are encoded by the builder and appended to it.
                builder.encodedQuery(deviceInfoUrl);
                // String.valueOf sends a missing ad_type or res_id as the text "null".
                builder.appendQueryParameter("ad_type", String.valueOf(adType));
                builder.appendQueryParameter("res_id", String.valueOf(resId));
                builder.appendQueryParameter("api_version", String.valueOf(3));
                String dsp = serverExtras.get("dsp");
                if (!TextUtils.isEmpty(dsp)) {
                    builder.appendQueryParameter("dsp", dsp);
                }

                // User id and premium status are sent only for a signed-in user.
                if (KofficeDelegate.getInstance().isSignIn()) {
                    String userId = KofficeDelegate.getInstance().getUserId();
                    builder.appendQueryParameter("user_id", userId);
                    builder.appendQueryParameter("premium", String.valueOf(KofficeDelegate.getInstance().isPrivilege()));
                }

                builder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());
                builder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
                builder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());

                // Any value other than "nativeBanner", including a missing one, is sent as
                // "native".
                String adFormat = String.valueOf(localExtras.get("ad_format"));
                if (!TextUtils.equals(adFormat, "nativeBanner")) {
                    adFormat = "native";
                }
                builder.appendQueryParameter("ad_format", adFormat);
                // Failures getting the token end in the catch below.
                builder.appendQueryParameter("buyer_token", BidderTokenProvider.getBidderToken(AppGlobal.getContext()));
                builder.appendQueryParameter("ad_position", mapPlacementToPosition(String.valueOf(localExtras.get("ad_placement"))));
                // The app key is added only when one is configured. The query therefore can carry
                // a secret, which is why the request log clears the query.
                if (!TextUtils.isEmpty(AdConfigUtil.getAppKey())) {
                    builder.appendQueryParameter("app_secret_key", AdConfigUtil.getAppKey());
                }
                return new Pair<>(builder.toString(), null);
            } catch (Exception e) {
                MoPubLog.e(e);
                return new Pair<>(null, e);
            }
        }

        /**
         * With a bidding config, the ad is handed over unbound. Otherwise nativeCommonBean and
         * its video object must be non-null.
         */
        protected void onAdReady() {
            // Runs first so that a pending timeout cannot deliver a second ad after this one.
            KThreadUtil.getMainHandler().removeCallbacks(timeoutTask);
            // A bidding result is handed over without binding, image caching or HTML loading. The
            // bidder configuration drives the ad instead.
            if (!TextUtils.isEmpty(biddingConfig)) {
                setBiddingConfig(biddingConfig);
                setIsBiddingAd(true);
                notifyAdLoaded(this);
                return;
            }

            // A splash ad with a video uses the video URL as its background, so it goes through
            // the same cache-or-download step as an image. A home-flow ad with no icon reuses its
            // background as the icon.
            if (!TextUtils.isEmpty(nativeCommonBean.video.video_url) && isSplashPlacement()) {
                nativeCommonBean.background = nativeCommonBean.video.video_url;
            } else if ("home_flow".equals(adPosition)
                    && TextUtils.isEmpty(nativeCommonBean.icon)
                    && !TextUtils.isEmpty(nativeCommonBean.background)) {
                nativeCommonBean.icon = nativeCommonBean.background;
            }
            bindNativeCommonBean(nativeCommonBean);

            String background = this.getMainImageUrl();
            // A format-0 splash ad is reported loaded only once its content is ready. With no
            // image and no HTML it fails. HTML show type goes to loadHtmlAd. A background image
            // must be cached or downloaded first. Otherwise, when only HTML data exists but the
            // show type is not HTML, it fails.
            if (nativeCommonBean.ad_format == 0 && isSplashPlacement()) {
                if (TextUtils.isEmpty(background) && TextUtils.isEmpty(getMainHtmlData())) {
                    notifyAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                } else if (TextUtils.equals(this.getAdShowType(), HTML)) {
                    // The preload variant of the HTML is used when present, with the plain HTML as
                    // the fallback.
                    String dataString = TextUtils.isEmpty(nativeCommonBean.js_background_preload) ? nativeCommonBean.js_background : nativeCommonBean.js_background_preload;
                    loadHtmlAd(dataString, this.customEventNativeListener);
                } else if (!TextUtils.isEmpty(background)) {
                    // The disk cache is set up before containsKeyDiskCache is called.
                    CacheService.initializeDiskCache(context);
                    Uri imageUri = Uri.parse(background);
                    boolean isCacheExists = imageUri != null && !TextUtils.isEmpty(imageUri.getPath()) && SCHEME_FILE.equalsIgnoreCase(imageUri.getScheme());
                    if (CacheService.containsKeyDiskCache(background) || isCacheExists) {//背景缓存成功
                        notifyAdLoaded(this);
                    } else {// 缓存背景，缓存成功后再调用onAdLoaded
                        // Loaded or failed is reported only after the download finishes, through
                        // onVideoCacheResult.
                        VideoDownloader.cache(background, success -> onVideoCacheResult(success));
                    }
                } else {
                    notifyAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                }
            } else {
                // Every other case reports loaded right away. Image pre-caching starts, but
                // loading does not wait for it, and its empty callbacks mean a caching failure is
                // never reported.
                List<String> imageUrlBinder = new ArrayList<>();
                if (!TextUtils.isEmpty(background)) {
                    imageUrlBinder.add(getMainImageUrl());
                }

                if (!TextUtils.isEmpty(getIconImageUrl())) {
                    imageUrlBinder.add(getIconImageUrl());
                }

                // Coupon cards pass their style, text and prices to the renderer through the local
                // extras. Their non-empty images are pre-cached along with the main image and
                // icon.
                if (isCouponCard() && nativeCommonBean != null) {
                    localExtras.put("style", "tb_coupon");
                    localExtras.put("description", nativeCommonBean.desc);
                    localExtras.put("price", nativeCommonBean.price);
                    localExtras.put("coupon_info", nativeCommonBean.couponPrice);
                    if (nativeCommonBean.images != null && nativeCommonBean.images.length > 0) {
                        for (String image : nativeCommonBean.images) {
                            if (!TextUtils.isEmpty(image)) {
                                imageUrlBinder.add(image);
                            }
                        }
                    }
                }
                //PreCache background/icon image
                NativeImageHelper.preCacheImages(context, imageUrlBinder, new NativeImageHelper.ImageListener() {
                    @Override
                    public void onImagesCached() {
                    }

                    @Override
                    public void onImagesFailedToCache(NativeErrorCode errorCode) {
                    }
                });
                notifyAdLoaded(this);
            }
        }

        /**
         * Logs a request failure with the error's message, using "UNSPECIFIED" when no code is
         * given, then passes the code to the listener.
         */
        private void notifyAdFailed(NativeErrorCode errorCode) {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("request")
                    .error(errorCode != null ? errorCode.getMessage() : "UNSPECIFIED")
                    .report();
            customEventNativeListener.onNativeAdFailed(errorCode);
        }

        /**
         * Logs a fill before handing the ad to the listener.
         */
        private void notifyAdLoaded(S2SNativeAd ad) {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("fill")
                    .report();
            customEventNativeListener.onNativeAdLoaded(ad);
        }

        /**
         * Called when the background download finishes. Success reports loaded; failure reports a
         * resource-download error.
         */
        private void onVideoCacheResult(boolean success) {
            if (success) {
                // 缓存成功，调用onAdLoaded
                notifyAdLoaded(this);
            } else {
                // 缓存失败，回调加载失败
                notifyAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR);
            }
        }

        /**
         * Reports the request first. The timeout is posted before the all-day lookup, so if an
         * all-day ad is found, onAdReady cancels the timeout straight away.
         */
        void loadAd() {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("request")
                    .report();
            if (shouldUseCache()) {
                // The wait time comes from the ad config and bounds how long a splash waits for
                // the network before the cache is tried.
                KThreadUtil.getMainHandler().postDelayed(timeoutTask, AdConfigUtil.getS2SSplashWaitingDuration());
                AdData adData = S2SUtils.getUsableAllDayAd();
                if (adData != null) {
                    MoPubLog.d("缓存中存在包天：id: " + adData.id + " weight: " + adData.ad_weight);
                    nativeCommonBean = adData;
                    renderFormat = adData.ad_format;
                    infoFrom = "all_day_cache";
                    onAdReady();
                    return;
                } else {
                    MoPubLog.d("缓存中不存在包天");
                }
            }
            // A pre-fetched ad passed as JSON in the local extras skips the network entirely.
            String localS2SJson = (String) localExtras.get("localS2SJson");
            if (TextUtils.isEmpty(localS2SJson)) {
                // The thread-pool executor lets this request run alongside other AsyncTasks
                // instead of queuing behind them on the serial executor.
                new BiddingRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Malformed JSON makes Gson throw from loadAd itself, so no listener callback is
                // made.
                nativeCommonBean = new Gson().fromJson(localS2SJson, new TypeToken<AdData>() {
                }.getType());
                renderFormat = nativeCommonBean.ad_format;//待确认正确性
                infoFrom = null;
                onAdReady();
            }
        }

        public String getSegment(String adUrl) {
            String result = "";
            if (!TextUtils.isEmpty(adUrl)) {
                Uri mediaUri = Uri.parse(adUrl);
                String path = mediaUri.getLastPathSegment();
                int index = !TextUtils.isEmpty(path) ? path.lastIndexOf(".") : 0;
                if (index >= 0 && path != null) {
                    result = path.substring(index);
                }
            }
            return result;
        }

        private boolean isSplashPlacement() {
            return "splash".equals(KsoAdReport.getAdPlacement(localExtras));
        }

        /**
         * Preloads the HTML in an off-screen web view. It reports loaded when the page finishes
         * and failed on a load error, and an exception while setting up the view is reported as
         * failed with a code mapped from it.
         */
        private void loadHtmlAd(String htmlAdInfoStr, final CustomEventNativeListener l) {
            if (TextUtils.isEmpty(htmlAdInfoStr)) {
                notifyAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                return;
            }
            try {
                BaseWebView baseWebView = new BaseWebView(AppGlobal.getContext());
                baseWebView.enablePlugins(false);
                FixWebViewClient webViewClient = new FixWebViewClient() {
                    // Makes sure only the first of page-finished or error is reported, because
                    // either callback can fire more than once.
                    private boolean notified;

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!notified) {
                            notified = true;
                            notifyAdLoaded(S2SNativeAd.this);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if (!notified) {
                            notified = true;
                            notifyAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true blocks every navigation, so the preload never leaves the
                        // given HTML.
                        return true;
                    }
                };
                baseWebView.setWebViewClient(webViewClient);
                // The base URL is built from the network scheme and host, so relative links in the
                // HTML resolve against that host.
                baseWebView.loadDataWithBaseURL(Networking.getBaseUrlScheme()
                        + "://" + Constants.HOST + "/", htmlAdInfoStr, "text/html", "UTF-8", null);
            } catch (Exception e) {
                notifyAdFailed(NativeErrorCode.getExceptionNativeErrorCode(e));
            }
        }

        /**
         * Fires the impression tracking URLs unless an earlier prepare already marked them
         * tracked. HTML ads only get the interstitial listener, so clicks come through the web
         * view. Other ads get the click listener, the show report and the impression callback.
         */
        @Override
        public void prepare(View view) {
            super.prepare(view);
            if (!impressionTracked) {
                TrackingUtil.tracking(nativeCommonBean.impr_tracking_url, nativeCommonBean);
            }
            String adPlacement = KsoAdReport.getAdPlacement(localExtras);
            // Null when the layout has no such view. The listener is attached only when the web
            // view exists and is visible.
            KS2SBaseAdWebView baseWebView = view.findViewById(R.id.native_ad_main_webView);
            if (TextUtils.equals(getAdShowType(), HTML) && !TextUtils.isEmpty(getMainHtmlData())) {
                if (baseWebView != null && baseWebView.getVisibility() == View.VISIBLE) {
                    baseWebView.setCustomEventInterstitialListener(mInterstitialListener);
                }
            } else {
                view.setOnClickListener(commonClickListener);
                impressionTracked = true;
                AdSourceReport.builder()
                        .sourceAndType("s2s", "native")
                        .put("s2sAdType", adType)
                        .put("resId", resId)
                        .action("show")
                        .report();
                notifyAdImpressed();
            }
        }

        /**
         * Applies only to ads whose adfrom is "wps" and whose cb query value is the literal
         * placeholder. Example: ...?cb={timestamp} becomes ...?cb=123456, using the current time
         * in milliseconds.
         */
        private void appendClickTimestamp() {
            if (TextUtils.equals(this.nativeCommonBean.adfrom, "wps")) {
                Uri uri = Uri.parse(this.nativeCommonBean.click_url);
                if (uri != null && TextUtils.equals(uri.getQueryParameter("cb"), "{timestamp}")) {
                    String timestamp = String.valueOf(System.currentTimeMillis());
                    this.nativeCommonBean.click_url = this.nativeCommonBean.click_url.replace("cb={timestamp}",
                            "cb=" + timestamp);
                }
            }
        }

        /**
         * Result codes: 1 success, −1 URL build failed, −2 server error text, −3 parse failure,
         * exception or no usable ad, −4 every ad shielded, −5 no response body. Fields written
         * here are read in onPostExecute on the main thread.
         */
        private class BiddingRequestTask extends AsyncTask<Void, Void, Integer> {

            private Throwable error;
            private AdData loadedBean;
            private String loadedInfoFrom;

            @Override
            protected Integer doInBackground(Void... voids) {
                long startRequestAdDataTime = 0;
                AdReport.builder()
                        .item("s2s_native_bidding")
                        .action("request")
                        .report();

                // A URL failure keeps the exception in error, so handleResult maps it from the
                // exception rather than from the −1 code.
                Pair<String, Exception> pair = buildRequestUrl();
                String requestUrl = pair.first;
                if (TextUtils.isEmpty(requestUrl)) {
                    error = pair.second;
                    AdReport.builder()
                            .item("s2s_native_bidding")
                            .action("result")
                            .error(error.getMessage())
                            .report();
                    return -1;
                }
                // 请求参数中含有密钥，日志中不输出参数
                MoPubLog.d("KS2SEventNative Request Url:" + Uri.parse(requestUrl).buildUpon().clearQuery().build());

                long time = 0;
                String response = null;
                try {
                    startRequestAdDataTime = System.currentTimeMillis();
                    ConnectionConfig config = new SecurityConnectionConfigFactory().getConnectionConfig();
                    Throwable throwable = null;
                    // The call is synchronous, which is why it runs only in the background step.
                    IHttpResponse httpResponse = KNetUtil.getSync(requestUrl, null, null, null, config);
                    try {
                        // A failure while reading the body is kept so it can be reported, and the
                        // response stays null.
                        response = httpResponse.string();
                    } catch (Throwable t) {
                        throwable = t;
                    }
                    time = System.currentTimeMillis() - startRequestAdDataTime;
                    // When the debug flag is on, a fixed sample response replaces whatever the
                    // network returned, including a null one.
                    if (AdConfigUtil.isS2SDebugRequest()) {
                        response = "{\n" +
                                "\t\"ads\": [{\n" +
                                "\t\t\"wps_ad_source\": \"ad_ecommerce\",\n" +
                                "\t\t\"adfrom\": \"wps\",\n" +
                                "\t\t\"wps_id\": 25,\n" +
                                "\t\t\"res_id\": 94,\n" +
                                "\t\t\"wps_res_brand\": \"\",\n" +
                                "\t\t\"wps_res_comment\": \"\",\n" +
                                "\t\t\"background\": \"https://assets.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
                                "\t\t\"impr_tracking_url\": [\"https://service.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n" +
                                "\t\t\"click_tracking_url\": [\"https://service.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n" +
                                "\t\t\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
                                "\t\t\"download_tracking_url\": [],\n" +
                                "\t\t\"install_tracking_url\": [],\n" +
                                "\t\t\"receive_tracking_url\": [],\n" +
                                "\t\t\"icon\": \"https://assets.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
                                "\t\t\"title\": \"最新\",\n" +
                                "\t\t\"desc\": \"最新\",\n" +
                                "\t\t\"video\": {\n" +
                                "\t\t\t\"video_url\": \"\",\n" +
                                "\t\t\t\"duration\": 0,\n" +
                                "\t\t\t\"creativeView\": [],\n" +
                                "\t\t\t\"start\": [],\n" +
                                "\t\t\t\"firstQuartile\": [],\n" +
                                "\t\t\t\"midpoint\": [],\n" +
                                "\t\t\t\"thirdQuartile\": [],\n" +
                                "\t\t\t\"complete\": [],\n" +
                                "\t\t\t\"pause\": [],\n" +
                                "\t\t\t\"resume\": []\n" +
                                "\t\t},\n" +
                                "\t\t\"vast_video\": \"\",\n" +
                                "\t\t\"ad_weight\": 0,\n" +
                                "\t\t\"need_cache\": 0,\n" +
                                "\t\t\"begin_valid_time\": -1,\n" +
                                "\t\t\"end_valid_time\": 1607990400,\n" +
                                "\t\t\"pkg\": \"\",\n" +
                                "\t\t\"button\": \"\",\n" +
                                "\t\t\"jump\": \"BROWSER\",\n" +
                                "\t\t\"adtype\": 1,\n" +
                                "\t\t\"vip\": \"0,10\",\n" +
                                "\t\t\"browser_type\": \"webview\",\n" +
                                "\t\t\"effective_time\": 0,\n" +
                                "\t\t\"ecpm\": 22,\n" +
                                "\t\t\"media_from\": \"\",\n" +
                                "\t\t\"ad_sign\": 1,\n" +
                                "\t\t\"deeplink\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
                                "\t\t\"tags\": \"_||主要元素_,图片风格_\",\n" +
                                "\t\t\"desktopname\": \"\",\n" +
                                "\t\t\"alternative_browser_type\": \"browser\",\n" +
                                "\t\t\"webview_title\": \"\",\n" +
                                "\t\t\"webview_icon\": \"\",\n" +
                                "\t\t\"ad_format\": 0,\n" +
                                "\t\t\"is_cache_next\": false,\n" +
                                "\t\t\"fish\": false,\n" +
                                "\t\t\"auto_open_url\": \"http://clickc.admaster.com.cn/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n" +
                                "\t\t\"id\": 25,\n" +
                                "\t\t\"show_count\": 1,\n" +
                                "\t\t\"hide_time\": 0,\n" +
                                "\t\t\"res_type\": {\n" +
                                "\t\t\t\"auto_open_url\": \"\",\n" +
                                "\t\t\t\"background\": \"gif\",\n" +
                                "\t\t\t\"click_url\": \"png\"\n" +
                                "\t\t},\n" +
                                "\t\t\"brand_impr_tracking\": null,\n" +
                                "\t\t\"brand_click_tracking\": null,\n" +
                                "\t\t\"js_background\": \"\",\n" +
                                "\t\t\"js_background_preload\": \"\",\n" +
                                "\t\t\"ad_show_type\": \"image\",\n" +
                                "\t\t\"small_image_url\": \"\",\n" +
                                "\t\t\"tips_doc_version\": \"\",\n" +
                                "\t\t\"tips_ppt_version\": \"\",\n" +
                                "\t\t\"tips_all_version\": \"\",\n" +
                                "\t\t\"tips_pdf_version\": \"\",\n" +
                                "\t\t\"tips_ss_version\": \"\",\n" +
                                "\t\t\"tips_type\": \"\",\n" +
                                "\t\t\"is_native_bar\": false,\n" +
                                "\t\t\"text\": \"\",\n" +
                                "\t\t\"textcolor\": \"\"\n" +
                                "\t}],\n" +
                                "\t\"limit_wps_ids\": [],\n" +
                                "\t\"err\": \"\",\n" +
                                "\t\"request_url\": \"https://service.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=com.example.app\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n" +
                                "}";

                    }
                    // error is left null here, so handleResult maps −5 to the null-response code.
                    if (response == null) {
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(time)
                                .error(throwable != null ? throwable.getMessage() : "response is null")
                                .report();
                        return -5;
                    }
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws when a key is missing, which ends in the catch and returns
                    // −3. The ID array comes back as JSON text, which Gson then parses into a
                    // String[].
                    String limitIds = jsonObject.getString("limit_wps_ids");
                    limitWpsIds = JSONUtil.getGson().fromJson(limitIds, String[].class);
                    if (shouldUseCache()) {
                        // Frozen info is updated before the err check, so even an error response
                        // refreshes the cache limits.
                        S2SUtils.updateFrozenInfo(limitWpsIds);
                    }
                    String err = jsonObject.getString("err");
                    // A non-empty err field fails the request with −2, and no ads are parsed.
                    if (!TextUtils.isEmpty(err)) {
                        MoPubLog.e("response err: " + err);
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(time)
                                .error(err)
                                .report();
                        return -2;
                    }
                    String adsJson = jsonObject.getString("ads");
                    List<AdData> list = JSONUtil.getGson().fromJson(adsJson,
                            new TypeToken<List<AdData>>() {
                            }.getType());
                    // Shielded ads are removed before the list is stored, so commonBeanList never
                    // holds them.
                    boolean isAbandon = filterAbandonedAds(list);
                    commonBeanList = list;
                    if (isAbandon) {
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(time)
                                .error("abandon_error")
                                .report();
                        return -4;//屏蔽广告
                    }
                    // Only the first ad's bid result is looked at. When it carries markup, a
                    // bidder configuration is built from it and its ecpm and notify URL are set on
                    // this ad.
                    if (list.size() > 0 && commonBeanList.get(0).bid_result != null
                            && commonBeanList.get(0).bid_result.adm != null) {
                        String placementId = commonBeanList.get(0).bid_result.adm.placement_id;
                        String payload = commonBeanList.get(0).bid_result.adm.payload;
                        float ecpm = commonBeanList.get(0).ecpm;
                        String type = commonBeanList.get(0).bid_result.format;
                        String notifyUrl = commonBeanList.get(0).bid_result.notify_url;
                        biddingConfig = S2SUtils.getFBBiddingConfigFromJson(type, placementId, payload, ecpm, notifyUrl);
                        setBiddingEcpm(ecpm);
                        setBiddingNotify(notifyUrl);
                    }

                    // Returns before filterUnusableAds and without setting loadedBean, so the bean
                    // stays as it was and onAdReady takes the bidding branch.
                    if (!TextUtils.isEmpty(biddingConfig)) {
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .state(true)
                                .runtime(time)
                                .report();
                        return 1;
                    }


                    // Trims the shared list, so the size check below sees the filtered ads.
                    filterUnusableAds(list);

                    //广告结果为空
                    if (commonBeanList.size() == 0) {
                        // error is set, so handleResult maps this failure from the exception
                        // rather than from −3.
                        error = new Exception("bean is null");
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(time)
                                .error("bean is null")
                                .report();
                        return -3;
                    }
                    AdData resultBean = commonBeanList.get(0);
                    // A cached ad was already shown. The late bidding result is tracked with the
                    // time since the request started and this ad's source and ecpm.
                    if (timedOut) {
                        String requestTime = String.valueOf(System.currentTimeMillis() - startRequestAdDataTime);
                        TrackingUtil.trackingBidding(null, -1, false,1, requestTime, resultBean.adfrom, resultBean.ecpm, null, "splashads");
                    }
                    // With the cache on, compareWithCache may return a cached ad instead of the
                    // first network ad.
                    if (shouldUseCache()) {
                        resultBean = S2SUtils.compareWithCache(commonBeanList.get(0), limitWpsIds);
                        MoPubLog.d("return ad： id： " + resultBean.id + " weight: " + resultBean.ad_weight);
                    } else {
                        resultBean = commonBeanList.get(0);
                    }
                    // The source is "realtime" when the first network ad won, and
                    // "req_suc_use_cache" when the cache comparison returned a different ad.
                    loadedInfoFrom = resultBean.equals(commonBeanList.get(0)) ? "realtime" : "req_suc_use_cache";
                    loadedBean = resultBean;
                    AdReport.builder()
                            .item("s2s_native_bidding")
                            .action("result")
                            .runtime(time)
                            .state(true)
                            .report();
                    return 1;
                } catch (Exception e) {
                    // Any failure in parsing or the network reaches here with error set, and ends
                    // in the −3 result below.
                    error = e;
                    MoPubLog.e(e.getMessage(), e);
                }
                AdReport.builder()
                        .item("s2s_native_bidding")
                        .action("result")
                        .runtime(time)
                        .error(error.getMessage())
                        .report();
                return -3;
            }

            /**
             * Runs on the main thread after the background step. A timed-out load was already
             * served, so the result is dropped without any callback.
             */
            @Override
            protected void onPostExecute(Integer integer) {
                //查看定时器是否结束
                if (timedOut) {
                    return;
                }
                // The picked bean is applied before branching, so onAdReady sees it. The bidding
                // path leaves loadedBean null and keeps the current bean.
                if (loadedBean != null) {
                    nativeCommonBean = loadedBean;
                    renderFormat = loadedBean.ad_format;//待确认正确性
                    infoFrom = loadedInfoFrom;
                }
                if (shouldUseCache()) {
                    // With the cache on, success keeps the source chosen in the background step. A
                    // failure first tries a frozen ad under the response's limits and only then
                    // reports the error.
                    if (integer == 1) {
                        onAdReady();
                    } else {
                        //整个请求或解析失败，从缓存中获取
                        AdData frozeAd = S2SUtils.getAdFormCache(limitWpsIds);
                        if (frozeAd != null) {
                            nativeCommonBean = frozeAd;
                            renderFormat = frozeAd.ad_format;
                            infoFrom = "req_fail_use_cache";
                            onAdReady();
                        } else {
                            handleResult(integer);
                        }
                    }
                } else {
                    // Without the cache, handleResult handles both success and failure.
                    handleResult(integer);
                }
            }

            /**
             * Success sets the source to "realtime" and finishes through onAdReady. A stored
             * exception decides the failure code; otherwise the result code is mapped, and
             * UNSPECIFIED is used for any code not listed.
             */
            private void handleResult(Integer integer) {
                if (integer == 1) {
                    infoFrom = "realtime";
                    onAdReady();
                } else {
                    if (error != null) {
                        NativeErrorCode errorCode = NativeErrorCode.getExceptionNativeErrorCode(error);
                        notifyAdFailed(errorCode);
                    } else {
                        NativeErrorCode errorCode = NativeErrorCode.UNSPECIFIED;
                        switch (integer) {
                            case -1:
                                errorCode = NativeErrorCode.ERROR_KSO_S2S_URL_ILLEGAL;
                                break;
                            case -2:
                                errorCode = NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR;
                                break;
                            case -3:
                                errorCode = NativeErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR;
                                break;
                            case -4:
                                errorCode = NativeErrorCode.ERROR_KSO_S2S_ABANDON;
                                break;
                            case -5:
                                errorCode = NativeErrorCode.ERROR_SDK_RESPONSE_IS_NULL;
                                break;
                        }
                        notifyAdFailed(errorCode);
                    }
                }
            }
        }
    }
}
