/*
 * Holds process-wide ad settings in static fields, which the host app sets and ad loading code
 * reads, and decides per ad source whether GDPR consent counts as given. Most members are plain
 * getter and setter pairs with no checks and no persistence, so every value returns to its field
 * default when the process restarts. isGdprOpen combines the CMP switch, stored CMP vendor
 * consents, per-source agreement flags in shared preferences and the per-SDK defaults.
 */
package com.mopub.common.util;

import android.text.TextUtils;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.nativeads.MoPubAdsUtils;
import com.norvavio.overseaad.s2s.CommonBeanJumpWebView;
import com.norvavio.overseaad.s2s.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdConfigUtil {
    private static String appKey;
    private static String channel;
    /**
     * 86400000 ms is 24 hours, and splashCacheInterval has the same default.
     */
    private static long adShieldDuration = 86400000L;
    private static long splashCacheInterval = 86400000L;
    private static boolean splashCanUseCache = true;
    private static boolean gdprVersion = true;
    private static boolean debug = false;
    private static boolean unityGdprOpen = false;
    private static boolean admobGdprOpen = false;
    private static boolean mopubGdprOpen = false;
    private static boolean fbGdprOpen = false;
    private static boolean hwGdprOpen = false;
    private static boolean gdprCmpConsentOpen = false;
    private static boolean needShowPrivacyPage = true;
    private static int gdprConsent = 0;
    private static String deviceIDForCheck = null;
    private static boolean s2sDebugRequest = false;
    private static boolean splashGalbeNoEnable = false;
    private static boolean closeFileGalbeNoEnable = false;
    private static boolean bottomFlowGalbeNoEnable = false;
    private static boolean homeFlowGalbeNoEnable = false;
    private static String splashStatus = "server";
    /**
     * In milliseconds, so 2000 is two seconds.
     */
    private static long s2sSplashWaitingDuration = 2000;
    private static String gaid = null;
    private static String thirdAdShouldLoadConfig = null;
    private static int hwSplashSlogan = 0;
    private static boolean interstitialAdShowing = false;
    private static String httpDNSServerUrl = null;
    /**
     * Keyed by ad source type; it stays null until setInterceptDomains is called.
     */
    private static Map<Integer, List<String>> interceptDomains = null;

    /**
     * Maps a setting name to the matching per-SDK flag; any name outside these five counts as
     * open.
     */
    private static boolean isGdprOpenBySdk(String moduleName) {
        switch (moduleName) {
            case "huawei":
                return isHwGdprOpen();
            case "admob":
                return isAdmobGdprOpen();
            case "mopub":
                return isMopubGdprOpen();
            case "unity":
                return isUnityGdprOpen();
            case "facebook":
                return isFbGdprOpen();
            default:
                return true;
        }
    }

    public static void setBottomFlowGalbeNoEnable(boolean enable) {
        bottomFlowGalbeNoEnable = enable;
    }

    public static void setCloseFileGalbeNoEnable(boolean enable) {
        closeFileGalbeNoEnable = enable;
    }

    public static void setUnityGdprOpen(boolean open) {
        unityGdprOpen = open;
    }

    public static boolean isUnityGdprOpen() {
        return unityGdprOpen;
    }

    public static void setAdmobGdprOpen(boolean open) {
        admobGdprOpen = open;
    }

    public static boolean isAdmobGdprOpen() {
        return admobGdprOpen;
    }

    public static void setMopubGdprOpen(boolean open) {
        mopubGdprOpen = open;
    }

    public static boolean isMopubGdprOpen() {
        return mopubGdprOpen;
    }

    public static void setFbGdprOpen(boolean open) {
        fbGdprOpen = open;
    }

    public static boolean isFbGdprOpen() {
        return fbGdprOpen;
    }

    public static boolean isHwGdprOpen() {
        return hwGdprOpen;
    }

    public static void setHwGdprOpen(boolean open) {
        hwGdprOpen = open;
    }

    /**
     * Picks the setting name, agreement key and CMP vendor id from the source name. The checks are
     * not exclusive, so a later match overwrites an earlier one; e.g. "mopub_admob" ends up with
     * the admob values. Null or empty names return false.
     */
    public static boolean isGdprOpen(String sourceName) {
        String vendorId;
        if (TextUtils.isEmpty(sourceName)) {
            return false;
        }
        String gdprSettingName = "";
        String agreeKey = "";
        if (sourceName.contains("mopub")) {
            gdprSettingName = Constant.GDPR_AD_SETTING_MOPUB_OPEN;
            agreeKey = "gdpr_ad_setting_agree_mopub_open";
            vendorId = "5e7170c669966540e4554efe";
        } else {
            vendorId = "";
        }
        if (sourceName.contains("admob")) {
            gdprSettingName = Constant.GDPR_AD_SETTING_GOOGLE_OPEN;
            agreeKey = "gdpr_ad_setting_agree_google_open";
            vendorId = "5f1aada6b8e05c306c0597d7";
        }
        if (sourceName.contains("unity")) {
            gdprSettingName = Constant.GDPR_AD_SETTING_UNITY_OPEN;
            agreeKey = "gdpr_ad_setting_agree_unity_open";
            vendorId = "5f1b2fbeb8e05c306f2a1ed2";
        }
        if (sourceName.contains("huawei")) {
            gdprSettingName = Constant.GDPR_AD_SETTING_HUAWEI_OPEN;
            agreeKey = "gdpr_ad_setting_agree_huawei_open";
            vendorId = "5f6dbc26a22863aa19422302";
        }
        if (sourceName.contains("facebook")) {
            gdprSettingName = Constant.GDPR_AD_SETTING_FACEBOOK_OPEN;
            agreeKey = "gdpr_ad_setting_agree_facebook_open";
            vendorId = "5ee91b9593fc094b59242e26";
        }
        // With CMP on, a recognised source other than facebook is open only if its vendor id is in
        // the stored accept set, and a missing set means not open; an unrecognised source counts
        // as open.
        if (isGdprCmpConsentOpen()) {
            // The facebook vendor is always treated as consented
            if (!TextUtils.isEmpty(vendorId) && !TextUtils.equals(vendorId, "5ee91b9593fc094b59242e26")) {
                Set<String> cmpConsentSet = SharedPreferencesHelper.getStringSet("cmpGdprConsentAcceptSet", null);
                return cmpConsentSet != null && cmpConsentSet.contains(vendorId);
            }
            return true;
        } else if (TextUtils.isEmpty(gdprSettingName) || TextUtils.isEmpty(agreeKey)) {
            return true;
        } else {
            // An agreement stored in "gdpr_tips_dialog_file" wins; if none is stored,
            // isGdprOpenBySdk supplies the default for this setting name, and it returns true for
            // names it does not list.
            return SharedPreferencesHelper.getBoolean(agreeKey, isGdprOpenBySdk(gdprSettingName), "gdpr_tips_dialog_file");
        }
    }

    public static void setGdprCmpStatus(boolean status) {
        gdprCmpConsentOpen = status;
    }

    public static boolean isGdprCmpConsentOpen() {
        return gdprCmpConsentOpen;
    }

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAdShieldDuration(long duration) {
        adShieldDuration = duration;
    }

    public static long getAdShieldDuration() {
        return adShieldDuration;
    }

    public static void setSplashCacheInterval(long interval) {
        splashCacheInterval = interval;
    }

    public static boolean splashCanUseCache() {
        return splashCanUseCache;
    }

    public static void setSplashCanUseCache(boolean isCan) {
        splashCanUseCache = isCan;
    }

    public static long getSplashCacheInterval() {
        return splashCacheInterval;
    }

    public static void setGdprVersion(boolean isGdpr) {
        gdprVersion = isGdpr;
    }

    public static boolean isGdprVersion() {
        return gdprVersion;
    }

    public static boolean needShowPrivacyPage() {
        return needShowPrivacyPage;
    }

    public static void setNeedShowPrivacyPage(boolean isNeed) {
        needShowPrivacyPage = isNeed;
    }

    public static void setGdprConsent(int mGdprConsent) {
        gdprConsent = mGdprConsent;
    }

    public static int getGdprConsent() {
        return gdprConsent;
    }

    /**
     * Only forwards to MoPubAdsUtils; nothing is kept in this class.
     */
    public static void setAdMobAppId(String appId) {
        MoPubAdsUtils.setAdmobAppId(appId);
    }

    public static String getDeviceIDForCheck() {
        return deviceIDForCheck;
    }

    public static void setDeviceIDForCheck(String id) {
        deviceIDForCheck = id;
    }

    public static void setS2SDebugRequest(boolean enable) {
        s2sDebugRequest = enable;
    }

    public static boolean isS2SDebugRequest() {
        return s2sDebugRequest;
    }

    public static void setSplashGalbeNoEnable(boolean enable) {
        splashGalbeNoEnable = enable;
    }

    public static boolean isSplashGalbeNoEnable() {
        return splashGalbeNoEnable;
    }

    public static boolean isCloseFileGalbeNoEnable() {
        return closeFileGalbeNoEnable;
    }

    public static boolean isBottomFlowGalbeNoEnable() {
        return bottomFlowGalbeNoEnable;
    }

    public static void setHomeFlowGalbeNoEnable(boolean enable) {
        homeFlowGalbeNoEnable = enable;
    }

    public static boolean isHomeFlowGalbeNoEnable() {
        return homeFlowGalbeNoEnable;
    }

    public static void setSplashStatus(String type) {
        splashStatus = type;
    }

    public static String getSplashStatus() {
        return splashStatus;
    }

    public static void setS2SSplashWaitingDuration(long duration) {
        s2sSplashWaitingDuration = duration;
    }

    public static long getS2SSplashWaitingDuration() {
        return s2sSplashWaitingDuration;
    }

    /**
     * Forwarded to CommonBeanJumpWebView; nothing is kept in this class.
     */
    public static void setWebViewActivityClassName(String className) {
        CommonBeanJumpWebView.setClassName(className);
    }

    public static void setGaid(String mGaid) {
        gaid = mGaid;
    }

    public static String getGaid() {
        return gaid;
    }

    public static void setThirdAdShouldLoadConfig(String shouldLoadConfig) {
        thirdAdShouldLoadConfig = shouldLoadConfig;
    }

    public static String thirdAdShouldLoadConfig() {
        return thirdAdShouldLoadConfig;
    }

    public static void setHWSplashSlogan(int convertToColorType) {
        hwSplashSlogan = convertToColorType;
    }

    public static int getHWSplashSlogan() {
        return hwSplashSlogan;
    }

    public static void setInterstitialAdShowing(boolean showing) {
        interstitialAdShowing = showing;
    }

    public static boolean isInterstitialAdShowing() {
        return interstitialAdShowing;
    }

    public static void setHttpDNSServerUrl(String serverUrl) {
        httpDNSServerUrl = serverUrl;
    }

    public static String getHttpDNSServerUrl() {
        return httpDNSServerUrl;
    }

    public static void setInterceptDomains(Map<Integer, List<String>> map) {
        interceptDomains = map;
    }

    /**
     * A null or empty map gives a new empty list, but a non-empty map without this type gives
     * null, so callers see both an empty list and null.
     */
    public static List<String> getInterceptDomains(int adSourceType) {
        Map<Integer, List<String>> map = interceptDomains;
        if (map == null || map.size() <= 0) {
            return new ArrayList<>();
        }
        return interceptDomains.get(Integer.valueOf(adSourceType));
    }
}
