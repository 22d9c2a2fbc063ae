package app.callback2

import app.analytics.EventLogger
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.norvavio.pdf.login.login.third.google.GoogleLogin
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.NetworkUtil
import facebook.TextResolver
import login.LoginResult as LoginStatus
import login.ThirdPartyLogin

/**
 * useFallback is passed to every network check. clientId goes to each ThirdPartyLogin session.
 */
class LoginController(
    private val clientId: String? = null,
    private val useFallback: Boolean = true
) {

    private var scopes: MutableList<String>? = null
    private var session: ThirdPartyLogin? = null

    /**
     * 登录有关的Request Code
     */
    var requestCode = 1001

    /**
     * 获取Google登录配置
     */
    fun getConfig(): LoginConfig {
        return LoginConfig.loadConfig()
    }

    fun getStatisticsStyle(): String {
        val config = getConfig()
        return config.getStatisticsStyle()
    }


    /**
     * False until a login has created a session.
     */
    val isActive: Boolean
        get() = session?.canLogin() == true

    /**
     * Pass the activity result to the login manager..
     * @param requestCode the code which passed to start the activity for result with.
     * @param resultCode the result code that returned in onActivityResult.
     * @param data the data that returned in onActivityResult.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing before any login. Results go only to the latest session.
        session?.onActivityResult(requestCode, resultCode, data)
    }

    fun setScopes(scopes: MutableList<String>?) {
        this.scopes = scopes
    }

    /**
     * Facebook login.
     * @param activity the activity to accept activity result
     * @param listener the listener to accept the login result.
     * @return true if the login procedure was started, false otherwise.
     */
    fun loginWithFacebook(activity: BaseActivity, listener: ResultCallback): Boolean {
        // The click is logged even when there is no network.
        EventLogger.getInstance().logLoginPageClick("facebook")
        val hasNetwork = NetworkUtil.checkNetworkAndNotify(activity, useFallback)
        if (hasNetwork) {
            val textResolver = TextResolver(activity = activity)
            // This replaces any earlier session. Later results, logout and permission checks reach
            // only this one.
            session = ThirdPartyLogin(textResolver, listener, clientId).apply {
                // Enabled only when requestCode is 1003. With the default of 1001 this session is
                // disabled.
                setEnabled(requestCode == 1003)
            }
            return session?.tryLogin() ?: false
        } else {
            // With no network the listener gets NO_NETWORK at once and no session is created.
            listener.onEvent(LoginStatus.NoNetError)
            return false
        }
    }

    /**
     * Google login.
     * @param activity the activity to accept activity result
     * @param listener the listener to accept the login result.
     * @return true if the login procedure was started, false otherwise.
     */
    fun loginGoogle(activity: FragmentActivity, listener: ResultCallback, loginConfig: LoginConfig?, dryRun: Boolean = true): Boolean {
        EventLogger.getInstance().logLoginPageClick("google")
        val hasNetwork = NetworkUtil.checkNetworkAndNotify(activity, useFallback)
        return if (hasNetwork) {
            // scopes is null unless setScopes was called.
            val googleLogin = GoogleLogin(context = activity, loginConfig = loginConfig, useLaunchers = true, fallbackEnabled = dryRun, extraScopes = scopes)
            session = ThirdPartyLogin(googleLogin, listener, clientId).apply {
                // Enabled only when requestCode is 1001, which is the default.
                setEnabled(requestCode == 1001)
            }
            session?.tryLogin() ?: false
        } else {
            listener.onEvent(LoginStatus.NoNetError)
            false
        }
    }

    /**
     * 登录
     * @param activity the activity to accept activity result
     * @param listener the listener to accept the login result.
     * @return true if the login procedure was started, false otherwise.
     */
    fun loginGoogleWithSilent(activity: FragmentActivity, listener: ResultCallback, loginSilent: Boolean? = null): Boolean {
        // The config is reloaded on every call. The silent override changes only this copy and is
        // not stored.
        val loginConfig = getConfig()
        if (loginSilent != null) {
            loginConfig.googleLoginSilent = loginSilent
        }
        // dryRun keeps its default of true here.
        return loginGoogle(activity, listener, loginConfig)
    }

    /**
     * logout the login manager.
     */
    fun logout() {
        // Reports a logged-out result to the current session. Does nothing if no login started.
        session?.onResult(false)
    }


    fun handlePermissionResult(requestCode: Int): Boolean {
        // False when no login has been started.
        return session?.isSupportedType(requestCode) ?: false
    }
}
