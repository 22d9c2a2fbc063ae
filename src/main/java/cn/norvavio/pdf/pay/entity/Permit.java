/*
 * Holds a permission check result read by Gson: ids, an expiry time and a now value, both times
 * kept as strings of epoch seconds. The getters convert these strings on every call, either to
 * milliseconds as a long or, for expiry, to a Date formatted by DateUtils2. PermitResponse wraps
 * one Permit under the data key.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import app.highlight.CacheModel;
import cn.norvavio.pdf.share.util.DateUtils2;

import java.util.Date;

/**
 * 权限校验返回
 */
public class Permit implements CacheModel {

    @com.google.gson.annotations.SerializedName(value = "id")
    @com.google.gson.annotations.Expose
    private String id;

    @com.google.gson.annotations.SerializedName(value = "uid")
    @com.google.gson.annotations.Expose
    private String uid;

    @com.google.gson.annotations.SerializedName(value = "permit_type_id")
    @com.google.gson.annotations.Expose
    private String permitTypeId;

    @com.google.gson.annotations.SerializedName(value = "expire_time")
    @com.google.gson.annotations.Expose
    private String expireTime;

    @com.google.gson.annotations.SerializedName(value = "now")
    @com.google.gson.annotations.Expose
    private String nowTime;

    public String getExpireTime() {
        // Long.valueOf throws NumberFormatException when expireTime is null or not a whole number,
        // so this getter and getLongExpireTime both fail when the key was missing; "1500" gives
        // 1500000 ms.
        Date date = new Date(Long.valueOf(expireTime) * 1000);
        return DateUtils2.formatDate(date);
    }

    public String getId() {
        return id;
    }

    public long getLongExpireTime() {
        return Long.valueOf(expireTime) * 1000;
    }

    public long getLongNowTime() {
        // Scaled the same way as expiry, so getLongNowTime and getLongExpireTime can be compared
        // in one unit; getNowTime returns the raw seconds string instead.
        return Long.valueOf(nowTime) * 1000;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getPermitTypeId() {
        return permitTypeId;
    }

    public String getUid() {
        return uid;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPermitTypeId(String permitTypeId) {
        this.permitTypeId = permitTypeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static class PermitResponse extends BaseResponse{
        @com.google.gson.annotations.SerializedName(value = "data")
        @com.google.gson.annotations.Expose
        private Permit data;

        public Permit getData() {
            return data;
        }

        public void setData(Permit data) {
            this.data = data;
        }
    }
}
