package cn.norvavio.pdf.share.database.settings;

import android.content.Context;

import cn.norvavio.pdf.share.database.DatabaseManager;

/**
 * The document settings of the settings screen, kept in the app's settings table so that every
 * process reads the same values.
 */
public final class DocumentDatabaseUtils {
    private static final String AUTO_BACKUP = "setting_auto_backup";
    private static final String AUTO_SYNC = "setting_auto_sync";
    private static final String KEEP_HISTORY = "setting_keep_history";
    private static final String WIFI_ONLY = "setting_wifi_only";
    private static final String LABEL = "setting_label";

    private DocumentDatabaseUtils() {
    }

    public static boolean isAutoBackupEnabled(Context context) {
        return DatabaseManager.getBoolean(context, AUTO_BACKUP, false);
    }

    public static void setAutoBackupEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context, AUTO_BACKUP, enabled);
    }

    public static boolean isAutoSyncEnabled(Context context) {
        return DatabaseManager.getBoolean(context, AUTO_SYNC, false);
    }

    public static void setAutoSyncEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context, AUTO_SYNC, enabled);
    }

    /** Reading history is kept unless the user turns it off. */
    public static boolean isKeepHistoryEnabled(Context context) {
        return DatabaseManager.getBoolean(context, KEEP_HISTORY, true);
    }

    public static void setKeepHistoryEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context, KEEP_HISTORY, enabled);
    }

    /** Cloud transfers wait for Wi-Fi unless the user allows mobile data. */
    public static boolean isWifiOnlyEnabled(Context context) {
        return DatabaseManager.getBoolean(context, WIFI_ONLY, true);
    }

    public static void setWifiOnlyEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context, WIFI_ONLY, enabled);
    }

    /** File labels are on by default. */
    public static boolean isLabelEnabled(Context context) {
        return DatabaseManager.getBoolean(context, LABEL, true);
    }
}
