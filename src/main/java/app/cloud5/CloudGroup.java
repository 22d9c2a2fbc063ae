/*
 * Describes a group parsed from JSON: ids, type, name, times, member counts, creator, the user's
 * role and flags. It also offers three static parsers. getGroupFromJson and getCloudGroups catch
 * any parse exception, log it under the tag "UserGroup" and return a fresh empty instance instead
 * of throwing. getGroupsFormJson parses a top-level JSON array through jsonToArrayList without any
 * catch.
 */
package app.cloud5;

import java.util.ArrayList;
import java.util.List;

import app.cloud2.CloudFileCreator;
import app.log.Logger;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudGroup extends JsonModel {

    @Expose
    @SerializedName(value = "id")
    public long id;

    @Expose
    @SerializedName(value = "corpid")
    public long corpid;

    @Expose
    @SerializedName(value = "type")
    public String type;

    @Expose
    @SerializedName(value = "default_type")
    public String defaultType;

    @Expose
    @SerializedName(value = "name")
    public String name;

    @Expose
    @SerializedName(value = "ctime")
    public long cTime;

    @Expose
    @SerializedName(value = "mtime")
    public long mTime;

    @Expose
    @SerializedName(value = "member_count")
    public long memberCount;

    @Expose
    @SerializedName(value = "creator")
    public CloudFileCreator mCreator;

    @Expose
    @SerializedName(value = "user_role")
    public String userRole;
    @Expose
    @SerializedName(value = "event_alert")
    public long eventAlert;
    @Expose
    @SerializedName(value = "member_count_limit")
    public long memberCountLimit;
    /**
     * A boxed Boolean, so it can stay null when no value is parsed, unlike the primitive fields,
     * which default to 0.
     */
    @Expose
    @SerializedName(value = "default")
    public Boolean isDefault;

    /**
     * If fromJson throws, the caller gets an empty group with zeroed ids rather than an exception.
     */
    public static CloudGroup getGroupFromJson(String json) {
        CloudGroup cloudGroup = null;
        try {
            cloudGroup = fromJson(json, CloudGroup.class);
        } catch (Exception e) {
            Logger.logException("UserGroup", e);
            cloudGroup = new CloudGroup();
        }
        return cloudGroup;
    }

    public static CloudGroupList getCloudGroups(String json) {
        CloudGroupList mCloudGroupList = null;
        try {
            mCloudGroupList = fromJson(json, CloudGroupList.class);
        } catch (Exception e) {
            Logger.logException("UserGroup", e);
            mCloudGroupList = new CloudGroupList();
        }
        return mCloudGroupList;
    }


    /**
     * Nothing catches errors here, so a failure in jsonToArrayList reaches the caller.
     */
    public static List<CloudGroup> getGroupsFormJson(String response) {
        return jsonToArrayList(response, CloudGroup.class);
    }

    /**
     * Shape of a response that lists groups under the "groups" key.
     */
    public static class CloudGroupList extends JsonModel {

        @Expose
        @SerializedName(value = "groups")
        public List<CloudGroup> mUserGroups = new ArrayList<>();
    }

}
