package ad.model;

import android.text.TextUtils;

import bx.a_2;
import bx.c_2;

import com.mopub.common.util.JSONUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Ad record; each c_2 string can differ from its field name, e.g. "textcolor" on tail_text_color,
 * so search by that string.
 */
public class AdData implements Serializable, Cloneable {

    /**
     * Kept at 1, so older serialized copies still load after fields are added, with missing ones
     * left at Java defaults.
     */
    private static final long serialVersionUID = 1L;
    public static final String BANNER_CLOSE_BTN_COLOR_GRAY = "gray";
    public static final String BANNER_CLOSE_BTN_COLOR_WHITE = "white";

    public static final int FORMAT_FULLSCREEN = 0;
    public static final int FORMAT_NATIVE = 1;

    public static final int AUTO_INSTALL = 1;

    @a_2
    @c_2("ad_sign")
    public int ad_sign;

    @a_2
    @c_2("_ga_position")
    public String _ga_position = "";

    @a_2
    @c_2("browser_type")
    public String browser_type = "";

    /**
     * Starts as "staticDrawable"; most other string fields start null.
     */
    @a_2
    @c_2("src_type")
    public String src_type = "staticDrawable";

    @a_2
    @c_2("desktopname")
    public String desktopname;

    @a_2
    @c_2("is_linkage")
    public boolean isLinkage;

    @a_2
    @c_2("adfrom")
    public String adfrom;

    @a_2
    @c_2("pkg")
    public String pkg;

    @a_2
    @c_2("incentive_text")
    public String incentive_text;

    @a_2
    @c_2("track_tag")
    public String track_tag;

    @a_2
    @c_2("alternative_browser_type")
    public String alternative_browser_type;

    @a_2
    @c_2("linkage_config")
    public String linkageConfig;

    @a_2
    @c_2("keyword")
    public String keyword;

    @a_2
    @c_2("cid")
    public String cid;

    @a_2
    @c_2("crid")
    public String crid;

    @a_2
    @c_2("media_from")
    public String media_from;

    @a_2
    @c_2("ext")
    public String ext;

    @a_2
    @c_2("id")
    public int id;

    @a_2
    @c_2("push_long_title")
    public String push_long_title;

    @a_2
    @c_2("icon")
    public String icon;
    @a_2
    @c_2("notification_icon")
    public String notification_icon;
    @a_2
    @c_2("webview_icon")
    public String webview_icon;
    @a_2
    @c_2("background")
    public String background;

    @a_2
    @c_2("js_background")
    public String js_background;

    @a_2
    @c_2("js_background_preload")
    public String js_background_preload;

    @a_2
    @c_2("video")
    public VideoInfo video;

    @a_2
    @c_2("coupon")
    public CouponInfo coupon;

    @a_2
    @c_2("search")
    public SearchInfo search;

    @a_2
    @c_2("vast_video")
    public String vast_video;

    @a_2
    @c_2("title")
    public String title;

    @a_2
    @c_2("push_big_pic_url")
    public String push_big_pic_url;
    /**
     * Field name and key differ: "small_image_url".
     */
    @a_2
    @c_2("small_image_url")
    public String component_small_pic_url;

    @a_2
    @c_2("card_name")
    public String card_name;

    @a_2
    @c_2("category")
    public String category;

    @a_2
    @c_2("channel_category_id")
    public String channel_category_id;

    @a_2
    @c_2("channel_name")
    public String channel_name;

    @a_2
    @c_2("desc")
    public String desc;

    @a_2
    @c_2("push_long_content")
    public String push_long_content;

    @a_2
    @c_2("res_id")
    public String res_id;

    @a_2
    @c_2("interaction_types")
    public String interaction_types;

    @a_2
    @c_2("volume")
    public String volume;

    @a_2
    @c_2("activity_task")
    public String activityTask;

    @a_2
    @c_2("deeplink")
    public String deeplink;

