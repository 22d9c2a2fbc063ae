/*
 * Holds app-wide mutable flags, preference key names and fixed directories as static fields, plus
 * a cached lookup of the app language. The two signature directories are resolved when the class
 * loads, so ContextHolder must already hold a context on first use.
 */
package storage4;

import android.content.Context;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.LanguageUtils;

import java.io.File;

public class AppPrefs {
    public static final String[] storageRoots = new String[]{"/mnt/", "/emmc/"};
    public static boolean useExternalStorage = true;
    /**
     * getExternalFilesDir can return null when shared storage is unavailable.
     */
    public static final File signPicDir = ContextHolder.getContext().getExternalFilesDir("sign_pic");
    public static final File signPointsDir = ContextHolder.getContext().getExternalFilesDir("sign_points");
    public static boolean autoSave = true;
    public static boolean tipsShown = false;
    public static boolean guideShown = false;
    public static boolean proModeEnabled = false;
    public static boolean nightModeEnabled = false;
    public static boolean syncEnabled = false;
    public static boolean mainActive = false;
    public static boolean homeKeyPressed = false;
    public static String showCommentTimeKey = "show_comment_time";
    public static String scrollToolsTimeKey = "scroll_tools_time";
    public static String scrollMainIconsKey = "scroll_main_icons";
    public static String newUserKey = "new_user";
    public static String firstMenuKey = "first_menu";
    public static String persistPathUpdateKey = "persis2tentsmgr_update_path";

    /**
     * For example "saf/cache/" with a "/" separator; StoragePaths appends it to its base
     * directory.
     */
    public static final String safCacheSubdir = "saf" + File.separator + "cache" + File.separator;

    private static String cachedLanguage;

    public static String getAppLanguage(Context context) {
        // The first non-null result is kept for the life of the process, and later calls ignore
        // the context. A null lookup is not cached, so it is tried again on the next call.
        if (cachedLanguage != null) {
            return cachedLanguage;
        } else {
            LanguageUtils.LanguageType type = LanguageUtils.getLanguageType(context.getString(R.string.public_app_language));
            cachedLanguage = LanguageUtils.languageNames.get(type);
            return cachedLanguage;
        }
    }

}
