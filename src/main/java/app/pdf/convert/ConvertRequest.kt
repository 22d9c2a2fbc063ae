/*
 * Describes one conversion job as a Gson-mapped bean: source and output paths, passwords, file
 * digest, output format, job type and page range, plus nested commit, query and upload responses.
 * It does not override valid or complete, so both stay false.
 */
package app.pdf.convert

import cn.norvavio.pdf.share.util.GsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConvertRequest : TaskResponse() {

    @Expose
    @SerializedName("filePath")
    var filePath: String? = null

    @Expose
    @SerializedName("outpath")
    var outPath: String? = null


    @Expose
    @SerializedName("previewPic")
    var previewPic: String? = null

    /**
     * 加密或原文件的密码
     */
    @Expose
    @SerializedName("openpassword")
    var openPassword: String? = null

    @Expose
    @SerializedName("editpassword")
    var editPassword: String? = null

    @Expose
    @SerializedName("filemd5")
    var fileMd5: String? = null

    @Expose
    @SerializedName("outputformat")
    var outputFormat: String? = null

    @Expose
    @SerializedName("jobtype")
    var jobType: String? = null

    /**
     * The class has a no-argument constructor, so both page bounds stay at 1 when the JSON leaves
     * them out.
     */
    @Expose
    @SerializedName("pagefrom")
    var pageFrom = 1

    @Expose
    @SerializedName("pageto")
    var pageTo = 1

    @Expose
    @SerializedName("commitresponse")
    var commitResponse: CommitResponse? = null


    @Expose
    @SerializedName("queryresponse")
    var queryResponse: QueryResponse? = null

    @Expose
    @SerializedName("uploadresponse")
    var uploadResponse: UploadResponse? = null

    companion object {

        @JvmStatic
        fun getRequestParamsBean(content: String?): ConvertRequest? {
            return kotlin.runCatching {
                GsonUtils.fromJson<ConvertRequest>(content, ConvertRequest::class.java)
            }.getOrNull()
        }
    }


}
