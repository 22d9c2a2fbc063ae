package app.convert2

open class QueryResponse: CommitResponse() {
    @bx.a_2
    @bx.c_2("result")
    var result: JobResult? = null

    @bx.a_2
    @bx.c_2("progress")
    var progress: Int? = null

    /**
     * Only a non-empty job id counts; result and progress are ignored.
     */
    override fun valid(): Boolean {
        return jobid.isNullOrEmpty().not()
    }
}
