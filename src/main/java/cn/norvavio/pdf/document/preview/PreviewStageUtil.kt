/*
 * Maps PreviewTask states onto stage codes 1 to 5 and offers predicates on stage numbers.
 */
package cn.norvavio.pdf.document.preview

import cn.norvavio.pdf.document.preview.server.PreviewTask

class PreviewStageUtil {
    companion object {

        private const val STATE_INIT = 1
        const val STATE_UPLOAD = 2
        private const val STATE_CONVERT = 3
        private const val STATE_DOWNLOAD = 4
        const val STATE_FINISH = 5

        /**
         * The three upload states map to 2, the convert commit and query states to 3, downloading
         * to 4 and finished to 5. Any other state falls back to 1.
         */
        fun toStageCode(taskState: PreviewTask.TaskState): Int {
            var step = STATE_INIT
            when (taskState) {
                PreviewTask.TaskState.PREVIEW_COMMIT_UPLOAD,
                PreviewTask.TaskState.PREVIEW_UPLOADING,
                PreviewTask.TaskState.PREVIEW_UPLOAD_FINISHED -> step = STATE_UPLOAD
                PreviewTask.TaskState.PREVIEW_COMMIT_CONVERT,
                PreviewTask.TaskState.PREVIEW_QUERY_CONVERT -> step = STATE_CONVERT
                PreviewTask.TaskState.PREVIEW_DOWNLOADING -> step = STATE_DOWNLOAD
                PreviewTask.TaskState.PREVIEW_FINISHED -> step = STATE_FINISH
                else -> {}
            }
            return step
        }

        fun isIdleStage(stage: Int) = stage == STATE_INIT
        fun isUploadingStage(stage: Int) = stage == STATE_UPLOAD
        /**
         * Only 0 counts as not started, and 1 counts as started. isFailedStage accepts only 10 or
         * 11, which toStageCode never returns.
         */
        fun isStarted(stage: Int) = stage != 0
        fun isFailedStage(stage: Int) = stage == 10 || stage == 11

    }
}
