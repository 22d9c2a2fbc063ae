/*
 * Shows a bottom-sheet prompt asking for either notification permission or all-file access, chosen
 * by the permission_type extra passed through ARouter. launchWithType builds the route with that
 * extra, and contentLayout picks the texts for the type. The confirm button and the tip text both
 * lead to handlePermissionRequest, which starts the matching request and closes the sheet. Cancel
 * just closes it, and touches outside the sheet are ignored.
 */
package cn.norvavio.pdf.share.permission

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.context.ContextHolder
import app.databinding3.NotifyPermissionBinding
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.ActivityUtil
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import click.DebouncedClickListener
import app.permission.ListenerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import service.router.ServiceRouter
import settings.TemporaryPrefs

@Route(path = "/permission/activity/notification")
class NotifyPermissionActivity : BaseBottomSheetActivity() {
    /**
     * Set only in contentLayout, and stays null when the content view is null.
     */
    private var binding: NotifyPermissionBinding? = null

    /**
     * Filled from the permission_type extra. The code acts on the values "notify" and "allfile".
     */
    @Autowired(name = "permission_type")
    @JvmField
    var permissionType: String? = null

    override fun isOutsideTouchEnabled(): Boolean {
        return false
    }

    /**
     * A null or empty type closes the sheet at once. "notify" keeps the layout's own texts and
     * "allfile" replaces all four texts. Any other value keeps the defaults, and its clicks only
     * close the sheet.
     */
    override fun contentLayout(contentView: View?) {
        if (contentView == null) return
        binding = DataBindingUtil.bind(contentView)
        binding?.let {
            val type = permissionType
            if (type.isNullOrEmpty()) {
                finish()
                return
            } else {
                when (type) {
                    "notify" -> {

                    }
                    "allfile" -> {
                        it.tvContent.text = ResourceUtils.getString2(R.string.public_reminder_all_file_content)
                        it.tvPermissionTip.text = ResourceUtils.getString2(R.string.public_reminder_all_file_ask)
                        it.btnNotifyCancel.text = ResourceUtils.getString2(R.string.public_reminder_all_file_cancel)
                        it.btnNotifySet.text = ResourceUtils.getString2(R.string.public_reminder_all_file_ok)
                    }
                }
            }
            // Debounced so that a quick double tap cannot start the request twice.
            it.btnNotifySet.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    handlePermissionRequest()
                }
            })
            it.tvPermissionTip.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    handlePermissionRequest()
                }
            })
            it.btnNotifyCancel.setOnClickListener { finish() }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.notify_permission_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides the sheet in with the bottom-enter animation.
        overridePendingTransition(R.anim.activity_bottom_enter, -1)
        // The all-file flag is set only when the all-file sheet is shown.
        if (permissionType == "allfile") {
            TemporaryPrefs.setEditorAllFilePermissionShown(ContextHolder.getContext(), true)
        }
    }

    override fun getBackgroundRes(): Int {
        return R.drawable.translate_bg
    }

    companion object {
        @JvmStatic
        fun launch(context: Activity) {
            launchWithType(context)
        }

        @JvmStatic
        fun launchWithType(context: Activity, permissionType: String = "notify") {
            ARouter.getInstance().build("/permission/activity/notification")
                .withString("permission_type", permissionType)
                .navigation(context)
        }
    }

    private fun handlePermissionRequest() {
        // On Android T and later, the POST_NOTIFICATIONS runtime permission is requested. Older
        // versions open the notification settings instead. "allfile" hands off to the SAF config
        // service, and the call is skipped when that service is null.
        when (permissionType) {
            "notify" -> {
                if (DeviceUtil.isAndroidTOrLater()) {
                    val request = PermissionRequest.Builder()
                        .addPermission("android.permission.POST_NOTIFICATIONS")
                        .build(this@NotifyPermissionActivity)
                    requestPermissions(request, object : ListenerAdapter() {
                        override fun onStart() {
                        }
                    })
                } else {
                    ActivityUtil.openNotificationSetting(this@NotifyPermissionActivity)
                }
            }

            "allfile" -> {
                ServiceRouter.getInstance().safConfigService?.requestSafAccess(this@NotifyPermissionActivity, null)
            }
        }
        // Finishes right after starting the request for every type, so no result is awaited here.
        finish()
    }
}
