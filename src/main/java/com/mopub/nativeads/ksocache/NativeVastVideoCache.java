/*
 * Stores S2S VAST video ads for each ad space as a Gson JSON list in a SharedPreferences file,
 * under the key cached_ads_ plus the space. Each public method reads the list, changes it and
 * writes it back. set appends a new entry stamped with the current time. validCount and pickValid
 * first drop entries that are incomplete, older than effective_time minutes, or whose media is
 * gone from the CacheService disk cache. pickValid then sorts by remaining life and takes the
 * entry that expires soonest.
 */
package com.mopub.nativeads.ksocache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ad.model.AdData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mopub.common.CacheService;
import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * s2s视频广告缓存，按广告位把缓存的广告列表以json保存在SharedPreferences中。
 */
public class NativeVastVideoCache {

    private static Gson gson;
    private static Gson getGson() {
        try {
            if (gson == null) {
                gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            }
        } catch (Throwable e) {
        }
        return gson;
    }

    /**
     * One stored entry: the ad, the media URL used as the disk-cache key, and its creation time in
     * milliseconds.
     */
    static class CachedAd implements Serializable, Comparable<CachedAd> {
        @Expose
        @SerializedName("bean")
        public AdData bean;
        @Expose
        @SerializedName("mediaResUrl")
        public String mediaResUrl;
        @Expose
        @SerializedName("cachedTime")
        public long cachedTime;

        public CachedAd(AdData bean, String mediaResUrl) {
            this.cachedTime = System.currentTimeMillis();
            this.bean = bean;
            this.mediaResUrl = mediaResUrl;
        }

        /**
         * Remaining life in milliseconds is cachedTime plus effective_time minutes minus now. For
         * example, effective_time 10 gives an expiry 600000 ms after cachedTime.
         */
        private long remainingTime(CachedAd o) {
            return (o.cachedTime + (o.bean.effective_time * 60 * 1000)) - System.currentTimeMillis();
        }

        @Override
        public int compareTo(CachedAd another) {
            // The result is negative when this entry expires sooner, so an ascending sort puts the
            // soonest-expiring entry first.
            return (int) (remainingTime(this)-remainingTime(another));
        }
    }

    /*
     * 尝试在缓存池找有效的广告
     */
    public static AdData pickValid(String adSpace) {
        if (TextUtils.isEmpty(adSpace)) {
            return null;
        }
        AdData adData = null;
        List<CachedAd> cachedAdList = getModelFromJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace,
                new TypeToken<List<CachedAd>>() {
                }.getType());
        // Invalid entries are dropped before sorting, so the entry taken is live and its media is
        // on disk.
        removeInvalid(cachedAdList);
        if (cachedAdList != null && cachedAdList.size() > 0) {
            Collections.sort(cachedAdList);
            // The taken entry is removed from the list, so each ad is handed out at most once.
            CachedAd cachedAd = cachedAdList.remove(0);
            if (cachedAd != null) {
                adData = cachedAd.bean;
            }
        }
        // The list is written back even when nothing was taken, which saves the removal of invalid
        // entries.
        putModelToJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace, cachedAdList);
        return adData;
    }

    /*
     * 把广告缓存到缓存池
     */
    public static boolean set(String adSpace, AdData adData, String mediaResUrl) {
        // An ad needs vast_video and a media URL to be stored.
        if (TextUtils.isEmpty(adSpace) || adData == null || TextUtils.isEmpty(adData.vast_video) || TextUtils.isEmpty(mediaResUrl)) {
            return false;
        }
        List<CachedAd> cachedAdList = getModelFromJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace,
                new TypeToken<List<CachedAd>>() {
                }.getType());
        if (cachedAdList == null) {
            cachedAdList = new ArrayList<>();
        }
        // New entries are appended with no size limit and no pruning here; stale entries are
        // removed on the next read.
        cachedAdList.add(new CachedAd(adData, mediaResUrl));
        putModelToJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace, cachedAdList);
        return true;
    }

    private static List<CachedAd> removeInvalid(List<CachedAd> cachedAdList) {
        if (cachedAdList != null) {
            for (Iterator<CachedAd> it = cachedAdList.iterator(); it.hasNext(); ) {
                CachedAd next = it.next();
                // An entry is dirty when it has no ad or no media URL.
                boolean isDirty = next == null || next.bean == null || TextUtils.isEmpty(next.mediaResUrl);
                // An entry is expired once its age in milliseconds is more than effective_time
                // minutes.
                boolean isExpire = System.currentTimeMillis() - next.cachedTime > (next.bean.effective_time * 60 * 1000);
                if (isDirty || isExpire) {
                    it.remove();
                    MoPubLog.d("Ks2sVastVideoNative innerValidCheck illegal or expired, remove one.");
                } else if (!CacheService.containsKeyDiskCache(next.mediaResUrl)) {
                    it.remove();
                    MoPubLog.d("Ks2sVastVideoNative innerValidCheck networkMediaFileUrl cache not contains in the DiskCache, remove one.");
                }
            }
        }
        return cachedAdList;
    }

    /*
     * 获取有效广告个数
     */
    public static int validCount(String adSpace) {
        if (TextUtils.isEmpty(adSpace)) {
            return 0;
        }
        List<CachedAd> cachedAdList = getModelFromJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace,
                new TypeToken<List<CachedAd>>() {
                }.getType());
        removeInvalid(cachedAdList);
        // The pruned list is saved so that the stored list matches the count returned.
        putModelToJsonString("s2s_native_vast_video_cache", "cached_ads_" + adSpace, cachedAdList);
        return cachedAdList != null ? cachedAdList.size() : 0;
    }

    /**
     * Returns null when the key is missing or empty, or when reading fails, because the exception
     * is caught and printed.
     */
    public static <T> T getModelFromJsonString(String TAG, String key, Type type) {
        T o = null;
        try {
            SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences(AppGlobal.getContext(), TAG);
            String json = sp.getString(key, "");
            if (!TextUtils.isEmpty(json)) {
                o = getGson().fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns the result of commit. It returns false if serialization gives empty text or throws.
     */
    public static <T> boolean putModelToJsonString(String TAG, String key, T object) {
        boolean ret = false;
        try {
            String json = getGson().toJson(object);
            if (!TextUtils.isEmpty(json)) {
                SharedPreferences sp = SharedPreferencesHelper.getSharedPreferences(AppGlobal.getContext(), TAG);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(key, json);
                ret = edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
