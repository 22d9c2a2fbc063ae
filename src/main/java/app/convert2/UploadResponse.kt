/*
 * Reads a chunked-upload reply: upload id, current size, next part and size, wait time, file id
 * and expiry. A reply is valid when the upload is finished or another part is still wanted.
 */
package app.convert2

class UploadResponse: BaseResponse() {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("uploadid")
    var uploadId: String? = null // 上传ID

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("currentsize")
    var currentSize: Long? = null // 当前上传的分片大小

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("nextpart")
    var nextPart: Long? = null // 下一个分片

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("nextsize")
    var nextSize: Long? = null // 下一个分片的大小

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("nextsleep")
    var nextSleep: Long? = null // 下次调用前需要休眠的时间

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("fileid")
    var fileId: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("expire")
    var expire: Long? = null // 过期时间

    /**
     * 是否上传完毕
     */
    fun completed(): Boolean {
        // A non-empty file id alone means done, whatever the other fields hold.
        if (!fileId.isNullOrEmpty()) return true
        // Otherwise done means an upload id with next part and next size both zero; nulls count as
        // zero.
        if (!uploadId.isNullOrEmpty() && (nextPart ?: 0L) == 0L && (nextSize ?: 0L) == 0L) return true
        return false
    }

    fun needUpload(): Boolean {
        return !uploadId.isNullOrEmpty() && (nextPart ?: 0L) > 0 && (nextSize ?: 0L) > 0
    }

    /**
     * A reply in neither state is invalid. For example, an upload id with next part 3 and next
     * size 0 passes neither check.
     */
    override fun valid(): Boolean {
        return completed() || needUpload()
    }
}