    /**
     * Keys "textcolor" and "text" hold the tail text colour and tail text.
     */
    @a_2
    @c_2("textcolor")
    public String tail_text_color;

    @a_2
    @c_2("text")
    public String tail_text;

    @a_2
    @c_2("show_count")
    public int show_count;

    @a_2
    @c_2("close_btn_color")
    public String close_btn_color;

    @a_2
    @c_2("images")
    public String[] images;

    @a_2
    @c_2("download_url")
    public String download_url;

    @a_2
    @c_2("doc_url")
    public String doc_url;

    @a_2
    @c_2("click_url")
    public String click_url;

    @a_2
    @c_2("auto_open_url")
    public String auto_open_url;

    @a_2
    @c_2("dial_fetch_url")
    public String dial_fetch_url;

    @a_2
    @c_2("dial_fetch_timeout")
    public int dial_fetch_timeout;

    @a_2
    @c_2("explain")
    public String explain;

    @a_2
    @c_2("button")
    public String button;

    @a_2
    @c_2("notification_small_icon")
    public String notification_small_icon;

    /**
     * Starts at 5 rather than 0.
     */
    @a_2
    @c_2("effective_time")
    public int effective_time = 5;

    @a_2
    @c_2("btn_color_bright")
    public String btn_color_bright;

    @a_2
    @c_2("btn_color_black")
    public String btn_color_black;

    @a_2
    @c_2("web_url")
    public String web_url;

    @a_2
    @c_2("tb_url")
    public String tb_url;

    @a_2
    @c_2("jd_url")
    public String jd_url;

    /**
     * Starts at 0, which differs from AUTO_INSTALL (1).
     */
    @a_2
    @c_2("auto_install")
    public int auto_install = 0;

    @a_2
    @c_2("tags")
    public String tags;

    @a_2
    @c_2("hide_time")
    public int hide_time;

    /**
     * Starts at 1, as mBannerStyle does, not 0.
     */
    @a_2
    @c_2("column_cover_style")
    public int mColumnCoverStyle = 1;

    @a_2
    @c_2("use_webview_title")
    public int use_webview_title;

    @a_2
    @c_2("fish")
    public boolean fish;

    @a_2
    @c_2("ad_weight")
    public int ad_weight;

    /**
     * Starts as "BROWSER".
     */
    @a_2
    @c_2("jump")
    public String jump = "BROWSER";

    @a_2
    @c_2("ratio")
    public float ratio;

    /**
     * Flags held as ints: refreshable and canRotate start at 0, canshare at 1.
     */
    @a_2
    @c_2("refreshable")
    public int refreshable = 0;

    @a_2
    @c_2("canRotate")
    public int canRotate = 0;

    @a_2
    @c_2("canshare")
    public int canshare = 1;

    @a_2
    @c_2("ad_format")
    public int ad_format;
    /**
     * 横竖屏,0即排横屏,1即排竖屏
     */
    @a_2
    @c_2("portrait")
    public int portrait = 0;

    /**
     * 是否应该显示状态栏. 0表示隐藏, 1表示显示
     */
    @a_2
    @c_2("showStatusBar")
    public int showStatusBar = 1;

    @a_2
    @c_2("ad_show_type")
    public String ad_show_type;

    @a_2
    @c_2("style")
    public int style;

    @a_2
    @c_2("ecpm")
    public float ecpm;

    @a_2
    @c_2("adtype")
    public String adtype;

    /**
     * Elements must be Serializable too, or Java serialization of AdData fails.
     */
    @a_2
    @c_2("live_list")
    public List<Object> live_list;

    @a_2
    @c_2("ad_sign_text")
    public String ad_sign_text;

    /**
     * Starts as "outer_market"; extra starts as an empty string, not null.
     */
    @a_2
    @c_2("download_type")
    public String download_type = "outer_market";

    @a_2
    @c_2("extra")
    public String extra = "";

    @a_2
    @c_2("webview_title")
    public String webview_title;

    @a_2
    @c_2("res_type")
    public HashMap<String, String> res_type;

