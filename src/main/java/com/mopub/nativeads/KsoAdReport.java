/*
 * Turns ad lifecycle events into named parameter maps and hands each one to KofficeDelegate
 * through reportAd2FB. The events cover request, request success or failure, show, click, close,
 * skip, monitor, abandon, complaint, image load and cache loads. Most public auto* methods read
 * the placement from the config map's "ad_placement" key, return early when it is empty, and then
 * copy selected keys into a StatEvent builder. fillS2sAdInfo must run before a builder reads the
 * s2s fields, because it rewrites or strips them in the caller's map. Click, show, close and skip
 * events are sent a second time, under a name prefixed with wps_ad_source, when that source is
 * present.
 */
package com.mopub.nativeads;

import android.net.Uri;
import android.text.TextUtils;

import galbeno.AbandonModel;
import galbeno.ComplaintModel;

import ad.model.AdData;

import com.google.gson.reflect.TypeToken;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.JSONUtil;
import com.norvavio.overseaad.s2s.KofficeDelegate;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KsoAdReport {
    /**
     * Parameter names shared by the events below; CATEGORY_CACHE and CACHE both hold "cache" and
     * are used as the category value for cache events.
     */
    public static final String PLACEMENT = "placement";
    public static final String ADSTYLE = "adstyle";
    public static final String CATEGORY = "category";
    public static final String AD_TYPE = "adtype";
    public static final String AD_TIME = "adtime";
    public static final String CACHE_COUNT = "cache_count";
    /**
     * The same string is the key read from the config map and the parameter name reported by
     * reportAdShow.
     */
    public static final String IS_SHOW_AD_LOADING = "showingad_show";

    public static final String CACHE_CATEGORY = "cache_category";
    public static final String IS_SUCCESS = "is_success";
    public static final String CATEGORY_CACHE = "cache";

    public static final String AD_CLICK_URL = "click_url";
    public static final String IMAGE_URL = "image_url";
    public static final String CACHE = "cache";
    public static final String WPS_ID = "wps_id";
    public static final String AD_FROM = "adfrom";

    public static final String FIRST_START = "first_start";



    /**
     * Returns the config's "category", or "realtime" when it is missing or empty; for example, a
     * category of "" gives "realtime". A non-String value under that key makes the cast throw
     * ClassCastException, and reportAdRequest relies on the default to decide whether to add
     * weight.
     */
    private static String getCategory(Map<String, Object> adConfig) {
        String category = 	(String) adConfig.get(CATEGORY);
        if(!TextUtils.isEmpty(category)) {
            return category;
        } else {
            return "realtime";
        }
    }

    /**
     * Sends a free-form event named by tag whose parameters are the whole config map flattened to
     * strings by getReportParams. "placement" is written first, so a config entry with that exact
     * key overwrites it during putAll, and "ad_placement" is also copied as its own parameter.
     */
    public static void autoReportAd(String tag, Map<String, Object> adConfig) {
        String placement = getAdPlacement(adConfig);

        if (TextUtils.isEmpty(placement)) {
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        data.put("placement", placement);
        HashMap<String, String> config =  getReportParams(adConfig);
        data.putAll(config);
        reportAd2FB(tag, data);
    }

    public static void autoReportAdClick(Map<String, Object> adConfig) {
        String placement = getAdPlacement(adConfig);
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        // Must run before reportAdClick: it rewrites or strips the s2s and creative fields in this
        // same map, which the click builder then reads.
        fillS2sAdInfo(adConfig);
        reportAdClick(adConfig, placement);

    }

    /**
     * Unlike the placement-gated methods, this sends the event even when ad_placement is absent,
     * in which case null is handed to putNonNull for the placement.
     */
    public static void autoReportAdCloseClick(Map<String, Object> adConfig){
        fillS2sAdInfo(adConfig);
        // The source is read after fillS2sAdInfo, so it reflects the JSON-derived value and not
        // one left over from an earlier ad in a reused map.
        String wpsAdSource = (String) adConfig.get("wps_ad_source");
        boolean isS2sAd = !util.StringUtils.isEmpty(wpsAdSource);
        String placement = (String) adConfig.get("ad_placement");
        String position = (String) adConfig.get("position");
        String noInterest = (String) adConfig.get("no_interest");
         // Boolean.parseBoolean gives true only for "true" in any letter case; a missing key
         // (null) or any other text gives false, so the reported value is "true" or "false".
         boolean interest = Boolean.parseBoolean(noInterest);
        StatEvent event = StatEvent.newBuilder()
                .setName("ad_closeclick")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", position)
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull(AD_TYPE, (String) adConfig.get("ad_type"))
                .putNonNull("wps_ad_source", wpsAdSource)
                .putNonNull("res_id", ((String) adConfig.get("res_id")))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")))

                .putNonNull("no_interest", String.valueOf(interest))
                .build();
        // Sent once under the plain name and, for s2s ads, again under the source-prefixed name
        // with the same parameters; for example, a source "x" yields "x_ad_closeclick".
        reportAd2FB(event.getName(), event.getParams());
        if(isS2sAd){
            reportAd2FB(wpsAdSource + "_" + event.getName(), event.getParams());
        }
    }

    /**
     * Requests are reported before any response is known, so fillS2sAdInfo is not called here and
     * the s2s fields are left as the map holds them.
     */
    public static void autoReportAdRequest(Map<String, Object> adConfig){
        String placement = getAdPlacement(adConfig);
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        reportAdRequest(adConfig,placement);
    }

    /**
     * Any exception while reading the map or building the event is printed and swallowed, so a
     * reporting failure does not propagate into the caller's error handling.
     */
    public static void autoReportAdRequestError(Map<String, Object> adConfig, String errorCode){
        try{
            String placement = getAdPlacement(adConfig);
            if (TextUtils.isEmpty(placement)) {
                return;
            }
            reportAdRequestFail(adConfig, errorCode, placement);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void autoReportAdResponseSuccess(Map<String, Object> adConfig) {
        String placement = getAdPlacement(adConfig);
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        fillS2sAdInfo(adConfig);
        // Passing a null response config makes reportAdRequestSuccess fall back to the config
        // map's own weight.
        reportAdRequestSuccess(adConfig, placement, null);
    }
    /**
     * Same as the single-argument form, except that a non-empty "weight" in responseConfig
     * overrides the config map's weight.
     */
    public static void autoReportAdResponseSuccess(Map<String, Object> adConfig, Map<String, String> responseConfig) {
        String placement = getAdPlacement(adConfig);
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        fillS2sAdInfo(adConfig);
        reportAdRequestSuccess(adConfig, placement, responseConfig);
    }

    /**
     * fillS2sAdInfo runs first so the show event, and its s2s duplicate, carry the fields of the
     * ad actually being shown.
     */
    public static void autoReportAdShow(Map<String, Object> adConfig) {
        String placement = getAdPlacement(adConfig);
        if (TextUtils.isEmpty(placement)) {
            return;
        }
        fillS2sAdInfo(adConfig);
        reportAdShow(adConfig,placement);
    }

    /**
     * No placement check is made, so placement goes straight from "ad_placement" and may be null.
     */
    public static void autoReportAdSkip(Map<String, Object> adConfig) {
        fillS2sAdInfo(adConfig);
        String wpsAdSource = (String) adConfig.get("wps_ad_source");
        boolean isS2sAd = !util.StringUtils.isEmpty(wpsAdSource);
        // requestAdUuid is cast here rather than passed through String.valueOf, so a non-String
        // value throws ClassCastException and an absent one stays null instead of becoming the
        // text "null".
        StatEvent event = StatEvent.newBuilder()
                .setName("ad_skipclick")
                .putNonNull(PLACEMENT, (String) adConfig.get("ad_placement"))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull("requestAdUuid", (String)adConfig.get("requestAdUuid"))
                .build();
        reportAd2FB(event.getName(), event.getParams());
        if(isS2sAd){
            reportAd2FB(wpsAdSource + "_" + event.getName(), event.getParams());
        }
    }

    /**
     * Uses the caller's placement instead of the map's and does not call fillS2sAdInfo, so the s2s
     * fields are whatever the map already holds. Values read through String.valueOf, such as
     * wps_id and s2s_weight, become the text "null" when their key is absent.
     */
    public static void autoReportMonitorInfo(Map<String, Object> adConfig,String placement) {
        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_monitor")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull("weight", (String)adConfig.get("weight"))
                .putNonNull("s2s_ad_from", (String)adConfig.get("s2s_ad_from"))
                .putNonNull("wps_ad_source", (String)adConfig.get("wps_ad_source"))
                .putNonNull(WPS_ID, String.valueOf(adConfig.get("wps_id")))
                .putNonNull("s2s_weight", String.valueOf(adConfig.get("s2s_weight")))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")));
        // placement_id is added only when the key exists; a key that is present with a null value
        // is still passed on as null.
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }

        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());
    }

    /**
     * Builds "ad_adclick" after fillS2sAdInfo has filled in the creative fields. click_dst_pkg is
     * the Play Store package parsed from click_url by getPlayStoreId, or null when the URL holds
     * no store link. is_vip comes from KofficeDelegate's privilege flag.
     */
    private static void reportAdClick(Map<String, Object> adConfig, String placement) {
        String wpsAdSource = (String) adConfig.get("wps_ad_source");

        boolean isS2sAd = !util.StringUtils.isEmpty(wpsAdSource);
        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_adclick")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull("weight", (String)adConfig.get("weight"))
                .putNonNull("s2s_ad_from", (String)adConfig.get("s2s_ad_from"))
                .putNonNull("wps_ad_source", (String)adConfig.get("wps_ad_source"))
                .putNonNull(WPS_ID, String.valueOf(adConfig.get("wps_id")))
                .putNonNull("s2s_weight", String.valueOf(adConfig.get("s2s_weight")))
                .putNonNull("component", (String)adConfig.get("component"))
                .putNonNull("is_cache", (String)adConfig.get("is_cache"))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")))
                .putNonNull("ad_title", (String)adConfig.get("ad_title"))
                .putNonNull("ad_desc", (String)adConfig.get("ad_desc"))
                .putNonNull("click_text", (String)adConfig.get("click_text"))
                .putNonNull("click_dst_pkg", getPlayStoreId((String) adConfig.get(AD_CLICK_URL)))
                .putNonNull("is_vip", String.valueOf(KofficeDelegate.getInstance().isPrivilege()))
                .putNonNull("item", String.valueOf(adConfig.get("item")));
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }
        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());
        // Duplicate send for s2s ads under the source-prefixed name, mirroring the close and skip
        // paths.
        if(isS2sAd){
            reportAd2FB(wpsAdSource + "_" + statBuilder.build().getName(), statBuilder.build().getParams());
        }
    }

    /**
     * Builds "ad_request" with the GDPR flag that AdConfigUtil gives for this ad source, alongside
     * the category and request identifiers.
     */
    private static void reportAdRequest(Map<String, Object> adConfig, String placement) {
        String adFrom =  (String)adConfig.get("adfrom");
        boolean isGdprOpen =  AdConfigUtil.isGdprOpen(adFrom);
        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_request")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(CATEGORY, getCategory(adConfig))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull("is_cache", (String)adConfig.get("is_cache"))
                .putNonNull("component", (String)adConfig.get("component"))
                .putNonNull("is_gdpr_open", String.valueOf(isGdprOpen))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")))
                .putNonNull("is_vip", String.valueOf(KofficeDelegate.getInstance().isPrivilege()));
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }

        // category is written again with put after the first putNonNull, and getCategory never
        // returns null. Weight is added only for realtime requests, and that includes configs with
        // no category: category "cache" omits weight, while a missing category adds it.
        String radMapType = getCategory(adConfig);
        statBuilder.put(CATEGORY, radMapType);
        if(TextUtils.equals("realtime",radMapType)){
            statBuilder.putNonNull("weight", (String) adConfig.get("weight"));
        }
        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());
    }

    /**
     * errorcode falls back to "unknow" when the caller passes null or an empty code, so that
     * parameter is never null.
     */
    private static void reportAdRequestFail(Map<String, Object> adConfig, String errorCode, String placement) {
        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_requestfail")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(CATEGORY, getCategory(adConfig))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull(AD_TIME, (String)adConfig.get("adtime"))
                .putNonNull("errorcode", TextUtils.isEmpty(errorCode) ? "unknow" : errorCode)
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull("weight", (String)adConfig.get("weight"))
                .putNonNull("is_cache", (String)adConfig.get("is_cache"))
                .putNonNull("component", (String)adConfig.get("component"))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")));
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }
        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());
    }

    private static void reportAdRequestSuccess(Map<String, Object> adConfig, String placement,Map<String, String> responseConfig) {
        // Unlike the other builders, wps_ad_source goes through String.valueOf here, so an absent
        // key is reported as the text "null".
        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_requestsuccess")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", (String)adConfig.get("position"))
                .putNonNull(CATEGORY, getCategory(adConfig))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull(AD_TIME, (String)adConfig.get("adtime"))
                .putNonNull("is_cache", (String)adConfig.get("is_cache"))
                .putNonNull("s2s_ad_from", (String)adConfig.get("s2s_ad_from"))
                .putNonNull(WPS_ID, String.valueOf(adConfig.get("wps_id")))
                .putNonNull("s2s_weight", String.valueOf(adConfig.get("s2s_weight")))
                .putNonNull("wps_ad_source", String.valueOf(adConfig.get("wps_ad_source")))
                .putNonNull("component", (String)adConfig.get("component"))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")));
        // ad_info_from and placement_id are copied only when their keys exist in the map.
        if(adConfig.containsKey("ad_info_from")){
            statBuilder
                    .putNonNull("ad_info_from", (String)adConfig.get("ad_info_from"));
        }
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }
        // Weight prefers the response's value: a response weight of "5" gives "5". A null
        // responseConfig, or a missing or empty weight in it, falls back to the config map's
        // weight.
        String weight = "";
        if(responseConfig != null){
            weight = responseConfig.get("weight");
        }
        statBuilder.putNonNull("weight", TextUtils.isEmpty(weight) ? (String)adConfig.get("weight") : weight);
        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());
    }

    /**
     * Builds "ad_show" after fillS2sAdInfo, carrying the same creative fields and store package as
     * the click event. String.valueOf turns an absent showingad_show or item into the text "null".
     */
    private static void reportAdShow(Map<String, Object> adConfig, String placement) {
        String wpsAdSource = (String) adConfig.get("wps_ad_source");

        boolean isS2sAd = !util.StringUtils.isEmpty(wpsAdSource);
        String position = (String) adConfig.get("position");

        StatEvent.Builder statBuilder = StatEvent.newBuilder()
                .setName("ad_show")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, (String) adConfig.get("style"))
                .putNonNull("position", position)
                .putNonNull(IS_SHOW_AD_LOADING, String.valueOf(adConfig.get(IS_SHOW_AD_LOADING)))
                .putNonNull(CATEGORY, getCategory(adConfig))
                .putNonNull(AD_FROM, (String)adConfig.get("adfrom"))
                .putNonNull(AD_TYPE, (String)adConfig.get("ad_type"))
                .putNonNull("res_id", (String)adConfig.get("res_id"))
                .putNonNull("weight", (String)adConfig.get("weight"))
                .putNonNull("s2s_ad_from", (String)adConfig.get("s2s_ad_from"))
                .putNonNull("wps_ad_source", (String)adConfig.get("wps_ad_source"))
                .putNonNull(WPS_ID, String.valueOf(adConfig.get("wps_id")))
                .putNonNull("s2s_weight", String.valueOf(adConfig.get("s2s_weight")))
                .putNonNull("component", (String)adConfig.get("component"))
                .putNonNull("is_cache", (String)adConfig.get("is_cache"))
                .putNonNull("requestAdUuid", String.valueOf(adConfig.get("requestAdUuid")))
                .putNonNull("ad_title", (String)adConfig.get("ad_title"))
                .putNonNull("ad_desc", (String)adConfig.get("ad_desc"))
                .putNonNull("click_text", (String)adConfig.get("click_text"))
                .putNonNull("click_dst_pkg", getPlayStoreId((String) adConfig.get(AD_CLICK_URL)))
                .putNonNull("is_vip", String.valueOf(KofficeDelegate.getInstance().isPrivilege()))
                .putNonNull("item", String.valueOf(adConfig.get("item")));
        if(adConfig.containsKey("ad_info_from")){
            statBuilder
                    .putNonNull("ad_info_from", (String)adConfig.get("ad_info_from"));
        }
        if(adConfig.containsKey("placement_id")){
            statBuilder
                    .putNonNull("placement_id", (String)adConfig.get("placement_id"));
        }
        reportAd2FB(statBuilder.build().getName(), statBuilder.build().getParams());

        // Duplicate send for s2s ads under the source-prefixed name.
        if(isS2sAd){
            reportAd2FB(wpsAdSource + "_" + statBuilder.build().getName(), statBuilder.build().getParams());
        }
    }

    /**
     * Synchronises the map's s2s and creative fields with the JSON stored under "kso_s2s_ad_json".
     * A null or empty map is left alone, and the map must be mutable because entries are put or
     * removed in place.
     */
    private static void fillS2sAdInfo(Map<String, Object> adConfig){

        if(adConfig != null && !adConfig.isEmpty()) {
            String adJson = (String) adConfig.get("kso_s2s_ad_json");
            if (!TextUtils.isEmpty(adJson)) {
                // Gson parses the JSON into AdData; malformed JSON makes Gson throw, and nothing
                // here catches it, so the calling auto* method stops before reporting.
                AdData adData = JSONUtil.getGson().fromJson(adJson, new TypeToken<AdData>() {
                }.getType());
                // Ten fields are written over any existing values, and a null field in AdData is
                // stored as a null value rather than removed. When Gson yields null, such as for
                // the JSON text null, the map is left unchanged.
                if (adData != null) {
                    adConfig.put("s2s_ad_from", adData.adfrom);
                    adConfig.put("wps_id",  adData.id);
                    adConfig.put("s2s_weight", adData.ad_weight);
                    adConfig.put("wps_ad_source", adData.wps_ad_source);

                    adConfig.put("res_id",  adData.res_id);
                    adConfig.put("ad_type",  adData.adtype);

                    adConfig.put("ad_title",  adData.title);
                    adConfig.put("ad_desc", adData.desc);
                    adConfig.put("click_text", adData.button);
                    adConfig.put(AD_CLICK_URL, adData.click_url);
                }
            } else {
                // Without JSON, the same ten keys are removed so a reused map does not carry one
                // ad's s2s data into the next event. This also drops any res_id and ad_type that a
                // non-s2s config had set itself.
                if(adConfig.containsKey("s2s_ad_from")){
                    adConfig.remove("s2s_ad_from");
                }
                if(adConfig.containsKey("wps_id")){
                    adConfig.remove("wps_id");
                }
                if(adConfig.containsKey("s2s_weight")){
                    adConfig.remove("s2s_weight");
                }
                if(adConfig.containsKey("wps_ad_source")){
                    adConfig.remove("wps_ad_source");
                }

                if(adConfig.containsKey("res_id")){
                    adConfig.remove("res_id");
                }
                if(adConfig.containsKey("ad_type")){
                    adConfig.remove("ad_type");
                }

                if(adConfig.containsKey("ad_title")){
                    adConfig.remove("ad_title");

                }
                if(adConfig.containsKey("ad_desc")){
                    adConfig.remove("ad_desc");
                }
                if(adConfig.containsKey("click_text")){
                    adConfig.remove("click_text");
                }
                if(adConfig.containsKey(AD_CLICK_URL)){
                    adConfig.remove(AD_CLICK_URL);
                }

            }
        }
        }

    /**
     * Returns null for a null or empty map, and also when "ad_placement" holds a non-String value,
     * because the ClassCastException is caught. Callers treat any empty result as a signal to skip
     * reporting.
     */
    public static String getAdPlacement(Map<String, Object> adConfig) {
        if (adConfig == null || adConfig.isEmpty()) {
            return null;
        }

        String ret = null;
        try {
            ret = (String) adConfig.get("ad_placement");
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Returns the adapter's ad source name, or an empty string when the adapter is null.
     */
    public static String getAdRequestType(CustomEventNative adapter, String data) {
        if (adapter != null) {
            return adapter.getAdFrom();
        } else {
            return "";
        }
    }

    /**
     * Flattens every entry to a string. Null values become the text "null" through String.valueOf
     * and are kept; null or empty keys, and values whose text is empty, are dropped. For example,
     * {a=null, b="", c=3} gives {a="null", c="3"}. The map itself must be non-null.
     */
    public static HashMap<String, String> getReportParams(Map<String, Object> adConfigTemp) {
        HashMap<String, String> data = new HashMap<>();
        for (String s : adConfigTemp.keySet()) {
            try {
                String v = String.valueOf(adConfigTemp.get(s));
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(v)) {
                    data.put(s, v);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    // Extracts the Play Store package id from a direct or URL-encoded store link.
    private static String getPlayStoreId(String url) {
        // Two cases are tried in order. First, a direct store link returns its id query parameter,
        // so ".../details?id=com.example.app" gives "com.example.app". Second, if the URL contains
        // the percent-encoded store prefix, meaning a store link is nested in a parameter, each
        // query value is decoded by Uri and the first one that holds a store link with a non-empty
        // id wins.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("https://play.google.com/store/apps/details")) {
                    Uri detailUri = Uri.parse(url);
                    String id = detailUri.getQueryParameter("id");
                    if(!TextUtils.isEmpty(id)){
                        return id;
                    }
                }
           // A direct link without an id also reaches this check, but it matches only when the
           // encoded form of the prefix appears in the text.
           if (url.contains(URLEncoder.encode("https://play.google.com/store/apps/details", "utf-8"))){
               Uri uri = Uri.parse(url);
               Set<String> params = uri.getQueryParameterNames();
               for (String p : params) {
                   String p0 = uri.getQueryParameter(p);
                   if (!TextUtils.isEmpty(p0) && p0.contains(
                       "https://play.google.com/store/apps/details")) {
                       Uri detailUri = Uri.parse(p0);
                       String id  = detailUri.getQueryParameter("id");
                       if(!TextUtils.isEmpty(id)){
                           return id;
                       }
                   }
               }
           }
            }
        }catch (Exception e){

        }
        // Any parse or encoding exception is swallowed, and every case that finds no id ends here
        // with null.
        return null;

    }

    /**
     * The single sink for every event in this class: a null or empty event name is dropped, and
     * anything else goes unchanged to KofficeDelegate's singleton.
     */
    public static void reportAd2FB(String event, Map<String, String> data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        KofficeDelegate.getInstance().reportAd2FB(event, data);
    }

    /**
     * Reports "ad_abandon" from the model's fields; the model must be non-null because its fields
     * are read directly.
     */
    public static void reportAdAbandon(AbandonModel model) {
        StatEvent builder = StatEvent.newBuilder()
                .setName("ad_abandon")
                .putNonNull("placement", model.placement)
                .putNonNull("position", model.position)
                .putNonNull("crid", model.crid)
                .putNonNull("cid", model.cid)
                .putNonNull("s2s_ad_from", model.s2sAdFrom)
                .putNonNull("wps_id", model.wpsId)
                .putNonNull("adfrom", model.adFrom)
                .build();

        reportAd2FB(builder.getName(), builder.getParams());

    }

    /**
     * Reports "ad_complaint" with the reason and comment, plus the ad's identifiers and creative
     * text, all taken from a model that must be non-null.
     */
    public static void reportGalbeNo(ComplaintModel model) {
        StatEvent builder = StatEvent.newBuilder()
                .setName("ad_complaint")
                .putNonNull("placement",model.placement)
                .putNonNull("reason", model.reason)
                .putNonNull("comment", model.comment)
                .putNonNull("adfrom", model.adFrom)
                .putNonNull("s2s_ad_from", model.s2sAdFrom)
                .putNonNull("wps_id", model.wpsId)
                .putNonNull("ad_type", model.adType)
                .putNonNull("ad_title", model.adTitle)
                .putNonNull("ad_desc", model.adDesc)
                .putNonNull("crid", model.crid)
                .putNonNull("cid", model.cid)
                .build();

        reportAd2FB(builder.getName(), builder.getParams());

    }

    /**
     * Reports "ad_imageload" under the fixed cache category. AdData fields go through
     * String.valueOf, so a null field appears as "null", and adData itself must be non-null.
     */
    public static void reportAdImageCache(String cacheCategory, AdData adData , boolean isSuccess) {


        StatEvent builder = StatEvent.newBuilder()
                .setName("ad_imageload")
                .putNonNull(CATEGORY, CATEGORY_CACHE)
                .putNonNull(CACHE_CATEGORY, cacheCategory)
                .putNonNull(WPS_ID, String.valueOf(adData.id))
                .putNonNull("weight", String.valueOf(adData.ad_weight))
                .putNonNull(IS_SUCCESS,String.valueOf(isSuccess))
                .putNonNull("res_id", String.valueOf(adData.res_id))
                .build();

        reportAd2FB(builder.getName(), builder.getParams());
    }

    /**
     * The three cache request methods reuse the ad_request, ad_requestfail and ad_requestsuccess
     * names but carry only cache_category plus a code or count. Their parameters are what set them
     * apart from ad-level events.
     */
    public static void reportCacheRequest(String cacheCategory) {
        StatEvent builder = StatEvent.newBuilder().setName("ad_request").putNonNull(CACHE_CATEGORY, cacheCategory).build();
        reportAd2FB(builder.getName(), builder.getParams());
    }

    /**
     * A null errorCode becomes the text "null" through String.valueOf rather than a missing
     * parameter.
     */
    public static void reportCacheRequestFail(String cacheCategory, Integer errorCode) {
        StatEvent builder = StatEvent.newBuilder().setName("ad_requestfail").putNonNull(CACHE_CATEGORY, cacheCategory).putNonNull("errorcode", String.valueOf(errorCode)).build();
        reportAd2FB(builder.getName(), builder.getParams());
    }

    public static void reportCacheRequestSuccess(String cacheCategory, int count) {
        StatEvent builder = StatEvent.newBuilder().setName("ad_requestsuccess").putNonNull(CACHE_CATEGORY, cacheCategory).putNonNull(CACHE_COUNT, String.valueOf(count)).build();
        reportAd2FB(builder.getName(), builder.getParams());
    }

    /**
     * Reports a cache-backed request with category "cache", and counts absent from the map are
     * reported as "0". For example, {cache_total_count=3} gives an expired count of "0" and a
     * total of "3". The map must be non-null.
     */
    public static void reportRequestCache(String placement, String style,String position, Map<String, Integer> map) {
        Integer expiredCount = map.get("cache_expired_count");
        Integer countCount = map.get("cache_total_count");
        StatEvent builder = StatEvent.newBuilder()
                .setName("ad_request")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE,style)
                .putNonNull("position",position)
                .putNonNull("cache_expired_count", expiredCount != null ? String.valueOf(expiredCount) : "0" )
                .putNonNull("cache_total_count", countCount != null ? String.valueOf(countCount) : "0" )
                .putNonNull("category",CACHE)
                .build();

        reportAd2FB(builder.getName(), builder.getParams());
    }

    /**
     * A cache request failure is always reported with the no-fill error code and category "cache".
     */
    public static void reportRequestCacheFail(String placement, String adStyle, String position) {
        StatEvent builder = StatEvent.newBuilder()
                .setName("ad_requestfail")
                .putNonNull(PLACEMENT, placement)
                .putNonNull(ADSTYLE, adStyle)
                .putNonNull("position", position)
                .putNonNull(CATEGORY,CACHE)
                .putNonNull("errorcode",NativeErrorCode.ERROR_CODE_NO_FILL.toString())
                .build();
        reportAd2FB(builder.getName(), builder.getParams());
    }

    // Splits a long value into chunks of maxLength stored under key1, key2, ...
    public static Map<String, String> string2Map(String key, String value, int maxLength) {
        // Rejects an empty key or a non-positive length by returning null; value must be non-null
        // because its length is read next.
        if (TextUtils.isEmpty(key) || maxLength <= 0) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        // A value that fits within maxLength keeps the bare key, with no numeric suffix.
        if(value.length() <= maxLength){
            map.put(key, value);
            return map;
        }

        // Suffixes start at 1. For key "k", a 10-character value and maxLength 4, the chunks are
        // k1 = chars 0-3, k2 = 4-7 and k3 = 8-9; Math.min trims the last chunk so substring stays
        // in range.
        int index = 1;
        int startIndex = 0;

        while (startIndex < value.length()){
            int endIndex  = startIndex + maxLength;
            String subStr = value.substring(startIndex , Math.min(endIndex, value.length()));
            map.put(key + index, subStr);
            index ++;
            startIndex = endIndex;
        }

        return map;
    }
}
