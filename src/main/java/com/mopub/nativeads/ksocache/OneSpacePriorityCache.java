/*
 * Keeps the ads of one ad space, grouped by source, in a LinkedHashMap. Sources are tried in the
 * order they were first added, and each source's list keeps insertion order. Every item carries
 * its creation time and its lifetime in minutes, and each read or add first prunes the expired
 * items of the sources it touches. The class does no locking of its own; AdPreCachePool calls it
 * only from synchronized methods.
 */
package com.mopub.nativeads.ksocache;

import android.text.TextUtils;

import com.mopub.nativeads.BaseNativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * 使用LinkedHashMap<String, List<NativeAdItem>> adsByFrom预缓存，一个广告位（adSpace）对应一个该对象，里面包含的广告列表广告来自于该广告位。
 */
public final class OneSpacePriorityCache {

    /**
     * A cached ad with its creation time in milliseconds and its lifetime in minutes.
     */
    public static class NativeAdItem {
        public long timestamp;  /* 创建时间戳，单位毫秒 */
        public long expired;    /* 过期时间，单位分钟 */
        public BaseNativeAd nativeAd;   /* 广告 */

        public NativeAdItem(long expired, BaseNativeAd baseNativeAd) {
            this.expired = expired;
            this.timestamp = System.currentTimeMillis();
            this.nativeAd = baseNativeAd;
        }

        @Override
        public String toString() {
            return "{" + "timestamp=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp))
                    + ", expired=" + expired +  " ...}";
        }
    }

    private String adPlace; /* 广告位*/

    /*
     * 按广告来源缓存，按放入的顺序进行缓存的展示，不再排序。
     * String  - adFrom   广告来自于哪家广告厂商
     * List    - adItemList   adFrom厂商的广告
     */
    private Map<String, List<NativeAdItem>> adsByFrom;

    OneSpacePriorityCache(String adPlace) {
        this.adPlace = adPlace;
        adsByFrom = new LinkedHashMap<>();
    }

    /*
     * 按来源顺序遍历缓存里的广告，删除过期广告，返回最先找到的合适的（未过期）广告
     */
    BaseNativeAd pollFromPriority() {
        BaseNativeAd baseNativeAd = null;
        // Sources are visited in first-insertion order, so the earliest-added source that still
        // has a live ad wins.
        for (Map.Entry<String, List<NativeAdItem>> entry: adsByFrom.entrySet()) {
            if (entry == null) {
                continue;
            }
            List<NativeAdItem> fromAdVector = entry.getValue();
            removeExpired(entry.getKey(), fromAdVector);
            if (fromAdVector != null && fromAdVector.size() > 0) {
                // Takes the oldest item of that source, first in and first out.
                baseNativeAd = fromAdVector.remove(0).nativeAd;
                // Putting to an existing key does not change the LinkedHashMap's order, and it
                // stays safe while iterating because the map's structure does not change.
                adsByFrom.put(entry.getKey(), fromAdVector);
                NativeAdPreCache.log("OneSpacePriorityCache getFromPriority. mAdPlace=" + adPlace + ", adFrom=" + entry.getKey());
                break;
            }
        }
        return baseNativeAd;
    }

    int getValidSize(String adFrom) {
        if (TextUtils.isEmpty(adFrom)) {
            return 0;
        }
        int size = 0;
        List<NativeAdItem> fromAdVector = adsByFrom.get(adFrom);
        // Expired items are pruned before counting, so fillCacheFromNet's top-up maths uses only
        // live ads.
        removeExpired(adFrom, fromAdVector);
        if (fromAdVector != null) {
            size = fromAdVector.size();
        }
        NativeAdPreCache.log("OneSpacePriorityCache getVaildSize. mAdPlace=" + adPlace + ", adFrom=" + adFrom + ", size=" + size);
        return size;
    }

    /*
     * 1、先清除无效的广告
     * 2、放入新cache
     */
    boolean addAd(String adFrom, long expired, BaseNativeAd baseNativeAd) {
        if (TextUtils.isEmpty(adFrom)|| baseNativeAd == null) {
            return false;
        }

        List<NativeAdItem> fromAdVector = adsByFrom.get(adFrom);
        if (fromAdVector == null) {
            fromAdVector = new ArrayList<>();
        }

        // Pruning before the append keeps dead items from building up in a source that is only
        // written to.
        removeExpired(adFrom, fromAdVector);
        fromAdVector.add(new NativeAdItem(expired, baseNativeAd));
        adsByFrom.put(adFrom, fromAdVector);
        NativeAdPreCache.log("OneSpacePriorityCache put end. mAdPlace=" + adPlace + ", adFrom=" + adFrom + ", cachedList=" + fromAdVector.size());
        return true;
    }

    /*
     * 清除过期元素
     */
    private List<NativeAdItem> removeExpired(String adFrom, List<NativeAdItem> fromAdVector) {
        if (fromAdVector != null && fromAdVector.size() > 0) {
            Iterator<NativeAdItem> iterator = fromAdVector.iterator();
            while (iterator.hasNext()) {
                NativeAdItem adItem = iterator.next();
                // An item expires once its age reaches its lifetime. For example, expired=30 is
                // removed after 1800000 ms, and expired=0 is removed at the first check.
                if (adItem == null || System.currentTimeMillis() - adItem.timestamp >= adItem.expired * 60L * 1000L) {
                    iterator.remove();
                    NativeAdPreCache.log("OneSpacePriorityCache removeExpiredItem. mAdPlace=" + adPlace + ", adFrom=" + adFrom + ", " + adItem.toString());
                }
            }
        }
        return fromAdVector;
    }

    @Override
    public String toString() {
        // Used in the pool's log lines to print the per-source lists.
        return adsByFrom != null ? adsByFrom.toString() : super.toString();
    }
}
