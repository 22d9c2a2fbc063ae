/*
 * Holds a parsed share code and link. The code serves as the unique id and the link as the URL.
 */
package app.cloud5;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLinkInfo extends JsonModel implements ShareLinkItem {
    @Expose
    @SerializedName(value = "share_code")
    private String code;

    @Expose
    @SerializedName(value = "share_link")
    private String link;

    private ShareLinkInfo() {

    }

    /**
     * Returns null on any parse exception, and the private constructor leaves this as the only way
     * to obtain an instance.
     */
    public static ShareLinkInfo parse(String json){
        try {
            return fromJson(json, ShareLinkInfo.class);
        }
        catch (Exception e){
            return null;
        }
    }

    @Override
    public String getUniqueId() {
        return code;
    }

    @Override
    public String getUrl() {
        return link;
    }
}
