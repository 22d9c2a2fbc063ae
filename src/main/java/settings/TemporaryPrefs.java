/*
 * Holds flags, counters, timestamps and strings the app keeps between runs, each read and written
 * through DatabaseManager under a fixed key with a default that applies when the key is absent.
 * Some keys are built at call time from the version code in ContextHolder and the current account
 * from AppPreferences, so those values start over when either changes. Network mode and the
 * PelviBex net settings are pinned when BuildConfig.forceOnline is set, and the network mode
 * string is cached in a static field after the first non-empty read. Two checks also depend on the
 * FeedbackModel config from PelviBexManager.
 */
package settings;

import android.content.Context;
import android.text.TextUtils;

import app.context.BuildConfig;
import app.context.ContextHolder;

import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.FeedbackModel;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.util.DateUtils;

public abstract class TemporaryPrefs {
    public static boolean isFirstEnter(Context context) {
        // First-run flags here start as true and are cleared to false once handled, so true means
        // the step has not happened yet.
        return DatabaseManager.getBoolean(context, "_temporary_first_enter_", true);
    }

    public static void clearFirstEnter(Context context) {
        DatabaseManager.putBoolean(context, "_temporary_first_enter_", false);
    }

    public static boolean isFirstInsertDefaultTags(Context context) {
        return DatabaseManager.getBoolean(context, "_temporary_first_insert_default_tags", true);
    }

    public static void clearFirstInsertDefaultTags(Context context) {
        DatabaseManager.putBoolean(context, "_temporary_first_insert_default_tags", false);
    }

    public static boolean isFirstAssetCopyPending(Context context) {
        return DatabaseManager.getBoolean(context, "_temporary_first_assert_copy_4_1_0", true);
    }

    public static void clearFirstAssetCopyPending(Context context) {
        DatabaseManager.putBoolean(context, "_temporary_first_assert_copy_4_1_0", false);
    }

    public static boolean isPelviBexNetEnabled(Context context) {
        boolean clound = BuildConfig.forceOnline;
        // When forceOnline is set the stored flag is ignored and the net is reported on; otherwise
        // an absent key also means on.
        if (clound) {
            return true;
        }
        return DatabaseManager.getBoolean(context, "_temporary_cloud_control_net_flag", true);
    }

    public static long getPelviBexNetTime(Context context) {
        boolean cloud = BuildConfig.forceOnline;

        // With forceOnline the value is fixed; otherwise the stored value is used, falling back to
        // 600000 when none was saved.
        if (cloud) {
            return 14400000L;
        }
        return DatabaseManager.getLong(context, "_temporary_cloud_control_net_time", 600000L);
    }

    public static String getNetworkConfig(Context context) {
        boolean cloud = BuildConfig.forceOnline;
        String online = "online";

        if (cloud) {
            return online;
        }

        // The static cache is checked before storage, so once a non-empty value has been read it
        // is returned for the rest of the process and later writes to the key are not seen here.
        if (cachedNetworkConfig != null && cachedNetworkConfig.length() > 0) {
            return cachedNetworkConfig;
        }

        // Default when nothing is stored: offlineEnv picks offline, and previewEnv, checked
        // second, overrides it; both set gives preview, neither gives online. By this point
        // forceOnline is false, so the default passed below is always defaultCfg.
        String defaultCfg = BuildConfig.offlineEnv ? "offline" : online;
        defaultCfg = BuildConfig.previewEnv ? "preview" : defaultCfg;

        cachedNetworkConfig = DatabaseManager.getStringWithDefault(context, "_temporary_network_config", cloud ? online : defaultCfg);
        return cachedNetworkConfig;
    }

    public static boolean isLabelEmpty(Context context) {
        return DatabaseManager.getBoolean(context, "_temporary_label_is_empty", true);
    }

    public static void setLabelEmpty(Context context, boolean isEmpty) {
        DatabaseManager.putBoolean(context, "_temporary_label_is_empty", isEmpty);
    }

    /**
     * With forceOnline, isOnline is true and the other two false without touching storage;
     * otherwise exactly one of the three matches for the three known strings, and none matches any
     * other stored value.
     */
    public static boolean isOffline(Context context) {
        boolean cloud = BuildConfig.forceOnline;
        return !cloud && "offline".equals(getNetworkConfig(context));
    }

