/*
 * Gson model for an upload target: file id, optional URL and optional headers for the upload
 * request.
 */
package cn.norvavio.pdf.scanner.sign

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UploadLinkData(
    @SerializedName("file_id")
    val fileId: String,
    @SerializedName("url")
    val url: String?,
    @SerializedName("upload_req_header")
    val uploadReqHeader: Map<String, String>?
)
