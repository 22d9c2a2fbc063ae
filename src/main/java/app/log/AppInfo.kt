/*
 * Reads the app's display label, version code and version name from PackageManager, and each
 * lookup catches any Throwable and returns a fallback instead (null, 0 or an empty string). The
 * two version lookups query the package named by ContextHolder, so the passed context only
 * supplies the PackageManager.
 */
package app.log

import android.content.Context
import android.content.pm.PackageManager
import app.context.ContextHolder

object AppInfo
{
    /**
     * 获取App名称
     * @param context Context
     * @param packageName String
     * @return String
     */
    @JvmStatic
    @JvmOverloads
    fun getAppLabel(context: Context, packageName: String = context.packageName): String?
    {
        return try {
            val pm: PackageManager = context.packageManager
            // getApplicationInfo throws for an unknown package name, and the catch below turns
            // that into null.
            val packageInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            pm.getApplicationLabel(packageInfo!!).toString()
        }
        catch (th: Throwable) {
            null
        }
    }

    /** 获取版本号 */
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        return try {
            // versionCode is the deprecated int field, and a null PackageInfo also gives 0.
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(ContextHolder.getPackageName(), 0)?.versionCode ?: 0
        }
        catch (th: Throwable)
        {
            0
        }
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(ContextHolder.getPackageName(), 0)?.versionName ?: ""
        }
        catch (th: Throwable)
        {
            ""
        }
    }
}
