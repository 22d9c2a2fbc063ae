/*
 * Drives a remote preview-conversion service through a fixed set of asynchronous HTTP operations:
 * initial upload, block upload, finishing the upload, committing a conversion job, polling it,
 * downloading a result file, and cancelling. Each operation builds a URL under API_BASE_URL,
 * attaches common headers, enqueues the call and returns at once. Results pass through two
 * callback layers: an HTTP adapter turns the networking library's hooks into the Callback
 * interface, then a domain callback checks the payload and stores it on the shared ConvertRequest
 * before calling the caller's listener. That request object carries state between steps, so order
 * matters. uploadFile sets uploadResponse, which uploadBlock and finishUpload read. commit reads
 * its fileId and sets commitResponse, which query and cancel need.
 */
package cn.norvavio.pdf.document.preview.server

import android.util.Base64
import app.bridge.DefaultServiceLocator
import net.melsatia.FileCallback
import net.melsatia.JsonCallback
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.util.DeviceUtil
import cn.norvavio.pdf.share.util.DigestUtils
import cn.norvavio.pdf.share.util.GsonUtils
import app.context.ContextHolder
import app.pdf.convert.CommitResponse
import app.pdf.convert.ConvertRequest
import app.pdf.convert.QueryResponse
import app.pdf.convert.UploadResponse
import app.pdf.convert.WpsRequestSigner
import app.converter.ConversionFormats
import app.filetype.FileTypes
import net.ui.text.OkHttpHelper
import app.log.Logger
import util.copyFileSegment
import util.md5Bytes
import okhttp3.Call
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject
import request.Call as RequestCall
import storage3.OfficePathManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PreviewServerApi {

    /**
     * Method names passed to buildHeaders with each request.
     */
    private val METHOD_GET = "get"
    private val METHOD_DELETE = "delete"
    private val METHOD_POST = "post"
    private val METHOD_PUT = "put"

    private val HOST = "https://preview-api.example"
    /**
     * Every endpoint is formatted from this base, so each URL starts with HOST and
     * url.substring(HOST.length) leaves just the path, e.g. "/newservice/api/v5/upload".
     */
    private val API_BASE_URL = "${HOST}/newservice"
    private val MAX_FILE_BLOCK_SIZE = 500 * 1024L

    /**
     * Turns a file name into a string usable as the "name" query parameter in uploadFile; Kotlin's
     * toByteArray encodes the name as UTF-8 first.
     */
    private fun encodeBase64Url(content: String): String {
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_WRAP keeps the output on one
        // line, and trim drops any surrounding whitespace before the name becomes a query parameter.
        val base64 = Base64.encode(content.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        return String(base64).trim()
    }

    /**
     * All logging in this object uses a single tag, so the whole upload, commit and query flow can
     * be filtered together.
     */
    private fun log(message: String?) {
        Logger.d("PreviewConverter", message)
    }

    /**
     * Four outcomes of an operation: onFailure carries an exception from local checks, transport
     * or an invalid payload; onError carries an integer status, either an HTTP status from
     * onBefore or a server error code from QueryCallback; onSuccess carries the payload. All
     * listeners are Callback<ConvertRequest> except the one passed to cancel, which is
     * Callback<String>.
     */
    interface Callback<T> {
        fun onProgress(progress: Float, total: Long)
        fun onFailure(e: Exception)
        fun onError(status: Int)
        fun onSuccess(response: T)
    }

    /**
     * No-op base so adapters override only what they need; the domain callbacks that extend it do
     * not override onProgress, so progress from their HTTP layer stops here.
     */
    open class DefaultCallback<T> : Callback<T> {
        override fun onProgress(progress: Float, total: Long) {}
        override fun onFailure(e: Exception) {}
        override fun onError(status: Int) {}
        override fun onSuccess(response: T) {}
    }

    /**
     * Passes the raw cancel response, failures and status codes straight to the caller; progress
     * is dropped through the inherited no-op.
     */
    class CancelCallback(private val callback: Callback<String>)
        : DefaultCallback<String>() {

        override fun onFailure(e: Exception) {
            callback.onFailure(e)
        }

        override fun onSuccess(responseStr: String) {
            log("cancel: onSuccess")
            callback.onSuccess(responseStr)
        }

        override fun onError(status: Int) {
            callback.onError(status)
        }
    }

    /**
     * Parses the raw query body and decides whether the job is still running, finished with a
     * usable result, or finished without one.
     */
    class QueryCallback(
        private val listener: Callback<ConvertRequest>,
        private val request: ConvertRequest,
        private val jobid: String?
    ) : DefaultCallback<String>() {

        override fun onFailure(e: Exception) {
            listener.onFailure(e)
        }

        override fun onSuccess(responseStr: String) {
            val response = GsonUtils.getGson().fromJson(responseStr, QueryResponse::class.java)
            if (!response.valid()) {
                return listener.onFailure(Exception("response invalid"))
            }
            // A missing progress counts as 0. For example, progress 40 stores the response and
            // reports onSuccess with an unfinished job, so the caller must check queryResponse
            // itself; 100 or more goes on to the result checks.
            if ((response.progress ?: 0) < 100) {
                request.queryResponse = response
                listener.onSuccess(request)
                return
            }
            val result = response.result
            val previewFileInfo = result?.resultFiles?.getOrNull(0)
            // A finished job counts only if the result exists, is valid and lists at least one
            // file. Otherwise onError gets the result's errorCode, or -1 when there is no result
            // or no code.
            if (result == null || !result.valid() || previewFileInfo == null) {
                listener.onError(result?.errorCode ?: -1)
                return
            }
            // Stamps the job id onto the first result file, so it travels with the file info
            // stored on the request.
            previewFileInfo.jobid = jobid
            request.queryResponse = response
            listener.onSuccess(request)
        }

        override fun onError(status: Int) {
            listener.onError(status)
        }
    }

    /**
     * Polls a committed job at .../api/v5/query/<jobid>. A missing commitResponse is reported
     * through onFailure synchronously, and the method returns null without sending anything;
     * otherwise it returns the enqueued call.
     */
    fun query(request: ConvertRequest, listener: Callback<ConvertRequest>):
            RequestCall? {
        val commitResponse = request.commitResponse
        if (commitResponse == null) {
            listener.onFailure(NullPointerException("commitResponse is null"))
            return null
        }
        val jobid = commitResponse.jobid
        val url = String.format("%s/api/v5/query/%s", API_BASE_URL, jobid)
        log("start commit post $url")

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_GET)
        val call = OkHttpHelper.newPostBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url,
                        "application/json; charset=utf-8"))
                .build()
        // The HTTP adapter delivers the body text, and QueryCallback parses and interprets it
        // before anything reaches the listener.
        val callback = QueryCallback(listener, request, jobid)
        val locator = DefaultServiceLocator()
        call.enqueue(QueryHttpCallback(callback, locator))
        return call
    }

    /**
     * Adapts JsonCallback hooks to Callback: an HTTP status from onBefore becomes onError and is
     * logged with its readable message from PreviewErrorCodes, an exception becomes onFailure, and
     * a null body becomes onFailure instead of onSuccess.
     */
    class QueryHttpCallback constructor(
            private val callback: Callback<String>,
            locator: DefaultServiceLocator)
        : JsonCallback<String>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: String?) {
            if (data == null) {
                callback.onFailure(Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * FileCallback writes the response body into destDir under fileName; on success the saved path
     * is stored as request.previewPic before the listener is told.
     */
    class DownloadCallback(
        private val listener: Callback<ConvertRequest>,
        private val request: ConvertRequest,
        destDir: String,
        fileName: String?
    )
        : FileCallback(destDir, fileName, false) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status)
            listener.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            listener.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            // The superclass runs its own progress handling before the listener sees the value.
            super.onProgress(progress, total)
            listener.onProgress(progress, total)
        }

        override fun onResponse(file: File?) {
            log("download success: ${file?.absolutePath}")
            if (file == null) {
                listener.onFailure(Exception("response is null"))
                return
            }
            request.previewPic = file.path
            listener.onSuccess(request)
        }
    }

    /**
     * Fetches one result file from .../api/v5/download/<jobid>/<fileid> into the temp directory
     * for the converter type. format and the request's fileMd5 only shape the saved file name.
     * Returns the enqueued call.
     */
    fun download(request: ConvertRequest,
                 jobid: String,
                 resultFile: PreviewResponse.PreviewFileInfo,
                 format: String,
                 type: PreviewTask.ConverterType,
                 listener: Callback<ConvertRequest>
    ):
            RequestCall {
        val url = String.format("%s/api/v5/download/%s/%s", API_BASE_URL, jobid, resultFile.fileid)
        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_GET)
        val call = OkHttpHelper.newPostBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()
        val callback = DownloadCallback(
                listener,
                request,
                getTempDir(type).path,
                resultFile.type?.let {
                    buildResultFileName(it, format, request.fileMd5, type)
                })
        call.enqueue(callback)
        return call
    }

    /**
     * Builds a local name of the form <md5>_<office extension of format>_preview_<local time as
     * yyyyMMdd_HHmmss>.<ext>; for PDF_ENTER the md5 part and its underscore are left out. A null
     * md5 is written as the text "null". The timestamp has one-second resolution, so identical
     * inputs within the same second give the same name.
     */
    fun buildResultFileName(ext: String, format: String, md5: String?, type: PreviewTask.ConverterType):
            String {
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
        val ts = sdf.format(Date())
        if (type == PreviewTask.ConverterType.PDF_ENTER) {
            return ConversionFormats.officeExtension(format) + "_preview_" + ts + "." + ext
        }
        return md5 + "_" + ConversionFormats.officeExtension(format) + "_preview_" + ts + "." + ext
    }

    /**
     * Starts an upload by sending only metadata: the body is the file name, and md5, size, type
     * and the encoded name go as query parameters. A missing path or file fails synchronously with
     * onFailure and returns null. The stored UploadResponse is later read by uploadBlock and
     * finishUpload.
     */
    fun uploadFile(request: ConvertRequest, listener: Callback<ConvertRequest>)
            : RequestCall? {
        val filePath = request.filePath
        if (filePath == null || filePath.isEmpty()) {
            listener.onFailure(NullPointerException("filePath is null"))
            return null
        }
        val file = File(filePath)
        if (!file.exists()) {
            listener.onFailure(Exception("file not exists"))
            return null
        }
        val fileSize = file.length()
        val fileType = FileTypes.getFileType(file.path)
        val fileName = file.name
        // The digest is taken from the request as given and is not computed from the file here.
        val fileMd5 = request.fileMd5

        // Encoded so that any characters in the file name can travel as a query parameter.
        val base64Filename = encodeBase64Url(fileName)
        log("upload: " + filePath + " size: " + fileSize)

        val url = String.format("%s/api/v5/upload", API_BASE_URL)
        log("start put $url")
        val builder = OkHttpHelper.newStreamBuilder()
                .setUrl(url)
                .setContent(fileName, MediaType.parse("application/json; charset=utf-8"))
                .addQueryParam("md5", fileMd5)
                .addQueryParam("size", "" + fileSize)
                .addQueryParam("type", fileType)
                .addQueryParam("name", base64Filename)

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_PUT, "application/json; charset=utf-8")
        val call = builder.setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()
        val callback = UploadFileCallback(listener, request)
        call.enqueue(UploadFileHttpCallback(callback, DefaultServiceLocator()))
        return call
    }

    /**
     * Parses the upload body into an UploadResponse; an invalid one becomes onFailure, a valid one
     * replaces request.uploadResponse.
     */
    class UploadFileCallback(
        private val listener: Callback<ConvertRequest>,
        private val request: ConvertRequest
    )
        : DefaultCallback<String>() {

        override fun onFailure(e: Exception) {
            listener.onFailure(e)
        }

        override fun onSuccess(responseStr: String) {
            val response = GsonUtils.getGson().fromJson(responseStr, UploadResponse::class.java)
            if (!response.valid()) {
                return listener.onFailure(Exception("response invalid"))
            }
            request.uploadResponse = response
            listener.onSuccess(request)
        }

        override fun onError(status: Int) {
            listener.onError(status)
        }
    }

    /**
     * Same adaptation as QueryHttpCallback, for the upload response text.
     */
    class UploadFileHttpCallback constructor(
        private val callback: Callback<String>,
        locator: DefaultServiceLocator)
        : JsonCallback<String>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: String?) {
            if (data == null) {
                callback.onFailure(Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * Commits a preview conversion of the uploaded file to request.outputFormat. The raw format
     * goes into the URL, and its office extension goes into the body as to_format, with png
     * previews for the page range pageFrom..pageTo. Unlike the other operations it returns
     * nothing, so no call handle reaches the caller.
     */
    fun commit(request: ConvertRequest, listener: Callback<ConvertRequest>) {
        val url = String.format("%s/api/v5/commit/%s",
                API_BASE_URL, request.outputFormat)

        val bodyJson = JSONObject()
        bodyJson.put("commit_type", "preview")

        val fileInput = JSONObject()
        fileInput.put("eg_type", "auto")

        val fileInfo = JSONArray()
        val fileJson = JSONObject()
        // Android's JSONObject.put drops the key when the value is null, so without an
        // uploadResponse fileId the entry has no "fileid" at all.
        fileJson.put("fileid", request.uploadResponse?.fileId)
        // Absent passwords become empty strings, so both password keys are always present.
        fileJson.put("open_password", request.openPassword ?: "")
        fileJson.put("edit_password", request.editPassword ?: "")
        fileInfo.put(fileJson)

        fileInput.put("files_info", fileInfo)
        bodyJson.put("input", fileInput)

        val output = JSONObject()
        output.put("to_format",
                ConversionFormats.officeExtension(request.outputFormat))
        output.put("preview_format", "png")

        val range = JSONObject()
        range.put("from", request.pageFrom)
        range.put("to", request.pageTo)
        output.put("page_range", range)

        val storage = JSONObject()
        storage.put("storage_type", "ic")
        output.put("storage_info", storage)
        bodyJson.put("output", output)

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_POST, "application/json; charset=utf-8")
        val call = OkHttpHelper.newMultipartBuilder()
                .setMediaType(MediaType.parse("application/json; charset=utf-8"))
                .setUrl(url)
                .setHeaders(headers)
                .setContent(bodyJson.toString())
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()
        val callback = CommitCallback(listener, request)
        call.enqueue(CommitHttpCallback(callback, DefaultServiceLocator()))
    }

    /**
     * Receives a CommitResponse already parsed by the HTTP layer; a valid one becomes
     * request.commitResponse, whose jobid query and cancel then use.
     */
    class CommitCallback(
        private val listener: Callback<ConvertRequest>,
        private val request: ConvertRequest
    )
        : DefaultCallback<CommitResponse>() {

        override fun onFailure(e: Exception) {
            listener.onFailure(e)
        }

        override fun onSuccess(response: CommitResponse) {
            log("onResponse: " + response)
            if (!response.valid()) {
                return listener.onFailure(Exception("response invalid"))
            }
            request.commitResponse = response
            listener.onSuccess(request)
        }

        override fun onError(status: Int) {
            listener.onError(status)
        }
    }

    /**
     * Same adaptation as QueryHttpCallback, but JsonCallback yields a typed CommitResponse.
     */
    class CommitHttpCallback constructor(
        private val callback: Callback<CommitResponse>,
        locator: DefaultServiceLocator)
        : JsonCallback<CommitResponse>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: CommitResponse?) {
            if (data == null) {
                callback.onFailure(java.lang.Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * Sends the part of the file described by the last UploadResponse. Missing fields default to
     * an empty uploadId and zeros, and a missing path or response fails synchronously with null.
     * Returns the enqueued call.
     */
    fun uploadBlock(request: ConvertRequest, listener: Callback<ConvertRequest>):
            RequestCall? {
        val response = request.uploadResponse
        val filePath = request.filePath
        if (filePath == null || filePath.isEmpty()) {
            listener.onFailure(NullPointerException("filePath is null"))
            return null
        }
        if (response == null) {
            listener.onFailure(NullPointerException("uploadResponse is null"))
            return null
        }
        val file = File(filePath)
        val uploadId = response.uploadId ?: ""
        val nextPart = response.nextPart ?: 0
        val nextSize = response.nextSize ?: 0L
        val currentSize = response.currentSize ?: 0L

        // The digest is of the absolute path bytes, not of the content, so cache names stay the
        // same for a given source and differ per part, as "<digest>-<part>".
        val md5 = md5Bytes(file.absolutePath.toByteArray())
        // Only a segment of the file is requested: copy it into a temporary cache file
        val blockUploadFile = if (currentSize != 0L || file.length() > nextSize) {
            val cacheFile = File(getCachePath(), md5 + "-" + nextPart)
            copyFileSegment(file, cacheFile, currentSize, nextSize, true)
            cacheFile
        } else {
            file
        }
        log("upload block: $uploadId $nextPart $currentSize-$nextSize/${file.length()}=${blockUploadFile.length()}")

        val url = String.format("%s/api/v5/upload/%s", API_BASE_URL, uploadId)
        log("start post $url")

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_POST, "application/json")
        // Part number and block length travel as headers; these entries are added to or replace
        // those from buildHeaders, which is why it returns a mutable map.
        headers["Upload-Part"] = nextPart.toString()
        headers["Content-Type"] = "application/json"
        headers["Content-Length"] = "${blockUploadFile.length()}"

        val builder = OkHttpHelper.newFormBuilder()
                .setMediaType(MediaType.parse("application/json"))
                .setUrl(url)
                .setFile(blockUploadFile)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json"))
                .build()
        // tempCopy is true only when a cache segment was made, so only that copy is deleted
        // afterwards, never the source file.
        val callback = UploadCallback(
                uploadId,
                request,
                listener,
                blockUploadFile != file,
                blockUploadFile)
        builder.enqueue(UploadHttpCallback(callback, DefaultServiceLocator()))
        return builder
    }

    /**
     * Implements Callback directly rather than DefaultCallback, so block upload progress does
     * reach the listener. The temp copy is removed on every terminal outcome.
     */
    class UploadCallback(
        private val uploadId: String,
        private val request: ConvertRequest,
        private val listener: Callback<ConvertRequest>,
        private val tempCopy: Boolean,
        private val tempFile: File
    )
        : Callback<UploadResponse> {

        /**
         * Exceptions from deleting are swallowed, so cleanup cannot stop the listener from hearing
         * the real outcome.
         */
        private fun deleteTempFile() {
            if (tempCopy) {
                try {
                    tempFile.delete()
                }catch (ex:Throwable){ }
            }
        }

        override fun onFailure(e: Exception) {
            deleteTempFile()
            listener.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            listener.onProgress(progress, total)
        }

        /**
         * No valid() check is made here. The block response gets the uploadId used in this
         * request's URL before it replaces request.uploadResponse, so the next uploadBlock or
         * finishUpload finds it.
         */
        override fun onSuccess(response: UploadResponse) {
            deleteTempFile()
            response.uploadId = uploadId
            request.uploadResponse = response
            listener.onSuccess(request)
        }

        override fun onError(status: Int) {
            deleteTempFile()
            listener.onError(status)
        }
    }

    /**
     * Same adaptation as QueryHttpCallback, with a typed UploadResponse.
     */
    class UploadHttpCallback constructor(
        private val callback: Callback<UploadResponse>,
        locator: DefaultServiceLocator)
        : JsonCallback<UploadResponse>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: UploadResponse?) {
            if (data == null) {
                callback.onFailure(Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * Closes an upload session with a PUT to .../api/v5/upload/<uploadId> whose body is the
     * uploadId text. A missing or empty id fails synchronously and returns null.
     */
    fun finishUpload(request: ConvertRequest, listener: Callback<ConvertRequest>):
            RequestCall? {
        val uploadId = request.uploadResponse?.uploadId
        if (uploadId == null || uploadId.isEmpty()) {
            listener.onFailure(NullPointerException("uploadId is null"))
            return null
        }

        val url = String.format("%s/api/v5/upload/%s", API_BASE_URL, uploadId)
        log("start uploadFinish put $url")

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_PUT, "application/json; charset=utf-8")
        val call = OkHttpHelper.newStreamBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setContent(uploadId, MediaType.parse("application/json; charset=utf-8"))
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()
        val callback = UploadFinishCallback(listener, request)
        call.enqueue(UploadFinishHttpCallback(callback, DefaultServiceLocator()))
        return call
    }

    class UploadFinishCallback(
        private val listener: Callback<ConvertRequest>,
        private val request: ConvertRequest
    )
        : DefaultCallback<UploadResponse>() {

        override fun onFailure(e: Exception) {
            listener.onFailure(e)
        }

        /**
         * A valid finish response replaces request.uploadResponse, and that is where commit reads
         * fileId.
         */
        override fun onSuccess(response: UploadResponse) {
            log("onResponse: $response")
            if (!response.valid()) {
                return listener.onFailure(Exception("response invalid"))
            }
            // The previous uploadId is copied over first, so the replacement keeps the session id.
            response.uploadId = request?.uploadResponse?.uploadId
            request.uploadResponse = response
            listener.onSuccess(request)
        }

        override fun onError(status: Int) {
            listener.onError(status)
        }
    }

    /**
     * Same adaptation as QueryHttpCallback, with a typed UploadResponse.
     */
    class UploadFinishHttpCallback constructor(
        private val callback: Callback<UploadResponse>,
        locator: DefaultServiceLocator)
        : JsonCallback<UploadResponse>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: UploadResponse?) {
            if (data == null) {
                callback.onFailure(Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * Same adaptation as QueryHttpCallback, for the cancel response text.
     */
    class CancelHttpCallback constructor(
        private val callback: Callback<String>,
        locator: DefaultServiceLocator)
        : JsonCallback<String>(locator) {

        override fun onBefore(call: Call?, status: Int) {
            log("onError: " + status + " , cause " + PreviewErrorCodes.messageFor(status))
            callback.onError(status)
        }

        override fun onError(call: Call?, e: Exception) {
            log("onFailure: " + e.message)
            callback.onFailure(e)
        }

        override fun onProgress(progress: Float, total: Long) {
            log("onProgress: progress : $progress , total : $total")
            callback.onProgress(progress, total)
        }

        override fun onResponse(data: String?) {
            if (data == null) {
                callback.onFailure(java.lang.Exception("response is null"))
                return
            }

            log("onResponse: " + data)
            callback.onSuccess(data)
        }
    }

    /**
     * Cancels a job at .../api/v5/cancel/<jobId>, using the commit response's job id and falling
     * back to the query response's. With neither, or an empty id, it fails synchronously and
     * returns null.
     */
    fun cancel(request: ConvertRequest, listener: Callback<String>): RequestCall? {
        val jobId = request?.commitResponse?.jobid ?: request.queryResponse?.jobid
        if (jobId == null || jobId.isEmpty()) {
            listener.onFailure(NullPointerException("jobId is null"))
            return null
        }

        val url = String.format("%s/api/v5/cancel/%s", API_BASE_URL, jobId)
        log("start commit post $url")

        val path = url.substring(HOST.length, url.length)
        val headers = buildHeaders(path, METHOD_DELETE, "application/json; charset=utf-8")
        val call = OkHttpHelper.newRequestBuilder()
                .setUrl(url)
                .setContent("", MediaType.parse("application/json; charset=utf-8"))
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()
        val callback = CancelCallback(listener)
        val locator = DefaultServiceLocator()
        call.enqueue(CancelHttpCallback(callback, locator))
        return call
    }

    /**
     * Common headers for every request: content type, client channel, app version code, language,
     * client type, the current time in HTTP date form, and a session cookie.
     */
    private fun buildHeaders(path: String, method: String, contentType: String = "application/json; charset=utf-8")
            : MutableMap<String, String> =
            mutableMapOf<String, String>()
                    .apply {
                        val current = Date()
                        put("Content-Type", contentType)
                        put("Client-Chan", "en00001")
                        put("Client-Ver", DeviceUtil.getVersionCode(ContextHolder.getContext()).toString())
                        put("Client-Lang", Locale.getDefault().language)
                        put("Client-Type", "wps-android")
                        put("Date", DigestUtils.formatHttpDate(current))

                        val wpsSid = AppPreferences.getInstance().wpsSid
                        if (wpsSid != null) {
                            // The stored session id is cut at its first "@apse1", so "abc@apse1"
                            // becomes "abc"; an id without that marker is sent unchanged. With no
                            // stored id, a fixed cookie value is sent.
                            put("Cookie", "wps_sid=" + wpsSid.substringBefore("@apse1"))
                        } else {
                            put("Cookie", "wps_sid=xxx")
                        }
            }

    /**
     * Block segment copies go to the external cache directory when one is available, otherwise to
     * the internal cache.
     */
    private fun getCachePath(): String {
        return ContextHolder.getContext().externalCacheDir?.absolutePath ?:
        ContextHolder.getContext().cacheDir.absolutePath
    }

    /**
     * MAIN_ENTER downloads go to main_preview_dir and every other converter type to
     * pdf_preview_dir, both under the configured temp root; the directory is not created here.
     */
    private fun getTempDir(type: PreviewTask.ConverterType): File {
        val root = OfficePathManager.getInstance().config.tempDir
        return if (type == PreviewTask.ConverterType.MAIN_ENTER) {
            File(root, "main_preview_dir")
        } else {
            File(root, "pdf_preview_dir")
        }
    }
}
