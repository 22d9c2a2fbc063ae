/*
 * Gson model for a group's creator, mapping the JSON keys id, name, avatar and corpid onto public
 * fields; CloudGroup embeds it under "creator".
 */
package cloud.welrolor;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupCreator extends JsonModel {

    @Expose
    @SerializedName("id")
    public long creatorId;

    @Expose
    @SerializedName("name")
    public String creatorName;

    @Expose
    @SerializedName("avatar")
    public String creatorAvatar;

    @Expose
    @SerializedName("corpid")
    public long corpid;

}
