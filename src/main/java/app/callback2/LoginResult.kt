package app.callback2

import login.LoginResult as LoginStatus

class LoginResult {
    var isLoggedIn: Boolean = false
    var email: String? = null
    var accountName: String? = null
    var accessToken: String? = null
    var idToken: String? = null
    var photoUrl: String? = null
    var error: LoginStatus? = null

    var result: LoginStatus? = null

    /**
     * False for both a null and an empty account name.
     */
    fun hasAccountName(): Boolean {
        return !accountName.isNullOrEmpty()
    }
}
