/*
 * Tracks the current stage, its progress and the last error kind, and forwards changes to
 * callbacks installed through setters. Stage, progress and error notifications are gated by
 * activeCheck, which reads as inactive while unset. retry replays the remembered outcome to a
 * newly active listener: completion, the pending error, or the current stage and progress.
 */
package cn.norvavio.pdf.document.preview

class PreviewStateMachine {

    private var state = 0
    private var progress = 0
    // 0: none, 1: set by error step 13, 2: set by error step 12
    private var errorType = 0

    private var startCallback: (() -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null
    private var activeCheck: (() -> Boolean)? = null
    private var progressCallback: ((Int, Int) -> Unit)? = null
    private var errorCallback: ((Int) -> Unit)? = null
    private var completeCallback: (() -> Unit)? = null

    /**
     * Rebuilds the step for replay. errorType 1 gives 13, and any other value gives 12, so
     * errorType 2 replays as 12.
     */
    private fun computeErrorCode(): Int {
        return if (errorType == 1)
            13
        else
            12
    }

    private fun notifyError(step: Int, t: Throwable? = null) {
        errorCallback?.invoke(step)
    }

    private fun notifyProgress(step: Int, take: Int) {
        if (!isActive()) return
        progressCallback?.invoke(step, take)
    }

    private fun notifyStart() {
        startCallback?.invoke()
    }

    fun isActive() : Boolean {
        return activeCheck?.invoke() ?: false
    }

    fun retry() {
        if (!isActive()) return
        if (state == PreviewStageUtil.STATE_FINISH) {
            completeCallback?.invoke()
        } else {
            if (PreviewStageUtil.isStarted(errorType)) {
                notifyStart()
                notifyError(computeErrorCode())
            } else {
                notifyStart()
                notifyProgress(state, progress)
            }
        }
    }

    fun setState(state: Int) {
        // Setting the current stage again is ignored and keeps its progress. A new stage restarts
        // progress at 0 and, if active, emits start and then progress (stage, 0).
        if (this.state == state) return
        this.state = state
        progress = 0
        if (isActive()) {
            notifyStart()
            notifyProgress(state, progress)
        }
    }

    fun updateProgress(state: Int, take: Int) {
        if (this.state != state) return // 阶段切换，异常进度变化
        // Progress never goes backwards and is capped at 100. With progress 40, a take of 30 stays
        // at 40 and a take of 120 becomes 100.
        progress = take.coerceAtLeast(progress).coerceAtMost(100)
        notifyProgress(state, progress)
    }

    fun notifyFinish() {
        finishCallback?.invoke()
    }

    fun handleError(step: Int) {
        when(step) {
            12 -> {
                errorType = 2
            }
            13 -> {
                errorType = 1
            }
        }
        // errorType is recorded even when inactive, so a later retry can replay it. Steps other
        // than 12 and 13 leave errorType unchanged but are still forwarded.
        if (isActive()) {
            notifyError(step)
            notifyStart()
        }
    }

    fun markFinished() {
        state = PreviewStageUtil.STATE_FINISH
        progress = 0
        errorType = 0
    }

    fun clearErrorType() {
        errorType = 0
    }

    fun reset() {
        state = 0
        progress = 0
        errorType = 0
    }

    fun setActiveCheck(check: (() -> Boolean)?) {
        activeCheck = check
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        finishCallback = callback
    }

    fun setErrorCallback(callback: ((Int) -> Unit)?) {
        errorCallback = callback
    }

    fun setCompleteCallback(callback: (() -> Unit)?) {
        completeCallback = callback
    }

    fun setProgressCallback(callback: ((Int, Int) -> Unit)?) {
        progressCallback = callback
    }

    fun setStartCallback(callback: (() -> Unit)?) {
        startCallback = callback
    }

}
