/*
 * Wraps one private SharedPreferences file in typed getters and setters for sign-in state,
 * membership expiry, cloud drive links, display switches and usage counters, all reached through
 * one lazily created instance. Each setter commits with apply, so the next getter sees the new
 * value at once while the disk write happens later. Presence often stands for state: an empty or
 * absent string means a drive is unlinked or no session exists, and a missing number reads as
 * zero. The two clear methods and resetCounters remove groups of keys so that the matching getters
 * fall back to their defaults.
 */
package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's account, cloud and rating settings, kept in one SharedPreferences file.
 */
public class AppPreferences {
    /**
     * Key names as stored on the device; changing a string here orphans the value already saved
     * under the old name, because nothing migrates it.
     */
    private static final String ACCOUNT_EMAIL = "account_email";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String ACCOUNT_MODE = "account_mode";
    private static final String HEADER_URL = "header_url";
    private static final String HEADER_SYMBOL = "header_symbol";
    private static final String WPS_SID = "wps_sid";
    private static final String WPS_REGION = "wps_region";
    private static final String CLOUD_GROUP_INFO = "wps_cloud_group_info_value";
    private static final String EDIT_LOGIN_MODEL = "edit_login_model";
    private static final String MEMBER_TIME = "member_time";
    private static final String NOW_TIME = "now_time";
    private static final String FREE_TRAIL_PATH = "free_trail_path";
    private static final String FREE_TRAIL_DATE = "free_trail_date";
    private static final String GOOGLE_FREE_PROD = "google_free_prod";
    private static final String GOOGLE_ACCOUNT = "google_account";
    private static final String GOOGLE_DRIVE_EMAIL = "google_drive_email";
    private static final String DROPBOX_USER = "dropbox_user";
    private static final String ONE_DRIVE_ENABLED = "one_drive_enabled";
    private static final String CLOUD_SHARE_ENABLED = "cloud_share_enabled";
    private static final String CLOUD_SPACE_TOTAL = "cloud_space_total";
    private static final String CLOUD_SPACE_USED = "cloud_space_used";
    private static final String RECENTLY_ICON_ENABLED = "recently_icon_enabled";
    private static final String REFLOW_SCROLL_VERTICAL = "reflow_scroll_vertical";
    private static final String EDIT_ENTER_PREMIUM = "edit_enter_premium";
    private static final String EDIT_INSTALL_FROM = "edit_install_from";
    private static final String EDITOR_FILL_PARAM = "editor_fill_param";
    private static final String SHOW_COMMENT_DIALOG = "show_comment_dialog";
    private static final String TO_GP_COMMENT = "to_gp_comment";
    /**
     * These three are the daily counters that resetCounters removes; none of the clear or reset
     * methods here removes the login page or authorize counts.
     */
    private static final String COMMENT_SHOW_COUNT = "comment_show_count";
    private static final String ENTER_HOME_COUNT = "enter_home_count";
    private static final String APP_OPEN_COUNT = "app_open_count";
    private static final String LOGIN_PAGE_SHOW = "login_page_show";
    private static final String GOOGLE_AUTHORIZE_COUNT = "google_authorize_count";
    /**
     * The prefixed accessors add this, so the name "theme" is stored as "prefixed_theme" and
     * cannot clash with the fixed keys above, none of which starts this way.
     */
    private static final String PREFIXED = "prefixed_";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AppPreferences sInstance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        // A file of its own, separate from AppSettings' "app_settings" and from BaseApplication's
        // package-named default file, so keys written here are not seen through those.
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on first call from BaseApplication.getInstance(), which that class's
     * constructor sets, so it must not be called before the application object exists.
     */
    public static AppPreferences getInstance() {
        if (sInstance == null) {
            synchronized (AppPreferences.class) {
                if (sInstance == null) {
                    sInstance = new AppPreferences(BaseApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private String getString(String key) {
        // Absent keys read as the empty string rather than null; a key holding a non-string value
        // throws ClassCastException here.
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so later reads in
        // this process see the value even before it reaches disk.
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private int increment(String key) {
        // A missing counter starts from 0, so the first call stores and returns 1.
        int count = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, count).apply();
        return count;
    }

    // Raw values

    public void putValue(String key, String value) {
        // Writes under the caller's key exactly as given, in the same namespace as the fixed keys,
        // so passing one of them overwrites that setting.
        putString(key, value);
    }

    public Object getRawValue(String key, Object defValue) {
        // Reads through getAll, so the value comes back with whatever type it was saved as, where
        // the typed getters would throw on a type mismatch; the default is used only when the key
        // is absent.
        Object value = prefs.getAll().get(key);
        return value != null ? value : defValue;
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).apply();
    }

    public void putPrefixedString(String name, String value) {
        putString(PREFIXED + name, value);
    }

    public String getPrefixedString(String name) {
        return getString(PREFIXED + name);
    }

    // Account

    public String getAccountEmail() {
        return getString(ACCOUNT_EMAIL);
    }

    public void setAccountEmail(String email) {
        putString(ACCOUNT_EMAIL, email);
    }

    public String getAccountName() {
        return getString(ACCOUNT_NAME);
    }

    public void setAccountName(String name) {
        putString(ACCOUNT_NAME, name);
    }

    public String getAccountMode() {
        return getString(ACCOUNT_MODE);
    }

    public void setAccountMode(String mode) {
        putString(ACCOUNT_MODE, mode);
    }

    public String getHeaderUrl() {
        return getString(HEADER_URL);
    }

    public void setHeaderUrl(String url) {
        putString(HEADER_URL, url);
    }

    public String getHeaderSymbol() {
        return getString(HEADER_SYMBOL);
    }

    public void setHeaderSymbol(String symbol) {
        putString(HEADER_SYMBOL, symbol);
    }

    public String getWpsSid() {
        return getString(WPS_SID);
    }

    public void setWpsSid(String sid) {
        putString(WPS_SID, sid);
    }

    public String getWpsRegion() {
        return getString(WPS_REGION);
    }

    public void setWpsRegion(String region) {
        putString(WPS_REGION, region);
    }

    public String getCloudGroupInfo() {
        return getString(CLOUD_GROUP_INFO);
    }

    public void setCloudGroupInfo(String groups) {
        putString(CLOUD_GROUP_INFO, groups);
    }

    public String getEditLoginModel() {
        return getString(EDIT_LOGIN_MODEL);
    }

    public void setEditLoginModel(String model) {
        putString(EDIT_LOGIN_MODEL, model);
    }

    /** Signs out: forgets the session and the account's own data. */
    public void clearAccount() {
        // One edit removes the session, identity, membership times and cloud space sizes together;
        // the login mode, cloud group info, trial data, drive links, display switches and counters
        // are kept.
        prefs.edit().remove(WPS_SID).remove(ACCOUNT_EMAIL).remove(ACCOUNT_NAME).remove(HEADER_URL)
                .remove(HEADER_SYMBOL).remove(WPS_REGION).remove(MEMBER_TIME).remove(NOW_TIME)
                .remove(CLOUD_SPACE_TOTAL).remove(CLOUD_SPACE_USED).apply();
    }

    /** Drops everything stored for the previous account, the login mode included. */
    public void clearAll() {
        // The sign-out removal runs first, then a second edit removes the keys tied to the
        // previous account; these are two separate apply commits.
        clearAccount();
        prefs.edit().remove(ACCOUNT_MODE).remove(CLOUD_GROUP_INFO).remove(FREE_TRAIL_PATH)
                .remove(FREE_TRAIL_DATE).remove(GOOGLE_FREE_PROD).apply();
    }

    // Membership

    public long getMemberTime() {
        return prefs.getLong(MEMBER_TIME, 0L);
    }

    public void setMemberTime(long time) {
        putLong(MEMBER_TIME, time);
    }

    public long getNowTime() {
        return prefs.getLong(NOW_TIME, 0L);
    }

    public void setNowTime(long time) {
        putLong(NOW_TIME, time);
    }

    public String getFreeTrailPath() {
        return getString(FREE_TRAIL_PATH);
    }

    public void setFreeTrailPath(String json) {
        putString(FREE_TRAIL_PATH, json);
    }

    public Long getFreeTrailDatePath() {
        // The primitive 0 default is boxed on return, so the result is never null.
        return prefs.getLong(FREE_TRAIL_DATE, 0L);
    }

    public void setFreeTrailDatePath(long time) {
        putLong(FREE_TRAIL_DATE, time);
    }

    public void setGoogleFreeProd(String data) {
        putString(GOOGLE_FREE_PROD, data);
    }

    public boolean isPremium() {
        // Premium only while the stored expiry is later than the device clock: with nothing stored
        // the 0 default is in the past, giving false, and an expiry one hour ahead gives true
        // until the clock passes it.
        return getMemberTime() > System.currentTimeMillis();
    }

    public boolean isEditEnterPremium() {
        return prefs.getBoolean(EDIT_ENTER_PREMIUM, false);
    }

    public void setEditEnterPremium(boolean entered) {
        putBoolean(EDIT_ENTER_PREMIUM, entered);
    }

    public String getEditInstallFrom() {
        return getString(EDIT_INSTALL_FROM);
    }

    public void setEditInstallFrom(String source) {
        putString(EDIT_INSTALL_FROM, source);
    }

    public String getEditorFillParam() {
        return getString(EDITOR_FILL_PARAM);
    }

    public void setEditorFillParam(String json) {
        putString(EDITOR_FILL_PARAM, json);
    }

    // Cloud drives

    public void setGoogleAccount(String account) {
        putString(GOOGLE_ACCOUNT, account);
    }

    public boolean isGoogleLinked() {
        // Linked means a non-empty stored string, so storing "" counts the same as never setting
        // it; the Drive and Dropbox checks below follow the same rule.
        return !TextUtils.isEmpty(getString(GOOGLE_ACCOUNT));
    }

    public void setGoogleDriveEmail(String email) {
        putString(GOOGLE_DRIVE_EMAIL, email);
    }

    public boolean isGoogleDriveEnabled() {
        return !TextUtils.isEmpty(getString(GOOGLE_DRIVE_EMAIL));
    }

    public void setDropBoxUser(String user) {
        putString(DROPBOX_USER, user);
    }

    public boolean isDropboxEnabled() {
        return !TextUtils.isEmpty(getString(DROPBOX_USER));
    }

    public boolean isOneDriveEnabled() {
        return prefs.getBoolean(ONE_DRIVE_ENABLED, false);
    }

    public void setOneDriveEnabled(boolean enabled) {
        putBoolean(ONE_DRIVE_ENABLED, enabled);
    }

    /** The account's own cloud needs a signed-in session. */
    public boolean isWpsCloudEnabled() {
        // Follows the session id, so clearAccount, which removes that id, also turns this off.
        return !TextUtils.isEmpty(getWpsSid());
    }

    public boolean isCloudShareEnabled() {
        return prefs.getBoolean(CLOUD_SHARE_ENABLED, false);
    }

    public void setCloudShareEnabled(boolean enabled) {
        putBoolean(CLOUD_SHARE_ENABLED, enabled);
    }

    public void setCloudSpaceTotalSize(long size) {
        putLong(CLOUD_SPACE_TOTAL, size);
    }

    public void setCloudSpaceUsedSize(long size) {
        putLong(CLOUD_SPACE_USED, size);
    }

    // Display

    public boolean isRecentlyIconEnabled() {
        // Defaults to true when nothing is stored, as does the reflow switch below, unlike the
        // other switches here.
        return prefs.getBoolean(RECENTLY_ICON_ENABLED, true);
    }

    public void setRecentlyIconEnabled(boolean enabled) {
        putBoolean(RECENTLY_ICON_ENABLED, enabled);
    }

    public boolean isReflowCanScrollVertical() {
        return prefs.getBoolean(REFLOW_SCROLL_VERTICAL, true);
    }

    // Rating and counters

    public void setShowCommentDialog(boolean show) {
        // Writes the key without a version suffix, which is a different entry from the per-version
        // flags that isFirstCommentDialogDismissed reads.
        putBoolean(SHOW_COMMENT_DIALOG, show);
    }

    public boolean isToGpComment() {
        return prefs.getBoolean(TO_GP_COMMENT, false);
    }

    public void setToGpComment(boolean done) {
        putBoolean(TO_GP_COMMENT, done);
    }

    /** The first rating dialog of a version counts as dismissed once it has been shown. */
    public boolean isFirstCommentDialogDismissed(int versionCode) {
        // The key is the base name plus the version, so version 42 reads "show_comment_dialog_42",
        // and a new version starts with no flag set.
        return prefs.getBoolean(SHOW_COMMENT_DIALOG + "_" + versionCode, false);
    }

    /** True while the user has not rated and the dialog was not yet shown for this version. */
    public boolean shouldShowCommentDialog(int versionCode) {
        // Once isToGpComment is true, this returns false for every version.
        return !isToGpComment() && !isFirstCommentDialogDismissed(versionCode);
    }

    public int getCommentShowCount() {
        return prefs.getInt(COMMENT_SHOW_COUNT, 0);
    }

    public void incrementCommentShowCount() {
        // Bumps the count and marks the running version's flag, which makes
        // shouldShowCommentDialog false for callers passing that same version code.
        increment(COMMENT_SHOW_COUNT);
        putBoolean(SHOW_COMMENT_DIALOG + "_" + getVersionCode(), true);
    }

    private static int getVersionCode() {
        try {
            Context app = BaseApplication.getInstance();
            // Any failure lands in the catch and yields 0, so the flag is then written as
            // "show_comment_dialog_0".
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getEnterHomeCount() {
        return prefs.getInt(ENTER_HOME_COUNT, 0);
    }

    public void incrementEnterHomeCount() {
        increment(ENTER_HOME_COUNT);
    }

    public int getAppOpenCount() {
        return prefs.getInt(APP_OPEN_COUNT, 0);
    }

    public void incrementOpenAppCount() {
        increment(APP_OPEN_COUNT);
    }

    /** Called once a day: the daily counters start again. */
    public void resetCounters() {
        // After this the three daily counters read 0; per-version open counts and first-open times
        // are kept.
        prefs.edit().remove(ENTER_HOME_COUNT).remove(APP_OPEN_COUNT).remove(COMMENT_SHOW_COUNT).apply();
    }

    public int getOpenAppCount(int versionCode) {
        // Stored under "app_open_count_" plus the version, apart from the daily count, so
        // resetCounters leaves it alone.
        return prefs.getInt(APP_OPEN_COUNT + "_" + versionCode, 0);
    }

    public void setOpenAppCount(int versionCode, int count) {
        prefs.edit().putInt(APP_OPEN_COUNT + "_" + versionCode, count).apply();
    }

    public long getFirstOpenAppTime(int versionCode) {
        return prefs.getLong("first_open_app_time_" + versionCode, 0L);
    }

    public void setFirstOpenAppTime(int versionCode, long time) {
        putLong("first_open_app_time_" + versionCode, time);
    }

    public int getLoginPageShow() {
        return prefs.getInt(LOGIN_PAGE_SHOW, 0);
    }

    public void incrementLoginPageShow() {
        increment(LOGIN_PAGE_SHOW);
    }

    public int getGoogleAuthorizeCount() {
        return prefs.getInt(GOOGLE_AUTHORIZE_COUNT, 0);
    }

    public void increaseGoogleAuthorizeCount() {
        increment(GOOGLE_AUTHORIZE_COUNT);
    }
}
