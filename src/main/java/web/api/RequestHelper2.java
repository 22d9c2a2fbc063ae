/*
 * Builds requests through OkHttpHelper and attaches a shared set of headers read from
 * AppPreferences. fetchAsync and postAsync pass the response to a JsonCallback through enqueue.
 * fetchSync instead returns executeAsString's result directly to the caller.
 */
package web.api;

import android.text.TextUtils;

import net.melsatia.JsonCallback;

import cn.norvavio.pdf.share.AppPreferences;

import net.ui.text.OkHttpHelper;


import java.util.HashMap;
import java.util.Map;

/** 定义网络请求的通用处理方法 */
public class RequestHelper2 {

    public static void fetchAsync(String url, JsonCallback callback) {
        // Built with the POST builder, with headers computed from an empty payload.
        OkHttpHelper.newPostBuilder()
                .setUrl(url)
                .setHeaders(buildHeaders(""))
                .build()
                .enqueue(callback);
    }

    public static String fetchSync(String url) {
        return OkHttpHelper.newPostBuilder().setUrl(url).setHeaders(buildHeaders("")).build().executeAsString();
    }

    public static void postAsync(String url, String postData, JsonCallback callback) {
        // The same postData is set as the JSON content and also passed to buildHeaders.
        OkHttpHelper.newMultipartBuilder()
                .setUrl(url)
                .setMediaType(OkHttpHelper.JSON_MEDIA_TYPE)
                .setContent(postData)
                .setHeaders(buildHeaders(postData))
                .build()
                .enqueue(callback);
    }

    private static Map<String, String> buildHeaders(String postData) {

        Map<String, String> params = new HashMap<>();

        params.put("X-App-Name", "PDF Editor");
        // The sid is read again for the Cookie header below, so both headers carry the value
        // current when the request is built.
        params.put("Wps-Sid", AppPreferences.getInstance().getWpsSid());

        String region = AppPreferences.getInstance().getWpsRegion();
        // The region header is added only when the value is non-empty, so a null or "" region
        // sends no region header.
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        params.put("Cookie", "wps_sid=" + AppPreferences.getInstance().getWpsSid());
        return params;
    }
}
