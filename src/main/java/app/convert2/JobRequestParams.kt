/*
 * Describes one conversion job as JSON-mapped fields: source path, job type, file MD5, output
 * format and path, page range and passwords. It also has slots for the upload, commit and query
 * responses of that job. Instances are built from a JSON string through the companion, which
 * parses with GsonUtils and returns null instead of throwing. It extends BaseResponse without
 * overriding anything, so valid and complete always return false here.
 */
package app.convert2

import cn.norvavio.pdf.share.util.GsonUtils

class JobRequestParams: BaseResponse() {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("filePath")
    var filePath: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("jobtype")
    var jobType: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("filemd5")
    var fileMd5: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("outputformat")
    var outputFormat: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("outpath")
    var outPath: String? = null

    /**
     * Both page bounds start at 1, so an unset range covers just page 1 through page 1.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pagefrom")
    var pageFrom: Int = 1

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pageto")
    var pageTo: Int = 1

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("openpassword")
    var openPassword: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("editpassword")
    var editPassword: String? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("uploadresponse")
    var uploadResponse: UploadResponse? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("commitresponse")
    var commitResponse: CommitResponse? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("queryresponse")
    var queryResponse: QueryResponse? = null

    companion object {

        @JvmStatic
        fun getRequestParamsBean(json: String) : JobRequestParams? {
            // Any exception during parsing, such as malformed JSON, is swallowed and becomes null,
            // so every caller must null-check.
            return runCatching {
                fromJson(json)
            }.getOrNull()
        }

        private fun fromJson(json: String): JobRequestParams {
            return GsonUtils.fromJson(json, JobRequestParams::class.java)
        }
    }
}
