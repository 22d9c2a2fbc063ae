/*
 * Joins a map into "key=value" pairs separated by "&", either appended to a URL as a query string
 * or returned alone as a form body. Keys and values are written as given, pairs follow the map's
 * key iteration order, and a null value becomes "key=".
 */
package com.mopub.network.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ParamParser {

    private ParamParser() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * 拼成GET URL
     *
     * @param url     基础url
     * @param request request请求对象.
     * @return 拼接后的URL
     */
    public static String buildGetUrl(String url, Map<String, String> request) {
        if (request == null || request.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder();

        sb.append(url);

        if (!url.contains("?") && !url.endsWith("?")) {
            sb.append("?");
        }

        // This is true when the builder ends in "?", whether it was passed in that way or just
        // appended, so the first pair is written without "&".
        boolean firstValue = sb.toString()
                .endsWith("?");

        Set<String> keys = request.keySet();
        String key = null;
        String val = null;
        for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
            key = i.next();
            val = request.get(key);
            if (null == val) {
                val = "";
            }
            if (firstValue) {
                sb.append(key).append("=").append(val);
                firstValue = false;
            } else {
                sb.append("&").append(key).append("=").append(val);
            }
        }

        return sb.toString();
    }

    /**
     * 构建表单的内容.
     *
     * @param request 参数拼接.
     * @return 拼接后的字串.
     */
    public static String buildParamForm(Map<String, String> request) {
        // A null or empty map gives "". With that iteration order, {a=1, b=null} gives "a=1&b=".
        if (request == null || request.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        Set<String> keys = request.keySet();
        String key = null;
        String val = null;
        for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
            key = i.next();
            val = request.get(key);
            if (null == val) {
                val = "";
            }
            if (isFirst) {
                sb.append(key).append("=").append(val);
                isFirst = false;
            } else {
                sb.append("&").append(key).append("=").append(val);
            }
        }
        return sb.toString();
    }

}
