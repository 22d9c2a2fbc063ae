/*
 * Wraps the HTTP endpoints of a document conversion service: upload a file in parts, commit a
 * conversion job, poll its progress, download the result in ranged chunks and join them, plus
 * cancel calls for the upload and the job. One mutable JobRequestParams carries state between
 * steps: uploadFile sets uploadResponse, uploadChunk and finishUpload replace it, commitConvert
 * reads its fileId and sets commitResponse, queryConvert reads that jobid and sets queryResponse,
 * and downloadChunk reads the first result file and advances its offset and temp list until
 * mergeTempFiles writes the output. Every network method enqueues the call asynchronously,
 * forwards the outcome to a Listener and returns the request, or null after onFailure when a
 * precondition fails.
 */
package app.convert2

import app.config.AppPaths
import app.context.ContextHolder
import net.melsatia.FileCallback
import net.melsatia.JsonCallback
import cn.norvavio.pdf.share.AppPreferences
import android.util.Base64
import cn.norvavio.pdf.share.util.DigestUtils
import cn.norvavio.pdf.share.util.GsonUtils
import app.log.FileUtils
import net.ui.text.OkHttpHelper
import app.bridge.DefaultServiceLocator
import app.pdf.convert.WpsRequestSigner
import okhttp3.MediaType
import org.json.JSONArray
import org.json.JSONObject
import request.Call
import app.log.Logger
import util.copyFileSegment
import util.md5Bytes
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale

object ConvertApi {

    // The conversion server: this machine, unless "convert.host" names another.
    private val BASE_HOST: String = System.getProperty("convert.host", "http://localhost:8086")
    private val API_URL = "$BASE_HOST/newservice"

    /**
     * These method names are only logged and passed to buildHeaders; they do not pick the request
     * builder.
     */
    private const val METHOD_GET = "get"
    private const val METHOD_DELETE = "delete"
    private const val METHOD_POST = "post"
    private const val METHOD_PUT = "put"

    // 下载分片大小
    private const val CHUNK_SIZE = 1024L * 500L

    /**
     * Callback contract for every call here: onFailure carries an exception (transport error, null
     * or invalid response, missing input), onError carries a numeric status or server error code,
     * onSuccess carries the updated result.
     */
    interface Listener<T> {
        fun onFailure(e: Exception)
        fun onProgress(progress: Float, total: Long)
        fun onError(code: Int)
        fun onSuccess(result: T)
    }

    /**
     * 空实现
     */
    open class EmptyListener<T> : Listener<T> {
        /**
         * The inner listeners built on this class override only onFailure, onSuccess and onError,
         * so progress reported to them ends here and is not passed on.
         */
        override fun onFailure(e: Exception) {}
        override fun onProgress(progress: Float, total: Long) {}
        override fun onError(code: Int) {}
        override fun onSuccess(result: T) {}
    }

    /**
     * All logging in this object goes through one tag so a whole conversion can be followed in the
     * log.
     */
    private fun log(s: String) {
        Logger.d("NetConvert_Log", s)
    }

    /**
     * Produces the value of the upload "name" query parameter: the UTF-8 bytes in URL-safe Base64
     * ('-' and '_' instead of '+' and '/'), with '=' padding kept because no padding flag is set;
     * trim drops any surrounding whitespace.
     */
    private fun encodeFileName(s: String): String {
        val bytes = s.toByteArray(Charsets.UTF_8)
        // 8: URL_SAFE, 2: NO_WRAP (no line break every 76 characters)
        val encode = Base64.encode(bytes, 8 or 2)
        return String(encode, Charsets.UTF_8).trim()
    }

