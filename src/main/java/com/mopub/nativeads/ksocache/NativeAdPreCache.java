/*
 * Fills and reads the in-memory ad pool. fillCacheFromNet parses an ad response and walks each
 * candidate response. For every source that supports caching, it loads enough ads through
 * MoPubNative to reach the count the server asks for. Each ad that loads is stored from the load
 * listener with the same space, source and expiry that were counted. fillUnusedToCache stores an
 * ad that was loaded but not used. get hands out cached ads, and log sends debug text to MoPubLog.
 */
package com.mopub.nativeads.ksocache;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.AdResponseWrapper;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.network.AdResponse;

import java.util.HashMap;
import java.util.Map;

public class NativeAdPreCache {

    private NativeAdPreCache() {

    }

    /*
     * 判断广告是否支持预缓存(mopub和s2s广告不做预缓存)。
     */
    private static boolean isCacheSupported(AdResponse adResponse) {
        // Caching is allowed unless the wrapper reports a MoPub or S2S native ad.
        boolean supported = true;
        if (AdResponseWrapper.isNativeAdMopub(adResponse) || AdResponseWrapper.isNativeAdS2S(adResponse)) {
            supported = false;
        }
        NativeAdPreCache.log((adResponse == null ? "null" : adResponse.getCustomEventClassName()) + " cache support is " + supported);
        return supported;
    }


    /**
     * Builds a new MoPubNative for each ad. The listener keeps the place, source and expiry, so a
     * successful load is filed under the same keys that getValidCount counted.
     */
    private static void loadOneAdAndCache(Context context, final String adUnitId, final String adPlace, final String adFrom,
                                          final long expired, AdResponse adResponse) {
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                BaseNativeAd baseNativeAd = nativeAd == null ? null : nativeAd.getBaseNativeAd();
                // A load that produces no base ad caches nothing.
                if (baseNativeAd == null) {
                    return;
                }

                log("adSpace=" + adPlace + ", adFrom=" + adFrom + " loadOneAdAndCache success, start cache to AdPreCachePool.");

                AdPreCachePool.getInstance().putAd(adPlace, adFrom, expired, baseNativeAd);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // A failed load is only logged, so the slot stays empty until a later fill counts
                // again.
                log("loadOneAdAndCache failed, adSpace=" + adPlace + ", adFrom=" + adFrom + ", expired=" + expired);
            }
        });
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("ad_placement", adPlace);
        localExtras.put("adfrom", adFrom);
        moPubNative.setLocalExtras(localExtras);
        moPubNative.loadAd2Cache(adResponse);
    }

    /*
     * 填充缓存：按广告返回数据为每个支持缓存的广告来源加载广告，补足到服务端配置的缓存数量。
     *
     * @param context - 上下文
     * @param adPlace - 要缓存的广告adSpace
     * @param adUnitId - 广告位id
     * @param jsonContent - 广告返回数据
     */
    public static void fillCacheFromNet(Context context, final String adPlace, String adUnitId, String jsonContent) {
        if (context == null || TextUtils.isEmpty(adPlace) || TextUtils.isEmpty(adUnitId) || TextUtils.isEmpty(jsonContent)) {
            return;
        }

        try {
            AdResponseWrapper adResponseWrapper = new AdResponseWrapper(jsonContent);
            if (!adResponseWrapper.existKsoConfig()) {
                return;
            }
            AdResponse adResponse = null;
            // loopPick keeps returning responses for this unit until it returns null, and each
            // response is one candidate source.
            while ((adResponse = adResponseWrapper.loopPick(adUnitId)) != null) {
                if (!isCacheSupported(adResponse)) {
                    continue;
                }

                Map<String, String> serverExtras = adResponse.getServerExtras();
                if (serverExtras == null || serverExtras.isEmpty()) {
                    continue;
                }

                // Both extras must be present and numeric. A missing or bad value throws, and the
                // outer catch then ends the loop, so later responses are not processed.
                long expired = Long.parseLong(serverExtras.get("expired"));
                int cachedCapacity = Integer.parseInt(serverExtras.get("cache"));
                final String adFrom = adResponse.getCustomEventClassName();

                int currentCached = AdPreCachePool.getInstance().getValidCount(adPlace, adFrom);
                // For example, cache=3 with 1 valid ad gives 2 loads. If the valid count already
                // meets or passes the capacity, needCached is zero or negative and no load starts.
                int needCached = cachedCapacity - currentCached;
                log("fillCacheFromNet. adSpace=" + adPlace + ", adFrom=" + adFrom + ", adspace cached=" + currentCached + ", need more cache=" + needCached);
                for (int i = 0; i < needCached; i++) {
                    loadOneAdAndCache(context, adUnitId, adPlace, adFrom, expired, adResponse);
                }
            }
        } catch (Exception e) {
            log("fillCacheFromNet Exception. " + e.getMessage());
        }
    }

    /*
     * 填充可以缓存但是本次没有用的广告
     */
    public static void fillUnusedToCache(String adPlace, AdResponse adResponse, BaseNativeAd baseNativeAd, AdResponseWrapper adResponseWrapper) {
        if (TextUtils.isEmpty(adPlace) || adResponse == null || baseNativeAd == null || adResponseWrapper == null) {
            return;
        }

        if (!isCacheSupported(adResponse)) {
            return;
        }

        if (!adResponseWrapper.existKsoConfig()) {
            return;
        }

        try {
            Map<String, String> serverExtras = adResponse.getServerExtras();
            if (serverExtras == null || serverExtras.isEmpty()) {
                return;
            }

            String expiredStr = serverExtras.get("expired");
            // Unlike fillCacheFromNet, a missing expiry here falls back to 60, in the minutes that
            // NativeAdItem uses. A value that cannot be parsed is still caught below.
            long expired = expiredStr != null ? Long.parseLong(expiredStr) : 60L;
            final String adFrom = adResponse.getCustomEventClassName();
            log("fillUnusedToCache start cache. adSpace=" + adPlace + ", expired=" + expired + ", adFrom=" + adFrom);
            AdPreCachePool.getInstance().putAd(adPlace, adFrom, expired, baseNativeAd);
        } catch (Exception e) {
            log("fillUnusedToCache Exception. " + e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * 从预缓存中获取广告
     * @param adSpace - 广告位
     * @return - 返回一个合适的广告
     */
    public static BaseNativeAd get(String adSpace) {
        // Returns null for an empty space, or when no source has an unexpired ad.
        return AdPreCachePool.getInstance().getAd(adSpace);
    }

    /**
     * 打印调试日志。
     * @param msg
     */
    public static void log(String msg) {
        MoPubLog.d(msg);
    }

    /*
     * 广告统计，广告展示
     */
    public static final String AD_CACHE_SHOW = "ad_%s_cache_show";

    /*
     * 广告统计，过期的广告
     */
    public static final String AD_CACHE_EXPIRED = "ad_%s_cache_expired";
}
