/*
 * Holds one ad as parsed from server JSON by Gson. Each Expose field is read from the key in its
 * SerializedName, and nested objects map onto the static classes BidInfo, BidAdm, SearchInfo,
 * CouponInfo and VideoInfo. Field initializers act as defaults, because Gson builds the object
 * through the implicit no-argument constructor and leaves fields whose keys are absent untouched.
 * clone gives a shallow copy, while deepClone round-trips the object through JSON. getUniqueAdId
 * and getGaEvent derive an identity string and a three-entry map from the parsed fields, and the
 * class and its nested data classes also support Java serialization.
 */
package ad.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.mopub.common.util.JSONUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Ad record; each SerializedName string can differ from its field name, e.g. "textcolor" on tail_text_color,
 * so search by that string.
 */
public class AdData implements Serializable, Cloneable {

    /**
     * Kept at 1; Java serialization compares it when reading, so changing it makes earlier
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    public static final String BANNER_CLOSE_BTN_COLOR_GRAY = "gray";
    public static final String BANNER_CLOSE_BTN_COLOR_WHITE = "white";

    public static final int FORMAT_FULLSCREEN = 0;
    public static final int FORMAT_NATIVE = 1;

    /**
     * auto_install defaults to 0, so it equals this constant only when the JSON sends 1.
     */
    public static final int AUTO_INSTALL = 1;

    @Expose
    @SerializedName("ad_sign")
    public int ad_sign;

    @Expose
    @SerializedName("_ga_position")
    public String _ga_position = "";

    @Expose
    @SerializedName("browser_type")
    public String browser_type = "";

    /**
     * Stays "staticDrawable" when the src_type key is missing, but an explicit JSON null replaces
     * it with null.
     */
    @Expose
    @SerializedName("src_type")
    public String src_type = "staticDrawable";

    @Expose
    @SerializedName("desktopname")
    public String desktopname;

    @Expose
    @SerializedName("is_linkage")
    public boolean isLinkage;

    @Expose
    @SerializedName("adfrom")
    public String adfrom;

    @Expose
    @SerializedName("pkg")
    public String pkg;

    @Expose
    @SerializedName("incentive_text")
    public String incentive_text;

    @Expose
    @SerializedName("track_tag")
    public String track_tag;

    @Expose
    @SerializedName("alternative_browser_type")
    public String alternative_browser_type;

    @Expose
    @SerializedName("linkage_config")
    public String linkageConfig;

    @Expose
    @SerializedName("keyword")
    public String keyword;

    @Expose
    @SerializedName("cid")
    public String cid;

    @Expose
    @SerializedName("crid")
    public String crid;

    @Expose
    @SerializedName("media_from")
    public String media_from;

    @Expose
    @SerializedName("ext")
    public String ext;

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("push_long_title")
    public String push_long_title;

    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("notification_icon")
    public String notification_icon;
    @Expose
    @SerializedName("webview_icon")
    public String webview_icon;
    @Expose
    @SerializedName("background")
    public String background;

    @Expose
    @SerializedName("js_background")
    public String js_background;

    @Expose
    @SerializedName("js_background_preload")
    public String js_background_preload;

    @Expose
    @SerializedName("video")
    public VideoInfo video;

    @Expose
    @SerializedName("coupon")
    public CouponInfo coupon;

    @Expose
    @SerializedName("search")
    public SearchInfo search;

    @Expose
    @SerializedName("vast_video")
    public String vast_video;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("push_big_pic_url")
    public String push_big_pic_url;
    @Expose
    @SerializedName("small_image_url")
    public String component_small_pic_url;

    @Expose
    @SerializedName("card_name")
    public String card_name;

    @Expose
    @SerializedName("category")
    public String category;

    @Expose
    @SerializedName("channel_category_id")
    public String channel_category_id;

    @Expose
    @SerializedName("channel_name")
    public String channel_name;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("push_long_content")
    public String push_long_content;

    @Expose
    @SerializedName("res_id")
    public String res_id;

    @Expose
    @SerializedName("interaction_types")
    public String interaction_types;

    @Expose
    @SerializedName("volume")
    public String volume;

    @Expose
    @SerializedName("activity_task")
    public String activityTask;

    @Expose
    @SerializedName("deeplink")
    public String deeplink;

    @Expose
    @SerializedName("textcolor")
    public String tail_text_color;

    @Expose
    @SerializedName("text")
    public String tail_text;

    @Expose
    @SerializedName("show_count")
    public int show_count;

    @Expose
    @SerializedName("close_btn_color")
    public String close_btn_color;

    @Expose
    @SerializedName("images")
    public String[] images;

    @Expose
    @SerializedName("download_url")
    public String download_url;

    @Expose
    @SerializedName("doc_url")
    public String doc_url;

    @Expose
    @SerializedName("click_url")
    public String click_url;