    public static boolean isOnline(Context context) {
        boolean cloud = BuildConfig.forceOnline;
        return cloud || "online".equals(getNetworkConfig(context));
    }

    public static boolean isPreview(Context context) {
        boolean cloud = BuildConfig.forceOnline;
        return !cloud && "preview".equals(getNetworkConfig(context));
    }

    /**
     * Returns false whenever the feedback switch is off. Otherwise it compares time elapsed since
     * recordDocumentOpenTime with the configured open time: recorded at 1000, now 6000, open time
     * 3000 gives 5000 > 3000, so true. If no open time was ever recorded the start is 0, so the
     * whole current epoch time counts as elapsed.
     */
    public static boolean isOpenTimeExpired(Context context) {
        FeedbackModel config = PelviBexManager.getInstance().getConfig(FeedbackModel.class);
        if (!config.isFbSwitch()) {
            return false;
        }
        long beginTime = getDocumentOpenTime(context);
        long time = System.currentTimeMillis() - beginTime;

        return time > config.getOpenTime();
    }

    public static boolean isPriceIsolated(Context context) {
        return DatabaseManager.getBoolean(context, "_temporary_price_isolation_flag", false);
    }

    public static boolean isFirstLoginIn(Context context) {
        return DatabaseManager.getBoolean(context, "pref_editor_first_login_in", true);
    }

    public static void setFirstLoginIn(Context context, boolean bFirst) {
        DatabaseManager.putBoolean(context, "pref_editor_first_login_in", bFirst);
    }

    public static void saveMainFeedbackShow(Context context, String reasonType) {
        // A null reason is written as an empty string rather than passed through as null.
        DatabaseManager.putString(context, "temporary_main_feedback_show", reasonType == null ? "" : reasonType);
    }

    /**
     * A panel closed through its done button leaves no "file_notsave" reason behind.
     */
    public static void recordPanelClose(Context context) {
        saveMainFeedbackShow(context, null);
    }

    /**
     * Gated by the same feedback switch as isOpenTimeExpired: with the switch off it returns null
     * whatever was saved.
     */
    public static String getMainFeedback(Context context) {
        FeedbackModel config = PelviBexManager.getInstance().getConfig(FeedbackModel.class);
        if (!config.isFbSwitch()) {
            return null;
        }
        return DatabaseManager.getStringWithDefault(context, "temporary_main_feedback_show", null);
    }

    public static String getDeviceImei(Context context) {
        return DatabaseManager.getStringWithDefault(context, "_temporary_device_imei", null);
    }

    public static void saveDeviceImei(Context context, String deviceImei) {
        // Null or empty values are not written, so an earlier saved value stays in place.
        if (!TextUtils.isEmpty(deviceImei)) {
            DatabaseManager.putString(context, "_temporary_device_imei", deviceImei);
        }
    }

    /**
     * Unlike the first-run flags above, these three default to false and are set to true once the
     * event has happened, so true means done.
     */
    public static boolean isFirstEnterBilling(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_first_enter_billing_", false);
    }

    public static void setFirstEnterBilling(Context context) {
        DatabaseManager.putBoolean(context, "temporary_first_enter_billing_", true);
    }

    public static boolean isFirstClickGdprAgreed(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_first_click_gdpr_agree_", false);
    }

    public static void setGdprAgreed(Context context) {
        DatabaseManager.putBoolean(context, "temporary_first_click_gdpr_agree_", true);
    }

    public static boolean isEndGuideProcessed(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_end_guide_processor_", false);
    }

    public static void setEndGuideProcessed(Context context) {
        DatabaseManager.putBoolean(context, "temporary_end_guide_processor_", true);
    }

    public static void setMemberShown(Context context, boolean isShown) {
        DatabaseManager.putBoolean(context, "_temporary_member_show", isShown);
    }

    public static void setEditorCurrentCloudGoogleDriver(Context context, String cloud) {
        DatabaseManager.putString(context, "temporary_editor_current_cloud_google_driver", cloud);
    }

    public static String getEditorCurrentCloudGoogleDriver(Context context) {
        // Defaults to an empty string rather than null, unlike the tab strings further down.
        return DatabaseManager.getStringWithDefault(context, "temporary_editor_current_cloud_google_driver", "");
    }

