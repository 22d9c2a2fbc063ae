/*
 * Tracks the state of an upload sent in parts and sorts it into finished, needing another part, or
 * neither.
 */
package app.pdf.convert

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadResponse : TaskResponse() {

    @Expose
    @SerializedName("uploadid")
    var uploadId: String? = null

    @Expose
    @SerializedName("expire")
    var expire: Long? = null

    @Expose
    @SerializedName("nextpart")
    var nextPart: Long? = null

    @Expose
    @SerializedName("nextsize")
    var nextSize: Long? = null

    @Expose
    @SerializedName("currentsize")
    var currentSize: Long? = null

    @Expose
    @SerializedName("nextsleep")
    var nextSleep: Long? = null

    @Expose
    @SerializedName("fileid")
    var fileId: String? = null

    /**
     * Finished when a fileId exists, or when an uploadId exists and nextPart and nextSize are each
     * zero or null; for example, uploadId "u" with nextPart null and nextSize 0 gives true.
     */
    fun completed(): Boolean {
        return !fileId.isNullOrEmpty() || (!uploadId.isNullOrEmpty() && (nextPart ?: 0) == 0L && (nextSize
            ?: 0) == 0L)
    }

    /**
     * Both values must be positive, so a negative nextPart makes this and completed false, and
     * valid then fails.
     */
    fun needUpload(): Boolean {
        return !uploadId.isNullOrEmpty() && (nextPart ?: 0) > 0L && (nextSize ?: 0L) > 0L
    }

    override fun valid(): Boolean {
        return completed() || needUpload()
    }
}
