/*
 * Abstract base for a remotely supplied switch configuration, read through Gson serialized names.
 * It holds a display switch, an effective time and an expiry time, a status switch and a result
 * code. Of these values, only the status is interpreted, in isStatusOpen; everything else is
 * returned as stored.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import app.highlight.CacheModel;
import com.google.gson.annotations.SerializedName;

/**
 * 线上配置实体
 * on：打开 off:控制
 */

public abstract class PelviBexData implements CacheModel {
    /**
     * Compared with equals, so matching is exact and case-sensitive.
     */
    private final String TURN_ON = "on";
    private final String TURN_OFF = "off";

    /**
     * 是否显示 on 是 off 否
     */
    @SerializedName("onclickable")
    private String onclickable = TURN_OFF;

    /**
     * 生效日期 yyyy-MM-dd HH:mm
     */
    @SerializedName("effectiveDate")
    private String effectiveDate = "1997-01-01 00:00";
    /**
     * 过期日期 yyyy-MM-dd HH:mm
     */
    @SerializedName("expireTime")
    private String expireTime = "1997-01-01 00:00";
    /**
     * 自己控制开关 on/off 打开 on
     */
    @SerializedName("status")
    private String status = "on";
    @SerializedName("result")
    private int result = 0;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the raw string. Unlike status, no method here maps it to a boolean.
     */
    public String getOnclickable() {
        return onclickable;
    }

    public int getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * True only when status is exactly "on". "off", any other text and null all give false.
     */
    public boolean isStatusOpen() {
        if (null != getStatus()) {
            if (getStatus().equals(TURN_ON)) {
                return true;
            }
            return getStatus().equals(TURN_OFF) ? false : false;
        }
        return false;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setOnclickable(String onclickable) {
        this.onclickable = onclickable;
    }

    public void setResult(int result) {
        this.result = result;

    }

    public void setStatus(String status) {
        this.status = status;
    }
}
