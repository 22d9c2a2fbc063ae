/*
 * Decides whether to offer a notification-permission guide, and shows it as a dialog. shouldShow
 * first rejects an activity that is finishing, destroyed or already showing a permission page. It
 * then asks shouldShowGuide, which reads a remote JSON config for two limits: a minimum gap in
 * hours since the last showing and a cap on the number of showings. NotifyGuideDialog.show records
 * both values in prefs, so every showing counts against these limits. showGuide itself makes none
 * of these checks.
 */
package com.ixveno.pdf.editor.notify

import android.Manifest
import android.os.Bundle
import android.view.View
import app.context.BuildConfig
import app.dialog.BaseDialog
import app.log.Logger
import app.permission.ListenerAdapter
import app.ui.binding.ActionsBinding
import click.DebouncedClickListener
import cloud.torranor.PelviBexManager
import cn.norvavio.pdf.share.permission.PermissionRequest
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity
import cn.norvavio.pdf.share.util.ActivityUtil
import cn.norvavio.pdf.share.util.DeviceUtil
import com.ixveno.pdf.editor.R
import org.json.JSONObject
import storage.prefs.PrefsUtils

object NotifyPermissionUtil {

    /**
     * Pref keys read by shouldShowGuide and written only by NotifyGuideDialog.show.
     */
    private const val NOTIFY_GUIDE_LAST_SHOW_TIME = "notify_guide_last_show_time"
    private const val NOTIFY_GUIDE_SHOW_TIMES = "notify_guide_show_times"

    @JvmStatic
    fun shouldShow(activity: PermissionsActivity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        if (ActivityUtil.isPermissionPageShowing(activity)) {
            return false
        }
        if (!shouldShowGuide()) {
            return false
        }
        return true
    }

    private fun shouldShowGuide(): Boolean {
        val cloud = PelviBexManager.getInstance().getValue("notipermission_guide_page", "") as String
        // A config that does not parse leaves json null, so both limits fall back to their
        // defaults of 72 hours and 3 showings.
        val json = try {
            JSONObject(cloud)
        } catch (e: Throwable) {
            null
        }
        val showInterval = json?.optInt("show_interval", 72) ?: 72
        val now = System.currentTimeMillis()
        val lastShowTime = PrefsUtils.get(NOTIFY_GUIDE_LAST_SHOW_TIME, 0L)
        // An interval of 0 or less turns the time gate off. With the default 72 the gap must reach
        // 72 * 3,600,000 = 259,200,000 ms; before any showing lastShowTime is 0, so the gap is the
        // full current time and passes.
        if (showInterval > 0) {
            val diff = now - lastShowTime
            // show_interval is given in hours
            if (diff < showInterval * 3600L * 1000) {
                if (BuildConfig.DEBUG) {
                    Logger.d("NotifyPermissionUtil", "not show with interval < $showInterval")
                }
                return false
            }
        }
        val showTimes = json?.optInt("show_times", 3) ?: 3
        // A negative cap means no limit, and 0 means never show. With the default 3, once three
        // showings are stored, 3 >= 3 refuses any more.
        if (showTimes >= 0) {
            val showedTimes = PrefsUtils.get(NOTIFY_GUIDE_SHOW_TIMES, 0)
            if (showedTimes >= showTimes) {
                if (BuildConfig.DEBUG) {
                    Logger.d("NotifyPermissionUtil", "not show with show times < $showTimes")
                }
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun showGuide(activity: PermissionsActivity) {
        NotifyGuideDialog(activity).show()
    }

    class NotifyGuideDialog(val activity: PermissionsActivity) :
        BaseDialog<ActionsBinding>(activity, R.style.Actions_Dialog) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Taps outside the dialog do not dismiss it.
            setCanceledOnTouchOutside(false)
        }

        override fun getLayoutId(): Int {
            return R.layout.notify_permission_dialog
        }

        override fun initWidgets() {
            // The primary button only closes the dialog; the showing was already counted in
            // show().
            binding?.primaryButton?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dismiss()
                }
            })
            binding?.secondaryButton?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    dismiss()
                    // From Android 13 notifications need a runtime grant, so it is requested; on
                    // older versions notification settings are opened instead.
                    if (DeviceUtil.isAndroidTOrLater()) {
                        activity.requestPermissions(
                            PermissionRequest.Builder()
                                .addPermission(Manifest.permission.POST_NOTIFICATIONS)
                                .build(activity)
                        ,object : ListenerAdapter() {
                                // The outcome of the request is not observed here.
                                override fun onStart() {
                                }
                            })
                    } else {
                        ActivityUtil.openNotificationSetting(activity)
                    }
                }
            })
        }

        override fun show() {
            // Count and timestamp are written after super.show() on every showing, whichever
            // button is tapped later.
            super.show()
            PrefsUtils.put(NOTIFY_GUIDE_SHOW_TIMES, PrefsUtils.get(NOTIFY_GUIDE_SHOW_TIMES, 0) + 1)
            PrefsUtils.put(NOTIFY_GUIDE_LAST_SHOW_TIME, System.currentTimeMillis())
        }
    }

}
