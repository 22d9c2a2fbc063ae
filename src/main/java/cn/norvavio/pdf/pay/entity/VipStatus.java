/*
 * Gson model of membership status: expiry and server "now" times as longs, a free-trial flag, a
 * can-trial flag and a count of free days. VipStatusResponse wraps it as the "data" of a reply,
 * while VipStatus itself implements CacheModel.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import app.highlight.CacheModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipStatus implements CacheModel {
    @SerializedName("expire_time")
    @Expose
    private long expireTime;

    @SerializedName("free_trial_flag")
    @Expose
    private boolean freeTrialFlag;

    /**
     * JSON "can_trial" fills isCanTrial; its accessors are setCanTrial and isCanTrial, and a
     * missing key leaves false.
     */
    @SerializedName("can_trial")
    @Expose
    private boolean isCanTrial;

    public void setCanTrial(boolean canTrial) {
        isCanTrial = canTrial;
    }

    /**
     * nowTime comes from the reply's "now" key, not from the device clock.
     */
    @SerializedName("now")
    @Expose
    private long nowTime;

    @SerializedName("vip_free_days")
    @Expose
    private int vipFreeDays;

    public boolean isCanTrial() {
        return isCanTrial;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getVipFreeDays() {
        return vipFreeDays;
    }

    public boolean isFreeTrialFlag() {
        return freeTrialFlag;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFreeTrialFlag(boolean freeTrialFlag) {
        this.freeTrialFlag = freeTrialFlag;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setVipFreeDays(int vipFreeDays) {
        this.vipFreeDays = vipFreeDays;
    }

    /**
     * Static nested, so Gson can create it without a VipStatus instance; a reply lacking "data"
     * leaves getData() returning null.
     */
    public static class VipStatusResponse extends BaseResponse {
        @SerializedName("data")
        @Expose
        private VipStatus data;

        public VipStatus getData() {
            return data;
        }

        public void setData(VipStatus data) {
            this.data = data;
        }
    }
}
