/*
 * Holds the creator of a cloud file as read from JSON, with Gson annotations mapping each field to
 * its id, name, avatar or corpid key.
 */
package app.cloud2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.data.JsonModel;

public class CloudFileCreator extends JsonModel{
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
