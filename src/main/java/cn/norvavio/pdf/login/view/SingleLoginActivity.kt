/*
 * Starts a Google sign-in as soon as the activity is created, using a LoginController set up from
 * intent extras, and shows a loading dialog while it runs. The callback ends the screen one of two
 * ways. A success string goes to LoginManager. A LoginResult error is returned to the caller as
 * RESULT_CANCELED, with "error" and "code" extras. onActivityResult passes a result back to the
 * controller only when the controller accepts the request code. Back press and destroy both log
 * the controller out and clear it.
 */
package cn.norvavio.pdf.login.view

import app.login2.LoginManager
import app.analytics.EventLogger
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.callback2.LoginConfig
import app.callback2.LoginController
import app.callback2.ResultCallback
import app.login.ui.SingleLoginActivityBinding
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.share.AppPreferences
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import login.LoginResult
import login.report.LoginReport

/**
 * 类描述：一个简单的登录页面
 */
@Route(path = "/pdfLogin/account/SingleLoginActivity")
class SingleLoginActivity : BaseActivity() {

    private var binding: SingleLoginActivityBinding? = null
    private var loginHelper: LoginController? = null


    override fun initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_single_login_layout) as SingleLoginActivityBinding
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        EventLogger.getInstance().showScreen(this, 22375)
    }

    override fun shouldCheckPermission(): Boolean {
        // A missing intent or a missing extra both give false, so the permission check is off by
        // default.
        return intent?.getBooleanExtra("_key_login_request_permission", false) ?: false
    }

    /**
     * 只有 loginHelper 能处理该 [requestCode] 时才继续登录流程，其余情况下，关闭界面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives while the activity is closing is ignored, so the controller gets
        // no further work.
        if (isFinishing) {
            return
        }
        val loginHelper = this.loginHelper
        if (loginHelper != null && loginHelper.isActive) {
            // 登录进行中，直接return
            return
        }

        if (loginHelper != null && loginHelper.handlePermissionResult(requestCode)) {
            showLoadingThenFinish(false, true, true)

            loginHelper.onActivityResult(requestCode, resultCode, data)
        } else {
            // This branch also runs when loginHelper is null, for example after a back press has
            // cleared it.
            dismissDialog()
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        loginHelper?.logout()
        // Clearing the field means onDestroy finds null, so logout runs only once on the
        // back-press path.
        loginHelper = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLogin()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun startLogin() {
        // The count goes up before the page report below, so the logged count includes this
        // attempt.
        AppPreferences.getInstance().increaseGoogleAuthorizeCount()
        intent.getIntExtra("_key_login_which_app", 1)
        val origin = intent.getStringExtra("origin")
        val cfg = intent.getSerializableExtra("_key_login_cofig") as? LoginConfig
        // Back-off is allowed when the extra is absent.
        val isAllowBackOff = intent.getBooleanExtra("_key_login_backoff", true)
        val controller = LoginController(origin)
        loginHelper = controller
        controller.apply {
            // A style from the passed config wins. The controller's own style is used when there
            // is no config or the config gives null.
            var statisticsStyle = cfg?.getStatisticsStyle()
            if (statisticsStyle == null) {
                statisticsStyle = getStatisticsStyle()
            }
            // 打点
            LoginReport.logLoginPage("login_page", "show", origin, AppPreferences.getInstance().googleAuthorizeCount.toString(),
                    statisticsStyle, "google")

            showLoadingDialog(false)
            loginGoogle(this@SingleLoginActivity, object : ResultCallback {
                override fun onMessage(result: String) {
                    // The callback can fire after the activity has started finishing. This check
                    // stops it from closing the dialog or calling finish again.
                    if (isFinishing) {
                        return
                    }
                    dismissDialog()
                    LoginManager.onLoginResultWithIntent(this@SingleLoginActivity, result, "single", "google", null)
                    finish()
                }

                override fun onEvent(error: LoginResult) {
                    if (isFinishing) {
                        return
                    }
                    // 注意loading框关闭时机
                    dismissDialog()
                    // A Cancel, or an error with an empty message, closes the screen with no
                    // toast.
                    if (error !is LoginResult.Cancel && (error.resolveMessage().isNullOrEmpty().not())) {
                        ToastUtil.showToast(this@SingleLoginActivity, error.resolveMessage())
                    }
                    // Every error, including a cancel, reaches the caller as RESULT_CANCELED.
                    setResult(Activity.RESULT_CANCELED, Intent().also {
                        it.putExtra("error", error.messageOrDefault)
                        it.putExtra("code", error.code)
                    })
                    finish()
                }
            }, cfg, isAllowBackOff)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loginHelper?.logout()
        loginHelper =  null
    }

}
