/*
 * Holds one ad record decoded from JSON: each exposed field is bound to a key by Gson annotations,
 * and nested classes carry the bid, search, coupon, A/B, show-limit and video sub-objects. A few
 * helpers derive values from the fields: getAdActionType reduces interaction_types, or failing
 * that jump and browser_type, to "deeplink", "download" or "webview"; getUniqueAdId picks the
 * first non-empty of four link or image fields; getGaEvent caches a three-entry map. clone makes a
 * shallow copy, while deepClone round-trips the object through the serializer from
 * ExecutorProvider.
 */
package app.ad;

import android.text.TextUtils;

import app.highlight.CacheModel;
import app.log.ExecutorProvider;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Implements Cloneable so that clone can call Object.clone without a CloneNotSupportedException;
 * CacheModel is the same type that every nested class below implements.
 */
public class AdInfo implements CacheModel, Cloneable {
    private static final long serialVersionUID = 1L;
    /**
     * Values 0 to 3; they overlap with the FORMAT_ and INFO_FLOW_ values below, so a bare number
     * does not tell which set it belongs to.
     */
    public static final int bg_big_cards = 0;
    public static final int bg_small_cards = 1;
    public static final int bg_three_cards = 2;
    public static final int bg_download_cards = 3;
    /**
     * These are compared against ad_format. isFullScreen tests only for 0 and isNative only for 1,
     * so an ad_format of 3 makes both return false.
     */
    public static final int FORMAT_FULLSCREEN = 0;
    public static final int FORMAT_NATIVE = 1;
    public static final int FORMAT_NATIVE_SPLICING_NEW = 3;
    public static final int INFO_FLOW_THREE_PIC = 4;
    public static final int INFO_FLOW_DIAL = 5;
    public static final int INFO_FLOW_LIVE1 = 6;
    public static final int INFO_FLOW_LIVE2 = 7;
    public static final int INFO_FLOW_LIVE3 = 8;
    public static final int INFO_FLOW_TWO_PIC = 9;
    public static final int INFO_FLOW_STANDARD_UP_IMG_DOWN_TEXT = 10;
    public static final int INFO_FLOW_STANDARD_LEFT_IMG_RIGHT_TEXT = 11;
    /**
     * VERTICAL_VIDEO and AUTO_INSTALL are both 1, as is FORMAT_NATIVE; they are separate constants
     * that share the value.
     */
    public static final int VERTICAL_VIDEO = 1;
    public static final int AUTO_INSTALL = 1;
    /**
     * The three string values equal the JSON keys of the style, vip and images fields below.
     */
    public static final String new_inif_ad_field_style = "style";
    public static final String new_inif_ad_field_vip = "vip";
    public static final String new_inif_ad_field_images = "images";
    public static final String BANNER_CLOSE_BTN_COLOR_GRAY = "gray";
    public static final String BANNER_CLOSE_BTN_COLOR_WHITE = "white";

    /**
     * 是否自动安装
     */
    @Expose
    @SerializedName("auto_install")
    public int auto_install = 0;

    @Expose
    @SerializedName("whole_view_clickable")
    public int wholeViewClickable;

    /**
     * Gson builds the object through the implicit no-arg constructor, so initializers such as this
     * 1 stay in place when the JSON omits the key; fields without an initializer fall back to 0,
     * false or null.
     */
    @Expose
    @SerializedName("column_cover_style")
    public int mColumnCoverStyle = 1;

    @Expose
    @SerializedName("style")
    public int style;

    /**
     * 是否可以自动刷新，0 - 表示不可刷新
     */
    @Expose
    @SerializedName("refreshable")
    public int refreshable = 0;

    /**
     * web页面是否支持旋转，0 - 表示不可旋转
     */
    @Expose
    @SerializedName("canRotate")
    public int canRotate = 0;

    /**
     * 是否允许分享
     */
    @Expose
    @SerializedName("canshare")
    public int canshare = 1;

    /**
     * 广告图片方向：0 横向 1 纵向
     */
    @Expose
    @SerializedName("portrait")
    public int portrait = 0;

