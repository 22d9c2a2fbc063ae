/*
 * Sends ad tracking pings and bidding reports over HTTP from background work queued on KThread.
 * tracking() picks a jumpType from the click action. Then, on a worker, it fires any brand URLs
 * tied to the AdData, followed by each URL in the given array, appending jumpType to both; brand
 * URLs also get the gaid. A failed GET becomes a NetRetryTask that is rescheduled a bounded number
 * of times. Every GET shares the User-Agent header map that getHeader() builds and keeps in
 * headerCache, and trackingBidding() posts auction results as JSON to the ad host's app_result
 * path.
 */
package com.norvavio.overseaad.s2s.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

import ad.model.AdData;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DefaultConnectionConfigFactory;
import com.norvavio.overseaad.s2s.AdAction;
import com.norvavio.overseaad.s2s.CommonBeanDeepLinkAdAction;
import com.norvavio.overseaad.s2s.CommonBeanJumpBroswer;
import com.norvavio.overseaad.s2s.CommonBeanJumpWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TrackingUtil {
    /**
     * Header key under which getHeader stores the WebView default user agent; its presence is what
     * marks the cache as filled.
     */
    public static final String UA = "Web-User-Agent";
    /**
     * Shared across threads only through the synchronized getHeader; stays null until a non-empty
     * user agent has been read.
     */
    static HashMap<String, String> headerCache;
    private static String appendQueryParam(String url, String key, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> cacheKeys = uri.getQueryParameterNames();
                if (cacheKeys != null && cacheKeys.size() > 0) {
                    url = url + "&" + key + "=" + value;
                } else {
                    url = url + "?" + key + "=" + value;
                }
            } catch (Exception excep) {
                MoPubLog.d("TrackingUtil" + excep.getMessage());
            }
            return url;
        }
        return url;
    }

    /**
     * Same "?" or "&" choice as appendQueryParam with the fixed key gaid; an empty url or gaid is
     * logged and returned unchanged.
     */
    private static String appendGaid(String url, String gaid) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gaid)) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> cacheKeys = uri.getQueryParameterNames();
                if (cacheKeys != null && cacheKeys.size() > 0) {
                    url = url + "&gaid=" + gaid;
                } else {
                    url = url + "?gaid=" + gaid;
                }
            } catch (Exception excep) {
                MoPubLog.d(excep.getMessage());
            }
            return url;
        }else {
            MoPubLog.d("TrackingUtilurl or gaid is empty");
            return url;
        }
    }

    /**
     * Matches by array identity, not content: a copy of impr_tracking_url with equal elements
     * still yields -1, so callers must pass the AdData's own field. Anything that is not an AdData
     * also yields -1.
     */
    private static <T extends Serializable> int getTrackingType(String[] urls, T item) {
        if (item == null) return -1;

        if (item instanceof AdData) {
            AdData adData = (AdData)item;
            if (urls == adData.impr_tracking_url) {
                return 1;
            }else if (urls == adData.click_tracking_url) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Type 1 selects brandImprTracking; any other type, including 2, selects brandClickTracking.
     */
    private static <T extends Serializable> String[] getBrandUrls(int type, T item) {
        if (item == null) return null;

        if (item instanceof AdData) {
            AdData adData = (AdData)item;
            return (type == 1 ? adData.brandImprTracking : adData.brandClickTracking);
        }
        return null;
    }

    private static <T extends Serializable> void sendBrandTracking(String[] urls, T item, String jumpType) {
        int type = getTrackingType(urls, item);
        if (type == -1) return;//不支持

        String[] brandUrls = null;
        if (type == 1 || type == 2) {
            brandUrls = getBrandUrls(type, item);
        }
        if (brandUrls == null || brandUrls.length == 0) return;

        // Read once per call and reused for every brand URL.
        String gadId = AdConfigUtil.getGaid();
        for (String url : brandUrls) {
            if (TextUtils.isEmpty(url)) continue;
            url = appendGaid(url, gadId);//品牌通知要附加gaid
            url = appendQueryParam(url, "jumpType", jumpType);
            try {
                DefaultConnectionConfigFactory configFactory = new DefaultConnectionConfigFactory();
                ConnectionConfig connectionConfig = configFactory.getConnectionConfig();
                connectionConfig.setConnectTimeout(15 * 1000);
                connectionConfig.setReadTimeout(15 * 1000);
                connectionConfig.setWriteTimeout(15 * 1000);
                // Blocking GET; any Throwable, including one from config setup, sends the already
                // decorated URL to the retry path, so retries do not append gaid or jumpType
                // again.
                KNetUtil.getSync(url, getHeader(), null, null, connectionConfig);
            } catch (Throwable e) {
                MoPubLog.e(e);
                // The failure is handed to a NetRetryTask starting at count 0 instead of being
                // retried inline, so the loop moves on to the next URL.
                NetRetryTask netTask = new NetRetryTask();
                netTask.netUrl = url;
                netTask.count = 0;
                KThread.threadExecute(netTask, 30 * 1000);
            }
        }
    }

    /**
     * Returns the cached map once it holds the user agent. If the WebView lookup throws or yields
     * an empty string, nothing is cached and null is returned, so the next call tries again and
     * callers may get null headers.
     */
    public synchronized static HashMap<String, String> getHeader() {
        try {
            if (headerCache != null && headerCache.containsKey(UA)) {
                return headerCache;
            }

            String userAgent = null;

            try {
                userAgent = WebSettings.getDefaultUserAgent(AppGlobal.getContext());
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(userAgent)) {
                headerCache = new HashMap<>();
                headerCache.put(UA, userAgent);
            }

            return headerCache;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * No action means jumpType is empty, so no jumpType parameter is appended.
     */
    public static <T extends Serializable> void tracking(final String[] urls, final T item) {
        tracking(urls, item, null);
    }

    /**
     * Fills the detailed overload with defaults: use_cache 0, response_status 1, response_time -1
     * and an empty ad_position.
     */
    public static void trackingBidding(String showDsp, float showEcpm, String responseDsp, float responseEcpm, String notifyUrl){
        trackingBidding(showDsp,showEcpm,false,1,"-1",responseDsp,responseEcpm,notifyUrl,"");
    }

    /**
     * jumpType is fixed on the calling thread from the action's class; a null or unlisted action
     * gives "". A null item returns before anything is queued, so no URL in the array is sent
     * either.
     */
    public static <T extends Serializable> void tracking(final String[] urls, final T item, final AdAction action) {
        if (item == null) return;

        final String jumpType;
        if(action instanceof CommonBeanJumpWebView){
            jumpType = "webview";
        }else if(action instanceof CommonBeanJumpBroswer){
            jumpType = "browser";
        }else if(action instanceof CommonBeanDeepLinkAdAction){
            jumpType = "deeplink";
        }else{
            jumpType = "";
        }
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                sendBrandTracking(urls, item, jumpType);

                // Brand pings have already gone out by here, even when urls is null.
                if (urls == null) return;
                for (String url : urls) {
                    String requestUrl = url;
                    try {
                        // a trailing $TS is replaced by the current timestamp
                        if (url != null && url.endsWith("$TS")) {
                            String urlPrefix = url.substring(0, url.length() - 3);
                            requestUrl = urlPrefix + System.currentTimeMillis();
                        }
                        // jumpType is added after the $TS substitution; added before, the URL
                        // would no longer end with $TS.
                        requestUrl = appendQueryParam( requestUrl, "jumpType", jumpType);
                        DefaultConnectionConfigFactory configFactory = new DefaultConnectionConfigFactory();
                        ConnectionConfig connectionConfig = configFactory.getConnectionConfig();
                        connectionConfig.setConnectTimeout(15 * 1000);
                        connectionConfig.setReadTimeout(15 * 1000);
                        connectionConfig.setWriteTimeout(15 * 1000);
                        KNetUtil.getSync(requestUrl , getHeader() , null, null, connectionConfig);
                    } catch (Throwable e) {
                        MoPubLog.e(e);
                        // The retry carries requestUrl, so it repeats the same timestamp and
                        // jumpType as the failed attempt.
                        NetRetryTask netTask = new NetRetryTask();
                        netTask.netUrl = requestUrl;
                        netTask.count = 0;
                        KThread.threadExecute(netTask, 30 * 1000);
                    }
                }
            }
        });
    }

    /**
     * One instance carries one URL through all its retries; count is the number of the run in
     * progress.
     */
    private static class NetRetryTask implements Runnable {
        public String netUrl = null;
        public int count = 0;

        @Override
        public void run() {
            if (netUrl != null) {
                try {
                    DefaultConnectionConfigFactory configFactory = new DefaultConnectionConfigFactory();
                    ConnectionConfig connectionConfig = configFactory.getConnectionConfig();
                    connectionConfig.setConnectTimeout(15 * 1000);
                    connectionConfig.setReadTimeout(15 * 1000);
                    connectionConfig.setWriteTimeout(15 * 1000);
                    KNetUtil.getSync(netUrl, TrackingUtil.getHeader(), null, null, connectionConfig);
                } catch (Exception e) {
                    MoPubLog.e(e);
                    // Starting from 0, failures at count 0 and 1 reschedule the task and a failure
                    // at 2 stops it, so it runs at most three times. Only Exception is caught
                    // here, unlike the Throwable catches in the callers.
                    if (count >= 2) {
                        return;//first request: count = 0, second request: count =1, third request: count= 2
                    }
                    // count is raised after the same instance is rescheduled, and the next run
                    // reads the higher value.
                    KThread.threadExecute(this, 30 * 1000);
                    count++;
                }
            }
        }
    }

    /**
     * Builds the report map on the caller's thread and posts it from a worker. Long.parseLong
     * throws on a non-numeric responseTime; the empty catch then leaves response_dsp,
     * response_ecpm, notify_url and ad_position out of the map, but the post still goes ahead.
     */
    public static void trackingBidding(String showDsp, float showEcpm, boolean hit, int statusCode, String responseTime, String responseDsp, float responseEcpm, String notifyUrl, String adPosition){

        final Map<String, Object> params = new HashMap<>();
        try {
            params.put("show_dsp", showDsp);
            params.put("show_ecpm", showEcpm);
            // A cache hit is sent as 1 or 0 rather than as a JSON boolean.
            params.put("use_cache", hit ? 1:0);
            params.put("response_status", statusCode);
            params.put("response_time", Long.parseLong(responseTime));
            params.put("response_dsp", responseDsp);
            params.put("response_ecpm", responseEcpm);
            params.put("notify_url", notifyUrl);
            params.put("ad_position", adPosition);
        }catch(Exception e){}
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                String url;
                url = S2SUtils.AD_HOST_EN + "ad/app_result";
                try{
                    // The map becomes the JSON body; a failed post is only logged and not retried.
                    JSONObject jsonObject = new JSONObject(params);
                    KNetUtil.postByJsonSync(url, jsonObject.toString());
                }catch (Throwable e) {
                    MoPubLog.e(e);
                }
            }
        });
    }
}
