package app.convert2

open class CommitResponse: BaseResponse() {
    @bx.a_2
    @bx.c_2("jobid")
    var jobid: String? = null

    override fun valid(): Boolean {
        // Valid only when the server returned a non-empty job id.
        return jobid.isNullOrEmpty().not()
    }
}
