/*
 * Models a job's final result: error and result codes, a message, the storage type and the array
 * of produced files. Each file carries ids, name, size, MD5, URL, group, temp file list and a byte
 * offset. Both this class and ResultFile extend CommitResponse, so they also carry jobid. Validity
 * of the whole result is judged by the message text, while each file judges completeness by its
 * offset against its size.
 */
package app.convert2

class JobResult : CommitResponse() {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("err_code")
    var errorCode: Int? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("msg")
    var msg: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result_code")
    var resultCode: Int? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("storage_type")
    var storageType: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result_files")
    var resultFiles: Array<ResultFile>? = null

    /**
     * Exact, case-sensitive match: "Success" or a null msg gives false, and the inherited jobid is
     * not consulted.
     */
    override fun valid(): Boolean {
        return msg.equals("success")
    }

    /**
     * Keeps the inherited non-empty-jobid valid() and overrides only complete().
     */
    class ResultFile : CommitResponse() {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("wps_yun_key")
        var wps_yun_key: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("wps_yun_fileid")
        var wps_yun_fileid: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("fileid")
        var fileid: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("fname")
        var fname: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("size")
        var size: Long? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("md5")
        var md5: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("url")
        var url: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("parentid")
        var parentid: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("type")
        var type: String? = null

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("groupid")
        var groupid: String? = null

        /**
         * Defaults to 0, so a file whose JSON lacks an offset is never complete.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("startoffset")
        var startOffset: Long = 0

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("temp_files")
        var tempFiles: ArrayList<String>? = null

        /**
         * With size 1024, offset 1024 gives true and offset 512 gives false. A null size is
         * treated as 0 and still fails, because the offset must be positive.
         */
        override fun complete(): Boolean {
            return startOffset > 0 && (size ?: 0L) == startOffset
        }
    }
}
