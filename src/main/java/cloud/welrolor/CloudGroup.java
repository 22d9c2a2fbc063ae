/*
 * Maps a cloud group record from JSON onto public fields through Gson key annotations. Static
 * parsers read a single group, a list of groups, or a wrapper that holds a "groups" array. The
 * wrapper parser and the single-group parser swallow any exception and fall back to an empty
 * wrapper or to null, so callers must handle both results.
 */
package cloud.welrolor;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudGroup extends JsonModel {

    @Expose
    @SerializedName("mtime")
    public long mTime;

    @Expose
    @SerializedName("creator")
    public GroupCreator mCreator;

    @Expose
    @SerializedName("member_count")
    public long memberCount;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("user_role")
    public String userRole;

    @Expose
    @SerializedName("member_count_limit")
    public long memberCountLimit;

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("corpid")
    public long corpid;

    @Expose
    @SerializedName("ctime")
    public long cTime;

    /**
     * Boxed, so an absent "default" key leaves it null rather than false.
     */
    @Expose
    @SerializedName("default")
    public Boolean isDefault;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("default_type")
    public String defaultType;

    @Expose
    @SerializedName("event_alert")
    public long eventAlert;

    public static UserGroups getCloudGroups(String  json) {

        try {
            return JsonModel.fromJson(json, UserGroups.class);
        } catch (Exception e) {

        }
        // Reached on any parse failure; the returned wrapper carries the empty list made by its
        // constructor, not null.
        return new UserGroups();

    }

    public static CloudGroup getGroupFromJson(String  json) {

        try {
            return JsonModel.fromJson(json, CloudGroup.class);
        } catch (Exception e) {

        }
        return null;

    }

    public static List<CloudGroup>  getGroupsFormJson(String json) {
        return JsonModel.jsonToArrayList(json, CloudGroup.class);
    }

    public static class  UserGroups extends JsonModel {
        @Expose
        @SerializedName("groups")
        public List<CloudGroup> mUserGroups;

        /**
         * Gson uses this no-arg constructor, so a JSON object with no "groups" key still yields an
         * empty list.
         */
        public UserGroups() {
            mUserGroups = new ArrayList<>();
        }
    }

}
