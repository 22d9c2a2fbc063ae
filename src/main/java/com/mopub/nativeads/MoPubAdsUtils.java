/*
 * Static helpers for native ads that decode an ad model's two Base64 script fields in place and
 * hold the AdMob app id set by the caller.
 */
package com.mopub.nativeads;

import ad.model.AdData;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

public class MoPubAdsUtils {
    public static final String AD_HOME_MEDIUM_COLOR = "ad_home_medium_color"; // 半Banner广告配置颜色
    public static final String AD_INFO_FLOW_COLOR = "ad_info_flow_color";  // 信息流广告配置颜色
    /**
     * Null until setAdmobAppId is called.
     */
    private static String admobAppId;
    /**
     * Decoded bytes become a String in the platform default charset. A decode failure leaves
     * decode null, so the result is the empty string.
     */
    private static String decodeBase64(String base64Code) {
        byte[] decode = null;
        try {
            decode = Base64.decode(base64Code, Base64.DEFAULT);
        } catch (Exception ex) {
            //base64Code不为合法的Base64码值时抛出异常，捕捉之
        }
        return (decode == null) ? "" : new String(decode);
    }

    /**
     * adData must not be null. Null or empty fields stay as they are, and a field that fails to
     * decode is replaced with the empty string.
     */
    public static void decodeBase64Field(AdData adData) {
        if (!TextUtils.isEmpty(adData.js_background)) {
            adData.js_background = decodeBase64(adData.js_background);
        }
        if (!TextUtils.isEmpty(adData.js_background_preload)) {
            adData.js_background_preload = decodeBase64(adData.js_background_preload);
        }
    }

    public static void setActionBgShape(TextView actionView, String configColor) {
    }

    public static String getAdmobAppId() {
        return admobAppId;
    }

    public static void setAdmobAppId(String admobAppId) {
        MoPubAdsUtils.admobAppId = admobAppId;
    }
}
