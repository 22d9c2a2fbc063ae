/*
 * Caches server-driven shop-window (paywall) configuration per group and decides when to refresh
 * it. fetchGroupIfStale checks the stored entry's channel, app version and age; if the entry is
 * stale it builds a query and headers, including the last etag, and queues a FetchTask, and
 * FetchCallback then calls back into the save methods here. Paywall lists and dynamic styles are
 * stored through ShopWindowDataStore, etags in shared preferences, and SKU maps in JSON files
 * under the storage root. The static fetchDuration and the two retry counters are shared by every
 * fetch, and fetchAll tries each of its two groups up to three times in total.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.analytics.Analytics;
import app.analytics.ChannelHelper;
import app.comment.InstallTimeUtils;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.JsonUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import callback.ResultCallback;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.UrlParamBuilder;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import executor.TaskExecutor;

import storage3.OfficePathManager;
import storage4.AppPrefs;

import web.api.RequestHelper2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopWindowCache {
    /**
     * The base URL for group fetches, read from resources once when the class is first loaded.
     */
    private static final String payUrl;
    /**
     * The base URL for the app-config request in fetchAppConfig, also read once at class load.
     */
    private static final String trailNum;

    private static final boolean DEBUG = BuildConfig.DEBUG;

    static {
        payUrl = ContextHolder.getContext().getResources().getString(R.string.shop_window_pay_url);
        trailNum = ContextHolder.getContext().getResources().getString(R.string.shop_window_trail_num);
    }

    static final String TAG = "ad.b";

    /**
     * Counts failures seen by fetchAll's premium callback; any nonzero value makes later fetchAll
     * calls return at once.
     */
    protected static int premiumRetryCount = 0;

    /**
     * Counts failures seen by fetchAll's guide callback, with the same effect on later fetchAll
     * calls as the premium counter.
     */
    protected static int guideRetryCount = 0;

    /**
     * Holds the start time in milliseconds while a fetch is in flight, and the elapsed time once
     * FetchCallback has subtracted it; it is one value for all groups.
     */
    protected static double fetchDuration = 0;

    /**
     * Stamps the styles with the current time and channel but stores no version, and the expiry
     * check reads only paywall entries, never these.
     */
    public static void saveDynamicStyles(List<ApiResponse.DynamicStyle> dataList, String group) {
        DynamicCacheEntry entry = new DynamicCacheEntry();
        entry.dynamicServerData = dataList;
        entry.downloadTime = System.currentTimeMillis();
        entry.channel = ChannelHelper.getMetaChannelOrDefault("Unknown");

        new ShopWindowDataStore().saveDynamicServerData(entry, group);

    }

    /**
     * Stores the x-etag response header so the next fetch of the same group can send it as
     * X-If-None-Match; only the combined premium group and the guide group have keys, and any
     * other group is ignored.
     */
    protected static void saveEtag(HttpRequest request, String group) {
        IHttpResponse response = request.getResponse();
        if (response == null) {
            return;
        }
        String etag = response.getHeaders().get("x-etag");

        SharedPreferences mSharedPreferences = ContextHolder.getContext().getSharedPreferences("shop_data_etag_table", Context.MODE_PRIVATE);
        if (TextUtils.equals(getPremiumGroupName(), group)) {
            mSharedPreferences.edit().putString("shop_data_premium_etag_key", etag).apply();
        } else if (TextUtils.equals(getGuideGroupName(), group)) {
            mSharedPreferences.edit().putString("shop_data_guide_etag_key", etag).apply();
        }
    }

    /**
     * Saves the whole unfiltered list under the combined premium group name, alongside the split
     * lists that savePremiumData also writes.
     */
    private static void savePayData(ApiResponse serverData, String group) {
        PayCacheEntry entry = new PayCacheEntry();
        entry.serverData = serverData.data.dataList;
        entry.downloadTime = System.currentTimeMillis();
        entry.channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        entry.version = ContextHolder.getVersionName();

        new ShopWindowDataStore().saveServerData(entry, group);
    }

    // 预加载Sku数据
    private static void collectSkuItem(JSONObject shopItem, String infoKey, Map<Integer, String> skuMap) {
        // Flattens one item-info object and files it under its id; a missing info object or any
        // error is skipped silently, so an absent variant such as a trial item leaves the map
        // unchanged.
        try {
            JSONObject skuInfo = shopItem.optJSONObject(infoKey);
            // Flatten嵌套的子参数
            skuInfo = flattenJson(skuInfo, "");
            // optInt gives 0 when the flattened object has no top-level id.
            int skuId = skuInfo.optInt("id");
            String skuJsonStr = skuInfo.toString();
            skuMap.put(skuId, skuJsonStr);
        } catch (Exception e) {
        }
    }

    /**
     * A cached paywall list for one group; isExpiredOrForced discards it on a channel or
     * app-version change through channel and version, and after a day through downloadTime.
     */
    public static class PayCacheEntry implements Serializable {

        private static final long serialVersionUID = 4769795286914336677L;

        @SerializedName("shop_window_pay_data")
        @Expose
        public List<ApiResponse.PaywallStyle> serverData;

        @SerializedName("downloadTime")
        @Expose
        public long downloadTime;

        @SerializedName("channel")
        @Expose
        public String channel;

        @Expose
        @SerializedName("version")
        public String version;
    }

    /**
     * Cached dynamic styles for one group, which findStyleLayout reads back.
     */
    public static class DynamicCacheEntry implements Serializable {

        private static final long serialVersionUID = 1433667476979528697L;

        @SerializedName("shop_window_dynamic_styles")
        @Expose
        public List<ApiResponse.DynamicStyle> dynamicServerData;

        @SerializedName("downloadTime")
        @Expose
        public long downloadTime;

        @SerializedName("channel")
        @Expose
        public String channel;
    }

    /**
     * SKU item JSON keyed by SKU id, which cacheSkuItems writes to one file per style id.
     */
    public static class SkuCacheEntry implements Serializable {
        private static final long serialVersionUID = 2869113246671697957L;
        @SerializedName("array_sku_json")
        @Expose
        public Map<Integer, String> serverData;
    }

    /**
     * Attaches each item's style JSON and keeps only the items whose windowGroupName equals group,
     * ignoring case; an item whose id has no parsed style gets null from the sparse array.
     */
    static void saveNonPremiumData(ApiResponse data, SparseArray<String> skuSparseArray, String group) {
        List<ApiResponse.PaywallStyle> paywallStyles = new ArrayList<>();
        for (ApiResponse.PaywallStyle shopItem : data.data.dataList) {
            int shopItemId = shopItem.id;
            shopItem.setStyleJson(skuSparseArray.get(shopItemId));
            if (group.equalsIgnoreCase(shopItem.windowGroupName)) {
                paywallStyles.add(shopItem);
            }
        }
        savePayList(paywallStyles, group);
    }

    /**
     * 缓存数据
     *
     * @param data
     * @param skuSparseArray
     */
    static void savePremiumData(ApiResponse data, SparseArray<String> skuSparseArray, String group) {
        // The full list goes under the combined group name, while the expiry check for this group
        // reads the separate premium entry instead.
        savePayData(data, group);

        List<ApiResponse.PaywallStyle> premiums = new ArrayList<>();
        List<ApiResponse.PaywallStyle> pdf_funcs = new ArrayList<>();
        for (ApiResponse.PaywallStyle shopItem : data.data.dataList) {
            String windowGroupName = shopItem.windowGroupName;
            int shopItemId = shopItem.id;
            shopItem.setStyleJson(skuSparseArray.get(shopItemId));
            // Items of any other window group are left out of both split lists.
            if ("premium".equalsIgnoreCase(windowGroupName)) {
                premiums.add(shopItem);
            } else if ("pdf_func".equalsIgnoreCase(windowGroupName)) {
                pdf_funcs.add(shopItem);
            }
        }
        // Both lists are written even when empty, which also resets their download time.
        savePayList(premiums, "premium");
        savePayList(pdf_funcs, "pdf_func");
    }

    /**
     * Re-saves an existing list under its own name, so only its timestamp, channel and version
     * change, and a list missing from the cache is saved as null. For the combined premium group
     * only the premium list is restamped, not pdf_func, and other groups are not reloaded.
     */
    protected static void reloadCached(String group) {
        if (TextUtils.equals(group, getGuideGroupName())) {
            savePayList(getPayDataList("premium_guide"), "premium_guide");
        } else if (TextUtils.equals(group, getPremiumGroupName())) {
            savePayList(getPayDataList("premium"), "premium");
        }
    }

    /**
     * Sends one analytics event for each fetch stage: the start uses code 1, success uses 0, and
     * failures use the HTTP status, 666 or 777. With null extras the four extra fields are empty
     * strings.
     */
    public static void reportFetchEvent(double duration, int errorCode, String errorMsg, String triggerTiming, String requestInfo, Map<String, String> extras) {
        Bundle bundle = new Bundle();
        bundle.putDouble("duration", duration);
        bundle.putInt("error_code", errorCode);
        bundle.putString("error_msg", errorMsg);
        bundle.putString("trigger_timing", triggerTiming);
        bundle.putString("request_info", requestInfo);

        bundle.putString("module", extras != null ? extras.get("module") : "");
        bundle.putString("position", extras != null ? extras.get("position") : "");
        bundle.putString("paid_features", extras != null ? extras.get("paid_features") : "");
        bundle.putString("sub_paid_features", extras != null ? extras.get("sub_paid_features") : "");

        Analytics.trackEvent("oversea_landing_remote", bundle);
    }

    /**
     * Recursively flattens nested objects into one level by joining keys with underscores, with
     * each array element getting its index; for example, {a:{b:1},c:[{d:2}]} becomes
     * {a_b:1,c_0_d:2}. Array elements must be objects, or the JSONException from getJSONObject is
     * rethrown as a RuntimeException. A later key with the same flattened name overwrites an
     * earlier one.
     */
    private static JSONObject flattenJson(JSONObject json, String prefix) {
        JSONObject result = new JSONObject();

        try {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = json.get(key);
                String newPrefix = prefix.isEmpty() ? key : prefix + "_" + key;
                if (value instanceof JSONObject) {
                    JSONObject childObject = flattenJson((JSONObject) value, newPrefix);
                    result = mergeJson(result, childObject);
                } else if (value instanceof JSONArray) {
                    JSONArray childArray = (JSONArray) value;
                    for (int i = 0; i < childArray.length(); i++) {
                        JSONObject childObject = flattenJson(childArray.getJSONObject(i), newPrefix + "_" + i);
                        result = mergeJson(result, childObject);
                    }
                } else {
                    result.put(newPrefix, value);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Returns null when no entry is stored for group.
     */
    public static List<ApiResponse.DynamicStyle> getDynamicStyles(String group) {

        DynamicCacheEntry result = new ShopWindowDataStore().getDynamicServerData(group);

        if (result != null) {
            return result.dynamicServerData;
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string for groups without an etag key or before any etag is saved, and that
     * empty string is then sent as the header value.
     */
    private static String getEtag(String group) {

        SharedPreferences mSharedPreferences = ContextHolder.getContext().getSharedPreferences("shop_data_etag_table", Context.MODE_PRIVATE);

        if (TextUtils.equals(getPremiumGroupName(), group)) {
            return mSharedPreferences.getString("shop_data_premium_etag_key", "");
        } else if (TextUtils.equals(getGuideGroupName(), group)) {
            return mSharedPreferences.getString("shop_data_guide_etag_key", "");
        }

        return "";
    }

    public static String getGuideGroupName() {
        return "premium_guide";
    }


    public static String getPremiumGroupName() {
        // This combined name is sent as the request type, and savePremiumData splits its response
        // into the premium and pdf_func lists.
        return "premium" + "," + "pdf_func";
    }

    /**
     * Returns null when nothing is cached for group; otherwise it returns the stored list.
     */
    public static List<ApiResponse.PaywallStyle> getPayDataList(String group) {

        PayCacheEntry result = new ShopWindowDataStore().getServerData(group);

        if (result != null) {
            return result.serverData;
        } else {
            return null;
        }
    }

    /**
     * The first argument is used as the cache group, and the method returns the first item with a
     * matching id, or null.
     */
    public static ApiResponse.PaywallStyle findPayItem(String shopItemId, int id) {

        PayCacheEntry result = new ShopWindowDataStore().getServerData(shopItemId);

        if (result == null) {
            return null;
        }

        List<ApiResponse.PaywallStyle> serverData = result.serverData;

        for (ApiResponse.PaywallStyle data : serverData) {
            if (data.id == id) {
                return data;
            }
        }

        return null;
    }

    /**
     * Appends app_code and platform to the trailNum URL, fetches it with RequestHelper2.fetchSync
     * and parses the text into Response; any exception yields null.
     */
    public static Response fetchAppConfig(String appCode) {
        Response response = null;
        try {
            String param = "?app_code=" + appCode + "&platform=android";
            Map<String, String> headers = new HashMap<>();
            headers.put("Wps-Sid", AppPreferences.getInstance().getWpsSid());

            String s = RequestHelper2.fetchSync(trailNum + param);

            response = JsonUtil.fromJson(s, Response.class);
        } catch (Exception x) {

        }
        return response;
    }

    /**
     * Reads the SKU map that cacheSkuItems wrote for this style id, and returns null when the file
     * cannot be loaded.
     */
    public static Map<Integer, String> loadSkuMap(String id) {
        SkuCacheEntry sku = JsonUtil.loadFromFile(OfficePathManager.getInstance().getConfig().getStorageRoot() + "pdf_shop_sku_json_" + id, SkuCacheEntry.class);

        if (sku != null) {
            return sku.serverData;
        }

        return null;
    }

    /**
     * Maps each data.list entry's id to its style_content object as a string; a JSONException ends
     * the loop and returns the entries collected so far.
     */
    static SparseArray<String> parseSkuStyles(String response) {
        SparseArray<String> skuSparseArray = new SparseArray<>();

        try {
            JSONObject result = new JSONObject(response);
            JSONObject data = result.optJSONObject("data");
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject sku = list.getJSONObject(i);
                skuSparseArray.put(sku.optInt("id"), sku.optJSONObject("style_content").toString());
            }
        } catch (JSONException jsonException) {
        }
        return skuSparseArray;
    }


    /**
     * For each style in data.list, collects the four item-info variants of every shop item by SKU
     * id and writes the map to a file named with the style id; any exception, such as a missing
     * shop_items array, silently skips the remaining styles.
     */
    static void cacheSkuItems(String response) {
        HashMap<Integer, String> skuMap = new HashMap<>();
        try {
            JSONObject result = new JSONObject(response);
            JSONObject data = result.optJSONObject("data");
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject sku = list.getJSONObject(i);
                JSONArray shop_items = sku.optJSONArray("shop_items");
                int styleId = sku.optInt("id");
                for (int j = 0; j < shop_items.length(); j++) {
                    JSONObject shopItem = shop_items.getJSONObject(j);
                    collectSkuItem(shopItem, "origin_item_info", skuMap);
                    collectSkuItem(shopItem, "trial_item_info", skuMap);
                    collectSkuItem(shopItem, "discount_origin_item_info", skuMap);
                    collectSkuItem(shopItem, "discount_trial_item_info", skuMap);
                }
                SkuCacheEntry entity = new SkuCacheEntry();
                entity.serverData = skuMap;
                JsonUtil.saveToFile(entity, OfficePathManager.getInstance().getConfig().getStorageRoot() + "pdf_shop_sku_json_" + styleId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts the combined premium fetch and the guide fetch, each with trigger timing 1 and no
     * extras. Each failure callback refetches with itself while its counter is below 2 and then
     * increments it: failures at counts 0 and 1 retry and the third failure stops, giving three
     * attempts in all. A 304 neither retries nor counts. Once either counter is nonzero, later
     * calls do nothing, and nothing in this class resets the counters.
     */
    public static void fetchAll() {

        // 最多尝试3次 [fetchGroup(premium)+fetchGroup(pdf_func) 和 fetchGroup(premium_guide) 各尝试3次]
        if (premiumRetryCount > 0 || guideRetryCount > 0) {
            return;
        }

        fetchGroupDefault(getPremiumGroupName(), new ResultCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (code == 304) {
                    return;
                }
                if (premiumRetryCount < 2) {
                    fetchGroupDefault(getPremiumGroupName(), this);
                }
                premiumRetryCount++;
            }
        });

        fetchGroupDefault(getGuideGroupName(), new ResultCallback() {
            @Override
            public void onSuccess(ApiResponse data) {

            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                if (code == 304) {
                    return;
                }
                if (guideRetryCount < 2) {
                    fetchGroupDefault(getGuideGroupName(), this);
                }
                guideRetryCount++;
            }
        });
    }

    /**
     * The combined premium group goes through this method, so forceRefresh has no effect for it.
     */
    private static boolean isExpired(PayCacheEntry payData, String group) {
        return isExpiredOrForced(payData, group, false);
    }

    /**
     * The entry is stale when forced, when nothing is cached, when the channel or app version
     * differs from the cached one, or when it is more than 86400000 ms (24 hours) away from now in
     * either direction.
     */
    private static boolean isExpiredOrForced(PayCacheEntry payData, String group, boolean force) {
        String channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        String version = ContextHolder.getVersionName();
        boolean expired = force || payData == null || !TextUtils.equals(channel, payData.channel)
                || !TextUtils.equals(version, payData.version)
                || Math.abs(System.currentTimeMillis() - payData.downloadTime)
                > 86400000L;

        return expired;
    }

    /**
     * 返回在线样式对应的布局文件
     *
     * @param group
     * @param id
     * @return 如果在线数据有对应的id，就返回对应的在线布局; 其他情况返回空字符串
     */
    public static String findStyleLayout(String group, String id) {
        List<ApiResponse.DynamicStyle> styleArrayList = getDynamicStyles(group);
        if (styleArrayList == null || styleArrayList.size() == 0) {
            return "";
        }

        // shopIds is either a comma-separated id list or a single id, and the first style naming
        // id wins; for example, shopIds "12,15" with id "15" returns that style's layout.
        for (ApiResponse.DynamicStyle styleItem : styleArrayList) {
            String shopIds = styleItem.shopIds;
            if (shopIds.contains(",")) {
                String[] ids = shopIds.split(",");
                for (String shopId : ids) {
                    if (TextUtils.equals(shopId, id)) {
                        return styleItem.styleLayout;
                    }
                }
            } else {
                if (TextUtils.equals(shopIds, id)) {
                    return styleItem.styleLayout;
                }
            }
        }
        return "";
    }

    /**
     * @param group         商店商品布局编号
     * @param triggerTiming
     * @param extras
     * @param callback
     */
    public static void fetchGroup(
            final String group, final int triggerTiming,
            Map<String, String> extras, ResultCallback callback) {
        // Never forces a refresh.
        fetchGroupIfStale(group, triggerTiming, extras, false, callback);
    }

    /**
     * @param group        商店商品布局编号
     * @param forceRefresh 强制更新
     * @param extras
     * @param callback
     */
    public static void fetchGroupIfStale(String group,
                                         int triggerTiming,
                                         Map<String, String> extras,
                                         boolean forceRefresh,
                                         ResultCallback callback) {

        // For the combined premium group freshness is judged by the premium list alone, ignoring
        // forceRefresh, while other groups are judged by their own entry.
        boolean isExpired;
        if (TextUtils.equals(group, getPremiumGroupName())) {
            PayCacheEntry payData = new ShopWindowDataStore().getServerData("premium");
            isExpired = isExpired(payData, group);
        } else {
            PayCacheEntry payData = new ShopWindowDataStore().getServerData(group);
            isExpired = isExpiredOrForced(payData, group, forceRefresh);
        }

        // A fresh cache answers at once with onSuccess(null) and makes no request or analytics
        // call, so callers receive null data in that case.
        if (!isExpired) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        final String channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        final String version = ContextHolder.getVersionName();

        // The same builder carries both the query string, through build, and the headers that
        // FetchTask later sends.
        UrlParamBuilder params = new UrlParamBuilder(true);
        params.addParam("app_code", "pdf_pro");
        params.addParam("lang", AppPrefs.getAppLanguage(ContextHolder.getContext()));
        params.addParam("version", version);
        params.addParam("channel", channel);
        // 区域设置
        params.addParam("country", Locale.getDefault().getCountry());
        //时区
        params.addParam("tzone_offset", String.valueOf(TimeZone.getDefault().getRawOffset()));
        //Android 特有
        params.addParam("device_id", DeviceUtil.getDeviceIdentifier(ContextHolder.getContext()));
        params.addParam("model", Build.MODEL);
        params.addParam("brand", Build.BRAND);
        params.addParam("system_version", Build.VERSION.RELEASE);
        params.addParam("install_days", String.valueOf(InstallTimeUtils.getInstallDays()));
        params.addParam("first_channel", ChannelHelper.getStoredChannel());
        params.addParam("device_type", DisplayConfig.isTablet() ? "phone" : "pad");

        params.addHeader("Wps-Sid", AppPreferences.getInstance().getWpsSid());
        params.addHeader("Client-Lang", AppPrefs.getAppLanguage(ContextHolder.getContext()));
        params.addHeader("Client-Type", "android");
        params.addHeader("Client-Support-Etag", "true");
        // Sends the stored etag, so that if the server's data is unchanged it can answer 304 and
        // FetchCallback restamps the cache.
        params.addHeader("X-If-None-Match", getEtag(group));
        // Gives each request a fresh 32-character hex id, which is the UUID with its four dashes
        // removed.
        params.addHeader("Client-Request-Id", UUID.randomUUID().toString().replaceAll("-", ""));
        params.addHeader("Client-Ver", version);
        params.addHeader("Client-Chan", channel);

        // Records the start time for FetchCallback to turn into a duration; this is one static
        // value shared by all groups.
        fetchDuration = System.currentTimeMillis();

        // Code 1 with a duration of 0 marks the start of a fetch in analytics.
        reportFetchEvent(0, 1, "start_fetch", String.valueOf(triggerTiming), group, extras);

        // The group becomes the type parameter, placed ahead of the built query.
        String urlStr = payUrl + "?" + "type=" + group + "&" + params.build();

        // The request runs on TaskExecutor, and results arrive later through FetchCallback.
        TaskExecutor.execute(new FetchTask(urlStr, params, group, triggerTiming, extras, callback));
    }

    /**
     * Uses trigger timing 1 and no extras, the same values fetchAll relies on.
     */
    public static void fetchGroupDefault(String group, ResultCallback callback) {
        fetchGroup(group, 1, null, callback);
    }

    /**
     * Returns a copy of json1 with json2's keys added, with json2 winning on duplicates; json1 is
     * left unchanged because the copy is made by reparsing its string form.
     */
    private static JSONObject mergeJson(JSONObject json1, JSONObject json2) {

        // clone json1
        JSONObject result;
        try {
            result = new JSONObject(json1.toString());
            for (Iterator<String> it = json2.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = json2.get(key);
                result.put(key, value);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Each save stamps the current time, channel and version, which is what makes the entry count
     * as fresh in isExpiredOrForced.
     */
    protected static void savePayList(List<ApiResponse.PaywallStyle> serverData, String group) {
        PayCacheEntry entry = new PayCacheEntry();
        entry.serverData = serverData;
        entry.downloadTime = System.currentTimeMillis();
        entry.channel = ChannelHelper.getMetaChannelOrDefault("Unknown");
        entry.version = ContextHolder.getVersionName();

        new ShopWindowDataStore().saveServerData(entry, group);

    }

}