    @a_2
    @c_2("push_notification_style")
    public int push_notification_style;

    @a_2
    @c_2("begin_valid_time")
    public long begin_valid_time;

    @a_2
    @c_2("end_valid_time")
    public long end_valid_time;

    @a_2
    @c_2("origin_price")
    public String origin_price;

    /**
     * Key is "tbk_discount", not the field name.
     */
    @a_2
    @c_2("tbk_discount")
    public String couponPrice;

    @a_2
    @c_2("price")
    public String price;

    /**
     * Key is "m_id".
     */
    @a_2
    @c_2("m_id")
    public String materialId;

    @a_2
    @c_2("bid_result")
    public BidInfo bid_result;

    /**
     * Wall-clock milliseconds at construction; clone keeps the original time.
     */
    @a_2
    @c_2("request_time")
    public long request_time = System.currentTimeMillis();

    @a_2
    @c_2("is_native_bar")
    public boolean is_native_bar;

    @a_2
    @c_2("impr_tracking_url")
    public String[] impr_tracking_url;

    @a_2
    @c_2("click_tracking_url")
    public String[] click_tracking_url;

    @a_2
    @c_2("download_tracking_url")
    public String[] download_tracking_url;

    @a_2
    @c_2("install_tracking_url")
    public String[] install_tracking_url;

    @a_2
    @c_2("receive_tracking_url")
    public String[] receive_tracking_url;

    @a_2
    @c_2("brand_impr_tracking")
    public String[] brandImprTracking;

    @a_2
    @c_2("brand_click_tracking")
    public String[] brandClickTracking;

    @a_2
    @c_2("wps_ad_source")
    public String wps_ad_source;

    @a_2
    @c_2("linkage_ads")
    public String linkageAds;

    /**
     * The tips keys carry no component_ prefix.
     */
    @a_2
    @c_2("tips_type")
    public String component_tips_type;
    @a_2
    @c_2("tips_doc_version")
    public String component_tips_doc_version;
    @a_2
    @c_2("tips_ppt_version")
    public String component_tips_ppt_version;
    @a_2
    @c_2("tips_pdf_version")
    public String component_tips_pdf_version;
    @a_2
    @c_2("tips_all_version")
    public String component_tips_all_version;
    @a_2
    @c_2("tips_ss_version")
    public String component_tips_ss_version;

    @a_2
    @c_2("banner_style")
    public int mBannerStyle = 1;

    @a_2
    @c_2("is_frozen")
    public boolean is_frozen = false;



    @a_2
    @c_2("vip")
    public String vip;

    /**
     * Must stay Serializable, since AdData holds it and Java serialization otherwise fails with
     * NotSerializableException; the same holds for every nested class here.
     */
    public static class BidInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @a_2
        @c_2("adm")
        public BidAdm adm;

        @a_2
        @c_2("notify_url")
        public String notify_url;

