/*
 * Runs a server-side preview conversion as a state machine kept in previewTask.taskState.
 * openDocument sets the upload state and starts a fresh server object, and every server reply
 * comes back through converterCallback, which picks a step handler from the state current at
 * dispatch time. Each handler updates progress on loadingPage, moves taskState on and issues the
 * next server request: upload, commit, status polling, then one download per result file until
 * finishPreview. The closed flag makes every step handler drop late replies, and failures route by
 * state into cleanup of the extracted file and the files cached under the mConvertMethod prefix.
 */
package cn.norvavio.pdf.document.preview

import android.app.Activity
import android.text.TextUtils
import app.analytics.ConvertEvents
import app.converter.ConversionFormats
import app.log.FileUtils
import util.StringUtils
import app.pdf.convert.ConvertRequest
import cn.norvavio.pdf.document.preview.server.PreviewResponse.PreviewFileInfo
import cn.norvavio.pdf.document.preview.server.PreviewConverter as PreviewServer
import cn.norvavio.pdf.document.preview.server.PreviewTask
import cn.norvavio.pdf.document.preview.server.PreviewServerApi.DefaultCallback
import cn.norvavio.pdf.share.util.DigestUtils
import cn.norvavio.pdf.share.util.MainThreadHandler
import java.io.File

/**
 * previewTask is shared mutable state: every handler reads and writes its taskState, file lists,
 * sizes and jobId, so the flow's progress lives there rather than in this object.
 */
