/*
 * Holds Gson-exposed settings for a feedback prompt: an on/off switch, a viewing time in minutes
 * kept as text, and a display-frequency number. getOpenTime turns the text minutes into
 * milliseconds for timing comparisons.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import cn.norvavio.pdf.share.util.TextUtil;

import app.highlight.CacheModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackModel implements CacheModel {
    //反馈开关
    @Expose
    @SerializedName("feedback_switch")
    private boolean fbSwitch = false;

    /*
    查看时间超过x分钟时，进行弹窗调查
     */
    @Expose
    @SerializedName("fileopen_time")
    private String fbTime = "5";

    /*
    弹窗限频
     */
    @Expose
    @SerializedName("feedback_showtime")
    private int fbShowTime = 6;

    /**
     * Parses fbTime as minutes, passing 5 as the fallback to TextUtil.parseLong. The default "5"
     * gives 5 × 1000 × 60 = 300000 ms.
     */
    public long getOpenTime() {
        final long time = TextUtil.parseLong(getFbTime(), 5L);
        return time * 1000L * 60L;
    }

    public boolean isFbSwitch() {
        return fbSwitch;
    }

    public String getFbTime() {
        return fbTime;
    }

    public int getFbShowTime() {
        return fbShowTime;
    }

    public void setFbShowTime(int fbShowTime) {
        this.fbShowTime = fbShowTime;
    }

    public void setFbSwitch(boolean fbSwitch) {
        this.fbSwitch = fbSwitch;
    }

    public void setFbTime(String fbTime) {
        this.fbTime = fbTime;
    }
}
