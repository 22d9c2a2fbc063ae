/*
 * Source-retained annotation whose companion turns numeric service result codes into English
 * messages.
 */
package app.convert2

@Retention(AnnotationRetention.SOURCE)
annotation class ErrorCodes {

    companion object ErrorMessages {
        /**
         * Any code not listed, such as 404, falls through to "Unknown error"; 200 and 201 both map
         * to success texts.
         */
        public fun messageForCode(code: Int): String {
            return when (code) {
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
}
