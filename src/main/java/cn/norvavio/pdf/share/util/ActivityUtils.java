/*
 * Static checks that decide what the app shows. The debug switches read stored booleans that
 * default to off, and most feature checks come down to one variant test.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import cn.norvavio.pdf.share.database.DatabaseManager;

/**
 * What the running app variant offers, and the switches of the debug screen.
 */
public final class ActivityUtils {
    /**
     * These are the storage keys of the debug switches; changing one leaves the stored value
     * unread, so the switch falls back to false.
     */
    public static final String KEY_DEBUG = "debug_enabled";
    public static final String KEY_LOG = "debug_log_enabled";
    public static final String KEY_TEST_SERVER = "debug_test_server";

    private ActivityUtils() {
    }

    public static boolean isDebugEnabled(Context context) {
        return DatabaseManager.getBoolean(context, KEY_DEBUG, false);
    }

    public static boolean isLogEnabled(Context context) {
        return DatabaseManager.getBoolean(context, KEY_LOG, false);
    }

    public static boolean isTestServer(Context context) {
        return DatabaseManager.getBoolean(context, KEY_TEST_SERVER, false);
    }

    public static boolean isFillSign(Context context) {
        return AppUtil.isFillSign(context);
    }

    public static boolean isPdfConverter(Context context) {
        return AppUtil.isConverter(context);
    }

    public static boolean isPdfEditor(Context context) {
        return AppUtil.isEditor(context);
    }

    /** Only the full PDF app has the home tools, labels, the account cloud and every conversion option. */
    public static boolean isFullFeatureEnabled(Context context) {
        return AppUtil.isPdf(context);
    }

    /**
     * This check and the four after it all follow isFullFeatureEnabled, the last two inverted, so
     * outside the full app, labels and the cloud are off and restricted mode is on.
     */
    public static boolean isLabelFilterEnabled(Context context) {
        return isFullFeatureEnabled(context);
    }

    public static boolean isWpsCloudSupported(Context context) {
        return isFullFeatureEnabled(context);
    }

    public static boolean isWpsCloudEnabled(Context context) {
        return isFullFeatureEnabled(context);
    }

    public static boolean isRestrictedMode(Context context) {
        return !isFullFeatureEnabled(context);
    }

    public static boolean shouldHideCloudEntry(Context context) {
        return !isFullFeatureEnabled(context);
    }

    public static boolean isLoggedOut(Context context) {
        return !LoginHelper.isLoggedIn();
    }

    /**
     * The remaining checks only forward to the matching helper.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isPhoneLayout(Context context) {
        return DisplayUtil.isPhone(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceIdentifier(context);
    }
}
