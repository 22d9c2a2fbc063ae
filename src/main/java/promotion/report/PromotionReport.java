/*
 * Sends promotion analytics events under the name premium_promotion. clickEvent and showEvent set
 * the action to "click" or "show" with an empty item. reportEvent fills the ad fields with -1,
 * empty strings or null. sendEvent shortens the url, puts every field into a Bundle as a string
 * and hands it to Analytics.trackEvent.
 */
package promotion.report;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Analytics;

/**
 * 推广上报
 */
public class PromotionReport {

    /**
     * 点击上报
     */
    public static void clickEvent(String module, String position, int adType, final String url, String title, String style, String styleName, String requestId,
                                  int wpsId, String resId, String abName, String abValue) {
        sendEvent("click", module, position, "", adType, url, title, style, styleName, requestId, wpsId, resId, abName, abValue);
    }

    /**
     * 展示上报
     *
     * @param resId      资源id
     * @param abName     ab实验名称
     * @param abVersion  ab实验版本
     */
    public static void showEvent(String module, String position, int adType, final String url, String title, String style, String styleName, String requestId,
                                 int wpsId, String resId, String abName, String abVersion) {
        sendEvent("show", module, position, "", adType, url, title, style, styleName, requestId, wpsId, resId, abName, abVersion);
    }

    /**
     * 事件上报
     */
    public static void reportEvent(String action, String module, String position, String item) {
        // The -1 values for adType and wpsId are stored as the string "-1".
        sendEvent(action, module, position, item, -1, "", "", "", "", null, -1, null, null, null);
    }


    /**
     * 推广上报
     */
    public static void sendEvent(String action, String module, String position, String item, int adType, final String url, String title, String style,
                                 String styleName, String requestId, int wpsId, String resId, String abName, String abValue) {
        String urlVal = url;
        // URLs of 100 characters or more are cut to their first 99, so a 150-character url is sent
        // as characters 0 to 98.
        if (!TextUtils.isEmpty(urlVal) && urlVal.length() >= 100) {
            urlVal = TextUtils.substring(url, 0, 99);
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("module", module);
        bundle.putString("position", position);
        bundle.putString("item", item);

        // ad_type	广告类型
        bundle.putString("ad_type", String.valueOf(adType));
        bundle.putString("url", urlVal); // url过长时进行截取
        bundle.putString("title", title);
        bundle.putString("style", style);
        bundle.putString("style_name", styleName);
        // This key is fixed to h5_page whatever the caller passes.
        bundle.putString("paid_features", "h5_page");
        bundle.putString("request_id", requestId);
        bundle.putString("wps_id", String.valueOf(wpsId));
        bundle.putString("res_id", resId);
        bundle.putString("ab_name", abName);
        bundle.putString("ab_value", abValue);

        Analytics.trackEvent("premium_promotion", bundle);
    }
}