    /**
     * Returns a new mutable map on each call so that callers can add per-request headers such as
     * Range, Upload-Part or Content-Length without affecting other requests. Date holds the
     * current time in HTTP date form.
     */
    private fun buildHeaders(URLPath: String, method: String, contentType: String): MutableMap<String, String> {
        val config = AppPaths.getInstance().moduleConfig
        val headers = mutableMapOf<String, String>()
        val date = DigestUtils.formatHttpDate(Date())
        headers["Content-Type"] = contentType
        headers["Client-Chan"] = "en00001"
        headers["Client-Ver"] = config.version.toString()
        headers["Client-Lang"] = Locale.getDefault().language
        headers["Client-Type"] = "example-android"
        headers["Date"] = date

        // A trailing "@apse1" is removed from the stored session id, so "abc@apse1" is sent as
        // "wps_sid=abc"; without a stored id a fixed placeholder value is sent.
        val sessionId = AppPreferences.getInstance().wpsSid
        if (sessionId != null) {
            headers["Cookie"] = "wps_sid=" + sessionId.removeSuffix("@apse1")
        } else {
            headers["Cookie"] = "wps_sid=xxx"
        }
        return headers
    }


    /**
     * Uses the external cache directory when one is available and falls back to internal cache;
     * both downloaded chunks and copied upload parts are written here.
     */
    private fun getCacheDirPath(): String {

        val root = ContextHolder.getContext().externalCacheDir?.absolutePath
                ?: ContextHolder.getContext().cacheDir.absolutePath
        return root
    }

