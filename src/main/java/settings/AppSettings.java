/*
 * Static accessors for user settings, each a boolean stored through DatabaseManager under its own
 * key. The getter's default applies when the key is absent, so data collection and gestures start
 * on while keep-screen-on and volume keys start off.
 */
package settings;

import android.content.Context;

import cn.norvavio.pdf.share.database.DatabaseManager;

public abstract class AppSettings {

    /**
     * Returns false for every context without reading storage.
     */
    public static boolean isLegacyFeatureEnabled(Context context) {
        return false;
    }

    public static boolean isDataCollectionEnabled(Context context) {
        return DatabaseManager.getBoolean(context, "_setting_data_collection", true);
    }

    /**
     * Setters write the same key their getter reads, so a stored value replaces the default from
     * then on.
     */
    public static void setDataCollectionEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context,"_setting_data_collection", enabled);
    }

    public static boolean isKeepScreenOnEnabled(Context context) {
        return DatabaseManager.getBoolean(context, "_setting_keep_screen_on", false);
    }

    public static void setKeepScreenOnEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context,"_setting_keep_screen_on", enabled);
    }

    public static boolean isGestureEnabled(Context context) {
        return DatabaseManager.getBoolean(context, "_setting_enable_gesture", true);
    }

    public static void setGestureEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context,"_setting_enable_gesture", enabled);
    }

    public static boolean isVolumeKeyEnabled(Context context) {
        return DatabaseManager.getBoolean(context, "_setting_enable_volume_key", false);
    }

    public static void setVolumeKeyEnabled(Context context, boolean enabled) {
        DatabaseManager.putBoolean(context,"_setting_enable_volume_key", enabled);
    }
}
