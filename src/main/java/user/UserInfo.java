/*
 * Holds a user's profile fields as a plain serializable bean. Gson maps each field by its JSON
 * key, and @Expose includes every field when Gson is set to serialize only exposed fields.
 */
package user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    @Expose
    @SerializedName("user_icon")
    private String userIcon;
    @Expose
    @SerializedName("nick_name")
    private String nickName;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("group_ip")
    private String groupIp;
    /**
     * Filled from the JSON key model, not from a key named after the field.
     */
    @Expose
    @SerializedName("model")
    private String modelEmail;
    @Expose
    @SerializedName("region")
    private String region;

    /**
     * Getters return null for keys missing from the JSON, since Gson leaves those fields unset.
     */
    public String getGroupIp() {
        return groupIp;
    }

    public String getModelEmail() {
        return modelEmail;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegion() {
        return region;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setGroupIp(String groupIp) {
        this.groupIp = groupIp;
    }

    public void setModelEmail(String modelEmail) {
        this.modelEmail = modelEmail;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