    /**
     * 顶部status bar显示： 0 不显示 1 显示
     */
    @Expose
    @SerializedName("showStatusBar")
    public int showStatusBar = 1;

    /**
     * Only the exact value "APP" changes behavior in resolveJumpType; the default "BROWSER" and
     * any other value lead to "webview" there unless browser_type says otherwise.
     */
    @Expose
    @SerializedName("jump")
    public String jump = "BROWSER";

    /**
     * ga position
     */
    @Expose
    @SerializedName("_ga_position")
    public String _ga_position = "";

    /**
     * Read by resolveJumpType only when interaction_types is empty and jump is not "APP"; there
     * "jd", "bc" and "deeplink" map to a deeplink action.
     */
    @Expose
    @SerializedName("browser_type")
    public String browser_type = "";

    /**
     * 点击广告有效的分钟数
     */
    @Expose
    @SerializedName("effective_time")
    public int effective_time = 5;

    @Expose
    @SerializedName("order_index")
    public int order_index;

    /**
     * Set from the clock whenever the object is constructed, including when Gson creates it, then
     * overwritten if the JSON carries request_time; a shallow clone keeps the source's value.
     */
    @Expose
    @SerializedName("request_time")
    public long request_time = System.currentTimeMillis();

    @Expose
    @SerializedName("request_id")
    public String request_id;

    /**
     * 下载方式：google_market  outer_market
     */
    @Expose
    @SerializedName("download_type")
    public String download_type = "outer_market";

    @Expose
    @SerializedName("market_pkg")
    public String market_pkg;

    @Expose
    @SerializedName("market_url")
    public String market_url;

    @Expose
    @SerializedName("extra")
    public String extra = "";

    /**
     * 计算的ecpm
     */
    @Expose
    @SerializedName("ecpm")
    public float ecpm;

    /**
     * 唯一标识广告的摘要
     */
    @Expose
    @SerializedName("m_id")
    public String materialId;

    @Expose
    @SerializedName("crid")
    public String crid;

    @Expose
    @SerializedName("adfrom")
    public String adfrom;

    /**
     * Because the default is 0, an ad whose JSON lacks ad_format counts as full screen in
     * isFullScreen.
     */
    @Expose
    @SerializedName("ad_format")
    public int ad_format;

    @Expose
    @SerializedName("ad_show_type")
    public String ad_show_type;

    @Expose
    @SerializedName("adtype")
    public String adtype;

    @Expose
    @SerializedName("auto_open_url")
    public String auto_open_url;

    @Expose
    @SerializedName("window_type")
    public String window_type;

    /**
     * 图标
     */
    @Expose
    @SerializedName("notification_icon")
    public String notification_icon;

    /**
     * 通知栏图标
     */
    @Expose
    @SerializedName("notification_small_icon")
    public String notification_small_icon;

    /**
     * 广告来源
     */
    @Expose
    @SerializedName("media_from")
    public String media_from;

    @Expose
    @SerializedName("wps_ad_source")
    public String wps_ad_source;

    /**
     * 当前context处于哪个栏目
     */
    public String local_position;

    @Expose
    @SerializedName("res_id")
    public String res_id;
    @Expose
    @SerializedName("cid")
    public String cid;
    /**
     * 广告ID
     */
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * 广告包名
     */
    @Expose
    @SerializedName("pkg")
    public String pkg;
    /**
     * icon and background are second and first in getUniqueAdId's fallback chain.
     */
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("background")
    public String background;
    @Expose
    @SerializedName("images")
    public String[] images;

    @Expose
    @SerializedName("download_url")
    public String download_url;

    /**
     * Tracking URL arrays stay null, not empty, when the JSON omits them, so code that iterates
     * them has to check for null first.
     */
    @Expose
    @SerializedName("download_tracking_url")
    public String[] download_tracking_url;

    @Expose
    @SerializedName("price")
    public String price;

    @Expose
    @SerializedName("origin_price")
    public String origin_price;

    /**
     * 广告标题
     */
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("ext")
    public String ext;
    /**
     * 广告详细信息
     */
    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("tips")
    public String tips;

