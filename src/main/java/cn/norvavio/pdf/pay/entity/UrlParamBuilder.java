/*
 * Collects query parameters and headers and turns the parameters into a URL-encoded string.
 * Parameters sit in a TreeMap, so build emits them sorted by key in whatever order they were
 * added. Headers are only collected and never appear in build's output.
 */
package cn.norvavio.pdf.pay.entity;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UrlParamBuilder {

    private Map<String, String> params;
    private HashMap<String, String> headers;
    private boolean omitEmptyValues;


    /**
     * With strict true, parameters whose value is null or empty are dropped; with false they are
     * kept with an empty value.
     */
    public UrlParamBuilder(boolean strict) {
        this.omitEmptyValues = strict;
    }

    private String encodeParams(Map<String, String> params, String encode) {
        if (params.size() <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(entry.getKey());
                builder.append('=');
                // Only values are encoded, and keys go in as given; adding b=2 and then a="x y"
                // builds a=x+y&b=2, since UTF-8 form encoding turns a space into +.
                builder.append(URLEncoder.encode(entry.getValue(), encode));
                builder.append('&');
            }
            return builder.toString()
                    .substring(0, builder.length() - 1);//省略最后一个'&'
        } catch (Exception e) {
            // Any encoding failure discards the whole string, not just the bad entry.
            return "";
        }
    }

    public UrlParamBuilder addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public UrlParamBuilder addParam(String key, String value) {
        if (params == null) {
            params = new TreeMap<>();
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            if (TextUtils.isEmpty(key) || omitEmptyValues) {
                // 直接跳过
            } else {
                // 添加空字串
                params.put(key, "");
            }
        } else {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new TreeMap<>();
        }
        return params;
    }

    public String build() {
        return encodeParams(getParams(), "UTF-8");
    }

    public HashMap<String, String> getHeaders() {
        if (headers == null) {
            headers = new HashMap<>();
        }

        return headers;
    }
}
