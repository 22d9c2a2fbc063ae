/*
 * Adapts ProgressListener events onto one PreviewDialogController. State and progress updates pass
 * straight through, a stage change resets before it applies, errors pass only their code, and
 * isActive reports the controller's reminder-dialog check.
 */
package cn.norvavio.pdf.document.preview

import android.app.Activity

internal class PreviewStrategyImpl(
    activity: Activity,
    private val listener: ConvertListener?,
) : ProgressListener {

    private val controller =
        PreviewDialogController(activity, listener)


    override fun onStateChanged(state: Int) {
        controller.notifyProgress(state)
    }

    override fun onProgressUpdate(current: Int, total: Int) {
        controller.notifyProgressRange(current, total)
    }

    override fun onStageChanged(stage: Int) {
        controller.resetAndShow(stage)
    }

    override fun isActive(): Boolean {
        return controller.isShowing()
    }

    override fun onError(code: Int, throwable: Throwable?) {
        controller.onStateChanged(code)
    }
}
