/*
 * Query reply adding a JobResult and progress to the inherited jobid; valid repeats the parent's
 * non-empty jobid check.
 */
package app.convert2

open class QueryResponse: CommitResponse() {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("result")
    var result: JobResult? = null

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("progress")
    var progress: Int? = null

    override fun valid(): Boolean {
        return jobid.isNullOrEmpty().not()
    }
}
