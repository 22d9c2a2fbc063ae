/*
 * Gson model mapping the JSON files array to FileElement entries.
 */
package cn.norvavio.pdf.scanner.sign

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Files(
    @SerializedName("files")
    val files: List<FileElement>,
)