    @Expose
    @SerializedName("explain")
    public String explain;
    @Expose
    @SerializedName("ratio")
    public float ratio;
    @Expose
    @SerializedName("impr_tracking_url")
    public String[] impr_tracking_url;

    @Expose
    @SerializedName("content_1")
    public String content_1;
    @Expose
    @SerializedName("content_2")
    public String content_2;
    @Expose
    @SerializedName("content_3")
    public String content_3;

    @Expose
    @SerializedName("content_4")
    public String content_4;

    @Expose
    @SerializedName("content_corner")
    public String content_corner;

    @Expose
    @SerializedName("brand_impr_tracking")
    public String[] brandImprTracking;
    /**
     * 接收广告
     */
    @Expose
    @SerializedName("receive_tracking_url")
    public String[] receive_tracking_url;
    /**
     * 安装广告
     */
    @Expose
    @SerializedName("install_tracking_url")
    public String[] install_tracking_url;
    @Expose
    @SerializedName("brand_click_tracking")
    public String[] brandClickTracking;
    /**
     * 广告被点击的链接
     */
    @Expose
    @SerializedName("click_url")
    public String click_url;
    @Expose
    @SerializedName("click_tracking_url")
    public String[] click_tracking_url;
    /**
     * 点击后的交互类型，browser|download
     */
    @Expose
    @SerializedName("interaction_types")
    public String interaction_types;
    /**
     * 标签
     */
    @Expose
    @SerializedName("tags")
    public String tags;
    /**
     * 广告关键字
     */
    @Expose
    @SerializedName("keyword")
    public String keyword;
    /**
     * 广告点击后的http跳转链接
     */
    @Expose
    @SerializedName("web_url")
    public String web_url;

    @Expose
    @SerializedName("webview_icon")
    public String webview_icon;

    @Expose
    @SerializedName("webview_title")
    public String webview_title;

    @Expose
    @SerializedName("use_webview_title")
    public int use_webview_title;

    @Expose
    @SerializedName("more_link_click_url")
    public String more_link_click_url;

    @Expose
    @SerializedName("more_link_deep_link_url")
    public String more_link_deep_link_url;

    @Expose
    @SerializedName("more_link_jump_type")
    public String more_link_jump_type;

    @Expose
    @SerializedName("btn_color_bright")
    public String btn_color_bright;
    @Expose
    @SerializedName("btn_color_black")
    public String btn_color_black;

    @Expose
    @SerializedName("tips_all_version")
    public String component_tips_all_version;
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
    @SerializedName("tips_ss_version")
    public String component_tips_ss_version;

    @Expose
    @SerializedName("tips_type")
    public String component_tips_type;

    @Expose
    @SerializedName("button")
    public String button;
    @Expose
    @SerializedName("vip")
    public String vip;

    @Expose
    @SerializedName("small_image_url")
    public String component_small_pic_url;

    @Expose
    @SerializedName("popup_expired_days_range")
    public String popup_expired_days_range;
    @Expose
    @SerializedName("red_dot_config")
    public String red_dot_config;

    @Expose
    @SerializedName("card_name")
    public String card_name;

    @Expose
    @SerializedName("card_type")
    public String card_type;

    @Expose
    @SerializedName("style_limit")
    public int styleLimit;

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
    @SerializedName("res_type")
    public HashMap<String, String> res_type;

    @Expose
    @SerializedName("color_image_config")
    public boolean color_image_config;

    /**
     * 点击后是否消失
     */
    @Expose
    @SerializedName("click_disappear")
    public boolean click_disappear;

    @Expose
    @SerializedName("complaint_switch")
    public int complaintSwitch;

    @Expose
    @SerializedName("linkage_ads")
    public String linkageAds;

    @Expose
    @SerializedName("ad_weight")
    public int ad_weight;

    @Expose
    @SerializedName("is_native_bar")
    public boolean is_native_bar;

    @Expose
    @SerializedName("textcolor")
    public String tail_text_color;
    /**
     * 广告尾随文案
     */
    @Expose
    @SerializedName("text")
    public String tail_text;

    @Expose
    @SerializedName("raw_data")
    public String rawData;
    @Expose
    @SerializedName("bid_price")
    public double bidPrice = 0;