    @Expose
    @SerializedName("auto_open_url")
    public String auto_open_url;

    @Expose
    @SerializedName("dial_fetch_url")
    public String dial_fetch_url;

    @Expose
    @SerializedName("dial_fetch_timeout")
    public int dial_fetch_timeout;

    @Expose
    @SerializedName("explain")
    public String explain;

    @Expose
    @SerializedName("button")
    public String button;

    @Expose
    @SerializedName("notification_small_icon")
    public String notification_small_icon;

    /**
     * Defaults to 5 only when the key is missing; an explicit 0 in the JSON overwrites it.
     */
    @Expose
    @SerializedName("effective_time")
    public int effective_time = 5;

    @Expose
    @SerializedName("btn_color_bright")
    public String btn_color_bright;

    @Expose
    @SerializedName("btn_color_black")
    public String btn_color_black;

    @Expose
    @SerializedName("web_url")
    public String web_url;

    @Expose
    @SerializedName("tb_url")
    public String tb_url;

    @Expose
    @SerializedName("jd_url")
    public String jd_url;

    @Expose
    @SerializedName("auto_install")
    public int auto_install = 0;

    @Expose
    @SerializedName("tags")
    public String tags;

    @Expose
    @SerializedName("hide_time")
    public int hide_time;

    /**
     * Defaults to 1 when column_cover_style is missing, as mBannerStyle does for banner_style.
     */
    @Expose
    @SerializedName("column_cover_style")
    public int mColumnCoverStyle = 1;

    @Expose
    @SerializedName("use_webview_title")
    public int use_webview_title;

    @Expose
    @SerializedName("fish")
    public boolean fish;

    @Expose
    @SerializedName("ad_weight")
    public int ad_weight;

    /**
     * Defaults to "BROWSER" when the jump key is missing.
     */
    @Expose
    @SerializedName("jump")
    public String jump = "BROWSER";

    @Expose
    @SerializedName("ratio")
    public float ratio;

    /**
     * refreshable, canRotate and canshare are int flags that default to 0, 0 and 1 when their keys
     * are missing.
     */
    @Expose
    @SerializedName("refreshable")
    public int refreshable = 0;

    @Expose
    @SerializedName("canRotate")
    public int canRotate = 0;

    @Expose
    @SerializedName("canshare")
    public int canshare = 1;

    @Expose
    @SerializedName("ad_format")
    public int ad_format;
    /**
     * 横竖屏,0即排横屏,1即排竖屏
     */
    @Expose
    @SerializedName("portrait")
    public int portrait = 0;

    /**
     * 是否应该显示状态栏. 0表示隐藏, 1表示显示
     */
    @Expose
    @SerializedName("showStatusBar")
    public int showStatusBar = 1;

    @Expose
    @SerializedName("ad_show_type")
    public String ad_show_type;

    @Expose
    @SerializedName("style")
    public int style;

    /**
     * Stored as a float, so the value keeps only about seven significant digits.
     */
    @Expose
    @SerializedName("ecpm")
    public float ecpm;

    @Expose
    @SerializedName("adtype")
    public String adtype;

    /**
     * Declared with Object elements, so Gson fills the list with its generic forms: JSON objects
     * become maps, numbers become Doubles and strings stay Strings.
     */
    @Expose
    @SerializedName("live_list")
    public List<Object> live_list;

    @Expose
    @SerializedName("ad_sign_text")
    public String ad_sign_text;

    /**
     * download_type and extra default to "outer_market" and "" when their keys are missing.
     */
    @Expose
    @SerializedName("download_type")
    public String download_type = "outer_market";

    @Expose
    @SerializedName("extra")
    public String extra = "";

    @Expose
    @SerializedName("webview_title")
    public String webview_title;

    @Expose
    @SerializedName("res_type")
    public HashMap<String, String> res_type;

    @Expose
    @SerializedName("push_notification_style")
    public int push_notification_style;

    @Expose
    @SerializedName("begin_valid_time")
    public long begin_valid_time;

    @Expose
    @SerializedName("end_valid_time")
    public long end_valid_time;

    @Expose
    @SerializedName("origin_price")
    public String origin_price;

    @Expose
    @SerializedName("tbk_discount")
    public String couponPrice;

    @Expose
    @SerializedName("price")
    public String price;

    @Expose
    @SerializedName("m_id")
    public String materialId;

    @Expose
    @SerializedName("bid_result")
    public BidInfo bid_result;

    /**
     * Stamped with the construction time in milliseconds. Because it is exposed, a request_time
     * key in the JSON overrides it, and deepClone carries the original's value over instead of
     * taking a new time.
     */
    @Expose
    @SerializedName("request_time")
    public long request_time = System.currentTimeMillis();

    @Expose
    @SerializedName("is_native_bar")
    public boolean is_native_bar;

