/*
 * Turns PreviewTask states into ProgressListener calls and maps stages to a percentage. Stage code
 * 1 restarts the strategy through onStageChanged, while other codes update it.
 */
package cn.norvavio.pdf.document.preview

import cn.norvavio.pdf.document.preview.server.PreviewTask
import kotlin.random.Random

/**
 * Stage 1 gives 5–9, and stage 2 gives 10 plus progress clamped to 0–80, so 95 gives 90. Stage 3
 * gives 90–97, and any other stage gives 100.
 */
fun stateToProgress(stage: Int, currentProgress: Int): Int = when (stage) {
    1 -> randomInRange(5, 5)
    2 -> 10 + currentProgress.coerceIn(0, 80)
    3 -> randomInRange(90, 8)
    else -> 100
}

/**
 * 上报预览错误
 *
 * @param previewStrategy 预览策略
 * @param code           错误码
 * @param throwable      异常信息（可为 null）
 */
fun reportError(
    previewStrategy: ProgressListener,
    code: Int,
    throwable: Throwable?,
) {
    previewStrategy.onError(step = code, exception = throwable)
}

/**
 * Returns a value from min up to min + range - 1. range must be positive, or Random.nextInt
 * throws.
 */
fun randomInRange(min: Int, range: Int): Int = min + Random.nextInt(range)

fun dispatchState(taskState: PreviewTask.TaskState, previewStrategy: ProgressListener) {
    val stage = PreviewStageUtil.toStageCode(taskState)
    if (stage == 1) {
        previewStrategy.onStageChanged(stage)
    } else {
        previewStrategy.onStateChanged(stage)
    }
}

fun notifyStateProgress(taskState: PreviewTask.TaskState, currentProgress: Int, previewStrategy: ProgressListener) {
    previewStrategy.onProgressUpdate(PreviewStageUtil.toStageCode(taskState), currentProgress)
}
