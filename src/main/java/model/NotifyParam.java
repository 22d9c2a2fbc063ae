package model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** One local notification to schedule: which day after install, which hours, which features. */
public class NotifyParam {

    private static final Gson GSON = new Gson();

    @SerializedName("day")
    private int day;

    /** Weighted hour ranges such as "8-10:2,19-21:1". */
    @SerializedName("hours")
    private String hours;

    /** Weighted feature tags, one of which the notification is about. */
    @SerializedName("functions")
    private String functions;

    public NotifyParam(int day, String hours, String functions) {
        this.day = day;
        this.hours = hours;
        this.functions = functions;
    }

    public static String toJson(NotifyParam param) {
        return GSON.toJson(param);
    }

    public static NotifyParam fromJson(String json) {
        return GSON.fromJson(json, NotifyParam.class);
    }

    public int getDay() {
        return day;
    }

    public String getHours() {
        return hours;
    }

    public String getFunctions() {
        return functions;
    }

    public void setFunctions(String functions) {
        this.functions = functions;
    }
}
