/*
 * Static helpers that report device facts to the rest of the app: build fields, SDK-level checks,
 * the app's version code, a persistent device identifier, an Activity pulled from a Context, and
 * vendor detection. Vendor detection works through system properties, model strings or a content
 * provider query. The methods are independent of each other, except in two places.
 * getDeviceIdentifier stores its result through TemporaryPrefs, and the split-mode check reuses
 * the URI held in publicModeUri.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import java.util.UUID;

import imageloader.Md5Util;
import app.log.Logger;
import settings.TemporaryPrefs;

public class DeviceUtil {
    /**
     * Parsed on the first split-mode query and kept for every later call.
     */
    static Uri publicModeUri;

    /**
     * Returns the Context itself if it is an Activity; otherwise it unwraps one
     * ContextThemeWrapper level and checks that base. A null context, or deeper wrapping such as a
     * wrapper around a wrapper around an Activity, yields null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        Context context2 = null;
        if (context instanceof ContextThemeWrapper) {
            context2 = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context2 instanceof Activity) {
            return (Activity) context2;
        }
        return null;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    // Tries the cached value, then the IMEI, then the Android ID, then a random UUID.
    public static String getDeviceIdentifier(Context context) {
        // A stored identifier wins, so once any branch below saves a value, every later call
        // returns that same value.
        String deviceImei = TemporaryPrefs.getDeviceImei(context);
        if (!TextUtils.isEmpty(deviceImei)) {
            return deviceImei;
        }
        try {
            // The raw telephony ID is hashed before it is stored; any exception here is logged and
            // falls through to the next source.
            String str = Md5Util.stringMd5(((TelephonyManager) context.getSystemService("phone")).getDeviceId());
            if (!TextUtils.isEmpty(str)) {
                TemporaryPrefs.saveDeviceImei(context, str);
                return str;
            }
        } catch (Exception e2) {
            Logger.log(DeviceUtil.class.getSimpleName(), "IMEI error: " + e2.getLocalizedMessage());
        }
        // Unlike the telephony path, this lookup sits outside the try block, so an exception here
        // reaches the caller.
        String stringMd52 = Md5Util.stringMd5(Settings.System.getString(context.getContentResolver(), "android_id"));
        if (!TextUtils.isEmpty(stringMd52)) {
            TemporaryPrefs.saveDeviceImei(context, stringMd52);
            return stringMd52;
        }
        // Last resort: a random UUID with its dashes removed, converted and hashed, so a new value
        // is produced whenever no stored identifier exists.
        String stringMd53 = Md5Util.stringMd5(StringConvertUtil.convert(UUID.randomUUID().toString().replace("-", "")));
        TemporaryPrefs.saveDeviceImei(context, stringMd53);
        return stringMd53;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads versionCode for this app's own package, and returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            return 0;
        }
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * The codename comparison also accepts a preview build whose SDK_INT is still below 24.
     */
    public static boolean isAndroidNOrLater() {
        return Build.VERSION.SDK_INT >= 24 || "N".equals(Build.VERSION.CODENAME);
    }

    /**
     * As with the N check, a build with codename O passes even when SDK_INT is below 26.
     */
    public static boolean isAndroidOOrLater() {
        return Build.VERSION.SDK_INT >= 26 || "O".equals(Build.VERSION.CODENAME);
    }

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= 28;
    }

    /**
     * The test is strictly above 30, so SDK 31 or higher passes, as does a build with codename S.
     */
    public static boolean isAndroidSOrLater() {
        return Build.VERSION.SDK_INT > 30 || "S".equals(Build.VERSION.CODENAME);
    }

    /**
     * The test is strictly above 32, so only SDK 33 or higher passes; there is no codename
     * fallback here.
     */
    public static boolean isAndroidTOrLater() {
        return Build.VERSION.SDK_INT > 32;
    }

    /**
     * True when any one of three system properties is non-empty; each lookup passes a null
     * default, which TextUtils.isEmpty treats as empty.
     */
    public static boolean isHuawei() {
        return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.hw_emui_api_level", null)) || !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.version.emui", null)) || !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.confg.hw_systemversion", null));
    }

    /**
     * Checks only the second of the properties that isHuawei tests.
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.version.emui", null));
    }

    /**
     * Same any-of-three rule as isHuawei, applied to a different set of properties.
     */
    public static boolean isXiaomi() {
        return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.code", null)) || !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.name", null)) || !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.internal.storage", null));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.miui.ui.version.name", null));
    }

    /**
     * Case-insensitive exact match on the model string.
     */
    public static boolean isMi5() {
        return Build.MODEL.equalsIgnoreCase("MI 5");
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(DeviceUtils.getSystemProperty("ro.build.version.opporom", null));
    }

    public static boolean isRedmiNote5() {
        return "Redmi Note 5".equalsIgnoreCase(Build.MODEL);
    }

    /**
     * Unlike the other model checks, this is a case-sensitive prefix test, so a model starting
     * with "Vivo" does not match.
     */
    public static boolean isVivo() {
        return Build.MODEL.startsWith("vivo");
    }

    /**
     * Queries a content provider and returns true only when the first row's splitmode column
     * equals exactly "1". A null context or resolver, a null or empty cursor, or any Throwable
     * gives false.
     */
    public static boolean isVivoSplitMode(Context context) {
        if (context == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return false;
        }
        if (publicModeUri == null) {
            publicModeUri = Uri.parse("content://com.vivo.smartmultiwindow/publicmode");
        }
        boolean z = false;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(publicModeUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent, which makes getString
                // throw; the catch below turns that into false.
                String string = cursor.getString(cursor.getColumnIndex("splitmode"));
                if (string != null && string.equals("1")) {
                    z = true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return z;
    }

    public static boolean isVivoX21A() {
        return "vivo X21A".equalsIgnoreCase(Build.MODEL);
    }
}