    @Expose
    @SerializedName("animation_play_interval")
    public long animation_play_interval;
    @Expose
    @SerializedName("is_cache_h5")
    public boolean is_cache_h5;

    @Expose
    @SerializedName("price_tag")
    public int priceTag = 0;

    /**
     * 收费类型
     */
    @Expose
    @SerializedName("sku_type")
    public String sku_type;

    @Expose
    @SerializedName("coupon_type_id")
    public String coupon_type_id;

    @Expose
    @SerializedName("coupon_activity_id")
    public String coupon_activity_id;

    /**
     * 优惠券的原始sku
     */
    @Expose
    @SerializedName("coupon_origin_sku")
    public String coupon_origin_sku;

    @Expose
    @SerializedName("origin_sku")
    public String origin_sku;

    @Expose
    @SerializedName("vas_sku")
    public String vas_sku;

    @Expose
    @SerializedName("discount_sku")
    public String discount_sku;

    @Expose
    @SerializedName("discount_title")
    public String discount_title;

    /**
     * price单位
     */
    @Expose
    @SerializedName("sku_unit")
    public String sku_unit;

    public long createTime;
    public boolean hasReportCommodityShow;
    @Expose
    @SerializedName("show_type")
    public String show_type;

    @Expose
    @SerializedName("ab_info")
    public AbInfo ab_info;
    /**
     * The bid result nests one more level: bid_result.adm is a BidData with its own placement and
     * payload strings.
     */
    @Expose
    @SerializedName("bid_result")
    public BidResult bid_result;

    @Expose
    @SerializedName("js_background")
    public String js_background;
    @Expose
    @SerializedName("js_background_preload")
    public String js_background_preload;

    @Expose
    @SerializedName("pay_method_json")
    public String pay_method_json;

    @Expose
    @SerializedName("doc_url")
    public String doc_url;

    @Expose
    @SerializedName("fish")
    public boolean fish;

    @Expose
    @SerializedName("popup_type")
    public String popType;

    @Expose
    @SerializedName("hide_time")
    public int hide_time;
    @Expose
    @SerializedName("tb_url")
    public String tb_url;

    @Expose
    @SerializedName("dial_fetch_timeout")
    public int dial_fetch_timeout;
    @Expose
    @SerializedName("dial_fetch_url")
    public String dial_fetch_url;

    @Expose
    @SerializedName("is_subscribe")
    public boolean is_subscribe = true;

    @Expose
    @SerializedName("linkage_config")
    public String linkageConfig;

    @Expose
    @SerializedName("is_linkage")
    public boolean isLinkage;

    @Expose
    @SerializedName("jd_url")
    public String jd_url;
    @Expose
    @SerializedName("desktopname")
    public String desktopname;

    /**
     * Bound to the JSON key tbk_discount although the field is named couponPrice; coupon below is
     * the separate structured coupon object.
     */
    @Expose
    @SerializedName("tbk_discount")
    public String couponPrice;

    @Expose
    @SerializedName("coupon")
    public CouponInfo coupon;

    @Expose
    @SerializedName("ad_sign_text")
    public String ad_sign_text;
    /**
     * 广告是否需要加“广告”提示标签
     * 0不需要，1-需要
     */
    @Expose
    @SerializedName("ad_sign")
    public int ad_sign = 1;

    @Expose
    @SerializedName("src_type")
    public String src_type = "staticDrawable";

    @Expose
    @SerializedName("dsp")
    public String dsp;

    @Expose
    @SerializedName("global_popup")
    public String global_popup_json;

    /**
     * 浮层广告奖励文案
     */
    @Expose
    @SerializedName("incentive_text")
    public String incentive_text;

    @Expose
    @SerializedName("open_animation")
    public boolean open_animation;

    /**
     * 当前弹层类型 0 普通详情弹层 1 底部活动弹层
     */
    @Expose
    @SerializedName("dp_dlg")
    public int dpDialog;
    /**
     * Defaults to 1, like mColumnCoverStyle, and keeps that value when banner_style is absent.
     */
    @Expose
    @SerializedName("banner_style")
    public int mBannerStyle = 1;