    /**
     * Cache for getNetworkConfig; null until the first non-empty read, then kept for the life of
     * the process.
     */
    private static String cachedNetworkConfig;

    public static void recordDocumentOpenTime(Context context) {
        DatabaseManager.putLong(context, "temporary_document_open_time", System.currentTimeMillis());
    }

    public static long getDocumentOpenTime(Context context) {
        return DatabaseManager.getLong(context, "temporary_document_open_time", 0L);
    }

    /**
     * Saves the current time only when it falls on a different day from the stored one; with
     * nothing stored the old time is 0, so the first call after install or a version code change
     * stores today. Exceptions are swallowed, so callers get no error from it.
     */
    public static void recordAppStartDay() {
        try {
            long currentTime = System.currentTimeMillis();
            long oldTime = getAppStartDayTime();
            if (!DateUtils.isSameDay(currentTime, oldTime)) {
                saveAppStartDay(currentTime);
            }
        } catch (Exception ignored) {
        }
    }

    public static void setEditorMainHomeTabSlide(Context context, int value) {
        DatabaseManager.putInt(context, "temporary_editor_main_home_tab_slide", value);
    }

    /**
     * The caller supplies the default returned when no value has been stored.
     */
    public static int getEditorMainHomeTabSlide(Context context, int defaultValue) {
        return DatabaseManager.getInt(context, "temporary_editor_main_home_tab_slide", defaultValue);
    }

    public static void setReaderViewSettingRedDotShown(Context context, boolean shown) {
        DatabaseManager.putBoolean(context, "temporary_reader_view_setting_red_dot_show", shown);
    }

