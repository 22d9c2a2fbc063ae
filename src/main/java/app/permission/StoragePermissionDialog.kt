/*
 * Shows a storage-access prompt unless access is already granted, and reports the outcome through
 * resultCall. Access that is already granted reports true at once. The first text and cancelling
 * report false. The button hands off to the SAF config service, whose result comes back through
 * ResultForwarder.
 */
package app.permission

import android.app.Activity
import app.dialog.BaseDialog
import app.databinding3.DialogButtonsBinding
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.PdfUtils
import service.router.ServiceRouter

/**
 * 如果无读写权限去弹一个全局的dialog，授权结果通过 resultCall 回调
 */
object StoragePermissionDialog {
    @JvmStatic
    fun show(activity: Activity, resultCall: (Boolean) -> Unit) {
        // A finishing or destroyed activity cannot host the dialog, so this returns without
        // calling resultCall.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (PdfUtils.hasAllFilesAccess()) { // 已有权限，告诉调用方本次有权限
            resultCall(true)
            return
        }
        val dialog = object : BaseDialog<DialogButtonsBinding>(activity, R.style.BaseDialogStyle) {
            override fun getLayoutId(): Int = R.layout.external_storage_permission_layout

            override fun initWidgets() {
                binding?.let { binding ->
                    binding.firstText.setOnClickListener {
                        dismiss()
                        resultCall(false)
                    }
                    binding.button.setOnClickListener {
                        dismiss()
                        // SAF授权结果通过 ResultForwarder 转发给 resultCall
                        ServiceRouter.getInstance().getSafConfigService()?.let {
                            it.requestSafAccess(activity, ResultForwarder(resultCall))
                        }
                    }
                }
            }

            // Cancelling reports false, while the dismiss() calls in the two click handlers do not
            // go through this override.
            override fun cancel() {
                super.cancel()
                resultCall(false)
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
