package model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Days that share the same hours and features in the notification config. */
public class NotifyGroup {

    @SerializedName("days")
    private List<Integer> days;

    @SerializedName("hours")
    private String hours;

    @SerializedName("functions")
    private String functions;

    /** One param for each day of the group; null for a group without days. */
    public static List<NotifyParam> toParams(NotifyGroup group) {
        if (group == null || group.days == null) {
            return null;
        }
        List<NotifyParam> params = new ArrayList<>();
        for (Integer day : group.days) {
            if (day != null) {
                params.add(new NotifyParam(day, group.hours, group.functions));
            }
        }
        return params;
    }
}
