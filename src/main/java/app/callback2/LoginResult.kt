/*
 * Mutable holder for one login outcome: account details, token, style, fallback flag and status
 * values.
 */
package app.callback2

import login.LoginResult as LoginStatus

class LoginResult {
    var fallbackLogin: Boolean = false
    var loginType: String? = null
    var accountName: String? = null
    var googleLoginStyle: String? = null
    var loginStyle: String? = null
    var idToken: String? = null
    var photoUrl: String? = null
    var error: LoginStatus? = null

    var result: LoginStatus? = null

    /**
     * Null and empty names both count as absent.
     */
    fun hasAccountName(): Boolean {
        return !accountName.isNullOrEmpty()
    }
}
