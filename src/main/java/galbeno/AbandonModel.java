/*
 * Records which ad was abandoned and where, as a Gson-serializable object. The static create
 * method copies placement and position from a caller-supplied extras map, and copies the ad's
 * identifiers from an AdData. Only fields marked @Expose carry JSON names. The KEY_ constants
 * repeat those names as plain string keys, and KEY names the record as a whole.
 */
package galbeno;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import ad.model.AdData;

public final class AbandonModel implements Serializable{
    private static final long serialVersionUID = 1;

    @Expose
    @SerializedName("placement")
    public String placement;

    @Expose
    @SerializedName("position")
    public String position;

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
    @SerializedName("wps_id")
    public String wpsId;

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

    public static final String KEY = "ovs_ad_abandon_model";

    public static final String KEY_PLACEMENT = "placement";

    public static final String KEY_POSITION = "position";

    public static final String KEY_CRID = "crid";

    public static final String KEY_CID = "cid";

    public static final String KEY_S2S_AD_FROM = "s2s_ad_from";

    public static final String KEY_WPS_ID = "wps_id";

    public static final String KEY_AD_FROM = "adfrom";

    /**
     * Private, so instances come only from create.
     */
    private AbandonModel() {

    }

    /**
     * Returns null when the key is absent or mapped to null. Any other value becomes its string
     * form, so an Integer 3 gives "3".
     */
    private static String getStringOrNull(Map<String, Object> map, String key) {
        Object object = map.get(key);
        if (object == null) {
            return null;
        }
        return String.valueOf(object);
    }

    /**
     * Both arguments must be non-null, because extras is read directly and the fields of adData
     * are dereferenced. Placement is read from the extras key "ad_placement", not "placement".
     * s2sAdFrom comes from the ad, while adFrom comes from extras.
     */
    public static AbandonModel create(Map<String, Object> extras, AdData adData) {
        AbandonModel model = new AbandonModel();
        model.placement = getStringOrNull(extras, "ad_placement");
        model.position = getStringOrNull(extras, "position");

        model.crid = adData.crid;
        model.cid = adData.cid;
        model.s2sAdFrom = adData.adfrom;
        model.wpsId = String.valueOf(adData.id);
        model.adFrom = getStringOrNull(extras, "adfrom");
        return model;
    }
}
