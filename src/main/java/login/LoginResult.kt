/*
 * Closed set of login outcomes, each with a numeric code and an optional string resource or raw
 * message. messageOrDefault prefers the raw message and falls back to the resource text looked up
 * through the app context.
 */
package login

import app.context.ContextHolder
import cn.norvavio.pdf.login.R

sealed class LoginResult(
    val code: Int,
    private val messageResId: Int? = null,
    private var message: String? = null
) {
    object Cancel : LoginResult(
        1,
        R.string.login_account_user_dialog_button_cancel,
        "cancel"
    )

    object NoNetError : LoginResult(
        2,
        R.string.public_upload_no_net,
        "no net"
    )

    object GoogleServiceError : LoginResult(
        3,
        R.string.login_devices_error_google,
        "google service"
    )

    /**
     * No resource and no message, so messageOrDefault gives null.
     */
    object UnknownError : LoginResult(0)

    class LoginFailedError(errorInfo: String) : LoginResult(
        4,
        R.string.public_login_failed,
        errorInfo
    )

    class CustomError(errorInfo: String) : LoginResult(
        100,
        null,
        errorInfo
    )

    fun resolveMessage(): String? {
        /**
         * Zero or negative ids count as absent.
         */
        return if (this.messageResId != null && this.messageResId > 0) ContextHolder.getContext().resources.getString(this.messageResId) else null
    }

    /**
     * The raw message wins: Cancel yields "cancel", not the localised button text.
     */
    val messageOrDefault: String?
        get() {
            val origin = this.message
            if (origin == null) {
                return resolveMessage()
            } else {
                return origin
            }
        }

    companion object
}