        @a_2
        @c_2("format")
        public String format;
    }

    public static class BidAdm implements Serializable {
        private static final long serialVersionUID = 1L;

        @a_2
        @c_2("device_id")
        public String device_id;

        @a_2
        @c_2("sdk_version")
        public String sdk_version;

        @a_2
        @c_2("payload")
        public String payload;

        @a_2
        @c_2("bid_id")
        public String bid_id;

        @a_2
        @c_2("bid_time_token")
        public String bid_time_token;

        @a_2
        @c_2("placement_id")
        public String placement_id;

        @a_2
        @c_2("resolved_placement_id")
        public String resolved_placement_id;

        @a_2
        @c_2("encrypted_cpm")
        public String encrypted_cpm;

        @a_2
        @c_2("format")
        public String format;

        @a_2
        @c_2("template")
        public int template;

        @a_2
        @c_2("type")
        public String type;
    }

    /**
     * Filled lazily by getGaEvent; it has no c_2 key, yet Java serialization still writes it.
     */
    private HashMap<String, String> mGaEvent;

    /**
     * hashCode is not overridden in this class, so equal-looking ads get different keys, and so
     * does a clone.
     */
    public static String getKey(AdData data) {
        return String.valueOf(data.hashCode());
    }

    /**
     * Shallow copy: arrays, nested objects, res_type and the cached event map are shared with the
     * original.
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
     * Returns null when either call throws an Exception, so callers must check; Errors still
     * propagate.
     */
    public AdData deepClone() {
        try {
            String json = JSONUtil.getGson().t(this);
            AdData ad = JSONUtil.getGson().k(json, AdData.class);
            return ad;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * First non-empty of background, icon and deeplink; otherwise click_url, which may itself be
     * null or empty.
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
        throw (T) thrown;
    }

    public static class SearchInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @a_2
        @c_2("search_key")
        public String searchKey;

        @a_2
        @c_2("search_pkg")
        public String searchPkg;

        @a_2
        @c_2("search_deeplink")
        public String searchDeeplink;

        @a_2
        @c_2("search_backup_link")
        public String searchBackupUrl;
    }

    public static class CouponInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @a_2
        @c_2("coupon_title")
        public String couponTitle;
        @a_2
        @c_2("coupon_subtitle")
        public String couponSubtitle;
        @a_2
        @c_2("coupon_platform")
        public String couponPlatform;
    }

    public static class VideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Uses the key "adtype", the same string AdData uses for its own adtype.
         */
        @a_2
        @c_2("adtype")
        public String play_style;
        /**
         * Duration is a string, starting at "3".
         */
        @a_2
        @c_2("duration")
        public String duration = "3";
        @a_2
        @c_2("start")
        public String[] start;
        @a_2
        @c_2("firstQuartile")
        public String[] firstQuartile;
        @a_2
        @c_2("midpoint")
        public String[] midpoint;
        @a_2
        @c_2("thirdQuartile")
        public String[] thirdQuartile;
        @a_2
        @c_2("complete")
        public String[] complete;
        @a_2
        @c_2("creativeView")
        public String[] creativeView;
        @a_2
        @c_2("pause")
        public String[] pause;
        @a_2
        @c_2("resume")
        public String[] resume;

        @a_2
        @c_2("web_url")
        public String webUrl;

        @a_2
        @c_2("video_url")
        public String video_url;
        @a_2
        @c_2("video_type")
        public int videoType = 0;
    }

    /**
     * Equal to the c_2 strings on style, vip and images; keep them in step.
     */
    public static final String new_inif_ad_field_style = "style";
    public static final String new_inif_ad_field_vip = "vip";

    public static final String new_inif_ad_field_images = "images";
    /**
     * bg_* values run 0 to 3 and INFO_FLOW_* run 4 to 11, so the two sets never overlap;
     * VERTICAL_VIDEO reuses 1.
     */
    public static final int bg_big_cards = 0;
    public static final int bg_small_cards = 1;
    public static final int bg_three_cards = 2;
    public static final int bg_download_cards = 3;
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
     * Carries no a_2 or c_2 annotation, unlike the fields above.
     */
    public boolean hasReportCommodityShow = false;


    /**
     * Built on the first call only, so later changes to adfrom, title or tags are not reflected;
     * values may be null.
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
     * Always the empty string.
     */
    public String getAdActionType() {
        return getDefaultActionType();
    }

    private String getDefaultActionType() {
        return "";
    }

    public EventCollector getDefaultEventCollector() {
        return new DefaultEventCollector();
    }

    public EventCollector getDefaultEventCollector(String adActionType) {
        return new DefaultEventCollector(adActionType);
    }

    /**
     * Inner class, so each collector keeps a reference to the AdData that created it.
     */
    private class DefaultEventCollector implements EventCollector {
        private String eventName;

        public DefaultEventCollector() {
        }

        public DefaultEventCollector(String eventName) {
            this.eventName = eventName;
        }
    }

    public interface EventCollector {

    }
}
