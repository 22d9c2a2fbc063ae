/*
 * Carries one app's metadata and package details, filled from JSON by Gson through the
 * @SerializedName keys, and is Serializable so it can go into a Bundle or Intent extra. Fields
 * marked @Expose map to JSON keys, while mode, appInVer, permissions and comstomUri are set in
 * code. The copy constructor copies a subset of the fields into a second instance.
 */
package cn.norvavio.kspaybase.webView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashSet;

public class AppBean implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    public static final String KEY                  = "key_bean";
    public static final int    MODE_FORMAL          = 0;
    public static final int    MODE_REVIEW_1        = 1;
    public static final int    MODE_REVIEW_2        = 2;
    public static final int    MODE_REVIEW_3        = 3;
    public static final int    MODE_REVIEW_4        = 4;
    //服务相关属性
    @Expose
    @SerializedName("pkgver")
    public String     pkgVer;
    @Expose
    @SerializedName("fullpkg")
    public String     fullpkgUrl;    //全量包下载url
    @Expose
    @SerializedName("proxyurl")
    public String     proxyUrl;      //代理域名url
    @Expose
    @SerializedName("empower")
    public int        empower;
    @Expose
    @SerializedName("md5")
    public String     pkgMd5;

    @Expose
    @SerializedName("appid")
    public String     appid;
    @Expose
    @SerializedName("appname")
    public String     appname = "";
    @Expose
    @SerializedName("desc")
    public String     desc    = "";
    @Expose
    @SerializedName("logo")
    public String     logo;
    @Expose
    @SerializedName("url")
    public String     url     = "";
    @Expose
    @SerializedName("desktop_icon")
    public String     desktopIcon;
    @Expose
    @SerializedName("share_wx_pic_url")
    public String     share_wx_pic_url;
    public String     mode;
    public String     appInVer;
    @Expose
    @SerializedName("appver")
    public String     appVer;
    @Expose
    @SerializedName("position")
    public String     position;


    public HashSet<String> permissions    = new HashSet<>();
    @Expose
    @SerializedName("clause_show")
    public int clause_show;

    public String     comstomUri;

    @Override
    public int hashCode() {
        // Returns the identity hash from Object, so two beans with equal fields hash differently;
        // equals is not overridden either, so hash-based collections treat every instance as
        // distinct.
        return super.hashCode();
    }

    /**
     * The no-arg constructor lets Gson run the field initializers, so a JSON object without
     * appname, desc or url leaves them as empty strings rather than null.
     */
    public AppBean() {
    }

    public AppBean(AppBean other) {
        this.appid = other.appid;
        this.appname = other.appname;
        this.desc = other.desc;
        this.logo = other.logo;
        this.share_wx_pic_url = other.share_wx_pic_url;
        this.url = other.url;
        this.position = other.position;
        this.clause_show = other.clause_show;
        this.appVer = other.appVer;
        this.fullpkgUrl = other.fullpkgUrl;
        this.comstomUri = other.comstomUri;
        this.mode = other.mode;
        // The same HashSet is shared, not copied, so adding a permission to either bean shows in
        // both. Fields not assigned above, such as pkgVer, proxyUrl, empower and pkgMd5, keep
        // their defaults.
        this.permissions = other.permissions;
    }
}
