/*
 * Maps the service's numeric error codes to English messages. The annotation has source retention,
 * so only its companion's messageFor is used at runtime.
 */
package cn.norvavio.pdf.document.preview.server

@Retention(AnnotationRetention.SOURCE)
annotation class PreviewErrorCodes {
    companion object {

        /**
         * 根据错误码获取错误信息
         */
        fun messageFor(errorCode: Int): String = when (errorCode) {
            // Both 200 and 201 mean success. Any code not listed, such as 404, returns "Unknown
            // error".
            200 -> "Success"
            201 -> "Success, file already exists"
            400 -> "Params is illegal"
            401 -> "API interface signature failed"
            403 -> "Account authentication failed"
            429 -> "Interface current limit, need to retry after peak shift"
            500 -> "Service internal error"
            503 -> "Service temporarily unavailable"
            else -> "Unknown error"
        }
    }
}
