package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

/**
 * Reader settings: the author written into new annotations and whether leaving the reader has been
 * recorded yet.
 */
public final class AppSettings {
    private static final String EXIT_RECORDED = "reader_exit_recorded";
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** The signed-in account's name, or the device model when nobody is signed in. */
    public String getAuthorName() {
        String name = AppPreferences.getInstance().getAccountName();
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public boolean shouldRecordExit(Context context) {
        return !prefs(context).getBoolean(EXIT_RECORDED, false);
    }

    public void setExitRecorded(boolean recorded) {
        prefs(BaseApplication.getInstance()).edit().putBoolean(EXIT_RECORDED, recorded).apply();
    }
}
