/*
 * Holds the id Gson reads from "jobid"; valid holds only when that id is non-empty.
 */
package app.convert2

open class CommitResponse: BaseResponse() {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("jobid")
    var jobid: String? = null

    override fun valid(): Boolean {
        return jobid.isNullOrEmpty().not()
    }
}
