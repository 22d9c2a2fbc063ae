/*
 * Drives a progress dialog and a reminder dialog from preview events. Public calls feed a lazily
 * created PreviewStateMachine, whose callbacks show, update, dismiss or flag errors on the
 * ConvertProgressDialog. Dialog buttons route back into private actions that change the shared
 * fields ready, state and suppressed and notify listener. resetForRetry restores the defaults and
 * resets the machine.
 */
package cn.norvavio.pdf.document.preview

import android.app.Activity
import cn.norvavio.pdf.document.R

/**
 * 预览过程中进度弹窗与转换提醒弹窗的控制器
 */
internal class PreviewDialogController(
    private val activity: Activity,
    val listener: ConvertListener?,
) {

    private companion object {
        const val STATE_IDLE = 1
    }

    /**
     * Holds the controller's own stage code: 1 by default and after every reset, and 2 once the
     * progress dialog is closed.
     */
    private var state = STATE_IDLE
    /**
     * Read by the state machine's active check through canShowAction. Closing the dialog, or a
     * failure outside the accepted stage, clears it; retry, continue and reset set it again.
     */
    private var ready = true
    private var suppressed = false
    private var convertDialog: RemindDialog? = null
    private var downloadDialog: ConvertProgressDialog? = null
    private var progressHelper: PreviewStateMachine? = null

    /* ---------------- 对外 API ---------------- */

    fun notifyProgress(newState: Int) {
        if (suppressed) return
        ensureProgressHelper().setState(newState)
    }

    fun notifyProgressRange(current: Int, total: Int) {
        if (suppressed) return
        ensureProgressHelper().updateProgress(current, total)
    }

    fun isShowing(): Boolean {
        // Because && short-circuits, the reminder dialog is only created here when the stage check
        // passes.
        return PreviewStageUtil.isUploadingStage(state) && ensureConvertDialog().isShowing
    }

    fun resetAndShow(newState: Int) {
        resetForRetry()
        ensureProgressHelper().setState(newState)
    }

    /* ---------------- 内部工具 ---------------- */

    private fun canShowAction(): Boolean = ready

    private fun continueConvertAction() {
        ready = true
        state = STATE_IDLE
        // Retries only if the machine already exists, and does not reset it.
        progressHelper?.retry()
    }

    private fun exitConvertAction() {
        // Finishing before the reset lets the finish callback dismiss a showing progress dialog.
        ensureProgressHelper().notifyFinish()
        listener?.onConvertSuccess()
        resetForRetry()
    }

    private fun ensureProgressHelper(): PreviewStateMachine {
        // The machine is created once and cached inside apply, so later calls reuse it along with
        // the same dialogs.
        return progressHelper ?: PreviewStateMachine().apply {
            // The takeIf guards show the dialog only when it is hidden and dismiss it only when it
            // is showing.
            setStartCallback { ensureDownloadDialog().takeIf { !it.isShowing }?.show() }
            setFinishCallback { ensureDownloadDialog().takeIf { it.isShowing }?.dismiss() }
            setActiveCheck { canShowAction() }
            setProgressCallback { s, p -> setDlgStateProgress(s, p) }
            setErrorCallback { state -> ensureDownloadDialog().showError(state) }
            setCompleteCallback { listener?.onConvertFailed("v2") }
            progressHelper = this
        }
    }

    private fun ensureDownloadDialog(): ConvertProgressDialog {
        return downloadDialog ?: ConvertProgressDialog(activity).apply {
            setOnCloseListener { stepCloseAction() }
            setOnRetryListener { stepRetryAction() }
            setOnLocalConvertListener { stepDirectAction() }
            downloadDialog = this
        }
    }

    private fun resetForRetry() {
        ready = true
        suppressed = false
        state = STATE_IDLE
        ensureProgressHelper().reset()
    }

    private fun ensureConvertDialog(): RemindDialog {
        return convertDialog ?: RemindDialog(activity).apply {
            setOnConfirmListener { continueConvertAction() }
            setOnExitListener { exitConvertAction() }
            convertDialog = this
        }
    }

    private fun setDlgStateProgress(state: Int, progress: Int) {
        ensureDownloadDialog().showLoading(getStateText(state), progress)
    }

    private fun stepCloseAction() {
        ready = false
        // isShowing tests this value, and the reminder dialog opens only if it is hidden.
        state = 2
        listener?.onCancel()
        ensureConvertDialog().takeIf { !it.isShowing }?.show()
    }

    private fun stepDirectAction() {
        resetForRetry()
        listener?.onConvertExit()
    }

    private fun stepRetryAction() {
        ready = true
        ensureProgressHelper().clearErrorType()
        listener?.onConvertStart()
    }

    private fun getStateText(state: Int): String {
        val resId = when (state) {
            STATE_IDLE -> R.string.pdf_preview_ready
            2 -> R.string.pdf_preview_upload
            3 -> R.string.pdf_preview_convert
            4 -> R.string.pdf_preview_download
            else -> R.string.pdf_preview_ready
        }
        return activity.resources.getString(resId)
    }

    fun onStateChanged(newState: Int) {
        // A failing code ends the machine. Outside the accepted stage, it also clears ready and
        // fires the finish callback, which dismisses the progress dialog. Every other code goes to
        // handleError.
        when {
            PreviewStageUtil.isFailedStage(newState) -> {
                if (PreviewStageUtil.isUploadingStage(state)) {
                    ensureProgressHelper().markFinished()
                } else {
                    ready = false
                    ensureProgressHelper().markFinished()
                    ensureProgressHelper().notifyFinish()
                }
            }

            PreviewStageUtil.isIdleStage(state) -> ensureProgressHelper().handleError(newState)
            else -> ensureProgressHelper().handleError(newState)
        }
    }
}