    /**
     * Each tracking list here is a JSON array of strings and is null when its key is absent, so
     * iterating a missing list throws NullPointerException.
     */
    @Expose
    @SerializedName("impr_tracking_url")
    public String[] impr_tracking_url;

    @Expose
    @SerializedName("click_tracking_url")
    public String[] click_tracking_url;

    @Expose
    @SerializedName("download_tracking_url")
    public String[] download_tracking_url;

    @Expose
    @SerializedName("install_tracking_url")
    public String[] install_tracking_url;

    @Expose
    @SerializedName("receive_tracking_url")
    public String[] receive_tracking_url;

    @Expose
    @SerializedName("brand_impr_tracking")
    public String[] brandImprTracking;

    @Expose
    @SerializedName("brand_click_tracking")
    public String[] brandClickTracking;

    @Expose
    @SerializedName("wps_ad_source")
    public String wps_ad_source;

    @Expose
    @SerializedName("linkage_ads")
    public String linkageAds;

    @Expose
    @SerializedName("tips_type")
    public String component_tips_type;
    @Expose
    @SerializedName("tips_doc_version")
    public String component_tips_doc_version;
    @Expose
    @SerializedName("tips_ppt_version")
    public String component_tips_ppt_version;
    @Expose
    @SerializedName("tips_pdf_version")
    public String component_tips_pdf_version;
    @Expose
    @SerializedName("tips_all_version")
    public String component_tips_all_version;
    @Expose
    @SerializedName("tips_ss_version")
    public String component_tips_ss_version;

    @Expose
    @SerializedName("banner_style")
    public int mBannerStyle = 1;

    @Expose
    @SerializedName("is_frozen")
    public boolean is_frozen = false;



    @Expose
    @SerializedName("vip")
    public String vip;

    /**
     * Parsed from the bid_result object. adm holds a nested BidAdm object, and format is a
     * separate string from BidAdm.format.
     */
    public static class BidInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("adm")
        public BidAdm adm;

        @Expose
        @SerializedName("notify_url")
        public String notify_url;