    @Expose
    @SerializedName("activity_task")
    public String activityTask;

    @Expose
    @SerializedName("alternative_browser_type")
    public String alternative_browser_type;

    @Expose
    @SerializedName("push_notification_style")
    public int push_notification_style;

    @Expose
    @SerializedName("vast_video")
    public String vast_video;

    /**
     * isVideo counts the ad as video only when this object exists and its video_url is non-empty;
     * a VideoInfo with tracking lists but no URL does not count.
     */
    @Expose
    @SerializedName("video")
    public VideoInfo video;

    @Expose
    @SerializedName("volume")
    public String volume;
    @Expose
    @SerializedName("search")
    public SearchInfo search;

    @Expose
    @SerializedName("push_long_title")
    public String push_long_title;

    @Expose
    @SerializedName("push_long_content")
    public String push_long_content;

    @Expose
    @SerializedName("push_big_pic_url")
    public String push_big_pic_url;

    /**
     * 1：优先下发此广告
     */
    @Expose
    @SerializedName("priority_ad")
    public int adPriority = 0;

    @Expose
    @SerializedName("expire_time")
    public long expire_time;

    @Expose
    @SerializedName("is_frozen")
    public boolean is_frozen = false;

    /**
     * Declared with Object elements, so Gson decodes each entry into generic maps, lists, strings,
     * numbers or booleans rather than a typed class.
     */
    @Expose
    @SerializedName("live_list")
    public List<Object> live_list;

    @Expose
    @SerializedName("track_tag")
    public String track_tag;

    @Expose
    @SerializedName("end_valid_time")
    public long end_valid_time;

    @Expose
    @SerializedName("show_count")
    public int show_count;

    @Expose
    @SerializedName("begin_valid_time")
    public long begin_valid_time;

    @Expose
    @SerializedName("next_display_interval")
    public long next_display_interval;

    @Expose
    @SerializedName("show_interval")
    public int show_interval;

    @Expose
    @SerializedName("resource_show_limit")
    public ResourceShowLimit resource_show_limit;

    @Expose
    @SerializedName("mask_visible")
    public int showMask;

    @Expose
    @SerializedName("close_btn_color")
    public String close_btn_color;

    /**
     * Third in getUniqueAdId's fallback chain, ahead of click_url.
     */
    @Expose
    @SerializedName("deeplink")
    public String deeplink;

    /**
     * Client-side flag with no JSON key; only setUsed and isUsed touch it.
     */
    private boolean isUsed;
    /**
     * Built lazily by getGaEvent and then reused; a shallow clone shares this same map instance
     * with its source.
     */
    private HashMap<String, String> mGaEvent;

    /**
     * AdInfo does not override hashCode, so the key comes from Object's identity hash: two ads
     * with identical fields, or an ad and its clone, normally get different keys, while one
     * instance always gets the same key.
     */
    public static String getKey(AdInfo ad) {
        return String.valueOf(ad.hashCode());
    }

    /**
     * Shallow copy via Object.clone: primitive and string fields are copied, but the arrays, the
     * res_type map, live_list, the nested info objects and the cached mGaEvent map are shared, so
     * mutating one of them through the copy changes the source too.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            // super.clone does not fail for a Cloneable class; rethrow lets any throwable pass
            // through unwrapped and without a throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Produces an independent copy by encoding this object to a JSON string with the serializer
     * from ExecutorProvider and decoding that string into a new AdInfo, so arrays and nested
     * objects are rebuilt rather than shared.
     */
    public AdInfo deepClone() {
        try {
            return ExecutorProvider.getSerializer().fromJson(ExecutorProvider.getSerializer().toJson(this), AdInfo.class);
        } catch (Exception e) {
        }
        // Any exception during encoding or decoding is swallowed and shows up only as a null
        // result, so callers must check for null.
        return null;
    }

