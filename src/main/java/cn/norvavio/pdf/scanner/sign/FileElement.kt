/*
 * Gson model carrying one file identifier from the JSON key file_id.
 */
package cn.norvavio.pdf.scanner.sign

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FileElement(
    @SerializedName("file_id")
    val fileId: String,
)
