package facebook

import android.app.Activity
import android.content.Intent
import app.callback2.LoginConfig
import app.callback2.LoginResult
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import login.LoginService
import java.lang.ref.WeakReference
import com.facebook.login.LoginResult as FacebookLoginResult
import login.LoginResult as LoginError

/**
 * Facebook sign-in as a LoginService: results come back through the activity's onActivityResult,
 * a success carries the Facebook user id as the account name.
 */
class TextResolver(activity: Activity) : LoginService {
    private val activityRef = WeakReference(activity)
    private val callbackManager = CallbackManager.Factory.create()
    private var loginListener: LoginService.LoginResultListener? = null
    private var eventListener: LoginService.LoginStateListener? = null

    init {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<FacebookLoginResult> {
            override fun onSuccess(result: FacebookLoginResult) {
                val loginResult = LoginResult()
                loginResult.loginType = "facebook"
                loginResult.accountName = result.accessToken.userId
                loginResult.idToken = result.accessToken.token
                loginListener?.onLoginFinished("facebook", loginResult)
            }

            override fun onCancel() {
                eventListener?.onLoginFailed("facebook", LoginError.Cancel)
            }

            override fun onError(error: FacebookException) {
                eventListener?.onLoginFailed("facebook", LoginError.CustomError(error.message ?: ""))
            }
        })
    }

    override fun isAvailable(): Boolean = true

    override fun isSupportedType(type: Int): Boolean = type == LoginManager.LOGIN_REQUEST_CODE

    override fun canLogin(): Boolean = activityRef.get()?.isFinishing == false

    override fun getPresenter(): LoginConfig? = null

    override fun onResult(result: Boolean?) {
        if (result == false) {
            LoginManager.getInstance().logOut()
        }
    }

    override fun setLoginListener(loginListener: LoginService.LoginResultListener?) {
        this.loginListener = loginListener
    }

    override fun setEventListener(eventListener: LoginService.LoginStateListener?) {
        this.eventListener = eventListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun startLogin() {
        val activity = activityRef.get() ?: return
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }
}
