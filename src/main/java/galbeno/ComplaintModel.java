/*
 * Builds the Gson-serializable complaint record that ComplaintDialog completes and reports. Both
 * create overloads end in the AdData version. That version copies the identifiers, title and
 * description, derives the ad type and fixes adFrom to "s2s". Reason and comment stay null until
 * the dialog sets them. The KEY_ constants repeat the JSON names as plain string keys.
 */
package galbeno;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mopub.common.util.JSONUtil;

import java.io.Serializable;

import ad.model.AdData;

public final class ComplaintModel implements Serializable{
    private static final long serialVersionUID = 1;

    @Expose
    @SerializedName("placement")
    public String placement;

    @Expose
    @SerializedName("crid")
    public String crid;

    @Expose
    @SerializedName("cid")
    public String cid;


    @Expose
    @SerializedName("s2s_ad_from")
    public String s2sAdFrom;

    @Expose
    @SerializedName("ad_type")
    public String adType;

    @Expose
    @SerializedName("ad_desc")
    public String adDesc;

    @Expose
    @SerializedName("ad_title")
    public String adTitle;

    @Expose
    @SerializedName("wps_id")
    public String wpsId;

    @Expose
    @SerializedName("reason")
    public String reason;

    @Expose
    @SerializedName("comment")
    public String comment;

    @Expose
    @SerializedName("adfrom")
    public String adFrom;

    //广告位，闪屏
    public static final String PLACEMENT_SPLASH = "splash";
    //广告位，底纵流
    public static final String PLACEMENT_BOTTOM_FLOW_AD = "bottomflow_ad";
    //广告位，关闭文档页
    public static final String PLACEMENT_CLOSE_FILE_PAGE = "close_file_page";
    public static final String PLACEMENT_HOME_FLOW ="home_flow";

    public static final String KEY = "ovs_ad_complaint_model";

    public static final String KEY_PLACEMENT = "placement";

    public static final String KEY_REASON = "reason";

    public static final String KEY_COMMENT = "comment";

    public static final String KEY_CRID = "crid";

    public static final String KEY_CID = "cid";

    public static final String KEY_S2S_AD_FROM = "s2s_ad_from";

    public static final String KEY_AD_TYPE = "ad_type";

    public static final String KEY_AD_DESC = "ad_desc";

    public static final String KEY_AD_TITLE ="ad_title";

    public static final String KEY_WPS_ID = "wps_id";

    public static final String KEY_AD_FROM = "adfrom";


    /**
     * Private, so instances come only from create.
     */
    private ComplaintModel() {

    }

    /**
     * A non-empty vast_video takes precedence over the show type. For example, vast_video set with
     * ad_show_type "html" gives "vast", and neither set gives "native".
     */
    private static String getAdType(AdData adData){
        String type = "native";
        if (!TextUtils.isEmpty(adData.vast_video)) {
            type = "vast";
        } else if ("html".equals(adData.ad_show_type)) {
            type = "html";
        }
        return type;
    }

    /**
     * Returns null when adData is null. ComplaintDialog then skips reporting and shielding but
     * still completes the commit.
     */
    public static ComplaintModel create(String placement,AdData adData) {
        ComplaintModel model = null;
        if(adData != null) {
            model = new ComplaintModel();
            model.placement = placement;
            model.s2sAdFrom = adData.adfrom;
            model.wpsId = String.valueOf(adData.id);
            model.adType = getAdType(adData);
            model.adDesc = adData.desc;
            model.adTitle = adData.title;
            model.crid = adData.crid;
            model.cid = adData.cid;
            model.adFrom = "s2s";
        }
        return model;
    }

    /**
     * Any exception thrown while parsing is caught and treated as a null AdData, so bad JSON
     * yields a null model rather than an error.
     */
    public static ComplaintModel create(String palcement, String jsonData) {
        AdData adData;
        try {
            adData = JSONUtil.getGson().fromJson(jsonData, AdData.class);
        } catch (Exception ex) {
            adData = null;
        }

        return create(palcement,adData);
    }

}
