/*
 * Runs one preview conversion job through PreviewServerApi for a single PreviewTask. startConvert
 * builds a ConvertRequest from the task's extracted file and uploads it. Every other method works
 * on the request stored in previewTask.convertParamsBean and does nothing while that field is
 * null. Every call except the cancel one reports to the one listener given to the constructor.
 */
package cn.norvavio.pdf.document.preview.server

import app.pdf.convert.ConvertRequest
import cn.norvavio.pdf.share.util.DigestUtils
import java.io.File

class PreviewConverter(private val previewTask: PreviewTask, private val converterListener: PreviewServerApi.DefaultCallback<ConvertRequest>) {

    /**
     * 转换取消 CANCEL
     */
    fun startDefaultConvert() {
        // Sends a cancel for the stored request and gives it a listener that ignores every
        // callback, so the caller is never told how the cancel turned out.
        previewTask.convertParamsBean?.let { PreviewServerApi.cancel(it, NoOpConvertListener()) }
    }

    /**
     * 提交转换参数 并上传 uploadFile
     */
    fun startConvert(mConvertMethod: String, openPass :String,editPass : String) {
        val convertRequest = ConvertRequest()
        convertRequest.apply {
            this.filePath = previewTask.extractFilePath
            this.fileMd5 = DigestUtils.fileMd5(this.filePath?.let { File(it) })
            this.outputFormat = mConvertMethod
            this.openPassword = openPass
            this.editPassword =editPass
            // The page count found at extraction becomes the last page to convert. For example,
            // extractFileCount 12 gives pageTo 12.
            this.pageTo = previewTask.extractFileCount
        }
        // The request is not written back to previewTask.convertParamsBean here, so the methods
        // below only see it once something else assigns that field.
        PreviewServerApi.uploadFile(convertRequest, converterListener)
    }


    fun cancelConvert() {
        // Commits the stored request to the server; the listener receives the reply.
        previewTask.convertParamsBean?.let { PreviewServerApi.commit(it, converterListener) }
    }


    fun uploadResultFile(jobid: String, resultFile: PreviewResponse.PreviewFileInfo) {
        // The download only starts when both the stored request and its outputFormat are non-null.
        // The task's converterEnter is passed along with the job id and file.
        previewTask.convertParamsBean?.let { convertParamsBean ->
            convertParamsBean.outputFormat?.let { outputFormat ->
                PreviewServerApi.download(convertParamsBean, jobid, resultFile, outputFormat, previewTask.converterEnter, converterListener)
            }
        }
    }

    fun queryConvertStatus() {
        previewTask.convertParamsBean?.let {
            PreviewServerApi.query(it, converterListener)
        }
    }

    fun stopConvert() {
        previewTask.convertParamsBean?.let {
            PreviewServerApi.finishUpload(it, converterListener)
        }
    }

    fun retryConvert() {
        previewTask.convertParamsBean?.let {
            PreviewServerApi.uploadBlock(it, converterListener)
        }
    }

    /**
     * Listener for calls whose result is not needed; all four callbacks return Unit.
     */
    internal class NoOpConvertListener : PreviewServerApi.Callback<String> {

        override fun onProgress(padding: Float, time: Long) = Unit

        override fun onSuccess(response: String) = Unit

        override fun onFailure(e: Exception) = Unit

        override fun onError(padding: Int) = Unit
    }

}
