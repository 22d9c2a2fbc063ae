/*
 * Fills the ErrorLog attached to a failed HTTP request and sends it asynchronously to a collection
 * endpoint. collect first filters out the cases where nothing is sent. It then records the URL,
 * the request headers without cookie and session entries, the status code, the method name and a
 * result message. For JSON responses it also records the request body and the response text.
 * postErrorLog encodes the log and hands it to KNetUtil.requestAsync. Exceptions while building or
 * posting are only written to the file log.
 */
package com.mopub.network.okhttp3;

import android.text.TextUtils;
import android.util.Base64;

import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ErrorLog;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.util.ParamParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 异常日志收集器，用于处理http请求的错误数据收集
 */
public class ErrorLogUtil {

    //收集异常日志地址
    public final static String COLLECT_ERROR_URL = "moffice://collector.example/vas_log/v1/front/error";

    /**
     * 构建请求参数数据
     *
     * @param request
     * @return
     */
    private static String buildRequestData(HttpRequest request) {
        /**
         * 优先判断param数据类型
         */
        if (request.getParamBytes() != null) {
            // A binary body is not logged; returning null leaves the log's request data empty.
            return null;
        } else if (request.getParamJson() != null) {
            // The checks run in order: binary, JSON, form, then the parameter map built as a form
            // string.
            return request.getParamJson();
        } else if (request.getParamForm() != null) {
            return request.getParamForm();
        }
        /**
         * 其余判断支持
         */
        return ParamParser.buildParamForm(request.getParams());
    }

    /**
     * 方法名转义
     * @param method
     * @return
     */
    private static String methodName(int method) {
        // Maps the request's integer method code to a name. For example, 1 gives "POST", and any
        // code outside 0 to 6 falls through to "PATCH".
        switch (method) {
            case 0:
                return "GET";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            default:
                return "PATCH";
        }
    }

    /**
     * 提交收集的异步日志
     *
     * @param errorLog
     */
    private static void postErrorLog(ErrorLog errorLog) {
        try {
            // The ErrorLog's JSON text is Base64-encoded and sent as the single form field "d".
            // Method code 1 makes this request a POST, as methodName shows.
            String data = "d=" + Base64.encodeToString(errorLog.toJsonObject().toString().getBytes(), 10);
            HttpRequest request = new HttpRequest.Builder().setUrl(COLLECT_ERROR_URL)
                    .setRequestMethod(1).setParamForm(data).build();
            //发送请求
            KNetUtil.requestAsync(request);
        } catch (Exception e) {
            LogWrapper.dFile("ErrorLogUtil postErrorLog" + e.getMessage());
        }
    }

    /**
     * 收集方法
     * <p>
     * 注意：本方法依赖请求中提前设置的ErrorLog对象方可收集
     * </p>
     *
     * @param request
     * @param response
     * @param e
     */
    public static void collect(HttpRequest request, IHttpResponse response, Exception e) {
        if (!LogWrapper.sEnablePostLog) {
            return;
        }

        if (request == null) {
            return;
        }

        if (response == null) {
            return;
        }

        ErrorLog errorLog = request.getErrorLog();

        //如果ErrorLog为空，表示不需要收集
        if (errorLog == null) {
            return;
        }

        //正常请求，不需要收集异常
        if (response.isSuccess() && e == null) {
            // Collection runs for a failed response or for any exception, so a successful response
            // that came with an exception is still logged.
            return;
        }

        String exceptionMessage = e == null ? "" : (" exception " + e.getMessage());

        try {
            errorLog.setLogLevel("error");

            errorLog.setUrl(request.getUrl());
            if (request.getHeaders() != null) {
                // The copy lets the cookie and session headers be dropped without touching the
                // request's own header map. Only the exact spellings listed below are removed.
                HashMap<String, String> headers = new HashMap<String, String>(request.getHeaders());
                if (headers.containsKey("cookie")) {
                    headers.remove("cookie");
                }
                if (headers.containsKey("Cookie")) {
                    headers.remove("Cookie");
                }
                if (headers.containsKey("WPS-Sid")) {
                    headers.remove("WPS-Sid");
                }
                if (headers.containsKey("wps-sid")) {
                    headers.remove("wps-sid");
                }
                errorLog.setRequestHeader(headers.toString());
            }
            errorLog.setRespCode(String.valueOf(response.getNetCode()));
            errorLog.setMethod(methodName(request.getRequestMethod()));
            //详细结果数据，如果返回数据json格式，才记录
            String contentType = response.getContentType();
            // The content type is matched in lower case and as a substring, so "application/json;
            // charset=utf-8" counts as JSON.
            if (!TextUtils.isEmpty(contentType) && contentType.toLowerCase().contains("application/json")) {
                errorLog.setRequestData(buildRequestData(request));
                errorLog.setRespResult(response.stringSafe());
            }
            //结果提示数据
            String userId = "";
            if (!TextUtils.isEmpty(errorLog.getUserId())) {
                userId = " userId " + errorLog.getUserId();
            }
            // For example, the message becomes "resultCode 500 exception timeout userId 42" when
            // both an exception and a user id are present.
            errorLog.setRespMsg("resultCode " + response.getResultCode() + exceptionMessage + userId);
        } catch (Exception e1) {
            LogWrapper.dFile("ErrorLogUtil collect" + e1.getMessage());
        }

        // Sits outside the try, so a log that failed partway through filling is still sent with
        // whatever fields were set.
        postErrorLog(errorLog);
    }
}
