package app.convert2

class JobResult : CommitResponse() {

    @bx.a_2
    @bx.c_2("err_code")
    var errorCode: Int? = null

    @bx.a_2
    @bx.c_2("msg")
    var msg: String? = null

    @bx.a_2
    @bx.c_2("result_code")
    var resultCode: Int? = null

    @bx.a_2
    @bx.c_2("storage_type")
    var storageType: String? = null

    @bx.a_2
    @bx.c_2("result_files")
    var resultFiles: Array<ResultFile>? = null

    override fun valid(): Boolean {
        // Success depends on the message text alone. The match is case-sensitive, a null msg gives
        // false, and codes are ignored.
        return msg.equals("success")
    }

    class ResultFile : CommitResponse() {

        @bx.a_2
        @bx.c_2("wps_yun_key")
        var wps_yun_key: String? = null

        @bx.a_2
        @bx.c_2("wps_yun_fileid")
        var wps_yun_fileid: String? = null

        @bx.a_2
        @bx.c_2("fileid")
        var fileid: String? = null

        @bx.a_2
        @bx.c_2("fname")
        var fname: String? = null

        @bx.a_2
        @bx.c_2("size")
        var size: Long? = null

        @bx.a_2
        @bx.c_2("md5")
        var md5: String? = null

        @bx.a_2
        @bx.c_2("url")
        var url: String? = null

        @bx.a_2
        @bx.c_2("parentid")
        var parentid: String? = null

        @bx.a_2
        @bx.c_2("type")
        var type: String? = null

        @bx.a_2
        @bx.c_2("groupid")
        var groupid: String? = null

        @bx.a_2
        @bx.c_2("startoffset")
        var startOffset: Long = 0

        @bx.a_2
        @bx.c_2("temp_files")
        var tempFiles: ArrayList<String>? = null

        override fun complete(): Boolean {
            // A null size counts as 0, so the file never completes. Example: size 4096 with
            // startOffset 4096 is complete.
            return startOffset > 0 && (size ?: 0L) == startOffset
        }
    }
}