    /**
     * 下载转换⽂件【下载任务接口】
     */
    fun downloadChunk(bean: JobRequestParams, listener: Listener<JobRequestParams>): Call? {
        // Downloads one chunk of the first result file and records it on that file's response
        // object; call it repeatedly until startOffset reaches the file size, then call
        // mergeTempFiles. filePath is required even when outPath is given, since it is checked
        // first.
        val filePath = bean.filePath
        val outPath = bean.outPath
        if (filePath.isNullOrEmpty()) {
            listener.onFailure(NullPointerException("filePath is null"))
            return null
        }
        // Only a result that exists and reports itself valid can be downloaded; otherwise the
        // listener gets onFailure and no request is made.
        val result = bean.queryResponse?.result
        if (result != null && result.valid()) {
            // Only the first result file is ever downloaded; any others are ignored.
            val resultFileResponse = result.resultFiles?.getOrNull(0)
            if (resultFileResponse == null) {
                listener.onFailure(NullPointerException("resultFileResponse is null"))
                return null
            }
            // 任务ID
            val jobId = resultFileResponse.jobid ?: ""
            // 文件ID
            val fileId = resultFileResponse.fileid ?: ""
            // 文件size
            val fileSize: Long = resultFileResponse.size ?: 0
            // The result type becomes the output extension when no outPath was given.
            val ext = resultFileResponse.type

            val file = File(filePath)

            // Default output sits next to the source with the new extension, e.g. source
            // "/docs/a.pdf" and type "docx" give "/docs/a.docx". outPath is rewritten as absolute
            // on every call, so later calls take the else branch.
            bean.outPath = if (outPath.isNullOrEmpty()) {
                val withoutExtension = FileUtils.getNameWithoutExtension(file)
                File(file.parentFile?.absolutePath, "$withoutExtension.${ext}").absolutePath
            } else {
                File(outPath).absolutePath
            }

            // The list is created once and stored on the result file, so each later call appends
            // to the same list and mergeTempFiles sees all chunks in download order.
            val tempFiles: ArrayList<String>
            if (resultFileResponse.tempFiles == null) {
                tempFiles = ArrayList()
                resultFileResponse.tempFiles = tempFiles
            } else {
                tempFiles = resultFileResponse.tempFiles!!
            }

            // Bytes already downloaded; starts at whatever the query response held and grows after
            // each successful chunk.
            var startOffset = resultFileResponse.startOffset

            // Chunk size is 512000 bytes. For a 1200000-byte file: first call, end = 512000, diff
            // = 688000, not under 256000, so bytes 0-511999; second call, end = 512000, diff =
            // 176000, under 256000, so finalEnd = 688000 and bytes 512000-1199999 finish the file.
            val end = minOf(CHUNK_SIZE, fileSize - startOffset)
            // 若[低于0.5块]的数据 则一块下载完
            val diff = fileSize - (startOffset + end)
            // A remainder under half a chunk is folded into this request rather than left for a
            // tiny last request.
            val finalEnd = if (diff < CHUNK_SIZE * 0.5) end + diff else end

            val url = java.lang.String.format("%s/api/v5/download/%s/%s", API_URL, jobId, fileId)

            val method = METHOD_GET
            log("start download $method $url")

            // Path part of the URL, e.g. "/newservice/api/v5/download/J/F", handed to
            // buildHeaders.
            val finalUrl = url.substring(BASE_HOST.length, url.length)
            val headers = buildHeaders(finalUrl, method, "application/json; charset=utf-8")
            // HTTP ranges are inclusive, hence the minus one on the last byte.
            headers["Range"] = "bytes=$startOffset-${startOffset + finalEnd - 1}"
            // Job id plus start offset gives each chunk its own file name in the cache directory.
            val fileName = "$jobId-$startOffset"
            log("bytes=$startOffset-${startOffset + finalEnd - 1}")

            val request = OkHttpHelper.newGetBuilder()
                    .setUrl(url)
                    .setHeaders(headers)
                    .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                    .build()
            val downloadDirPath = getCacheDirPath()
            // The chunk is saved under the cache directory with the name above; the callback's
            // status-code path maps to listener.onError and its exception path to
            // listener.onFailure.
            request.enqueue(object : FileCallback(downloadDirPath, fileName, false) {
                override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                    log("onError: $statusCode")
                    listener.onError(statusCode)
                }

                override fun onError(call: okhttp3.Call?, e: Exception?) {
                    log("onFailure: ${e?.message}")
                    listener.onFailure(e!!)
                }

                override fun onProgress(progress: Float, total: Long) {
                    log("onProgress: $progress")
                    listener.onProgress(progress, total)
                }

                // Only a saved file with a non-empty path counts as success; anything else reports
                // onFailure and leaves the offset unchanged.
                override fun onResponse(response: File?) {
                    val absolutePath = response?.absolutePath
                    log("download success: $absolutePath")

                    if (response == null) {
                        listener.onFailure(Exception("response is null"))
                        return
                    }

                    if (absolutePath.isNullOrEmpty()) {
                        listener.onFailure(Exception("absolutePath is null"))
                        return
                    }

                    tempFiles.add(absolutePath)

                    // The offset moves by the bytes actually written to disk, not by the requested
                    // range, so a short response is resumed from where it stopped.
                    startOffset += File(absolutePath).length()

                    resultFileResponse.startOffset = startOffset

                    // Success passes back the same bean, now holding the updated offset and temp
                    // list, ready for the next downloadChunk call.
                    listener.onSuccess(bean)
                }
            })
            return request
        } else {
            listener.onFailure(NullPointerException("ConvertResultResponse is null or invalid"))
            return null
        }
    }

    /**
     * 合并文件
     */
    fun mergeTempFiles(bean: JobRequestParams) {
        // Writes the chunks into outPath in list order and deletes each one after copying. Returns
        // without writing when there is no result file or no outPath, so it depends on
        // downloadChunk having run first.
        val resultFile = bean.queryResponse?.result?.resultFiles?.getOrNull(0)
                ?: return
        val outPath = bean.outPath ?: return
        // FileOutputStream without append truncates any existing file at outPath before the chunks
        // are written.
        FileOutputStream(File(outPath)).use { fos ->
        resultFile.tempFiles?.forEach { path ->
            val file = File(path)
            // Each chunk is read fully into memory and appended; the order comes from the list,
            // which matches download order.
            fos.write(file.readBytes())
            try {
                file.delete()
            } catch (e: Throwable) {
            }
        }
        }
    }

    /**
     * 查询⼯作进度【查询任务接口】
     */
    fun queryConvert(bean: JobRequestParams, listener: Listener<JobRequestParams>): Call? {
        // Polls the status of the job created by commitConvert; without a commitResponse it fails
        // at once.
        val commitResponse = bean.commitResponse
        if (commitResponse == null) {
            listener.onFailure(NullPointerException("commitResponse is null"))
            return null
        }
        val jobid = commitResponse.jobid

        val url = java.lang.String.format("%s/api/v5/query/%s", API_URL, jobid)
        val method = METHOD_GET
        log("start commit post $url")

        val finalUrl = url.substring(BASE_HOST.length, url.length)
        val headers = buildHeaders(finalUrl, method, "application/json; charset=utf-8")
        val request = OkHttpHelper.newGetBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()

        // Parses the body and decides what the caller sees. onSuccess is used both while the job
        // is running and when it has finished, so callers tell them apart by
        // queryResponse.progress.
        val innerListener = object : EmptyListener<String>() {
            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            override fun onSuccess(result: String) {
                // An invalid parsed response is reported as onFailure, and queryResponse is left
                // as it was.
                val response = GsonUtils.fromJson<QueryResponse>(result, QueryResponse::class.java)
                if (!response.valid()) {
                    listener.onFailure(Exception("response invalid"))
                    return
                }
                // A missing progress counts as 0, so the response is stored and handed back as
                // still running.
                if ((response.progress ?: 0) < 100) {
                    bean.queryResponse = response
                    listener.onSuccess(bean)
                    return
                }
                val resultResponse = response.result
                val resultFileResponse = resultResponse?.resultFiles?.getOrNull(0)
                // At 100 percent the job must have a valid result with at least one file;
                // otherwise onError gets the result's error code, or -1 when there is no result.
                if (resultResponse == null || !resultResponse.valid() || resultFileResponse == null) {
                    val errorCode: Int = resultResponse?.errorCode ?: -1
                    listener.onError(errorCode)
                } else {
                    // The job id is copied onto the first result file because downloadChunk builds
                    // its URL from that field.
                    resultFileResponse.jobid = jobid
                    bean.queryResponse = response
                    listener.onSuccess(bean)
                }
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }

        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }

                log("onResponse: $response")
                innerListener.onSuccess(response as String)
            }
        })
        return request
    }

    /**
     * 分片上传⽂件【上传分⽚接⼝】
     */
    fun uploadChunk(bean: JobRequestParams, listener: Listener<JobRequestParams>): Call? {
        // Sends one part of the source file, as described by the current uploadResponse; call it
        // again with the updated bean for each following part, then call finishUpload.
        val uploadResponse = bean.uploadResponse
        val filePath = bean.filePath

        if (filePath.isNullOrEmpty()) {
            listener.onFailure(NullPointerException("filePath is null"))
            return null
        }
        if (uploadResponse == null) {
            listener.onFailure(NullPointerException("uploadResponse is null"))
            return null
        }
        val file = File(filePath)
        val uploadId = uploadResponse.uploadId ?: ""
        val nextPart = uploadResponse.nextPart ?: 0L
        val nextSize = uploadResponse.nextSize ?: 0L
        val currentSize = uploadResponse.currentSize ?: 0L
        // MD5 of the absolute path, so temp part files from different source files do not share
        // names.
        val filePathMd5 = md5Bytes(file.absolutePath.toByteArray(Charsets.UTF_8))
        val tmpFile: File
        var local = false
        // When nothing has been sent yet and the whole file fits in the first part, the source
        // file is sent as it is and no copy is made.
        if (currentSize == 0L && file.length() <= nextSize) {
            tmpFile = file
        } else {
            // 从源文件截取本次要上传的分片
            tmpFile = File(getCacheDirPath(), "$filePathMd5-$nextPart")
            // Otherwise the part is copied to "<pathMd5>-<part>" in the cache directory using the
            // current offset and size, and local marks the copy for deletion.
            copyFileSegment(file, tmpFile, currentSize, nextSize, true)
            local = true
        }
        // Logs id, part, offset-size and source length with the length of the data actually being
        // sent.
        log("upload block: $uploadId $nextPart $currentSize-$nextSize/${file.length()}=${tmpFile.length()}")

        val url = String.format("%s/api/v5/upload/%s", API_URL, uploadId)
        log("start post $url")

        val finalUrl = url.substring(BASE_HOST.length, url.length)
        val contentType = "application/json"
        val headers = buildHeaders(finalUrl, METHOD_POST, contentType)
        // The part number the server asked for is echoed back so it can place this data.
        headers["Upload-Part"] = nextPart.toString()
        headers["Content-Type"] = contentType
        // Content-Length is the length of the file being sent, the copied part or the whole
        // source.
        headers["Content-Length"] = tmpFile.length().toString()

        val multipartBuilder = OkHttpHelper.newFormBuilder()
                .setMediaType(MediaType.parse("application/json"))
                .setUrl(url)
                .setFile(tmpFile)
                .setHeaders(headers)

        // Deletes only the temporary copy, never the source file; it runs on success, error and
        // failure alike.
        fun clearOutdated() {
            if (local) {
                try {
                    tmpFile.delete()
                } catch (e: Throwable) {
                }
            }
        }

        val request = multipartBuilder
                .setProgressListener(WpsRequestSigner(url, "application/json"))
                .build()
        // onSuccess keeps the upload id used for this request on the new response, so the next
        // uploadChunk and finishUpload still find it.
        val innerListener = object : Listener<UploadResponse> {
            override fun onFailure(e: Exception) {
                clearOutdated()
                listener.onFailure(e)
            }

            override fun onProgress(progress: Float, total: Long) {
                listener.onProgress(progress, total)
            }

            override fun onSuccess(result: UploadResponse) {
                clearOutdated()
                result.uploadId = uploadId
                bean.uploadResponse = result
                listener.onSuccess(bean)
            }

            override fun onError(errorCode: Int) {
                clearOutdated()
                listener.onError(errorCode)
            }
        }

        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }

                log("onResponse: $response")
                innerListener.onSuccess(GsonUtils.fromJson<UploadResponse>(response, UploadResponse::class.java))
            }
        })
        return request
    }

    /**
     * 取消上传
     */
    fun cancelUpload(uploadId: String, listener: Listener<String>): Call? {
        // Cancels an upload by id; the id is both the last URL segment and the request body, and
        // the raw response text is passed to the listener.
        val url = java.lang.String.format("%s/api/v5/upload/%s", API_URL, uploadId)
        val method = METHOD_DELETE
        log("start cancelUpload put $url")

        val finalUrl = url.substring(BASE_HOST.length, url.length)
        val headers = buildHeaders(finalUrl, method, "application/json; charset=utf-8")
        val request = OkHttpHelper.newRequestBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setContent(uploadId, MediaType.parse("application/json; charset=utf-8"))
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()

        val innerListener = object : EmptyListener<String>() {
            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            override fun onSuccess(result: String) {
                listener.onSuccess(result)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }
        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }

                log("onResponse: $response")
                innerListener.onSuccess(response as String)
            }
        })
        return request
    }

    /**
     * 完成上传【完成上传接口】
     */
    fun finishUpload(params: JobRequestParams, listener: Listener<JobRequestParams>): Call? {
        // Closes the upload named by uploadResponse.uploadId; without an id it fails at once.
        val uploadId = params.uploadResponse?.uploadId

        if (uploadId.isNullOrEmpty()) {
            listener.onFailure(NullPointerException("uploadId is null"))
            return null
        }

        val url = java.lang.String.format("%s/api/v5/upload/%s", API_URL, uploadId)
        val method = METHOD_PUT
        log("start uploadFinish $method $url")

        val finalUrl = url.substring(BASE_HOST.length, url.length)
        val headers = buildHeaders(finalUrl, method, "application/json; charset=utf-8")
        val request = OkHttpHelper.newStreamBuilder()
                .setUrl(url)
                .setHeaders(headers)
                .setContent(uploadId, MediaType.parse("application/json; charset=utf-8"))
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()

        val innerListener = object : EmptyListener<UploadResponse>() {
            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            override fun onSuccess(result: UploadResponse) {
                log("onResponse: $result")
                if (!result.valid()) {
                    listener.onFailure(Exception("response invalid"))
                    return
                }
                // The id is put back onto the new response so later steps can still read it from
                // params.
                result.uploadId = params.uploadResponse?.uploadId
                params.uploadResponse = result
                listener.onSuccess(params)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }
        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }

                log("onResponse: $response")
                innerListener.onSuccess(GsonUtils.fromJson<UploadResponse>(response, UploadResponse::class.java))
            }
        })
        return request
    }

    /**
     * 获取上传分片信息【获取上传结构体接口】
     */
    fun uploadFile(bean: JobRequestParams, listener: Listener<JobRequestParams>): Call? {
        // Opens an upload for filePath. The file must exist, and its md5, length, extension and
        // encoded name go as query parameters; the returned uploadResponse tells uploadChunk which
        // part to send first.
        val filePath = bean.filePath

        if (filePath.isNullOrEmpty()) {
            listener.onFailure(NullPointerException("filePath is null"))
            return null
        }

        val file = File(filePath)

        if (!file.exists()) {
            listener.onFailure(Exception("file not exists"))
            return null
        }
        val fileLength = file.length()
        val extension = FileUtils.getExtension(file.path)
        val fileName = file.name
        // The md5 is taken from the bean as given; it is not computed here.
        val fileMd5 = bean.fileMd5
        val encoderFileName = encodeFileName(fileName)

        log("upload: $filePath size: $fileLength")

        val url = String.format("%s/api/v5/upload", API_URL)
        log("start put $url")

        val method = METHOD_PUT
        val finalUrl = url.substring(BASE_HOST.length, url.length)
        val headers = buildHeaders(finalUrl, method, "application/json; charset=utf-8")
        val request = OkHttpHelper.newStreamBuilder()
                .setUrl(url)
                .setContent(fileName, MediaType.parse("application/json; charset=utf-8"))
                .addQueryParam("md5", fileMd5)
                .addQueryParam("size", fileLength.toString())
                .addQueryParam("type", extension)
                .addQueryParam("name", encoderFileName)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(url, "application/json; charset=utf-8"))
                .build()

        val innerListener = object : EmptyListener<String>() {
            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            // The bean's uploadResponse is replaced only by a valid response; an invalid one
            // reports onFailure and keeps the old value.
            override fun onSuccess(result: String) {
                val uploadResponse = GsonUtils.fromJson<UploadResponse>(result, UploadResponse::class.java)
                if (!uploadResponse.valid()) {
                    listener.onFailure(Exception("response invalid"))
                    return
                }
                bean.uploadResponse = uploadResponse
                listener.onSuccess(bean)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }
        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {

            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }

                log("onResponse: $response")
                innerListener.onSuccess(response as String)
            }
        })
        return request
    }

    /**
     * 调用convert服务
     *
     * @param convertParamsBean 参数
     */
    fun commitConvert(
            convertParamsBean: JobRequestParams,
            listener: Listener<JobRequestParams>
    ): Call? {
        // Builds a commit body: an input object with one files_info entry holding the uploaded
        // file id and both passwords (empty string when absent), and an output object holding the
        // target format and storage info.
        val commitRequest = JSONObject()
        commitRequest.put("commit_type", "dc")
        val inputObject = JSONObject()
        inputObject.put("eg_type", "auto")      // 引擎类型
        val languageArray = JSONArray()
        val fileInfoJson = JSONObject()
        // With org.json, putting a null value removes the key, so a missing uploadResponse or
        // fileId leaves "fileid" out of the entry; the same holds for a null outputFormat and
        // "to_format".
        fileInfoJson.put("fileid", convertParamsBean.uploadResponse?.fileId)
        fileInfoJson.put("open_password", convertParamsBean.openPassword ?: "")
        fileInfoJson.put("edit_password", convertParamsBean.editPassword ?: "")
        languageArray.put(fileInfoJson)
        inputObject.put("files_info", languageArray)
        commitRequest.put("input", inputObject)
        val outputObject = JSONObject()
        outputObject.put("to_format", convertParamsBean.outputFormat)
        // 返回存储类型
        val storageInfo = JSONObject()
        storageInfo.put("storage_type", "ic")        // 存储类型
        outputObject.put("storage_info", storageInfo)
        commitRequest.put("output", outputObject)

        // jobType becomes the last path segment; when it is null the URL ends in "/commit/".
        val requestURL = String.format(
                "%s/api/v5/commit/%s",
                API_URL,
                convertParamsBean.jobType ?: ""
        )
        log("start commit post $requestURL")

        val requestUrlWithoutBaseHost = requestURL.substring(BASE_HOST.length, requestURL.length)
        val headers = buildHeaders(requestUrlWithoutBaseHost, METHOD_POST, "application/json; charset=utf-8")

        val mediaType = MediaType.parse("application/json; charset=utf-8")

        val request = OkHttpHelper.newMultipartBuilder()
                .setMediaType(mediaType)
                .setUrl(requestURL)
                .setHeaders(headers)
                .setContent(commitRequest.toString())
                .setProgressListener(WpsRequestSigner(requestURL, "application/json; charset=utf-8"))
                .build()

        val innerListener = object : EmptyListener<CommitResponse>() {

            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            // commit
            override fun onSuccess(result: CommitResponse) {
                log("onResponse: $result")

                if (!result.valid()) {
                    listener.onFailure(Exception("response invalid"))
                    return
                }
                // The commit response is stored only when valid; queryConvert reads its jobid
                // next.
                convertParamsBean.commitResponse = result

                listener.onSuccess(convertParamsBean)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }
        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }
                log("onResponse: $response")
                innerListener.onSuccess(GsonUtils.fromJson<CommitResponse>(response, CommitResponse::class.java))
            }
        })

        return request
    }

    /**
     * 取消转换任务
     */
    fun cancelConvert(bean: JobRequestParams, listener: Listener<String>): Call? {
        // The commit's job id is preferred; the query response's job id is used only when there is
        // no commit id.
        val jobId = bean.commitResponse?.jobid
                ?: bean.queryResponse?.jobid

        if (jobId.isNullOrEmpty()) {
            listener.onFailure(NullPointerException("jobId is null"))
            return null
        }
        val requestURL = String.format("%s/api/v5/cancel/%s", API_URL, jobId)
        log("start commit post $requestURL")

        val type = MediaType.parse("application/json; charset=utf-8")
        val requestUrlWithoutBaseHost = requestURL.substring(BASE_HOST.length, requestURL.length)
        val headers = buildHeaders(requestUrlWithoutBaseHost, METHOD_DELETE, "application/json; charset=utf-8")

        // Sent with an empty body; the raw response text goes to listener.onSuccess without any
        // validity check.
        val request = OkHttpHelper.newRequestBuilder()
                .setUrl(requestURL)
                .setContent("", type)
                .setHeaders(headers)
                .setProgressListener(WpsRequestSigner(requestURL, "application/json; charset=utf-8"))
                .build()

        val innerListener = object : EmptyListener<String>() {

            override fun onFailure(e: Exception) {
                listener.onFailure(e)
            }

            override fun onSuccess(result: String) {
                log("cancel: onSuccess")
                listener.onSuccess(result)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }
        val serviceLocator = DefaultServiceLocator()
        request.enqueue(object : JsonCallback<String>(serviceLocator) {
            override fun onFailure(call: okhttp3.Call?, statusCode: Int) {
                log("onError: $statusCode , cause ${ErrorCodes.messageForCode(statusCode)}")
                innerListener.onError(statusCode)
            }

            override fun onError(call: okhttp3.Call?, e: Exception?) {
                log("onFailure: ${e?.message}")
                innerListener.onFailure(e!!)
            }

            override fun onProgress(progress: Float, total: Long) {
                log("onProgress: progress : $progress , total : $total")
                innerListener.onProgress(progress, total)
            }

            override fun onResponse(response: String?) {
                if (response == null) {
                    innerListener.onFailure(Exception("response is null"))
                    return
                }
                log("onResponse: $response")
                innerListener.onSuccess(response as String)
            }
        })

        return request
    }
}