    /**
     * Maps the ad to one of three action strings. Example: "jd_coupon" gives "deeplink",
     * "market_download_x" gives "download", and "landing" gives "webview"; a null or empty value
     * defers to jump and browser_type.
     */
    public String getAdActionType() {
        if (!TextUtils.isEmpty(interaction_types)) {
            // The match is on prefixes and is case-sensitive, and the checks run in this order.
            // "browser..." maps to "webview". "website_download" needs its own entry because
            // it does not start with "download".
            if (interaction_types.startsWith("deeplink")
                    || interaction_types.startsWith("jd")
                    || interaction_types.startsWith("jx")
                    || interaction_types.startsWith("tb")) {
                return "deeplink";
            } else if (interaction_types.startsWith("download")
                    || interaction_types.startsWith("website_download")
                    || interaction_types.startsWith("market_download")) {
                return "download";
            }
            // Any non-empty value that matches no prefix ends here, for example "Download" with a
            // capital letter.
            return "webview";
        } else {
            return resolveJumpType();
        }
    }

    /**
     * Fallback used only when interaction_types is empty. jump is checked first, so jump "APP"
     * yields "download" even if browser_type is "jd"; otherwise an empty browser_type keeps the
     * starting "webview". Example: jump "BROWSER" with browser_type "bc" gives "deeplink".
     */
    private String resolveJumpType() {
        String jumpType = "webview";
        if ("APP".equals(jump)) {
            jumpType = "download";
        } else if (!TextUtils.isEmpty(browser_type)) {
            // The String switch matches exact, case-sensitive values; the default branch only
            // restates the starting value.
            switch (browser_type) {
                case "jd":
                case "bc":
                case "deeplink":
                    jumpType = "deeplink";
                    break;
                default:
                    jumpType = "webview";
                    break;
            }
        }
        return jumpType;
    }

    /**
     * Fills the map from adfrom, title and tags on the first call and returns that same mutable
     * instance afterwards, so later changes to those three fields are not reflected and entries a
     * caller adds persist. Values may be null.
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

    public boolean isVideo() {
        return video != null && !TextUtils.isEmpty(video.video_url);
    }

    /**
     * Returns the first non-empty value among background, icon and deeplink, and otherwise
     * click_url as it is, which can be null or empty. Example: with background empty and icon
     * "a.png" it returns "a.png"; with all four null it returns null.
     */
    public String getUniqueAdId() {
        if (!TextUtils.isEmpty(this.background)) {
            return this.background;
        } else if (!TextUtils.isEmpty(this.icon)) {
            return this.icon;
        } else {
            return !TextUtils.isEmpty(this.deeplink) ? this.deeplink : this.click_url;
        }
    }

    /**
     * Unlike getAdActionType, this looks for "download" anywhere in interaction_types and ignores
     * jump. Example: "jd_download" is a deeplink action there but true here; an empty value with
     * jump "APP" is a download action there but false here.
     */
    public boolean isDownload() {
        if (TextUtils.isEmpty(this.interaction_types)) {
            return false;
        } else {
            return this.interaction_types.contains("download");
        }
    }

    /**
     * Only stores the flag; in this class only isUsed reads it.
     */
    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public boolean isUsed() {
        return this.isUsed;
    }

    /**
     * Both A/B getters return null when ab_info is missing, and otherwise the raw field, which may
     * itself be null.
     */
    public String getABName() {
        return this.ab_info != null ? this.ab_info.ab_name : null;
    }

    public String getABValue() {
        return this.ab_info != null ? this.ab_info.ab_value : null;
    }

    public boolean isFullScreen() {
        return this.ad_format == FORMAT_FULLSCREEN;
    }

    public boolean isNative() {
        return this.ad_format == FORMAT_NATIVE;
    }

