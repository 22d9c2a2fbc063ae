/*
 * Keeps a local cache of server-chosen splash ads and per-placement eCPM values in shared
 * preferences, and picks ads from it. updateAdLocalCache refreshes it at most once per configured
 * interval: FetchCacheTask builds the request URL from device data, downloads the JSON, stores the
 * placement block list, and in onPostExecute saves the ads and eCPM values. Ads are stored as Gson
 * JSON strings sorted by weight, and their background images are downloaded ahead of time.
 * compareWithCache, getAdFormCache and getUsableAllDayAd all go through findCachedAd, which picks
 * the heaviest ad that is in its time window, not frozen and not blocked. The static maxEcpm is
 * shared by saveEcpmCache and isMaxEcpm.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;

import ad.model.AdData;
import ad.model.AdPlacement;

import com.google.gson.reflect.TypeToken;
import com.mopub.AdReport;
import com.mopub.common.CacheService;
import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.JSONUtil;
import com.mopub.mobileads.VideoDownloader;
import com.mopub.nativeads.KsoAdReport;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.norvavio.overseaad.s2s.CommonRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class S2SUtils {
    public final static String LAST_UPDATE_SPLASH_AD_CACHE_TIME = "last_update_splash_ad_time";
    public final static String S2S_SPLASH_AD = "s2s_splash_ad";
    public final static String INTERCEPT_PLACEMENT = "intercept_placement";
    /**
     * Resolved when the class loads, so AppGlobal must already hold a context before S2SUtils is
     * first touched. The S2S ad server, as CommonRequester reads it.
     */
    public final static String AD_HOST_EN = CommonRequester.AD_HOST_EN;
    /**
     * Defaults used when the stored time or configured interval cannot be read; 86400000 ms is 24
     * hours, and a time of 0 lets the first refresh through.
     */
    private static long lastUpdateTime = 0L;
    /**
     * Running maximum eCPM; -1 means none seen yet, so any saved eCPM above -1 replaces it.
     */
    private static float maxEcpm = -1;
    private static long cacheIntervalMs = 86400000L;

    /**
     * Returns the URL with a null exception on success, or a null URL with the caught exception;
     * FetchCacheTask tells the cases apart by an empty URL.
     */
    protected static Pair<String, Exception> buildCacheRequestUrl() {
        Context context = AppGlobal.getContext();
        int screenWidth = DisplayUtil.getDisplayWidth(context);
        int screenHeight = DisplayUtil.getDisplayHeight(context);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.initAll(context);

        boolean isServerSplash =
                TextUtils.equals(AdConfigUtil.getSplashStatus(), "server");

        // Phones get a landscape size from the long and short sides. For example 1080x2340 at dip
        // 2.75 in server mode gives 2340 - 275 = 2065 wide by 1080 high.
        if (DisplayUtil.isPhoneScreen(context)) {
            int maxSide = Math.max(screenWidth, screenHeight);
            int minSide = Math.min(screenHeight, screenWidth);

            int widthSize = isServerSplash ? maxSide - (int) (deviceInfo.dip * 100)
                    : maxSide;
            deviceInfo.setAdSize(widthSize, minSide);
        } else {
            // Other screens use fixed dp sizes scaled by density, for example 660x440 dp at dip
            // 2.0 gives 1320x880 pixels.
            int width;
            int height;
            if (DisplayUtil.isLargeScreenSize(context)) {
                width = 500;
                height = 332;
            } else {
                width = 660;
                height = 440;
            }

            deviceInfo.setAdSize((int) (width * deviceInfo.dip), (int) (height * deviceInfo.dip));
        }

        try {
            String cParam = deviceInfo.getHttpPostString();
            Uri.Builder builder = Uri.parse(AD_HOST_EN + "ad/wps_cache").buildUpon();
            // The device string is set as the raw, already encoded query, and each
            // appendQueryParameter call after it adds an encoded pair behind it.
            builder.encodedQuery(cParam);
            builder.appendQueryParameter("api_version", String.valueOf(3));
            builder.appendQueryParameter("ad_position", "splashads");
            builder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());
            builder.appendQueryParameter("gdpr",
                    String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
            builder.appendQueryParameter("gdpr_consent",
                    GdprS2SParamsUtils.getGdprConsentStringForEU());
            String appKey = AdConfigUtil.getAppKey();
            if (!TextUtils.isEmpty(appKey)) {
                builder.appendQueryParameter("app_secret_key", AdConfigUtil.getAppKey());
            }
            return new Pair<String, Exception>(builder.toString(), null);
        } catch (Exception e) {
            MoPubLog.e(e);
            return new Pair<String, Exception>(null, e);
        }
    }

    /**
     * Returns the heaviest valid cached ad whose weight is strictly above highPriorityWeight, else
     * defAd. For example, with defAd at weight 50 and cached ads at 80 (expired) and 60 (valid),
     * the sort gives 80, 60; 80 fails the time check and 60 is returned.
     */
    private static AdData findCachedAd(int highPriorityWeight, AdData defAd, String[] idIntercepts) {
        String[] idInt = idIntercepts;
        List<String> idIntercept;
        if (idInt == null) {
            idIntercept = Collections.synchronizedList(new ArrayList<String>());
        } else {
            idIntercept = Collections.synchronizedList(Arrays.asList(idIntercepts));
        }

        // No stored set means nothing was ever cached, so the default is returned without parsing.
        Set<String> cachedSet =
                SharedPreferencesHelper.getStringSet(S2S_SPLASH_AD, null);
        if (cachedSet == null) {
            return defAd;
        }

        List<AdData> splashDatas = Collections.synchronizedList(new ArrayList<AdData>());
        AdData tmpData;
        for (String cacheStr : cachedSet) {
            // Entries that fail to parse or fail the deeplink check come back null and are
            // skipped.
            tmpData = parseServerAdJson(cacheStr);
            if (tmpData != null) {
                splashDatas.add(tmpData);
            }
        }

        if (splashDatas.size() == 0) {
            return defAd;
        }

        Collections.sort(splashDatas, new Comparator<AdData>() {
            @Override
            public int compare(AdData lhs, AdData rhs) {
                // Descending by weight, so the first ad to pass the filter below is the heaviest
                // one eligible.
                return rhs.ad_weight - lhs.ad_weight;
            }
        });

        // The valid times are compared in Unix seconds, and both window bounds are exclusive.
        long now = System.currentTimeMillis() / 1000L;
        for (AdData cacheAd : splashDatas) {
            if (cacheAd == null) {
                continue;
            }

            if (now > cacheAd.begin_valid_time && now < cacheAd.end_valid_time
                    && cacheAd.ad_weight > highPriorityWeight && !cacheAd.is_frozen
                    && (idIntercept == null || !idIntercept.contains(String.valueOf(cacheAd.id)))) {
                return cacheAd;
            }
        }

        return defAd;
    }

    /**
     * Replaces the stored splash ad set with the given ads and stamps the update time, which
     * restarts the refresh interval.
     */
    protected static void saveAdsToCache(List<AdData> ads) {
        // An empty answer still clears the stored set and stamps the time, so updateAdLocalCache
        // waits a full interval before asking again.
        if (ads == null || ads.size() == 0) {
            SharedPreferencesHelper.setStringSet(S2S_SPLASH_AD, new HashSet<>());
            SharedPreferencesHelper
                    .setLong(LAST_UPDATE_SPLASH_AD_CACHE_TIME, System.currentTimeMillis());
            KsoAdReport.reportCacheRequestSuccess("splashads", 0);
            return;
        }

        KsoAdReport.reportCacheRequestSuccess("splashads", ads.size());
        // The disk cache is initialized before containsKeyDiskCache is asked about each
        // background.
        CacheService.initializeDiskCache(AppGlobal.getContext());
        // Keeps the weight order of insertion; ads that serialize to identical JSON collapse into
        // one entry.
        Set<String> cachedSet = new LinkedHashSet<>();

        Collections.sort(ads, new Comparator<AdData>() {
            @Override
            public int compare(AdData lhs, AdData rhs) {
                if (lhs == null || rhs == null) {
                    return -1;
                }

                return rhs.ad_weight - lhs.ad_weight;
            }
        });

        for (AdData cache : ads) {
            if (cache == null) {
                continue;
            }

            cachedSet.add(JSONUtil.getGson().toJson(cache));

            Uri adUri = Uri.parse(cache.background);
            // A file URI with a non-empty path is already on the device, so it is reported as
            // cached without a download.
            boolean isLocalFile = adUri != null && !TextUtils.isEmpty(adUri.getPath())
                    && "file".equalsIgnoreCase(adUri.getScheme());

            if (!CacheService.containsKeyDiskCache(cache.background) && !isLocalFile) {
                final AdData ad = cache;
                // The download is asynchronous, and the report carries its outcome when it
                // completes.
                VideoDownloader.cache(cache.background, new VideoDownloader.VideoDownloaderListener() {
                    @Override
                    public void onComplete(boolean success) {
                        /** 埋点上报 */
                        KsoAdReport.reportAdImageCache("splashads", ad, success);
                    }
                });
            } else {
                KsoAdReport.reportAdImageCache("splashads", cache, true);
            }
        }

        // Written after the loop, so the set lists every non-null ad even while image downloads
        // are still running or have failed.
        SharedPreferencesHelper.setStringSet(S2S_SPLASH_AD, cachedSet);
        SharedPreferencesHelper.setLong(LAST_UPDATE_SPLASH_AD_CACHE_TIME, System.currentTimeMillis());
    }

    /**
     * With no default ad, any valid cached ad of weight above -1 may win; otherwise a cached ad
     * must be strictly heavier than defAd to replace it.
     */
    public static AdData compareWithCache(AdData defAd, String[] idIntercepts) {
        AdData cacheData;
        if (defAd == null) {
            cacheData = getAdFormCache(idIntercepts);
        } else {
            cacheData = findCachedAd(defAd.ad_weight, defAd, idIntercepts);
        }

        return cacheData;
    }

    /**
     * Stores each placement's eCPM under its ad_id in the "cacheEcpmSp" file, then stores the
     * running maximum under "maxEcpmSp".
     */
    protected static void saveEcpmCache(List<AdPlacement> ecpmCache) {
        if (ecpmCache == null || ecpmCache.size() == 0) {
            return;
        }

        for (AdPlacement cache : ecpmCache) {
            if (cache == null) {
                continue;
            }

            float ecpm = cache.ecpm;
            // maxEcpm only grows here, so the stored maximum also covers earlier saves in this
            // process and any value last loaded by isMaxEcpm.
            if (ecpm > maxEcpm) {
                maxEcpm = ecpm;
            }

            SharedPreferencesHelper.setFloat(cache.ad_id, ecpm, "cacheEcpmSp");
        }

        SharedPreferencesHelper.setFloat("maxEcpmSp", maxEcpm,
                "cacheEcpmSp");
    }

    public static AdData getAdFormCache(String[] idIntercepts) {
        return findCachedAd(-1, null, idIntercepts);
    }

    /**
     * Returns -1 for an ad id with no stored value.
     */
    public static float getEcpm(String adId) {
        return SharedPreferencesHelper
                .getFloat(adId, -1, "cacheEcpmSp");
    }

    /**
     * Builds a one-element JSON array describing a Facebook bidding placement for the adapter
     * class chosen by format. An unknown format, a null format (switching on a null String throws
     * inside the try) or any JSON error yields "".
     */
    public static String getFBBiddingConfigFromJson(String format, String placementId, String payload,
            float eCpm, String notifyUrl) {
        try {
            String placement = "";
            switch (format) {
                case "interstitial":
                    placement = "com.mopub.mobileads." + "FacebookInterstitial";
                    break;
                case "native":
                    placement = "com.mopub.nativeads." + "FacebookNative";
                    break;
                case "nativeBanner":
                    placement = "com.mopub.nativeads." + "FacebookBannerNative";
                    break;
            }
            if (TextUtils.isEmpty(placement)) {
                return "";
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("placement", placement);
            jsonObject.put("placement_id", placementId);
            jsonObject.put("payload", payload);
            jsonObject.put("ecpm", eCpm);
            jsonObject.put("notifyUrl", notifyUrl);
            jsonObject.put("card_type", "medium");
            jsonObject.put("weight", "1");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取可以全天候播放的广告
     */
    public static AdData getUsableAllDayAd() {
        // A threshold of 999 lets only ads of weight 1000 or more through, and no ids are
        // excluded.
        return findCachedAd(999, null, null);
    }


    /**
     * The stored text is written by FetchCacheTask from the server's not_request_ad_positions.
     */
    public static boolean isInterceptByPortrait(String placementId) {
        String str = SharedPreferencesHelper.getString(INTERCEPT_PLACEMENT, "");
        if (!TextUtils.isEmpty(str)) {
            // The stored text is a JSON array, and the id must equal one of its elements.
            try {
                JSONArray array = new JSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    if (TextUtils.equals(array.optString(i), placementId)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // Text that is not an array, such as "null", lists no placement.
            }
        }
        return false;
    }

    /**
     * Reloads the stored maximum into maxEcpm before comparing; equality counts as the maximum,
     * and with nothing stored the maximum is -1, so any eCPM of -1 or more passes.
     */
    public static boolean isMaxEcpm(float _ecpm) {
        maxEcpm = SharedPreferencesHelper
                .getFloat("maxEcpmSp", -1,
                        "cacheEcpmSp");
        if (_ecpm >= maxEcpm) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null both for JSON that does not parse and for an ad whose browser type, package,
     * deeplink and click URL AdActionUtil rejects for display.
     */
    public static AdData parseServerAdJson(String value) {
        AdData ret = null;
        try {
            ret = JSONUtil.getGson().fromJson(value, new TypeToken<AdData>() {
            }.getType());
            if (ret != null
                    && !AdActionUtil.isCanShowDepplinkAd(ret.browser_type, ret.pkg, ret.deeplink,
                    ret.click_url)) {
                ret = null;
            }
        } catch (Exception e) {
            MoPubLog.e(e);
            ret = null;
        }
        return ret;
    }

    public static void setEcpm(String adId, float ecpm) {
        SharedPreferencesHelper.setFloat(adId, ecpm, "cacheEcpmSp");
    }

    /**
     * Starts a background fetch of the splash ad cache when caching is allowed and the configured
     * interval has passed since the last stored update.
     */
    public static void updateAdLocalCache() {
        if (!AdConfigUtil.splashCanUseCache()) {
            return;
        }

        try {
            // If either read throws, the values already held in the static fields stay in use.
            lastUpdateTime =
                    SharedPreferencesHelper.getLong(LAST_UPDATE_SPLASH_AD_CACHE_TIME, 0L);
            cacheIntervalMs = AdConfigUtil.getSplashCacheInterval();
        } catch (Exception e) {
            MoPubLog.e("SplashUtil" + e.getMessage(), e);
        }

        /** 距离上次广告拉取是否超过设置时间,没有则直接返回* */
        if (System.currentTimeMillis() - lastUpdateTime < cacheIntervalMs) {
            return;
        }

        /** 埋点上报 * 缓存流程请求 */
        KsoAdReport.reportCacheRequest("splashads");
        new FetchCacheTask().execute();
    }

    /**
     * Sets is_frozen on every stored ad to whether its id is listed, so ads missing from the list
     * are unfrozen. It parses with Gson directly, so entries that parseServerAdJson would reject
     * are kept here. A null list or no stored set leaves the cache untouched.
     */
    public static void updateFrozenInfo(String[] frozenIds) {
        if (frozenIds == null) {
            return;
        }

        List<String> idIntercept = Collections.synchronizedList(Arrays.asList(frozenIds));
        Set<String> cachedSet =
                SharedPreferencesHelper.getStringSet(S2S_SPLASH_AD, null);
        if (cachedSet == null) {
            return;
        }

        Set<String> updateSet = new LinkedHashSet<>();
        for (String cacheStr : cachedSet) {
            AdData cacheAd = JSONUtil.getGson().fromJson(cacheStr, new TypeToken<AdData>() {
            }.getType());
            if (cacheAd != null) {
                cacheAd.is_frozen = idIntercept.contains(String.valueOf(cacheAd.id));
                updateSet.add(JSONUtil.getGson().toJson(cacheAd));
            }
        }

        // An empty result is not written, so the stored set is never cleared here.
        if (updateSet.size() > 0) {
            SharedPreferencesHelper.setStringSet(S2SUtils.S2S_SPLASH_AD, updateSet);
        }
    }

    /**
     * Result codes: 1 ads received; -1 the URL could not be built; -2 the response parsed but held
     * no ads; -3 any throwable during the request or parsing, such as a missing "ads" or
     * "ecpm_caches" key. The ads and ecpmCaches fields carry the parsed data from doInBackground
     * to onPostExecute.
     */
    private static class FetchCacheTask extends KAsyncTask<Void, Void, Integer> {
        private List<AdData> ads;
        private List<AdPlacement> ecpmCaches;

        @Override
        protected Integer doInBackground(Void... params) {
            AdReport.builder().item("cache_ad").action("request").report();
            long startTime = System.currentTimeMillis();

            Pair<String, Exception> result = buildCacheRequestUrl();
            String url = result.first;
            if (TextUtils.isEmpty(url)) {
                Throwable e = result.second;
                AdReport.builder().item("cache_ad").action("result")
                        .error(e != null ? e.getMessage() : "unknown").report();
                return -1;
            }

            long runtime = 0;
            try {
                String body = KNetUtil.getSync(url, null, null, null,
                        new SecurityConnectionConfigFactory().getConnectionConfig()).string();
                // Measures only up to the body being received; it stays 0 if the request throws.
                runtime = System.currentTimeMillis() - startTime;
                JSONObject jobj = new JSONObject(body);
                ads = JSONUtil.getGson().fromJson(jobj.getString("ads"),
                        new TypeToken<List<AdData>>() {
                        }.getType());
                ecpmCaches = JSONUtil.getGson().fromJson(jobj.getString("ecpm_caches"),
                        new TypeToken<List<AdPlacement>>() {
                        }.getType());
                // Saved even when the key is absent, since optJSONArray then gives null and
                // String.valueOf stores the text "null".
                SharedPreferencesHelper.setString(INTERCEPT_PLACEMENT,
                        String.valueOf(jobj.optJSONArray("not_request_ad_positions")));

                boolean hasEcpmBean = ecpmCaches != null && ecpmCaches.size() > 0;
                boolean hasNativeBean = ads != null && ads.size() > 0;

                AdReport.builder().item("cache_ad").action("result")
                        .runtime(runtime)
                        .data(String.format("ecpmBean: %s, nativeBean: %s", hasEcpmBean, hasNativeBean))
                        .report();
                return hasNativeBean ? 1 : -2;
            } catch (Throwable e) {
                MoPubLog.e(e);

                AdReport.builder().item("cache_ad").action("result")
                        .error(e.getMessage()).runtime(runtime).report();
                return -3;
            }
        }

        @Override
        protected void onPostExecute(Integer out) {
            // Only code 1 saves the ads; on -2 the old cached ads stay in place, because the empty
            // list never reaches saveAdsToCache.
            if (out != 1) {
                KsoAdReport.reportCacheRequestFail("splashads", out);
            } else {
                saveAdsToCache(ads);
            }

            // Runs for every result code; saveEcpmCache ignores a null or empty list, as left by a
            // failed request.
            saveEcpmCache(ecpmCaches);
        }
    }
}
