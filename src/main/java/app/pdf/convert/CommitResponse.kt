/*
 * Carries the job id from a commit step and counts as valid only when jobid is non-empty.
 */
package app.pdf.convert

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CommitResponse : TaskResponse() {
    @Expose
    @SerializedName("jobid")
    var jobid: String? = null

    override fun valid(): Boolean {
        return !jobid.isNullOrEmpty()
    }
}
