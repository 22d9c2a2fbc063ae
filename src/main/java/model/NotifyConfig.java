package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The local notification config; a higher version replaces the schedule made from an older one. */
public class NotifyConfig {

    @SerializedName("version")
    private long version;

    @SerializedName("groups")
    private List<NotifyGroup> groups;

    public long getVersion() {
        return version;
    }

    public List<NotifyGroup> getGroups() {
        return groups == null ? new ArrayList<NotifyGroup>() : groups;
    }
}
