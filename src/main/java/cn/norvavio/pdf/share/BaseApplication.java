package cn.norvavio.pdf.share;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Common base of the application class: hands out the running instance and its version and channel.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication sInstance;
    private volatile boolean mainDestroy;

    protected BaseApplication() {
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application's default preferences file. */
    public SharedPreferences getPreferences() {
        return getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
    }

    /** The distribution channel from the manifest meta-data "CHANNEL"; "Undefine" when absent. */
    public String getChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta != null ? meta.get("CHANNEL") : null;
            return channel != null ? channel.toString() : "Undefine";
        } catch (PackageManager.NameNotFoundException e) {
            return "Undefine";
        }
    }

    /** The build for mainland China has a package name ending in ".cn". */
    public boolean isCNVersionFromPackage() {
        return getPackageName().endsWith(".cn");
    }

    /** Whether the main screen has been destroyed, so a screen opened on its own has no home to return to. */
    public boolean isMainDestroy() {
        return mainDestroy;
    }

    public void setMainDestroy(boolean destroyed) {
        mainDestroy = destroyed;
    }
}