        @Expose
        @SerializedName("format")
        public String format;
    }

    /**
     * Fields of the adm object inside bid_result. All are strings except template, which is an int
     * and reads 0 when absent.
     */
    public static class BidAdm implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("device_id")
        public String device_id;

        @Expose
        @SerializedName("sdk_version")
        public String sdk_version;

        @Expose
        @SerializedName("payload")
        public String payload;

        @Expose
        @SerializedName("bid_id")
        public String bid_id;

        @Expose
        @SerializedName("bid_time_token")
        public String bid_time_token;

        @Expose
        @SerializedName("placement_id")
        public String placement_id;

        @Expose
        @SerializedName("resolved_placement_id")
        public String resolved_placement_id;

        @Expose
        @SerializedName("encrypted_cpm")
        public String encrypted_cpm;

        @Expose
        @SerializedName("format")
        public String format;

        @Expose
        @SerializedName("template")
        public int template;

        @Expose
        @SerializedName("type")
        public String type;
    }

    /**
     * Filled lazily by getGaEvent; it has no SerializedName key, yet Java serialization still writes it.
     */
    private HashMap<String, String> mGaEvent;

    /**
     * Uses hashCode, which AdData does not override, so the key follows object identity rather
     * than content. A clone or deepClone copy of the same ad normally gets a different key, and a
     * null data throws NullPointerException.
     */
    public static String getKey(AdData data) {
        return String.valueOf(data.hashCode());
    }

    /**
     * Returns a shallow copy: arrays such as images, the nested info objects, res_type, live_list
     * and the cached mGaEvent map are shared with the original. The class implements Cloneable, so
     * super.clone does not refuse, and anything it throws is rethrown unchecked through
     * sneakyThrow.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Serializes this object with the Gson instance from JSONUtil and parses the text back, so
     * nested objects and arrays come back as new copies. Returns null if either step throws, so
     * callers must handle null. Any field that Gson instance skips comes back with its initializer
     * value.
     */
    public AdData deepClone() {
        try {
            String json = JSONUtil.getGson().toJson(this);
            return JSONUtil.getGson().fromJson(json, AdData.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the first of background, icon and deeplink that is neither null nor empty, falling
     * back to click_url, which may itself be null or empty. Example: background "" and icon
     * "a.png" return "a.png" even when deeplink is set.
     */
    public String getUniqueAdId() {
        if (!TextUtils.isEmpty(background)) {
            return background;
        } else if (!TextUtils.isEmpty(icon)) {
            return icon;
        } else if (!TextUtils.isEmpty(deeplink)) {
            return deeplink;
        }
        return click_url;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through. Callers write
        // throw sneakyThrow(e) so the compiler sees the path end, although no return value is ever
        // produced.
        throw (T) thrown;
    }

    public static class SearchInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("search_key")
        public String searchKey;

        @Expose
        @SerializedName("search_pkg")
        public String searchPkg;

        @Expose
        @SerializedName("search_deeplink")
        public String searchDeeplink;

        @Expose
        @SerializedName("search_backup_link")
        public String searchBackupUrl;
    }

    public static class CouponInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("coupon_title")
        public String couponTitle;
        @Expose
        @SerializedName("coupon_subtitle")
        public String couponSubtitle;
        @Expose
        @SerializedName("coupon_platform")
        public String couponPlatform;
    }

    /**
     * Parsed from the video object. play_style takes that object's adtype key, which is separate
     * from the outer AdData.adtype.
     */
    public static class VideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("adtype")
        public String play_style;
        /**
         * Kept as a String, defaulting to "3" when the duration key is missing.
         */
        @Expose
        @SerializedName("duration")
        public String duration = "3";
        /**
         * Each event list from here through resume is a string array read from the key of the same
         * name, and is null when that key is absent.
         */
        @Expose
        @SerializedName("start")
        public String[] start;
        @Expose
        @SerializedName("firstQuartile")
        public String[] firstQuartile;
        @Expose
        @SerializedName("midpoint")
        public String[] midpoint;
        @Expose
        @SerializedName("thirdQuartile")
        public String[] thirdQuartile;
        @Expose
        @SerializedName("complete")
        public String[] complete;
        @Expose
        @SerializedName("creativeView")
        public String[] creativeView;
        @Expose
        @SerializedName("pause")
        public String[] pause;
        @Expose
        @SerializedName("resume")
        public String[] resume;

        @Expose
        @SerializedName("web_url")
        public String webUrl;

        @Expose
        @SerializedName("video_url")
        public String video_url;
        @Expose
        @SerializedName("video_type")
        public int videoType = 0;
    }

    /**
     * Equal to the SerializedName strings on style, vip and images; keep them in step.
     */
    public static final String new_inif_ad_field_style = "style";
    public static final String new_inif_ad_field_vip = "vip";

    public static final String new_inif_ad_field_images = "images";
    /**
     * Card codes run from 0 to 3 here and continue from 4 to 11 in the INFO_FLOW constants, so
     * these twelve values are all distinct.
     */
    public static final int bg_big_cards = 0;
    public static final int bg_small_cards = 1;
    public static final int bg_three_cards = 2;
    public static final int bg_download_cards = 3;
    /**
     * Shares the value 1 with bg_small_cards.
     */
    public static final int VERTICAL_VIDEO = 1;

    public static final int INFO_FLOW_THREE_PIC = 4;
    public static final int INFO_FLOW_DIAL = 5;
    public static final int INFO_FLOW_LIVE1 = 6;
    public static final int INFO_FLOW_LIVE2 = 7;
    public static final int INFO_FLOW_LIVE3 = 8;
    public static final int INFO_FLOW_TWO_PIC = 9;
    public static final int INFO_FLOW_STANDARD_UP_IMG_DOWN_TEXT = 10;
    public static final int INFO_FLOW_STANDARD_LEFT_IMG_RIGHT_TEXT = 11;

    /**
     * Carries no Expose or SerializedName annotation, unlike the fields above.
     */
    public boolean hasReportCommodityShow = false;


    /**
     * Builds the map on the first call from adfrom, title and tags as they are at that moment, so
     * later changes to those fields are not reflected. Callers get the same mutable map each time,
     * so their edits persist, and its values may be null.
     */
    public HashMap<String, String> getGaEvent() {
        if (mGaEvent == null) {
            mGaEvent = new HashMap<>();
            mGaEvent.put("adfrom", adfrom);
            mGaEvent.put("title", title);
            mGaEvent.put("tags", tags);
        }
        return mGaEvent;
    }

    /**
     * Always returns the empty string, through getDefaultActionType.
     */
    public String getAdActionType() {
        return getDefaultActionType();
    }

    private String getDefaultActionType() {
        return "";
    }

    /**
     * Each call creates a new collector. Because DefaultEventCollector is an inner class, the
     * collector keeps a reference to this AdData.
     */
    public EventCollector getDefaultEventCollector() {
        return new DefaultEventCollector();
    }

    /**
     * Same as above, but the collector's eventName is set to the given action type.
     */
    public EventCollector getDefaultEventCollector(String adActionType) {
        return new DefaultEventCollector(adActionType);
    }

    /**
     * Stores only the name passed in; the no-argument constructor leaves eventName null.
     */
    private class DefaultEventCollector implements EventCollector {
        private String eventName;

        public DefaultEventCollector() {
        }

        public DefaultEventCollector(String eventName) {
            this.eventName = eventName;
        }
    }

    /**
     * Declares no methods, so a class implements it by naming it alone.
     */
    public interface EventCollector {

    }
}
