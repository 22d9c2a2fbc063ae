/*
 * Gson model of a preview service reply, built on CommitResponse. Each exposed field is filled
 * from the snake_case JSON key named in @SerializedName. valid() looks only at msg, and each
 * PreviewFileInfo records one result file along with how far its transfer has got.
 */
package cn.norvavio.pdf.document.preview.server

import app.pdf.convert.CommitResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PreviewResponse : CommitResponse() {

    /**
     * Stays null when the reply has no err_code key; a value can be turned into text with
     * PreviewErrorCodes.messageFor.
     */
    @Expose
    @SerializedName("err_code")
    var errorCode: Int? = null

    @Expose
    @SerializedName("msg")
    var msg: String? = null

    @Expose
    @SerializedName("result_code")
    var resultCode: Int? = null

    @Expose
    @SerializedName("storage_type")
    var storageType: String? = null

    /* preview result file info list */

    @Expose
    @SerializedName("result_files")
    var resultFiles: Array<PreviewResponse.PreviewFileInfo>? = null

    override fun valid(): Boolean {
        // Case-sensitive exact match, so "Success" or a null msg makes the reply invalid.
        // errorCode and resultCode are not checked.
        return this.msg == "success"
    }

    class PreviewFileInfo : CommitResponse() {

        @Expose
        @SerializedName("parentid")
        var parentid: String? = null

        @Expose
        @SerializedName("type")
        var type: String? = null

        @Expose
        @SerializedName("wps_yun_key")
        var wps_yun_key: String? = null

        @Expose
        @SerializedName("url")
        var url: String? = null

        @Expose
        @SerializedName("fileid")
        var fileid: String? = null

        @Expose
        @SerializedName("groupid")
        var groupid: String? = null

        @Expose
        @SerializedName("fname")
        var fname: String? = null

        @Expose
        @SerializedName("size")
        var size: Long? = null

        /**
         * Keeps 0 when the key is absent, because the no-argument constructor sets the default
         * before Gson fills the fields.
         */
        @Expose
        @SerializedName("startoffset")
        var startOffset: Long = 0

        @Expose
        @SerializedName("wps_yun_fileid")
        var wps_yun_fileid: String? = null

        @Expose
        @SerializedName("md5")
        var md5: String? = null

        @Expose
        @SerializedName("temp_files")
        var tempFiles: ArrayList<String>? = null


        /* complete once the uploaded offset has reached the full file size */
        override fun complete(): Boolean {
            // With size 1024 and startOffset 1024 this returns true. startOffset 0 returns false
            // even when size is 0, and a null size also returns false.
            return if (startOffset > 0 && size != null && (size!! == startOffset)) true else false
        }
    }
}
