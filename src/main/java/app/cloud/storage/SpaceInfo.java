/*
 * Gson-mapped model of a storage space reply, with each field bound to the JSON key in its
 * SerializedName.
 */
package app.cloud.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.data.JsonModel;

import java.util.List;

public class SpaceInfo extends JsonModel {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("result")
    public String result;

    @Expose
    @SerializedName("total")
    public long total;

    @Expose
    @SerializedName("used")
    public long used;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("groups")
    public List<Object> mGroupItems;

    /**
     * Parses a new SpaceInfo from json instead of filling this one, and returns null when parsing
     * throws for any reason.
     */
    public SpaceInfo getSpacesFromJson(String json) {
        try {
            return JsonModel.fromJson(json, SpaceInfo.class);
        } catch (Exception e) {
        }
        return null;
    }
}