    // Throws the given throwable on without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw rethrow(e), so the
        // compiler treats that branch as ending; the method never returns, and because the cast to
        // T is erased, the original throwable propagates unchanged.
        throw (T) thrown;
    }


    /**
     * Bid payload nested in BidResult.adm. Every field except the int template is a raw string,
     * including encrypted_cpm, which this class never decodes.
     */
    public static class BidData implements CacheModel {

        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("type")
        public String type;
        @Expose
        @SerializedName("resolved_placement_id")
        public String resolved_placement_id;
        @Expose
        @SerializedName("payload")
        public String payload;
        @Expose
        @SerializedName("encrypted_cpm")
        public String encrypted_cpm;
        @Expose
        @SerializedName("sdk_version")
        public String sdk_version;
        @Expose
        @SerializedName("device_id")
        public String device_id;
        @Expose
        @SerializedName("bid_time_token")
        public String bid_time_token;
        @Expose
        @SerializedName("placement_id")
        public String placement_id;
        @Expose
        @SerializedName("bid_id")
        public String bid_id;

        @Expose
        @SerializedName("template")
        public int template;

        @Expose
        @SerializedName("format")
        public String format;
    }

    /**
     * Held by AdInfo.bid_result; pairs a format and a notify URL with the adm bid data.
     */
    public static class BidResult implements CacheModel {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("format")
        public String format;
        @Expose
        @SerializedName("notify_url")
        public String notify_url;
        @Expose
        @SerializedName("adm")
        public BidData adm;
    }

    /**
     * Search data under the JSON key search: a package, a keyword, a deep link and a backup link,
     * all plain strings.
     */
    public static class SearchInfo implements CacheModel {
        @Expose
        @SerializedName("search_pkg")
        public String searchPkg;
        @Expose
        @SerializedName("search_key")
        public String searchKey;
        @Expose
        @SerializedName("search_deeplink")
        public String searchDeeplink;
        @Expose
        @SerializedName("search_backup_link")
        public String searchBackupUrl;


        private static final long serialVersionUID = 1L;
    }

    /**
     * Structured coupon text under the JSON key coupon, separate from the tbk_discount string held
     * in couponPrice.
     */
    public static class CouponInfo implements CacheModel {

        @Expose
        @SerializedName("coupon_title")
        public String couponTitle;

        @Expose
        @SerializedName("coupon_subtitle")
        public String couponSubtitle;

        @Expose
        @SerializedName("coupon_platform")
        public String couponPlatform;

        private static final long serialVersionUID = 1L;
    }

    /**
     * Read through getABName and getABValue; either field is null when its key is absent.
     */
    public static class AbInfo implements CacheModel {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("ab_value")
        public String ab_value;


        @Expose
        @SerializedName("ab_name")
        public String ab_name;

    }

    /**
     * Both limits are ints that default to 0 when the JSON leaves them out; nothing in this class
     * applies them.
     */
    public static class ResourceShowLimit implements CacheModel {
        private static final long serialVersionUID = 1L;
        /**
         * 资源最小显示间隔
         */

        @Expose
        @SerializedName("resource_min_show_interval")
        public int resource_min_show_interval;

        /**
         * 资源最大显示次数
         */

        @Expose
        @SerializedName("resource_max_show_times")
        public int resource_max_show_times;

    }

    /**
     * Video data under the JSON key video. Most fields are string arrays named after playback
     * events such as start, midpoint and complete, and video_url alone decides isVideo.
     */
    public static class VideoInfo implements CacheModel {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("start")
        public String[] start;

        @Expose
        @SerializedName("firstQuartile")
        public String[] firstQuartile;
        @Expose
        @SerializedName("creativeView")
        public String[] creativeView;

        @Expose
        @SerializedName("midpoint")
        public String[] midpoint;
        @Expose
        @SerializedName("thirdQuartile")
        public String[] thirdQuartile;

        @Expose
        @SerializedName("video_url")
        public String video_url;

        @Expose
        @SerializedName("resume")
        public String[] resume;

        @Expose
        @SerializedName("pause")
        public String[] pause;
        @Expose
        @SerializedName("web_url")
        public String webUrl;

        @Expose
        @SerializedName("complete")
        public String[] complete;

        /**
         * duration is a string, not a number, and stays "3" when the JSON omits it; videoType
         * likewise stays 0.
         */
        @Expose
        @SerializedName("duration")
        public String duration = "3";

        @Expose
        @SerializedName("video_type")
        public int videoType = 0;

        /**
         * Bound to the key adtype inside the video object, which is a different key path from
         * AdInfo's own adtype field.
         */
        @Expose
        @SerializedName("adtype")
        public String play_style;

    }

}
