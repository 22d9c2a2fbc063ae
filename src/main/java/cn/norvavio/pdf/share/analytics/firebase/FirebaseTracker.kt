/*
 * Wraps Firebase Analytics in a singleton that holds two flags: analyticsEnabled decides whether
 * calls reach Firebase, and debug decides whether they are checked first. configure sets both
 * flags and starts async lookups of the messaging token, the installation ID and the installation
 * auth token, each of which only logs its outcome. logEvent, logUserId, logUserProperty and
 * logScreen check Firebase's length and count limits only in debug mode. They report any breach
 * through an error log plus a toast and still forward the call. Until configure runs, analytics is
 * on and debug is off.
 */
package cn.norvavio.pdf.share.analytics.firebase

import android.app.Activity
import android.os.Bundle
import app.context.ContextHolder
import app.log.Logger
import cn.norvavio.pdf.share.util.ToastUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.Task

internal object FirebaseTracker {

    private val TAG = FirebaseTracker::class.java.name

    /**
     * Read both by the four log methods and by the installation-ID callback, which can run later,
     * so the value at callback time decides whether the user property is set.
     */
    private var analyticsEnabled = true
    private var debug = false

    /**
     * Resolved through ContextHolder on every access, so the shared context must be available
     * before any call that reaches Firebase.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(
            ContextHolder.getContext()
        )

    private fun logMessagingToken(task: Task<String>) {
        if (task.isSuccessful) {
            Logger.info(
                TAG,
                "FirebaseMessaging:token=${task.result}"
            )
        } else {
            Logger.warn(
                TAG,
                "FirebaseMessaging token",
                task.exception
            )
        }
    }

    private fun logInstallError(e: Exception) {
        Logger.warn(TAG, "installations: error ", e)
    }

    private fun logInstallationToken(task: Task<InstallationTokenResult>) {
        // A successful task with a null result is logged as a failure, with the task's exception,
        // which may be null.
        if (task.isSuccessful && task.result != null) {
            val result = task.result
            Logger.debug(
                TAG,
                "Installation auth token: " + result!!.token
            )
        } else {
            Logger.error(
                TAG,
                "Unable to get Installation auth token",
                task.exception
            )
        }
    }

    /**
     * Besides logging, this shows a toast, so every debug-mode check also gives visible feedback
     * on screen.
     */
    private fun logError(message: String) {
        Logger.error(TAG, message)
        ToastUtil.show(ContextHolder.getContext(), message)
    }

    /**
     * A null Bundle returns early; a breach is only reported, never trimmed, so 26 keys still
     * reach Firebase with an error toast.
     */
    private fun validateEventParams(eventName: String, params: Bundle?) {
        val keys = params?.keySet() ?: return
        if (keys.size > 25) {
            logError(
                "error: event name:$eventName params.size not <= 25"
            )
        }
        val invalidKey = ArrayList<String>()
        keys.forEach {
            if (it.length > 40) {
                invalidKey.add(it)
            }
        }
        if (invalidKey.isNotEmpty()) {
            logError(
                "error: event name:$eventName params.keys[${invalidKey.joinToString()}] not <= 40"
            )
        }
    }

    /**
     * Three independent async requests, each reporting through its own listener. The installation
     * ID is also stored as the "installations_id" user property when analytics is on.
     */
    private fun registerIdListeners() {
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener {
                logMessagingToken(it)
            }

        val installations = FirebaseInstallations.getInstance()
        installations.id.addOnSuccessListener {
            if (analyticsEnabled) {
                firebaseAnalytics.setUserProperty("installations_id", it)
            }
            Logger.info(
                TAG,
                "installations: onSuccess=$it"
            )
        }.addOnFailureListener {
            logInstallError(it)
        }

        installations.getToken(false).addOnCompleteListener {
            logInstallationToken(it)
        }
    }

    /**
     * Every call starts three new async requests, so calling it twice registers the listeners
     * twice.
     */
    fun configure(analyticsEnabled: Boolean, debug: Boolean) {
        this.analyticsEnabled = analyticsEnabled
        this.debug = debug

        registerIdListeners()
    }

    fun logEvent(eventName: String, params: Bundle?) {
        if (debug) {
            // For example, an empty name or a 41-character name is reported, but in both cases the
            // event is still logged below.
            if (eventName.isEmpty() || eventName.length > 40) {
                logError(
                    "error: event name:$eventName length not 1..40"
                )
            }

            validateEventParams(
                eventName,
                params
            )
        }

        if (!analyticsEnabled) {
            return
        }
        firebaseAnalytics.logEvent(
            eventName,
            params
        )
    }

    fun logUserId(userId: String?) {
        // Only a null id is flagged, because passing null to setUserId clears the stored user id.
        if (debug && userId == null) {
            logError(
                "warn: set user id=$userId, setting null will delete the user id"
            )
        }

        if (!analyticsEnabled) {
            return
        }
        firebaseAnalytics.setUserId(userId)
    }

    fun logUserProperty(name: String, value: String?) {
        if (debug) {
            if (name.isEmpty() || name.length > 24) {
                logError(
                    "error: user property name:$name length not 1..24"
                )
            }
            // A null value counts as length 0 and passes; 37 characters or more is reported.
            if ((value?.length ?: 0) > 36) {
                logError(
                    "error: user property name：$name value:$value length not <= 36"
                )
            }
        }

        if (!analyticsEnabled) {
            return
        }
        firebaseAnalytics.setUserProperty(name, value)
    }

    fun logScreen(
        activity: Activity,
        screenName: String?,
        screenClassOverride: String?
    ) {
        if (debug) {
            // The elvis operator binds before the comparison, so a null name counts as 0 and is
            // never reported.
            if (screenName?.length ?: 0 > 36) {
                logError(
                    "error: current screen name:$screenName length not <= 36"
                )
            }
            if (screenClassOverride?.length ?: 0 > 36) {
                logError(
                    "error: current screen class override :$screenClassOverride length not <= 36"
                )
            }
        }

        if (!analyticsEnabled) {
            return
        }
        firebaseAnalytics.setCurrentScreen(
            activity,
            screenName,
            screenClassOverride
        )
    }
}
