package app.convert2

import cn.norvavio.pdf.share.util.GsonUtils

/**
 * Inherits valid() and complete() unchanged, so both always return false here.
 */
class JobRequestParams: BaseResponse() {

    @bx.a_2
    @bx.c_2("filePath")
    var filePath: String? = null

    @bx.a_2
    @bx.c_2("jobtype")
    var jobType: String? = null

    @bx.a_2
    @bx.c_2("filemd5")
    var fileMd5: String? = null

    @bx.a_2
    @bx.c_2("outputformat")
    var outputFormat: String? = null

    @bx.a_2
    @bx.c_2("outpath")
    var outPath: String? = null

    /**
     * The page range defaults to the first page only, from 1 to 1.
     */
    @bx.a_2
    @bx.c_2("pagefrom")
    var pageFrom: Int = 1

    @bx.a_2
    @bx.c_2("pageto")
    var pageTo: Int = 1

    @bx.a_2
    @bx.c_2("openpassword")
    var openPassword: String? = null

    @bx.a_2
    @bx.c_2("editpassword")
    var editPassword: String? = null

    @bx.a_2
    @bx.c_2("uploadresponse")
    var uploadResponse: UploadResponse? = null

    @bx.a_2
    @bx.c_2("commitresponse")
    var commitResponse: CommitResponse? = null

    @bx.a_2
    @bx.c_2("queryresponse")
    var queryResponse: QueryResponse? = null

    companion object {

        @JvmStatic
        fun getRequestParamsBean(json: String) : JobRequestParams? {
            // Malformed or mismatched JSON yields null instead of throwing, so callers must check
            // for null.
            return runCatching {
                fromJson(json)
            }.getOrNull()
        }

        private fun fromJson(json: String): JobRequestParams {
            return GsonUtils.fromJson(json, JobRequestParams::class.java)
        }
    }
}
