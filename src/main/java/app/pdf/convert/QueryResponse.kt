/*
 * Adds a preview result and a progress value to a commit response, but validity still depends only
 * on a non-empty jobid, not on either new field.
 */
package app.pdf.convert

import cn.norvavio.pdf.document.preview.server.PreviewResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class QueryResponse : CommitResponse() {
    @Expose
    @SerializedName("result")
    var result: PreviewResponse? = null

    @Expose
    @SerializedName("progress")
    var progress: Int? = null

    override fun valid(): Boolean {
        return !jobid.isNullOrEmpty()
    }
}