    /**
     * Unlike the other red-dot and tip flags in this class, this one and the adapter 11 tip
     * default to true.
     */
    public static boolean isReaderViewSettingRedDotShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_reader_view_setting_red_dot_show", true);
    }

    public static void setConvertStartTimeOneDay(Context context, long value) {
        DatabaseManager.putLong(context, "temporary_convert_start_time_one_day", value);
    }

    public static long getConvertStartTimeOneDay(Context context) {
        return DatabaseManager.getLong(context, "temporary_convert_start_time_one_day", 0L);
    }

    public static void setAdapter11TipShown(Context context, boolean shown) {
        DatabaseManager.putBoolean(context, "temporary_adapter_11_tip_show", shown);
    }

    public static boolean isAdapter11TipShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_adapter_11_tip_show", true);
    }

    public static void setAdapter11LocalSaveTipShown(Context context, boolean shown) {
        DatabaseManager.putBoolean(context, "temporary_adapter_11_local_save_tip_show", shown);
    }

    public static boolean isAdapter11LocalSaveTipShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_adapter_11_local_save_tip_show", false);
    }

    public static void setConvertGotVip(Context context, boolean value) {
        DatabaseManager.putBoolean(context, "temporary_convert_to_got_vip", value);
    }

    public static boolean isConvertGotVip(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_convert_to_got_vip", false);
    }

    public static void setConvertCountOneDay(Context context, int value) {
        DatabaseManager.putInt(context, "temporary_convert_count_one_day", value);
    }

    public static int getConvertCountOneDay(Context context) {
        return DatabaseManager.getInt(context, "temporary_convert_count_one_day", 0);
    }

    public static void setConvertTipShown(Context context, boolean shown) {
        DatabaseManager.putBoolean(context, "temporary_convert_tip_show", shown);
    }

    public static boolean isConvertTipShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_convert_tip_show", false);
    }

    public static void setConvertRedDotShown(Context context, boolean shown) {
        DatabaseManager.putBoolean(context, "temporary_convert_red_dot_show", shown);
    }

    public static boolean isConvertRedDotShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_convert_red_dot_show", false);
    }

    /**
     * Per-account keys use the signed-in email from AppPreferences, or a fixed placeholder when it
     * is empty, so every signed-out user shares one set of values.
     */
    private static String getAccountKey() {
        String account = AppPreferences.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(account)) {
            account = "account_xxx_empty";
        }
        return account;
    }

    public static void setRetainDialogShown(boolean value) {
        // These account-less variants resolve the account at call time and delegate to the ForKey
        // methods, so the value follows whoever is signed in at that moment.
        String account =  getAccountKey();
        setRetainDialogShownForKey(account, value);
    }

    public static void setRetainDialogShownForKey(String account, boolean shown) {
        // The key is version code, then account, then suffix with no separators: version 7 and
        // account x give 7xpref_editor_show_retain_dialog, so a new version code starts from the
        // default again.
        DatabaseManager.putBoolean(ContextHolder.getContext(), ContextHolder.getVersionCode() + account + "pref_editor_show_retain_dialog", shown);
    }

    public static boolean isRetainDialogShownForKey(String account) {
        // Defaults to true when nothing is stored for this version and account.
        return DatabaseManager.getBoolean(ContextHolder.getContext(), ContextHolder.getVersionCode() + account + "pref_editor_show_retain_dialog", true);
    }

    public static void saveSubscribeBtnCountdownTimeForKey(String account, long value) {
        DatabaseManager.putLong(ContextHolder.getContext(), ContextHolder.getVersionCode() + account + "_pref_editor_subscribe_btn_countdown_time", value);
    }

    public static long getSubscribeBtnCountdownTimeForKey(String account) {
        return DatabaseManager.getLong(ContextHolder.getContext(), ContextHolder.getVersionCode() + account + "_pref_editor_subscribe_btn_countdown_time", 0L);
    }

    public static void setSubscribeBtnCountdownTime(long value) {
        String account =  getAccountKey();

        saveSubscribeBtnCountdownTimeForKey(account, value);
    }

    public static long getSubscribeBtnCountdownTime() {
        String account =  getAccountKey();

        return getSubscribeBtnCountdownTimeForKey(account);
    }

    public static boolean isEditorAllFilePermissionShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_editor_first_all_file_permission_show", false);
    }

    public static void setEditorAllFilePermissionShown(Context context, boolean isShown) {
        DatabaseManager.putBoolean(context, "temporary_editor_first_all_file_permission_show", isShown);
    }


    // tab
    public static void setEditorTabRedDotShown(Context context, boolean isShown) {
        DatabaseManager.putBoolean(context, "temporary_editor_tab_red_dot_show", isShown);
    }

    public static boolean isEditorTabRedDotShown(Context context) {
        return DatabaseManager.getBoolean(context, "temporary_editor_tab_red_dot_show", false);
    }

    public static void saveEditorTabSelected(Context context, String data) {
        DatabaseManager.putString(context, "temporary_editor_tab_selected", data);
    }

    /**
     * Returns null when no selection has been saved; the tab move string behaves the same.
     */
    public static String getEditorTabSelected(Context context) {
        return DatabaseManager.getStringWithDefault(context, "temporary_editor_tab_selected", null);
    }

    public static void saveEditorTabMove(Context context, String data) {
        DatabaseManager.putString(context, "temporary_editor_tab_move", data);
    }

    public static String getEditorTabMove(Context context) {
        return DatabaseManager.getStringWithDefault(context, "temporary_editor_tab_move", null);
    }

    public static void saveAppStartDay(long time) {
        int version = ContextHolder.getVersionCode();
        saveAppStartDayTimeInner(version, time);
    }

    /**
     * The key is the version code followed by the suffix, so version 7 gives
     * 7_pref_editor_app_start_inner_day_time and a new version code reads 0 until saved again.
     */
    private static void saveAppStartDayTimeInner(int version, long time) {
        DatabaseManager.putLong(ContextHolder.getContext(), version + "_pref_editor_app_start_inner_day_time", time);
    }

    public static long getAppStartDayTime() {
        int version = ContextHolder.getVersionCode();
        return getAppStartDayTimeInner(version);
    }

    private static long getAppStartDayTimeInner(int version) {
        return DatabaseManager.getLong(ContextHolder.getContext(), version + "_pref_editor_app_start_inner_day_time", 0L);
    }

    /**
     * Keyed by account only, not version code, so the color survives a version change; 0 is
     * returned when none was saved.
     */
    public static void saveHeaderSymbolColor(int color) {
        DatabaseManager.putInt(ContextHolder.getContext(), getAccountKey() + "_header_symbol_color", color);
    }

    public static int getHeaderSymbolColor() {
        int defaultColor = 0;
        return DatabaseManager.getInt(ContextHolder.getContext(), getAccountKey() + "_header_symbol_color", defaultColor);
    }
}
