/*
 * Builds a log record for a network call and turns it into an org.json JSONObject. Callers fill
 * the request and response details through the setters, while the platform, app version and OS
 * version are filled in when the object is created. toJsonObject serializes with Gson and includes
 * only the fields marked @Expose, so the userId and jsonType values ride along for callers but
 * never reach the JSON.
 */
package com.mopub.network.bean;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.GsonBuilder;
import com.mopub.network.InternalGlobal;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ErrorLog {
    public static final String CATEGORY_PRIVILEGE = "privilege";
    public static final String CATEGORY_PAY = "pay";
    public static final String INFO = "info";
    public static final String ERROR = "error";
    public static final String WARN = "warn";
    @Expose
    @SerializedName("platform")
    String platform = "android_wps";
    @Expose
    @SerializedName("platform_ver")
    String platformVer = InternalGlobal.sAppVersion;
    @Expose
    @SerializedName("os")
    String os = Build.VERSION.RELEASE;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("method")
    String method;
    @Expose
    @SerializedName("request_header")
    String requestHeader;
    @Expose
    @SerializedName("request_data")
    String requestData;
    @Expose
    @SerializedName("resp_code")
    String respCode;
    @Expose
    @SerializedName("resp_msg")
    String respMsg;
    @Expose
    @SerializedName("resp_result")
    String respResult;
    @Expose
    @SerializedName("func_name")
    String funcName;
    @Expose
    @SerializedName("func_category")
    String funcCategory;
    @Expose
    @SerializedName("log_level")
    String logLevel;
    String userId;
    /**
     * Also not exposed, so it is never serialized; it is only stored and returned by the getter
     * and setter.
     */
    Type jsonType;

    public Type getJsonType() {
        return jsonType;
    }

    public String getUserId() {
        return userId;
    }

    public void setFuncCategory(String funcCategory) {
        this.funcCategory = funcCategory;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public void setJsonType(Type jsonType) {
        this.jsonType = jsonType;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setRespResult(String respResult) {
        this.respResult = respResult;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJsonObject() {
        JSONObject result;
        try {
            // A fresh Gson is built on each call, and its JSON text is parsed back into a
            // JSONObject. Fields still null are left out, because Gson skips nulls by default.
            result = new JSONObject(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this));
        } catch (Exception ignore) {
            // Any failure in serializing or parsing gives an empty object rather than null, so
            // callers can always use the result.
            result = new JSONObject();
        }
        return result;
    }
}