class PreviewConverter(
    private val previewTask: PreviewTask,
    private val mConvertMethod: String,
    private val openPass: String,
    private val editPass: String,
    private val context: Activity,
    private val callbacks: PreviewActionListener
) {
    /**
     * Running sum of the sizes of result files already received in the current download pass;
     * reset to zero when polling reports completion and used as the numerator of download
     * progress.
     */
    private var downloadedBytes: Long = 0
    /**
     * Set when the loading page calls onConvertSuccess and cleared by openDocument; while true
     * every step handler returns at once.
     */
    private var closed = false

    /**
     * Built before converterCallback and previewServer exist; its listener only touches
     * previewServer when the page later calls back, by which time both are set.
     */
    var loadingPage: ProgressListener = createLoadingPage()
        private set

    /**
     * One callback shared by every server object built here; each reply is posted to the main
     * thread, so all state changes run on that one thread.
     */
    private val converterCallback = object :
        DefaultCallback<ConvertRequest>() {
        override fun onSuccess(response: ConvertRequest) {
            // Replies arriving after a cancel are dropped before the base handler sees them;
            // failures are not filtered here and reach handleFailure's cancel branch instead.
            if (isCanceled) {
                return
            }
            super.onSuccess(response)
            // dispatchTaskState posts again, so the step handler runs two main-thread hops after
            // the reply, and it switches on the state current at the first hop.
            MainThreadHandler.getInstance().post {
                dispatchTaskState(response)
            }
        }

        override fun onFailure(e: Exception) {
            super.onFailure(e)
            MainThreadHandler.getInstance().post {
                handleFailure(e)
            }
        }

        // An error code carries no exception, so handleFailure gets null and the error reporters
        // receive no cause.
        override fun onError(i: Int) {
            super.onError(i)
            MainThreadHandler.getInstance().post {
                handleFailure(null)
            }
        }

        // Routes the server response to the handler of the current task state
        private fun dispatchTaskState(response: ConvertRequest) {
            // Finished, error, canceled and extract states fall to the empty branch, so a reply in
            // those states changes nothing.
            when (previewTask.taskState) {
                PreviewTask.TaskState.PREVIEW_COMMIT_UPLOAD -> MainThreadHandler.getInstance().post {
                    onUploadResponse(response)
                }
                PreviewTask.TaskState.PREVIEW_QUERY_CONVERT -> MainThreadHandler.getInstance().post {
                    onQueryResponse(response)
                }
                PreviewTask.TaskState.PREVIEW_COMMIT_CONVERT -> MainThreadHandler.getInstance().post {
                    queryConvertResult(response)
                }
                PreviewTask.TaskState.PREVIEW_DOWNLOADING -> MainThreadHandler.getInstance().post {
                    onPreviewPic(response)
                }
                PreviewTask.TaskState.PREVIEW_UPLOADING -> MainThreadHandler.getInstance().post {
                    onUploadProgress(response)
                }
                PreviewTask.TaskState.PREVIEW_UPLOAD_FINISHED -> MainThreadHandler.getInstance().post {
                    onConvertCommit(response)
                }
                else -> {
                }
            }
        }

        // Cancel is checked first, so a failure during a cancel only cleans up with no error
        // shown; in the cancel and error branches the extracted file is deleted only for the PDF
        // entry, while files under the mConvertMethod prefix are always removed.
        private fun handleFailure(e: Exception?) {
            ConvertEvents.logConverterEvent("preview_convert", "error")
            if (previewTask.isTaskState(PreviewTask.TaskState.CANCELED_PREVIEW) ||
                previewTask.isTaskState(PreviewTask.TaskState.CANCELED_EXTRACT)
            ) {
                if (previewTask.converterEnter == PreviewTask.ConverterType.PDF_ENTER) {
                    PreviewFileCacheKt.deleteFile(previewTask.extractFilePath)
                }
                PreviewFileCacheKt.removeFilesWithPrefix(mConvertMethod)
            } else if (isPreviewing) {
                handlePreviewError(e)
            } else if (isExtracting) {
                handleExtractError(e)
            } else {
                notifyCurrentState()
            }
        }

        // Re-sends the current state to the loading page; a null state is skipped.
        private fun notifyCurrentState() {
            MainThreadHandler.getInstance().post {
                if (previewTask.taskState != null) {
                    dispatchState(previewTask.taskState!!, loadingPage)
                }
            }
        }
    }

    private var previewServer: PreviewServer =
        PreviewServer(previewTask, converterCallback)

    private fun createLoadingPage(): ProgressListener {
        // onConvertSuccess is treated as the page closing: it sets closed so pending replies are
        // ignored, and an unfinished preview is marked canceled before
        // previewServer.startDefaultConvert is called; the other callbacks only forward to
        // callbacks.
        return PreviewStrategyFactory.create(context, object : ConvertListener {
            override fun onConvertSuccess() {
                closed = true
                if (isPreviewing) {
                    if (!previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_FINISHED)) {
                        previewTask.taskState = PreviewTask.TaskState.CANCELED_PREVIEW
                        previewServer.startDefaultConvert()
                    }
                    callbacks.onClose()
                } else if (isExtracting) {
                    previewTask.taskState = PreviewTask.TaskState.CANCELED_EXTRACT
                    callbacks.onExit()
                }
            }

            override fun onConvertFailed(strategyType: String) {
                callbacks.onShowDetail()
            }

            override fun onConvertStart() {
                callbacks.onLocalConvert()
            }

            override fun onCancel() {
                super.onCancel()
                ConvertEvents.logConverterEvent("pre_loading_page_close", "start")
            }

            override fun onConvertExit() {
                callbacks.onRetry()
            }
        })
    }

    /**
     * Marks the extract as failed, reports code 13 to the loading page, then removes the same
     * files a canceled run removes.
     */
    private fun handleExtractError(e: Exception?) {
        previewTask.taskState = PreviewTask.TaskState.ERROR_EXTRACT
        reportError(loadingPage, 13, e)
        if (previewTask.converterEnter == PreviewTask.ConverterType.PDF_ENTER) {
            PreviewFileCacheKt.deleteFile(previewTask.extractFilePath)
        }
        PreviewFileCacheKt.removeFilesWithPrefix(mConvertMethod)
    }

    /**
     * Marks the preview as failed, reports code 12 to the loading page, then removes the same
     * files a canceled run removes.
     */
    private fun handlePreviewError(e: Exception?) {
        previewTask.taskState = PreviewTask.TaskState.ERROR_PREVIEW
        reportError(loadingPage, 12, e)
        if (previewTask.converterEnter == PreviewTask.ConverterType.PDF_ENTER) {
            PreviewFileCacheKt.deleteFile(previewTask.extractFilePath)
        }
        PreviewFileCacheKt.removeFilesWithPrefix(mConvertMethod)
    }

    /**
     * Earlier page paths are cleared so the page count in onPreviewPic starts from zero; the reply
     * is kept in convertParamsBean and the next reply goes to queryConvertResult.
     */
    private fun onConvertCommit(response: ConvertRequest) {
        if (closed) {
            return
        }
        previewTask.previewFilePathList.clear()
        previewTask.taskState = PreviewTask.TaskState.PREVIEW_COMMIT_CONVERT
        previewTask.convertParamsBean = response
        previewServer.cancelConvert()
    }

    /**
     * Waits one second, then passes one result file to previewServer.uploadResultFile;
     * previewServer is read when the delay ends, so an openDocument in between sends it to the new
     * server object.
     */
    private fun downloadResultFile(jobid: String, resultFile: PreviewFileInfo) {
        MainThreadHandler.getInstance().postDelayed({
            previewServer.uploadResultFile(jobid, resultFile)
        }, 1000)
    }

    /**
     * Runs once after the commit reply and again on every poll from onQueryResponse; the status
     * request it sends answers into onQueryResponse because the state is set to query first.
     */
    private fun queryConvertResult(response: ConvertRequest) {
        if (closed) {
            return
        }
        dispatchState(previewTask.taskState!!, loadingPage)
        previewTask.convertParamsBean = response
        notifyStateProgress(previewTask.taskState!!, randomInRange(5, 5), loadingPage)
        previewTask.taskState = PreviewTask.TaskState.PREVIEW_QUERY_CONVERT
        previewServer.queryConvertStatus()
    }

    /**
     * The list keeps distinct paths, so a repeated reply for the same page does not advance the
     * page count onPreviewPic takes from its size.
     */
    private fun addPreviewFile(path: String) {
        PreviewFileCacheKt.addPath(path)
        if (!previewTask.previewFilePathList.contains(path)) {
            previewTask.previewFilePathList.add(path)
        }
    }

    /**
     * Progress is pushed to 100 before the state becomes finished, and onShowDetail is called here
     * only when the loading page is no longer active.
     */
    private fun finishPreview() {
        ConvertEvents.logConverterEvent("preview_convert", "end")
        notifyStateProgress(previewTask.taskState!!, 100, loadingPage)
        if (previewTask.converterEnter == PreviewTask.ConverterType.PDF_ENTER) {
            PreviewFileCacheKt.deleteFile(previewTask.extractFilePath)
        }
        previewTask.taskState = PreviewTask.TaskState.PREVIEW_FINISHED
        reportError(loadingPage, 10, null)
        if (!loadingPage.isActive()) {
            callbacks.onShowDetail()
        }
    }

    /**
     * A missing size counts as zero; no files gives 0, which makes onPreviewPic report 0 progress
     * instead of dividing.
     */
    private fun computeDownloadSize(): Long {
        val files = previewTask.downPreviewFileInfos
        if (files == null || files.isEmpty()) {
            return 0
        }
        var total: Long = 0
        for (info in files) {
            total += (info.size ?: 0L)
        }
        return total
    }

    /**
     * A non-empty fileId skips uploading and goes straight to the commit step; otherwise the
     * uploading state routes the following replies to onUploadProgress. A reply without an upload
     * part sends no further request.
     */
    private fun onUploadResponse(response: ConvertRequest) {
        if (closed) {
            return
        }
        val uploadResponse = response.uploadResponse ?: return
        previewTask.convertParamsBean = response
        if (!TextUtils.isEmpty(uploadResponse.fileId)) {
            if (previewTask.taskState != null) {
                notifyStateProgress(previewTask.taskState!!, stateToProgress(4, 98), loadingPage)
            }
            previewTask.taskState = PreviewTask.TaskState.PREVIEW_COMMIT_CONVERT
            previewServer.cancelConvert()
        } else {
            if (previewTask.taskState != null) {
                notifyStateProgress(previewTask.taskState!!, stateToProgress(1, 10), loadingPage)
            }
            previewTask.taskState = PreviewTask.TaskState.PREVIEW_UPLOADING
            previewServer.retryConvert()
        }
    }

    /**
     * With 2,500 of 10,000 bytes sent, progress is 2,500*100/10,000 = 25 and
     * previewServer.retryConvert is called again; once currentSize reaches extractFileSize, set in
     * openDocument, the upload-finished state sends the next reply to onConvertCommit. The
     * division runs only while currentSize is below that size.
     */
    private fun onUploadProgress(response: ConvertRequest) {
        if (closed) {
            return
        }
        previewTask.convertParamsBean = response
        val uploadResponse = response.uploadResponse ?: return
        if (uploadResponse.currentSize!! < previewTask.extractFileSize) {
            val progress = (uploadResponse.currentSize!! * 100 / previewTask.extractFileSize).toInt()
            if (previewTask.taskState != null) {
                notifyStateProgress(previewTask.taskState!!, stateToProgress(2, progress), loadingPage)
            }
            previewServer.retryConvert()
        } else {
            if (previewTask.taskState != null) {
                notifyStateProgress(previewTask.taskState!!, stateToProgress(4, 98), loadingPage)
            }
            previewTask.taskState = PreviewTask.TaskState.PREVIEW_UPLOAD_FINISHED
            previewServer.stopConvert()
        }
    }

    /**
     * The page count is the number of distinct paths received; it indexes the next file to fetch,
     * and the file just received sits at count minus one. With files of 100, 200 and 300 bytes
     * (total 600), the first reply adds 100, reports 16 and asks for file 1; the second adds 200,
     * reports 50; the third reaches count 3 and finishes. Without a downloadFiles list the preview
     * finishes after the first picture.
     */
    private fun onPreviewPic(response: ConvertRequest) {
        if (closed) {
            return
        }
        val filePath = response.previewPic ?: return
        addPreviewFile(filePath)
        val downloadFiles = previewTask.downloadFiles
        if (downloadFiles == null) {
            finishPreview()
            return
        }
        val downPage = previewTask.previewFilePathList.size
        if (downPage < downloadFiles.size) {
            val totalSize: Long = previewTask.downloadPreviewTotalSize ?: 0L
            downloadFiles[downPage - 1].size?.let { downloadedBytes += it }
            val progress = if (totalSize > 0) (downloadedBytes * 100 / totalSize).toInt() else 0
            notifyStateProgress(previewTask.taskState!!, progress, loadingPage)
            if (previewTask.jobId != null) {
                downloadResultFile(previewTask.jobId!!, downloadFiles[downPage])
            }
        } else {
            finishPreview()
        }
    }

    /**
     * Progress is shown only with a jobid and progress above zero. Completion needs a result and
     * progress of at least 100; a zero resultCode with files then stores them, switches to
     * downloading and fetches file 0. A finished result with another code sends no further
     * request, and any unfinished reply polls again one second later with the stored
     * convertParamsBean.
     */
    private fun onQueryResponse(response: ConvertRequest) {
        if (closed) {
            return
        }
        val queryResponse = response.queryResponse ?: return
        val progress = if (queryResponse.progress != null) queryResponse.progress!! else 0
        if (!TextUtils.isEmpty(queryResponse.jobid) && progress > 0) {
            if (previewTask.taskState != null) {
                notifyStateProgress(previewTask.taskState!!, progress, loadingPage)
            }
        }
        val result = queryResponse.result
        if (result != null && progress >= 100) {
            downloadedBytes = 0L
            if ((if (result.resultCode != null) result.resultCode else -1) == 0 && !result.resultFiles!!.isEmpty()) {
                previewTask.downloadFiles = result.resultFiles
                previewTask.downPreviewFileInfos = result.resultFiles
                previewTask.jobId = queryResponse.jobid
                previewTask.downloadPreviewTotalSize = computeDownloadSize()
                previewTask.taskState = PreviewTask.TaskState.PREVIEW_DOWNLOADING
                dispatchState(previewTask.taskState!!, loadingPage)
                if (queryResponse.jobid != null) {
                    downloadResultFile(queryResponse.jobid!!, result.resultFiles!![0])
                }
            }
        } else {
            // Conversion not finished yet: poll again after a second
            MainThreadHandler.getInstance().postDelayed({
                queryConvertResult(previewTask.convertParamsBean!!)
            }, 1000)
        }
    }

    /**
     * onSuccess uses this to drop replies; handleFailure checks the same two states directly.
     */
    val isCanceled: Boolean
        get() = previewTask.isTaskState(PreviewTask.TaskState.CANCELED_EXTRACT) ||
            previewTask.isTaskState(PreviewTask.TaskState.CANCELED_PREVIEW)

    /**
     * Finished, error and canceled states count as not previewing, so onConvertSuccess and
     * handleFailure skip their preview branches then.
     */
    val isPreviewing: Boolean
        get() = previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_COMMIT_CONVERT) ||
            previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_COMMIT_UPLOAD) ||
            previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_UPLOADING) ||
            previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_UPLOAD_FINISHED) ||
            previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_DOWNLOADING) ||
            previewTask.isTaskState(PreviewTask.TaskState.PREVIEW_QUERY_CONVERT)

    val isExtracting: Boolean
        get() = previewTask.isTaskState(PreviewTask.TaskState.EXTRACT_COMMIT)

    /**
     * Returns false as soon as any cached path is missing on disk, even after a match was seen.
     * For the main entry the prefix ties the cache to this source file through DigestUtils.fileMd5
     * plus the office extension of mConvertMethod; other entries match on the extension alone.
     */
    val isPreviewCached: Boolean
        get() {
            val allPaths = PreviewFileCacheKt.getPathList()
            if (allPaths.isNullOrEmpty()) {
                return false
            }
            val prefix = if (previewTask.converterEnter == PreviewTask.ConverterType.MAIN_ENTER) {
                DigestUtils.fileMd5(File(previewTask.srcFilePath)) + "_" + ConversionFormats.officeExtension(mConvertMethod)
            } else {
                ConversionFormats.officeExtension(mConvertMethod)
            }
            var hasPreview = false
            for (path in allPaths) {
                if (!FileUtils.fileExists(path)) {
                    return false
                }
                if (!hasPreview && StringUtils.getBaseName(path).startsWith(prefix)) {
                    hasPreview = true
                }
            }
            return hasPreview
        }

    /**
     * Ends the flow like finishPreview but without server steps or the 100 progress update, and
     * calls onShowDetail whether or not the loading page is active.
     */
    fun completePreviewWithoutConvert() {
        if (previewTask.converterEnter == PreviewTask.ConverterType.PDF_ENTER) {
            PreviewFileCacheKt.deleteFile(previewTask.extractFilePath)
        }
        previewTask.taskState = PreviewTask.TaskState.PREVIEW_FINISHED
        reportError(loadingPage, 10, null)
        callbacks.onShowDetail()
    }

    /**
     * previewTask.extractFilePath must be set, or the !! throws; its length becomes the bound
     * onUploadProgress compares against. closed is reset so replies to this run are handled, and
     * the same password fills both password arguments of startConvert.
     */
    fun openDocument(password: String) {
        closed = false
        ConvertEvents.logConverterEvent("pre_loading_page_show", "start")
        previewTask.taskState = PreviewTask.TaskState.PREVIEW_COMMIT_UPLOAD
        previewTask.extractFileSize = previewTask.extractFilePath?.let { File(it).length() }!!
        dispatchState(previewTask.taskState!!, loadingPage)
        // A new server object is built on every open, so requests from an earlier
        // server object are not reused.
        previewServer = PreviewServer(previewTask, converterCallback)
        previewServer.startConvert(mConvertMethod, password, password)
        ConvertEvents.logConverterEvent("preview_convert", "start")
    }
}
