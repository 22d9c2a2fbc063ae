/*
 * A non-cancelable dialog that switches between two panels. The loading panel shows a title and a
 * percentage. The failure panel's action button depends on the error step. Callers register the
 * close, retry and local-convert lambdas. Each button dismisses the dialog before it runs its
 * lambda. showLoading and showError each toggle the visibility of both panels, so the call made
 * last decides which panel shows.
 */
package cn.norvavio.pdf.document.preview

import android.content.Context
import android.view.View
import cn.norvavio.pdf.document.R
import app.databinding.StepsBaseBinding
import app.dialog.BaseDialog

class ConvertProgressDialog(context: Context) : BaseDialog<StepsBaseBinding>(context, R.style.PDFCommonDialogStyle) {

    companion object {

    }

    /**
     * Each listener is nullable. If one is left unset, its button only dismisses the dialog.
     */
    private var onClose: (() -> Unit)? = null
    private var onRetry: (() -> Unit)? = null
    private var onLocalConvert: (() -> Unit)? = null

    // 1 while loading, 2 once an error has been shown
    private var state = 1

    override fun getLayoutId(): Int {
        return R.layout.pdf_preview_step_layout
    }

    override fun initWidgets() {
        setCanceledOnTouchOutside(false)
        // Back presses and outside touches do not close the dialog. The loading icon and the
        // failure buttons are the in-dialog ways to dismiss it.
        setCancelable(false)
        initListeners()
    }

    private fun initListeners() {
        binding.previewStepLoadingVs.iconView.setOnClickListener {
            dismiss()
            onClose?.invoke()
        }
    }

    private fun renderError(step: Int) {
        // Step 13 offers converting directly through onLocalConvert, and any other step offers
        // retry through onRetry. Each call sets a fresh click listener that replaces the previous
        // one.
        if (step == 13) {
            binding.previewStepFailedVs.titleText.setText(R.string.pdf_local_preview_fail)
            binding.previewStepFailedVs.actionButton.let {
                it.setText(R.string.pdf_convert_directly)
                it.setOnClickListener {
                    dismiss()
                    onLocalConvert?.invoke()
                }
            }
        } else {
            binding.previewStepFailedVs.titleText.setText(R.string.pdf_preview_failed_title)
            binding.previewStepFailedVs.actionButton.let {
                it.setText(R.string.pdf_retry)
                it.setOnClickListener {
                    dismiss()
                    onRetry?.invoke()
                }
            }
        }
        binding.previewStepFailedVs.dismissButton.setOnClickListener {
            dismiss()
        }
        binding.previewStepLoadingVs.container.visibility = View.GONE
        binding.previewStepFailedVs.previewFailLayout.visibility = View.VISIBLE
    }

    private fun updateProgress(takes: Int) {
        binding.previewStepLoadingVs.progressView.setProgress(takes)
        // takes is shown as given, so 45 reads as 45%. No clamping happens here.
        binding.previewStepLoadingVs.subtitleView.text = "$takes%"
    }

    private fun updateTitle(title: String) {
        binding.previewStepLoadingVs.titleView.text = title
    }

    fun showError(step:Int){
        if (state == 1) {
            state = 2
        }
        renderError(step)
    }

    fun showLoading(stateTitle: String, takes: Int){
        binding.previewStepLoadingVs.container.visibility= View.VISIBLE
        binding.previewStepFailedVs.previewFailLayout.visibility = View.GONE
        state = 1
        updateTitle(stateTitle)
        updateProgress(takes)
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        onClose = listener
    }

    fun setOnLocalConvertListener(listener: (() -> Unit)?) {
        onLocalConvert = listener
    }

    fun setOnRetryListener(listener: (() -> Unit)?) {
        onRetry = listener
    }
}
