/*
 * Holds device and app values in static fields. initDeviceInfo fills the package, version name,
 * version code and Android ID once, under the class lock, and the getters read them without
 * locking. Brand, model, language and country are read fresh on each call.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import app.log.AppInfo;

/**
 * Device and app values that ad requests send. initDeviceInfo reads them once; until then the
 * app values are empty and getSdkInit is false.
 */
public final class DeviceInfo {

    /**
     * Written last in initDeviceInfo. Because the field is volatile, a thread that reads it as
     * true through getSdkInit also sees the fields written before it.
     */
    private static volatile boolean sdkInit;
    private static String appPackage = "";
    private static String appVersion = "";
    private static int versionCode;
    private static String androidId = "";

    private DeviceInfo() {
    }

    @SuppressLint("HardwareIds")
    public static synchronized void initDeviceInfo(Context context) {
        if (sdkInit) {
            return;
        }
        // The application context is preferred; the given context is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appPackage = app.getPackageName();
        appVersion = AppInfo.getVersionName(app);
        versionCode = AppInfo.getVersionCode(app);
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may give null; the empty string keeps getAndroidId non-null.
        androidId = id == null ? "" : id;
        sdkInit = true;
    }

    public static boolean getSdkInit() {
        return sdkInit;
    }

    public static String getAppPackage() {
        return appPackage;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
