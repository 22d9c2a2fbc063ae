package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.PrefsManager;

/**
 * The signed-in account and linked drives as the app screens read them (kept in AppPreferences),
 * and the flags of the reader panels and the file radar.
 */
public final class AppConfig {
    public static final boolean DEBUG = Log.isLoggable("AppConfig", Log.DEBUG);

    private static final String PANEL_CLOSED = "panel_closed";
    private static final String NEW_RADAR_FILE = "new_radar_file";
    private static final String RADAR_TIP_SHOWN = "radar_tip_shown";
    private static final String DROPBOX_TOKEN = "dropbox_token";
    private static final String GUIDE_SHOWN = "subscribe_guide_shown";
    private static final String CONVERTER_VISITED = "converter_subscribe_visited";

    private static volatile AppConfig sInstance;
    private final SharedPreferences flags;

    private AppConfig(Context context) {
        flags = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig(BaseApplication.getInstance());
                }
            }
        }
        return sInstance;
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    public Context getContext() {
        return BaseApplication.getInstance();
    }

    public String getUserId() {
        return prefs().getAccountEmail();
    }

    public String getUserPic() {
        return prefs().getHeaderUrl();
    }

    public void setUserPic(String url) {
        prefs().setHeaderUrl(url);
    }

    public void setNickName(String name) {
        prefs().setAccountName(name);
    }

    public String getSessionId() {
        return prefs().getWpsSid();
    }

    public String getSessionToken() {
        return prefs().getWpsSid();
    }

    public boolean isWpsCloudEnabled() {
        return prefs().isWpsCloudEnabled();
    }

    public boolean isWpsCloudLoggedIn() {
        return prefs().isWpsCloudEnabled();
    }

    public boolean isVipActive() {
        return prefs().isPremium();
    }

    /** The server time of the last membership check; membership counts only after it. */
    public long getVipStartTime() {
        return prefs().getNowTime();
    }

    public long getVipEndTime() {
        return prefs().getMemberTime();
    }

    /** Signs the account out of the stored settings. */
    public void clear() {
        prefs().clearAccount();
    }

    public long getTrialEndTime() {
        return prefs().getFreeTrailDatePath();
    }

    public String getTrialStatusJson() {
        return prefs().getFreeTrailPath();
    }

    /** The SKU details last stored by the purchase screens. */
    public String getSkuJson() {
        return PrefsManager.getInstance().getString("editor_gp_sku_info_key", "");
    }

    public void remove(String key) {
        prefs().removeValue(key);
    }

    public void setGoogleAccount(String account) {
        prefs().setGoogleAccount(account);
    }

    public boolean isGoogleDriveLinked() {
        return prefs().isGoogleLinked();
    }

    public boolean isOneDriveLinked() {
        return prefs().isOneDriveEnabled();
    }

    public boolean isOneDriveLoggedIn() {
        return prefs().isOneDriveEnabled();
    }

    public void setDropboxAccount(String account) {
        prefs().setDropBoxUser(account);
    }

    public boolean isDropboxLinked() {
        return prefs().isDropboxEnabled();
    }

    public boolean isDropboxLoggedIn() {
        return prefs().isDropboxEnabled() && !getDropboxToken().isEmpty();
    }

    public String getDropboxToken() {
        return flags.getString(DROPBOX_TOKEN, "");
    }

    public void setDropboxToken(String token) {
        flags.edit().putString(DROPBOX_TOKEN, token).apply();
    }

    public String getDropboxKey() {
        return AppUtil.getDropboxAppKey(getContext());
    }

    public boolean isPanelClosed() {
        return flags.getBoolean(PANEL_CLOSED, false);
    }

    public void setPanelClosed(boolean closed) {
        flags.edit().putBoolean(PANEL_CLOSED, closed).apply();
    }

    public boolean hasNewRadarFile() {
        return flags.getBoolean(NEW_RADAR_FILE, false);
    }

    public void setHasNewRadarFile(boolean hasNew) {
        flags.edit().putBoolean(NEW_RADAR_FILE, hasNew).apply();
    }

    public boolean isRadarTipShown() {
        return flags.getBoolean(RADAR_TIP_SHOWN, false);
    }

    public void setRadarTipShown(boolean shown) {
        flags.edit().putBoolean(RADAR_TIP_SHOWN, shown).apply();
    }

    public boolean isGuideShown() {
        return flags.getBoolean(GUIDE_SHOWN, false);
    }

    public void setGuideShown(boolean shown) {
        flags.edit().putBoolean(GUIDE_SHOWN, shown).apply();
    }

    public boolean isConverterVisited() {
        return flags.getBoolean(CONVERTER_VISITED, false);
    }

    public void setConverterVisited(boolean visited) {
        flags.edit().putBoolean(CONVERTER_VISITED, visited).apply();
    }
}
