/*
 * Gives process-wide access to the application context and to the activity that is currently
 * resumed. init stores the Application and registers lifecycle callbacks, which set the weak
 * activity reference on resume and clear it on pause. The other getters read the stored context,
 * so init must run before them.
 */
package app.context

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import app.log.AppInfo
import java.lang.ref.WeakReference

object ContextHolder {
    private var appContext: Context? = null
    private var activityRef: WeakReference<Activity>? = null
    private var debuggableCache: Boolean? = null

    /**
     * Because pause clears the reference, getCurrentActivity() is non-null only between an
     * activity's resume and pause, and isBackground() is true at all other times.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) { setCurrentActivity(WeakReference(activity)) }
        override fun onActivityPaused(activity: Activity) { setCurrentActivity(null) }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(context: Context) {
        // The given context must be, or resolve to, an Application, because it is cast to one
        // below.
        val actual = (context as? Application) ?: context.applicationContext
        // Repeat calls for the same application return here, so its callbacks are registered once.
        if (appContext === actual) return
        appContext = actual
        (actual as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Throws NullPointerException if init has not run yet.
     */
    @JvmStatic
    fun getContext(): Context = appContext!!

    /**
     * 获取 application context
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T? = appContext as T?

    /**
     * 获取当前 activity
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? = activityRef?.get()

    @JvmStatic
    fun setCurrentActivity(ref: WeakReference<Activity>?) {
        activityRef = ref
    }

    @JvmStatic
    fun getPackageName(): String = getContext().packageName

    @JvmStatic
    fun getVersionCode(): Int = AppInfo.getVersionCode(getContext())

    @JvmStatic
    fun getVersionName(): String = AppInfo.getVersionName(getContext())

    /**
     * 当前是否没有处于 resumed 状态的 activity
     */
    fun isBackground(): Boolean = getCurrentActivity() == null

    /**
     * The flags are read once and the result is cached for later calls. A missing applicationInfo
     * counts as flags 0, which means not debuggable.
     */
    @JvmStatic
    fun isDebuggable(): Boolean = debuggableCache ?: run {
            val flags = getContext().applicationInfo?.flags ?: 0
            val result = (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            debuggableCache = result
            result
        }
}
