/*
 * Holds the state of one preview job: source path, extracted file data, result file lists, the
 * conversion request and the current TaskState. PreviewConverter reads this state. When Gson is
 * set to exclude fields without @Expose, srcFilePath is left out of the output.
 */
package cn.norvavio.pdf.document.preview.server

import androidx.annotation.Keep
import app.pdf.convert.ConvertRequest
import com.google.gson.annotations.Expose

@Keep
class PreviewTask(srcFilePath: String) {

    @Expose
    var taskState: TaskState? = null

    /* task info */
    @Expose
    var jobId: String? = null

    var srcFilePath:String = srcFilePath

    @Expose
    var password: String? = null

    @Expose
    var previewFilePathList: MutableList<String> = arrayListOf()

    @Expose
    var extractFilePath: String? = null

    @Expose
    var extractFileSize: Long = 0

    /**
     * Passed by PreviewConverter.startConvert as the request's pageTo.
     */
    @Expose
    var extractFileCount: Int = 0

    @Expose
    var downloadFiles: Array<PreviewResponse.PreviewFileInfo>? = null

    @Expose
    var downloadPreviewTotalSize: Long? = null

    @Expose
    var downPreviewFileInfos: Array<PreviewResponse.PreviewFileInfo>? = null

    /**
     * Stays null until assigned. While it is null, every PreviewConverter method except
     * startConvert does nothing.
     */
    @Expose
    var convertParamsBean: ConvertRequest? = null

    /**
     * Defaults to MAIN_ENTER and is passed to PreviewServerApi.download along with each result
     * file.
     */
    @Expose
    var converterEnter: ConverterType = ConverterType.MAIN_ENTER

    /**
     * Plain equality check, so it returns false for any status while taskState is null.
     */
    fun isTaskState(status: TaskState): Boolean {
        return taskState == status
    }

    @Keep
    enum class ConverterType {
        MAIN_ENTER,
        PDF_ENTER
    }

    @Keep
    enum class TaskState {
        EXTRACT_COMMIT,
        PREVIEW_COMMIT_UPLOAD,
        PREVIEW_UPLOADING,
        PREVIEW_UPLOAD_FINISHED,
        PREVIEW_COMMIT_CONVERT,
        PREVIEW_DOWNLOADING,
        PREVIEW_QUERY_CONVERT,
        PREVIEW_FINISHED,
        CANCELED_EXTRACT,
        CANCELED_PREVIEW,
        ERROR_PREVIEW,
        ERROR_EXTRACT
    }

}
