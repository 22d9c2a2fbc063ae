/*
 * Decides when to start a Facebook in-app-purchase report check, gated by a remote switch. Loading
 * the object registers a broadcast receiver and schedules a switch fetch on the Facebook SDK
 * executor. registerActivityCallbacks must be called to route activity resumes and destruction of
 * the billing proxy activity into triggerReport. triggerReport throttles calls, then hands
 * StringUtils.startCheck a callback that clears the reporting flag.
 */
package cn.norvavio.pdf.share.analytics.fb.iap

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.context.BuildConfig
import app.context.ContextHolder
import app.log.Logger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import cloud.torranor.PelviBexManager
import com.facebook.FacebookSdk
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 全局处理IAP上报，使用后台云控开关
 */
object FacebookIAPReport {
    /**
     * Atomic because lifecycle callbacks read it on the main thread while executor tasks write it.
     */
    private val remoteEnabled = AtomicBoolean(true) // default enable if cloud exception.
    private val reporting = AtomicBoolean(false)
    private val debugEnabled = !BuildConfig.RELEASE
    private val gson = Gson()
    /**
     * Time in epoch millis of the last started check; non-forced triggers within 10,000 ms of it
     * are dropped.
     */
    private var lastReportTime = 0L
    private val minReportInterval = 10_000L

    init {
        logInfo { "facebook auto iap report enable: ${remoteEnabled.get()}, local" }
        PelviBexManager.getInstance().registerReceiver(ContextHolder.getContext(), object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) return

                // Only tag "_t_firebase" with state 1 causes a refetch; a missing state extra
                // defaults to 0 and is ignored.
                val moudel = intent.getStringExtra("_t_cloud_control_tag")
                val change = intent.getIntExtra("_t_cloud_control_state", 0)
                if ("_t_firebase" == moudel && 1 == change) {
                    FacebookSdk.getExecutor().execute {
                        remoteEnabled.set(fetchRemoteSwitch())
                        logInfo { "facebook auto iap report enable: ${remoteEnabled.get()}, remote update" }
                    }
                }
            }
        })
        // Initial fetch at load; until it finishes, remoteEnabled keeps its true default.
        FacebookSdk.getExecutor().execute(::refreshRemoteSwitch)
    }

    private fun refreshRemoteSwitch() {
        remoteEnabled.set(fetchRemoteSwitch())
        logInfo { "facebook auto iap report enable: ${remoteEnabled.get()}, remote" }
    }

    /**
     * An empty value, unparseable JSON or a null parse result keeps the current switch, so false
     * stays false after malformed JSON. A JSON object without the key disables reporting, since
     * autoReport defaults to false.
     */
    private fun fetchRemoteSwitch(): Boolean {
        val content = PelviBexManager.getInstance().getValue("firebase_switch", "")
        if (content.isNotEmpty()) {
            val config: AutoReportConfig? = try {
                gson.fromJson(content, AutoReportConfig::class.java)
            } catch (e: Throwable) {
                null
            }
            if (config != null) {
                return config.getAutoReport()
            }
        }
        return remoteEnabled.get()
    }

    /**
     * Each call registers a separate callback with its own resumeBilling state, so call it once
     * with the application.
     */
    fun registerActivityCallbacks(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            // Set when the billing proxy resumes; while it is set, resumes trigger nothing until
            // that activity is destroyed.
            private var resumeBilling = false
            private val GCACTIVITY = "com.android.billingclient.api.ProxyBillingActivity"
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityResumed(activity: Activity) {
                if (!remoteEnabled.get()) return
                if (GCACTIVITY == activity.localClassName) {
                    resumeBilling = true;
                }
                // Resuming the proxy sets the flag first, so that resume itself does not trigger a
                // report.
                if (!resumeBilling) {
                    triggerReport(false)
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // A forced report bypasses the interval and then clears resumeBilling; when the
                // switch is off, the early return leaves the flag set.
                if (GCACTIVITY == activity.localClassName) {
                    if (!remoteEnabled.get()) {
                        logInfo { "facebook auto iap enabled: false" }
                        return
                    }
                    triggerReport(true)
                    resumeBilling = false
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }
        })
    }

    private fun triggerReport(force: Boolean) {
        val now = System.currentTimeMillis()
        // With lastReportTime 5,000 and now 12,000, the gap of 7,000 is under 10,000, so nothing
        // runs. Forced calls skip only this check.
        if (!force && now - lastReportTime < minReportInterval) {
            logInfo { "facebook auto iap in interval" }
            return
        }
        if (!FacebookSdk.isInitialized()) {
            logInfo { "facebook no initialized" }
            return
        }
        // Recorded only after both guards pass, so skipped calls do not push the interval forward.
        lastReportTime = now
        reporting.set(true)
        val callback = Runnable {
            onReportFinished()
        }
        try {
            FacebookSdk.getExecutor().execute {
                runReportTask(callback)
            }
        } catch (e: Exception) {
            logInfo { "facebook auto iap report: ${e.message}" }
            // Runs the callback directly when scheduling throws, so the reporting flag is still
            // cleared.
            callback.run()
        }
    }

    private fun onReportFinished() {
        reporting.set(false)
        logInfo { "facebook auto iap report: end check" }
    }

    private fun runReportTask(callback: Runnable) {
        logInfo { "facebook auto iap report: start check" }
        StringUtils.startCheck(FacebookSdk.getApplicationContext(), callback)
    }

    /**
     * The message lambda is evaluated only in non-release builds, so release builds never build
     * the string.
     */
    fun logInfo(log: () -> String) {
        if (debugEnabled) {
            Logger.debug("FBIAPR", log())
        }
    }

    fun logError(log: () -> String, throwable: Throwable) {
        if (debugEnabled) {
            Logger.error("FBIAPR", log(), throwable)
        }
    }

    /**
     * Gson target for the switch JSON, read only through getAutoReport.
     */
    private class AutoReportConfig {

        @Expose
        @SerializedName("fb_iap_auto_report")
        private var autoReport: Boolean = false

        fun getAutoReport(): Boolean = autoReport

    }
}
