/*
 * A non-cancelable confirm-or-exit dialog that logs an analytics event when its widgets are set up
 * and on each button press. Both buttons dismiss the dialog and then run the registered lambda.
 */
package cn.norvavio.pdf.document.preview

import app.analytics.ConvertEvents
import android.content.Context
import cn.norvavio.pdf.document.R
import app.databinding.BasePreviewStepBinding
import app.dialog.BaseDialog

class RemindDialog(context: Context) : BaseDialog<BasePreviewStepBinding>(context, R.style.PDFCommonDialogStyle) {

    /**
     * If a listener is left unset, its button only dismisses the dialog.
     */
    private var onConfirm: (() -> Unit)? = null
    private var onExit: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.pdf_preview_step_retain_dlg
    }

    override fun initWidgets() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        //埋点转换挽留弹框展示
        ConvertEvents.logConverterEvent("remind_page_show", "start")
        // On confirm the lambda runs before the click event is logged. On exit the event is logged
        // first.
        binding.confirmButton.setOnClickListener {
            dismiss()
            onConfirm?.invoke()
            //埋点转换挽留弹框点击确定
            ConvertEvents.logConverterEvent("remind_page_click", "start")
        }
        binding.exitButton.setOnClickListener {
            //埋点转换挽留弹框点击退出
            ConvertEvents.logConverterEvent("remind_page_exit", "start")
            dismiss()
            onExit?.invoke()
        }
    }

    fun setOnConfirmListener(listener: (() -> Unit)?) {
        onConfirm = listener
    }

    fun setOnExitListener(listener: (() -> Unit)?) {
        onExit = listener
    }

}
