/*
 * Keeps native ads that are already loaded in memory in one process-wide pool, keyed first by ad
 * space and then, inside an OneSpacePriorityCache, by source. putAd creates the per-space cache
 * the first time a space is seen. getValidCount asks that cache how many unexpired ads one source
 * still holds. getAd removes and returns the first unexpired ad. All three are synchronized on the
 * pool, so the HashMap and the caches inside it are only changed while that lock is held.
 */
package com.mopub.nativeads.ksocache;

import android.text.TextUtils;

import com.mopub.nativeads.BaseNativeAd;

import java.util.HashMap;
import java.util.Map;

/*
 * 广告预缓存池，按广告位adSpace保存已经加载到内存的广告。取广告时按来源顺序返回第一个未过期的广告，并把这个广告从缓存中删除。
 */
public final class AdPreCachePool {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * pool, not a half-constructed one.
     */
    private static volatile AdPreCachePool instance;

    /*
     * 外层是通过广告位adSpace来区别的，里面是通过过滤来源adFrom来区别的。
     */
    private Map<String, OneSpacePriorityCache> adCaches;

    private AdPreCachePool() {
        adCaches = new HashMap<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building their own pool.
     */
    static AdPreCachePool getInstance() {
        if (instance == null) {
            synchronized (AdPreCachePool.class) {
                if (instance == null) {
                    instance = new AdPreCachePool();
                }
            }
        }
        return instance;
    }

    /**
     * 从预缓存池中得到一个缓存的广告
     * @param adSpace - adSpace 广告位
     */
    synchronized BaseNativeAd getAd(String adSpace) {
        if (TextUtils.isEmpty(adSpace)) {
            return null;
        }

        BaseNativeAd pollAd = null;
        try {
            NativeAdPreCache.log("adSpace=" + adSpace + " AdPreCachePool get start. cache=" + adCaches.toString());
            OneSpacePriorityCache cachedAds = adCaches.get(adSpace);
            if (cachedAds != null) {
                // Expired ads that this call passes over are dropped from the cache, so a call can
                // shrink the cache even when it returns null.
                pollAd = cachedAds.pollFromPriority();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NativeAdPreCache.log("AdPreCachePool get end, adSpace=" + adSpace + ", useCache=" + (pollAd != null));
        return pollAd;
    }

    synchronized int getValidCount(String adSpace, String adFrom) {
        if (TextUtils.isEmpty(adSpace) || TextUtils.isEmpty(adFrom)) {
            return 0;
        }

        OneSpacePriorityCache cachedAds = adCaches.get(adSpace);
        if (cachedAds != null) {
            return cachedAds.getValidSize(adFrom);
        } else {
            return 0;   // no cached ads into the cache pool.
        }
    }

    synchronized boolean putAd(String adSpace, String adFrom, long expired, BaseNativeAd cachedAd) {
        if (TextUtils.isEmpty(adSpace) || TextUtils.isEmpty(adFrom) || cachedAd == null) {
            return false;
        }
        try {
            OneSpacePriorityCache priorityCache = adCaches.get(adSpace);
            if (priorityCache == null) {
                priorityCache = new OneSpacePriorityCache(adSpace);
            }
            priorityCache.addAd(adFrom, expired, cachedAd);
            // Writing the entry back matters only for a newly created cache; for an existing one
            // it stores the same object again.
            adCaches.put(adSpace, priorityCache);
            NativeAdPreCache.log("adSpace=" + adSpace + ", adFrom=" + adFrom + " AdPreCachePool put end. cache=" + adCaches.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
