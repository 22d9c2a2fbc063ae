/*
 * Keeps process-wide values for the rendering code in static maps: a flat map, and a map from list
 * id to one map per list, both synchronized wrappers. Lookups of an item inside a stored
 * JSONObject return the item or "", and when DebugLog.ENABLE and KTangram.isShowKey() are both
 * true, misses return the item key instead. KTangram writes the tg* size values into the flat map.
 * The nested EmptyWhiteList keeps component names in a synchronized list.
 */
package cn.norvavio.moffice.ktangram.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KTangramLocalParams {

    private static final String TAG = "KTangramLocalParams";
    /**
     * setLocalMap replaces this map with whatever map the caller passes, for all later calls in
     * the process.
     */
    private static Map<String, Object> mLocalMap = Collections.synchronizedMap(new HashMap<String, Object>());
    private static Map<String, Map<String, Object>> mListMap = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());

    public static void put(String key, Object value) {
        mLocalMap.put(key, value);
    }

    public static Object get(String key) {
        return mLocalMap.get(key);
    }

    public static void remove(String key) {
        mLocalMap.remove(key);
    }

    public static void clear() {
        mLocalMap.clear();
    }

    public static boolean containsKey(String key) {
        return mLocalMap.containsKey(key);
    }

    public static Map<String, Object> getLocalMap() {
        return mLocalMap;
    }

    public static void setLocalMap(Map<String, Object> localMap) {
        KTangramLocalParams.mLocalMap = localMap;
    }
    /**
     * The value under mapKey must be a JSONObject. For example, after put("user", {"name":"x"}),
     * get("user","name") is "x", and get("user","age") is "" or "age" in show-key mode; a value of
     * another type takes the same fallback.
     */
    public static Object get(String mapKey, String itemKey){
        try {
            if (mLocalMap.get(mapKey) instanceof JSONObject) {
                return ((JSONObject) mLocalMap.get(mapKey)).opt(itemKey) != null ? ((JSONObject) mLocalMap.get(mapKey)).opt(itemKey) : "";
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
        return DebugLog.ENABLE && KTangram.isShowKey() ? itemKey : "";
    }

    /**
     * If both the stored value and the new value are JSONObjects, the new keys are merged into the
     * stored object and override matching ones: {"a":1} then {"a":2,"b":3} gives {"a":2,"b":3}.
     * Otherwise the value is replaced. An empty listId also writes the value to the flat map.
     */
    public static void put(String key, Object value, String listId){
        if (TextUtils.isEmpty(listId)) {
            put(key, value);
        }
        // The whole check-then-create runs under the mListMap lock, so two puts for a new listId
        // cannot each create a separate inner map.
        synchronized (mListMap) {
        if (mListMap.containsKey(listId) && mListMap.get(listId) != null) {
            if (mListMap.get(listId).containsKey(key) && mListMap.get(listId).get(key) instanceof JSONObject && value instanceof JSONObject) {
                JSONObject valueMap= (JSONObject) mListMap.get(listId).get(key);
                Iterator<String> it = ((JSONObject) value).keys();
                while (it.hasNext()) {
                    try {
                        String keyName = it.next();
                        valueMap.putOpt(keyName, ((JSONObject) value).opt(keyName));
                    } catch (JSONException e) {
                    }
                }
                mListMap.get(listId).put(key, valueMap);
            } else {
                mListMap.get(listId).put(key, value);
            }
        } else {
            Map<String, Object> synchronizedMap = Collections.synchronizedMap(new HashMap<String, Object>());
            synchronizedMap.put(key, value);
            mListMap.put(listId, synchronizedMap);
        }
        }
    }

    /**
     * An empty listId falls back to the flat two-key lookup; otherwise the same JSONObject rule
     * and fallbacks apply within that list's map.
     */
    public static Object get(String mapKey, String itemKey, String listId){
        if (TextUtils.isEmpty(listId)) {
            return get(mapKey, itemKey);
        }
        try {
            if (mListMap.containsKey(listId) && mListMap.get(listId) != null &&
                    mListMap.get(listId).get(mapKey) instanceof JSONObject) {
                return (((JSONObject) mListMap.get(listId).get(mapKey)).opt(itemKey) != null ? ((JSONObject) mListMap.get(listId).get(mapKey)).opt(itemKey) : "");
            }
        } catch (Exception e) {
            DebugLog.e(TAG, e.getMessage(), e);
        }
        return DebugLog.ENABLE && KTangram.isShowKey() ? itemKey : "";
    }
    /**
     * 空数据白名单
     */
    public static class EmptyWhiteList {
        /**
         * Duplicates are allowed; remove drops one occurrence and contains matches by equals.
         */
        private static List<String> mWhiteList = Collections.synchronizedList(new ArrayList<String>());

        public static void add(String component) {
            mWhiteList.add(component);
        }
        public static boolean contains(String component) {
            return mWhiteList.contains(component);
        }
        public static void remove(String component) {
            mWhiteList.remove(component);
        }
        /**
         * The argument is not read; every entry is removed.
         */
        public static void clear(String str) {
            mWhiteList.clear();
        }
    }
}
