/*
 * Loads one server-to-server interstitial ad and then shows it. loadAd starts an AdLoadTask on the
 * thread pool. Its doInBackground builds a request URL from device data and query parameters,
 * fetches the JSON response, filters the ads and keeps the first one left. onPostExecute passes
 * the result code to a CommonCallback on the main thread. The callback stores adData and either
 * reports fill at once (bidding response) or caches images, opens an HTML preview and prepares a
 * VAST video, each of which may report fill or failure to the listener. show needs a successful
 * load first, and the static isFBBidding flag is shared by every instance.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.ads.BidderTokenProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.AdReport;
import com.mopub.AdSourceReport;
import com.mopub.common.CacheService;
import com.mopub.common.Constants;
import com.mopub.common.CreativeOrientation;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.JSONUtil;
import com.mopub.mobileads.factories.VastManagerFactory;
import com.mopub.nativeads.KsoAdReport;
import com.mopub.nativeads.MoPubAdsUtils;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.network.KNetUtil;
import com.mopub.network.Networking;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.KofficeDelegate;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;

import galbeno.AbandonModel;
import galbeno.ComplaintShieldUtil;
import ad.model.AdData;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class S2SInterstitialAd extends StaticNativeAd {

    /**
     * The string resource is read when the class is first initialised, so AppGlobal.getContext()
     * must already return a context by then. Each endpoint below is this host followed by a path;
     * host + "ad" is the base that buildRequestUrl extends with query parameters.
     */
    public static final String AD_HOST_EN = AppGlobal.getContext().getResources().getString(R.string.ad_host_en);
    public static final String AD_API_AD = AD_HOST_EN + "ad";
    public static final String AD_API_TRACK = AD_HOST_EN + "show_track";
    public static final String AD_API_TRACK_CLICK = AD_HOST_EN + "click";

    /**
     * This is static, so it is shared by every instance. It is set to true when any response's
     * first ad carries bid_result.adm, and set back to false when a response has no such ad.
     * While it is true, onResult reports fill at once and skips caching.
     */
    public static boolean isFBBidding = false;


    private final Context context;
    private final CustomEventInterstitial.CustomEventInterstitialListener listener;
    private final String adType;
    private final String resId;
    private final String placement;
    /**
     * Holds the caller's localExtras map itself, since the constructor assigns it without copying.
     * onResult adds an entry to this same map, and show copies every entry into the activity's
     * Bundle.
     */
    private final Map<String, Object> extras;
    private final Map<String, String> headers;


    /**
     * Set only when the VastManager callback returns a non-null config; show passes it on for ads
     * with a vast_video.
     */
    private VastVideoConfig vastVideoConfig;
    private String vastVideoXml;
    private VastManager vastManager;
    /**
     * Kept so that destroy can cancel the background request.
     */
    private AsyncTask<Void, Void, Integer> loadTask;
    /**
     * The WebView that openHtmlPreview loads the HTML creative into. A new preview destroys the
     * previous one, and destroy releases it.
     */
    private BaseWebView previewWebView;

    /**
     * Becomes true in onResult, before images, preview or video have finished, and false again in
     * onError. It therefore does not mean the video is ready.
     */
    private boolean loaded = false;
    private AdData adData;

    /**
     * serverExtras is stored as headers and localExtras as extras.
     */
    public S2SInterstitialAd(Context context, CustomEventInterstitial.CustomEventInterstitialListener listener, String adType, String resId, String placement, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.context = context;
        this.listener = listener;
        this.adType = adType;
        this.resId = resId;
        this.placement = placement;
        this.extras = localExtras;
        this.headers = serverExtras;
    }

    /**
     * effective_time is in minutes and is compared against milliseconds since request_time. For
     * example, effective_time 30 gives a limit of 30 * 60 * 1000 = 1,800,000 ms, so the ad expires
     * once more than that has passed. A null ad, or a request_time or effective_time of zero or
     * less, never counts as expired.
     */
    public static boolean isS2SAdExpire(AdData adData) {
        return adData != null
                && adData.request_time > 0
                && adData.effective_time > 0
                && System.currentTimeMillis() - adData.request_time > adData.effective_time * 60 * 1000;
    }

    /**
     * cancel(true) may interrupt the background thread. A cancelled AsyncTask skips onPostExecute,
     * so no callback reaches the listener after destroy. The preview WebView is destroyed and
     * cleared so it cannot be reused.
     */
    @Override
    public void destroy() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        if (previewWebView != null) {
            previewWebView.destroy();
            previewWebView = null;
        }
    }

    public boolean isExpired() {
        return isS2SAdExpire(adData);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads adData.cid, so call it only after a successful load. The shield check is keyed by
     * "S2SInterstitialAd".
     */
    public boolean isShield() {
        return ComplaintShieldUtil.isShielded(adData.cid, "S2SInterstitialAd");
    }

    /**
     * Each call creates and starts a new AdLoadTask and stores it in loadTask. The anonymous
     * callback below turns the task's outcome into listener calls on the main thread.
     */
    public void loadAd() {
        loadTask = new AdLoadTask(adType, resId, placement, extras, new CommonCallback<AdData>() {
            // Nothing happens without vast_video. If the disk cache cannot be initialised, the
            // load fails with VIDEO_CACHE_ERROR. Otherwise the VastManager prepares the
            // configuration asynchronously. A null configuration fails with VIDEO_DOWNLOAD_ERROR,
            // and a non-null one is stored and reported as fill with null extras, not the extras
            // map.
            private void prepareVideo(AdData adData) {
                if (TextUtils.isEmpty(adData.vast_video))
                    return;

                if (!CacheService.initializeDiskCache(context)) {
                    reportFailure(MoPubErrorCode.VIDEO_CACHE_ERROR);
                    return;
                }

                vastVideoXml = adData.vast_video;

                // load prepare video into cache
                vastManager = VastManagerFactory.create(context);
                vastManager.prepareVastVideoConfiguration(vastVideoXml, new VastManager.VastManagerListener() {
                    @Override
                    public void onVastVideoConfigurationPrepared(VastVideoConfig vastVideoConfig) {
                        if (vastVideoConfig == null) {
                            reportFailure(MoPubErrorCode.VIDEO_DOWNLOAD_ERROR);
                            return;
                        }

                        S2SInterstitialAd.this.vastVideoConfig = vastVideoConfig;
                        reportLoaded(null);
                    }
                }, null, context);
            }

            private void cacheImages(AdData adData) {
                // Unless the html preview or the video reports fill, it is reported here before
                // the images are cached. Both cache outcomes are ignored, so a caching failure
                // never fails the load.
                boolean otherReport = (TextUtils.equals(adData.ad_show_type, "html") && !TextUtils.isEmpty(adData.js_background))
                        || !TextUtils.isEmpty(adData.vast_video);
                // Only non-empty URLs are cached, background first, then icon. An empty list still
                // reaches preCacheImages.
                List<String> list = new ArrayList<>();
                if (!TextUtils.isEmpty(adData.background)) {
                    list.add(adData.background);
                }
                if (!TextUtils.isEmpty(adData.icon)) {
                    list.add(adData.icon);
                }
                if (!otherReport) {
                    reportLoaded(extras);
                }
                NativeImageHelper.preCacheImages(context, list, new NativeImageHelper.ImageListener() {
                    @Override
                    public void onImagesCached() {

                    }

                    @Override
                    public void onImagesFailedToCache(NativeErrorCode errorCode) {
                    }
                });
            }

            // Returns unless ad_show_type equals "html" and js_background is non-empty.
            private void openHtmlPreview(AdData adData) {
                if (TextUtils.isEmpty(adData.ad_show_type) || TextUtils.isEmpty(adData.js_background) || !TextUtils.equals(adData.ad_show_type, "html"))
                    return;

                try {
                    // Destroying the earlier preview before creating the next keeps at most one
                    // preview WebView alive per instance.
                    if (previewWebView != null) {
                        previewWebView.destroy();
                    }
                    BaseWebView webView = new BaseWebView(context);
                    previewWebView = webView;
                    // Plugins are off. shouldOverrideUrlLoading returning true keeps the preview
                    // from navigating away from the loaded HTML.
                    webView.enablePlugins(false);
                    webView.setWebViewClient(new FixWebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // A finished page is the fill signal for html ads, and the extras sent
                            // here include the ad JSON.
                            reportLoaded(extras);
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            reportFailure(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }
                    });
                    String unit = adData.js_background;
                    if (!TextUtils.isEmpty(adData.js_background_preload)) {
                        unit = adData.js_background_preload;
                    }
                    webView.loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://" + Constants.HOST + "/",
                            unit, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    // Any exception while creating or loading the WebView turns into an
                    // UNSPECIFIED failure instead of propagating.
                    MoPubLog.e(e);
                    reportFailure(MoPubErrorCode.UNSPECIFIED);
                }
            }

            // Clears the ad so isExpired and show do not act on stale data. A non-empty message
            // decides the error code through getExceptionErrorCode. Only with a null or empty
            // message does the numeric code decide: -1 URL not built, -2 server err field, -3
            // parse failure or no ad left, -4 every ad abandoned, -5 null body, and anything else
            // UNSPECIFIED.
            @Override
            public void onError(int code, String error) {
                adData = null;
                loaded = false;
                if (!TextUtils.isEmpty(error))
                    reportFailure(MoPubErrorCode.getExceptionErrorCode(error));
                else if (code == -5)
                    reportFailure(MoPubErrorCode.UNSPECIFIED);
                else {
                    MoPubErrorCode errorCode = MoPubErrorCode.UNSPECIFIED;
                    if (code == -1)
                        errorCode = MoPubErrorCode.ERROR_KSO_S2S_URL_ILLEGAL;
                    else if (code == -2)
                        errorCode = MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR;
                    else if (code == -3)
                        errorCode = MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR;
                    else if (code == -4)
                        errorCode = MoPubErrorCode.ERROR_KSO_S2S_ABANDON;

                    reportFailure(errorCode);
                }
            }

            // Runs on the main thread with the ad chosen by doInBackground. It sets the outer
            // adData, which the parameter shadows, and marks the ad loaded before any fill is
            // reported.
            @Override
            public void onResult(AdData adData) {
                S2SInterstitialAd.this.adData = adData;
                loaded = true;
                // The ad is serialised with Gson into extras before any fill report, so each
                // report that passes extras carries it. The video path passes null instead.
                extras.put("kso_s2s_ad_json", new Gson().toJson(S2SInterstitialAd.this.adData));
                // isFBBidding was set by doInBackground while it parsed this response. In the
                // bidding case nothing is cached, previewed or prepared.
                if (isFBBidding) {
                    //fb bidding not cache
                    reportLoaded(extras);
                } else {
                    // All three helpers run, and each checks its own condition. An html ad reports
                    // through the preview, a VAST ad through the video, and cacheImages reports
                    // for the rest.
                    cacheImages(S2SInterstitialAd.this.adData);
                    openHtmlPreview(S2SInterstitialAd.this.adData);
                    prepareVideo(S2SInterstitialAd.this.adData);
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Logs a "show" event, then branches on the loaded ad, so adData must be set. A non-empty
     * vast_video passes vastVideoConfig, the broadcastIdentifier from extras and portrait
     * orientation to BaseVideoPlayerActivity.c. Any other ad opens S2SInterstitialActivity.
     */
    public void show() {
        AdSourceReport.builder().sourceAndType("s2s", "ins").put("s2sAdType", adType).put("resId", resId).action("show").report();
        if (!TextUtils.isEmpty(adData.vast_video)) {
            BaseVideoPlayerActivity.c(context, vastVideoConfig, (Long) extras.get("broadcastIdentifier"), CreativeOrientation.PORTRAIT);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, S2SInterstitialActivity.class);
            intent.putExtra("common_bean", adData);
            intent.putExtra("ad_placement", placement);
            intent.putExtra("ad_type", adType);
            // broadcastIdentifier is cast to Long, so extras must hold a Long or null under that
            // key.
            intent.putExtra("broadcastIdentifier", (Long) extras.get("broadcastIdentifier"));
            // The local Bundle shadows the extras field. Every value is turned into text with
            // String.valueOf, so a Long 42 becomes "42" and a null value becomes "null".
            Bundle extras = new Bundle();
            for (Map.Entry<String, Object> stringStringEntry : this.extras.entrySet()) {
                extras.putString(stringStringEntry.getKey(), String.valueOf(stringStringEntry.getValue()));
            }
            intent.putExtra("localExtras", extras);
            // startActivity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Logs a "request" event with the error message, or "UNSPECIFIED" for a null code, before
     * notifying the listener.
     */
    private void reportFailure(MoPubErrorCode errorCode) {
        AdSourceReport.builder().sourceAndType("s2s", "ins").put("s2sAdType", adType).put("resId", resId).action("request").error(errorCode != null ? errorCode.getMessage() : "UNSPECIFIED").report();
        listener.onInterstitialFailed(errorCode);
    }

    /**
     * extras may be null when the video path reports fill.
     */
    private void reportLoaded(Map<String, Object> extras) {
        AdSourceReport.builder().sourceAndType("s2s", "ins").put("s2sAdType", adType).put("resId", resId).action("fill").report();
        listener.onInterstitialLoaded(extras);
    }

    /**
     * onError receives a negative result code and an optional message; onResult receives the
     * loaded value.
     */
    public interface CommonCallback<T> {
        void onError(int code, String error);

        void onResult(T result);
    }


    /**
     * Runs the ad request off the main thread. doInBackground returns 1 on success or a negative
     * code, and leaves result or error in fields that onPostExecute reads on the main thread.
     * Reports under the "s2s_ins_bidding" item bracket each attempt.
     */
    private static class AdLoadTask extends AsyncTask<Void, Void, Integer> {

        private String adType;
        private String resId;
        private String placement;
        private AdData result;
        private CommonCallback<AdData> callback;
        private Throwable error;
        private Map<String, Object> extras;

        public AdLoadTask(String adType, String resId, String placement, Map<String, Object> localExtras, CommonCallback<AdData> callback) {
            this.adType = adType;
            this.resId = resId;
            this.placement = placement;
            this.callback = callback;
            this.result = null;
            this.extras = localExtras;
        }

        private boolean isAppInstalled(Context context, String packageName) {
            boolean installedState = false;
            // A null or empty package name counts as not installed.
            if (packageName == null || "".equals(packageName)) {
                return false;
            }
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            try {
                ApplicationInfo packinfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                if (packinfo != null) {
                    installedState = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                installedState = false;
            }
            return installedState;
        }

        /**
         * Applies only when placement is "home_flow". An ad is incomplete without a title, or
         * without both icon and background. For example, title "A" with an empty icon and a set
         * background is complete.
         */
        private boolean isHomeFlowIncomplete(AdData adData) {
            return "home_flow".equals(placement) && (TextUtils.isEmpty(adData.title) || (TextUtils.isEmpty(adData.icon) && TextUtils.isEmpty(adData.background)));
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            long start = System.currentTimeMillis();
            AdReport.builder().item("s2s_ins_bidding").action("request").report();
            // buildRequestUrl returns a null URL together with the exception when building fails.
            // That becomes -1, with the exception kept as error.
            Pair<String, Exception> pair = buildRequestUrl();
            String url = pair.first;
            if (TextUtils.isEmpty(url)) {
                error = pair.second;
                AdReport.builder().item("s2s_ins_bidding").action("result").error(error.getMessage()).report();
                return -1;
            }

            long runtime = 0;
            try {
                // A synchronous GET made with the connection config from
                // SecurityConnectionConfigFactory. Reading the body has its own try, so a read
                // failure keeps its throwable and reaches the -5 branch instead of the outer
                // catch.
                IHttpResponse response = KNetUtil.getSync(url, null, null, null, new SecurityConnectionConfigFactory().getConnectionConfig());
                String respStr = null;
                Throwable throwable = null;
                try {
                    respStr = response.string();
                } catch (Throwable e) {
                    throwable = e;
                }

                // runtime counts from the start of the task, so it includes URL building as well
                // as the request.
                runtime = System.currentTimeMillis() - start;
                // When the debug flag is on, the body is replaced with a fixed sample response,
                // whatever the server returned.
                if (AdConfigUtil.isS2SDebugRequest()) {
                    respStr = "{\n" +
                            "\t\"ads\": [{\n" +
                            "\t\t\"wps_ad_source\": \"ad_ecommerce\",\n" +
                            "\t\t\"adfrom\": \"wps\",\n" +
                            "\t\t\"wps_id\": 25,\n" +
                            "\t\t\"res_id\": 94,\n" +
                            "\t\t\"wps_res_brand\": \"\",\n" +
                            "\t\t\"wps_res_comment\": \"\",\n" +
                            "\t\t\"background\": \"https://static-content.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
                            "\t\t\"impr_tracking_url\": [\"https://auction-server.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n" +
                            "\t\t\"click_tracking_url\": [\"https://auction-server.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n" +
                            "\t\t\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
                            "\t\t\"download_tracking_url\": [],\n" +
                            "\t\t\"install_tracking_url\": [],\n" +
                            "\t\t\"receive_tracking_url\": [],\n" +
                            "\t\t\"icon\": \"https://static-content.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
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
                            "\t\t\"adtype\": 25,\n" +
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
                            "\t\t\"auto_open_url\": \"http://tracker.example/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n" +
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
                            "\t\"request_url\": \"https://auction-server.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=cn.norvavio.moffice_i18n\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n" +
                            "}";
                }

                // A null body returns -5. The report carries the read exception's message when
                // there was one.
                if (respStr == null) {
                    error = new Exception("response is null");
                    AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).error(throwable != null ? throwable.getMessage() : "response is null").report();
                    return -5;
                }
                // getString throws JSONException when "err" or "ads" is missing. The outer catch
                // turns that into -3. A non-empty err returns -2.
                JSONObject resp = new JSONObject(respStr);
                String errMsg = resp.getString("err");
                if (!TextUtils.isEmpty(errMsg)) {
                    error = new Exception("response:" + errMsg);
                    AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).error(errMsg).report();
                    return -2;
                }

                // The ads array is read back as text and parsed into AdData objects with Gson.
                String ads = resp.getString("ads");
                List<AdData> objs = JSONUtil.getGson().fromJson(ads, new TypeToken<List<AdData>>() {
                }.getType());
                // A bidding response is recognised by the first ad's bid_result.adm. That ad is
                // taken as it is, skipping filterAds, the abandon check and base64 decoding, and
                // the static flag is set for onResult.
                if (objs.size() > 0 && objs.get(0).bid_result != null && objs.get(0).bid_result.adm != null) {
                    //fb bidding
                    isFBBidding = true;
                    result = objs.get(0);
                    AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).state(true).report();
                    return 1;
                }

                // Filtering runs before the abandon check, and the order decides the code. Two ads
                // both removed by filterAds leave an empty list, removeAbandonedAds returns false,
                // and the result is -3. Two ads that survive filtering but are both shielded give
                // -4.
                isFBBidding = false;
                filterAds(objs);
                boolean allAbandon = removeAbandonedAds(objs);
                if (allAbandon) {
                    error = new Exception("abandon err");
                    AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).error("abandon err").report();
                    return -4;
                }
                if (objs.size() == 0) {
                    error = new Exception("bean is null");
                    AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).error("bean is null").report();
                    return -3;
                }
                // The server's order decides which ad is shown, because only the first remaining
                // ad is kept.
                result = objs.get(0);
                AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).state(true).report();
                return 1;
            } catch (Exception e) {
                MoPubLog.e(e);
                error = e;
                AdReport.builder().item("s2s_ins_bidding").action("result").runtime(runtime).error(e.getMessage()).report();
                return -3;
            }
        }

        /**
         * Removes each ad whose cid is shielded under "close_file_page" and reports it through an
         * AbandonModel built from the extras and the ad. Returns true only when it received a
         * non-empty list and removed every ad. A null or empty list returns false.
         */
        protected boolean removeAbandonedAds(List<AdData> ads) {
            if (ads != null && !ads.isEmpty()) {
                Iterator<AdData> itr = ads.iterator();
                while (itr.hasNext()) {
                    AdData ad = itr.next();
                    if (ComplaintShieldUtil.isShielded(ad.cid, "close_file_page")) {
                        itr.remove();
                        AbandonModel model = AbandonModel.create(extras, ad);
                        KsoAdReport.reportAdAbandon(model);
                    }
                }
                return ads.isEmpty();
            }
            return false;
        }

        /**
         * Removes ads in place. A "deeplink" ad goes when AdActionUtil says it cannot be shown,
         * and an "APP" jump ad goes when its package is already installed. Any non-deeplink ad
         * also goes when isHomeFlowIncomplete holds. Each ad kept has its base64 fields decoded in
         * place.
         */
        protected void filterAds(List<AdData> objs) {
            Iterator<AdData> itr = objs.iterator();
            while (itr.hasNext()) {
                AdData ad = itr.next();
                boolean remove = false;
                if ("deeplink".equals(ad.browser_type)) {
                    remove = !AdActionUtil.isCanShowDepplinkAd(ad.browser_type, ad.pkg, ad.deeplink, ad.click_url);
                } else if ("APP".equals(ad.jump)) {
                    remove = isAppInstalled(AppGlobal.getContext(), ad.pkg);
                }
                if (!"deeplink".equals(ad.browser_type) && isHomeFlowIncomplete(ad)) {
                    remove = true;
                }
                if (remove) {
                    itr.remove();
                } else {
                    MoPubAdsUtils.decodeBase64Field(ad);
                }
            }
        }

        /**
         * Runs on the main thread after doInBackground. Every code other than 1 is a failure,
         * passed with error's message or null.
         */
        @Override
        protected void onPostExecute(Integer code) {
            if (code != 1)
                callback.onError(code, error != null ? error.getMessage() : null);
            else
                callback.onResult(result);
        }

        /**
         * Returns the URL with a null exception, or a null URL with the exception that stopped it.
         */
        protected Pair<String, Exception> buildRequestUrl() {
            Context context = AppGlobal.getContext();

            int screenWidth = DisplayUtil.getDisplayWidth(context);
            int screenHeight = DisplayUtil.getDisplayHeight(context);

            DeviceInfo report = new DeviceInfo();

            //初始化设备信息
            report.initAll(context);

            //设置ad尺寸信息
            if (DisplayUtil.isPhoneScreen(context)) {
                // On phones the larger screen side comes first, so a 1080 x 2340 screen gives 2340
                // x 1080 either way round.
                report.setAdSize(Math.max(screenWidth, screenHeight),
                        Math.min(screenHeight, screenWidth));
            } else {
                int adWidth = 660;
                int adHeight = 440;
                if (DisplayUtil.isLargeScreenSize(context)) {
                    adWidth = 500;
                    adHeight = 332;
                }
                // Tablet sizes are density-independent and scaled by report.dip, then truncated to
                // int. For example, 660 x 440 at dip 2.0 gives 1320 x 880, and 500 x 332 at dip
                // 1.5 gives 750 x 498.
                report.setAdSize((int) (adWidth * report.dip), (int) (adHeight * report.dip));
            }

            try {
                // encodedQuery sets params as an already encoded query. Each appendQueryParameter
                // after it encodes its own value and appends it after params.
                String params = report.getHttpPostString();
                Uri.Builder builder = Uri.parse(AD_API_AD).buildUpon();
                builder.encodedQuery(params);

                //query post字段
                builder.appendQueryParameter("ad_type", String.valueOf(adType));

                builder.appendQueryParameter("res_id", String.valueOf(resId));
                builder.appendQueryParameter("api_version", String.valueOf(3));
                builder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());
                builder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
                builder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());
                // The token is encoded by appendQueryParameter.
                builder.appendQueryParameter("buyer_token", BidderTokenProvider.getBidderToken(AppGlobal.getContext()));
                builder.appendQueryParameter("ad_position", "close_file_page");
                builder.appendQueryParameter("ad_format", "interstitial");;

                // user_id and premium are sent only for a signed-in user.
                if (KofficeDelegate.getInstance().isSignIn()) {
                    builder.appendQueryParameter("user_id", KofficeDelegate.getInstance().getUserId());
                    builder.appendQueryParameter("premium", String.valueOf(KofficeDelegate.getInstance().isPrivilege()));
                }

                // app_secret_key is left out when the app key is empty.
                if (!TextUtils.isEmpty(AdConfigUtil.getAppKey())) {
                    builder.appendQueryParameter("app_secret_key", AdConfigUtil.getAppKey());
                }

                return new Pair(builder.toString(), null);
            } catch (Exception e) {
                MoPubLog.e(e);
                return new Pair(null, e);
            }
        }

    }
}
