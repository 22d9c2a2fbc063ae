/*
 * Main login screen that drives a ThirdPartyLoginViewModel and hands off to the email screen
 * through a listener the host sets. Third-party flows come back through onActivityResult, which
 * passes on only the request codes the view model claims, and onPause cancels any login in
 * progress. The view model's LiveData drive the UI: loading shows the dialog, loginInfo closes it
 * and sends the result to LoginManager, and loginError closes it and shows a toast.
 */
package login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import loginbinding.MainLoginBinding;
import app.login2.LoginManager;
import app.ui.base.BaseBindingFragment;
import login.LoginResult;
import login.report.LoginReport;
import login.report.LoginTypeMapper;
import login.viewmodel.ThirdPartyLoginViewModel;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/pdfLogin/account/fragment/MainLoginFragment")
public class MainLoginFragment extends BaseBindingFragment<MainLoginBinding> {

    /**
     * This stays null until onViewCreated, which is why onActivityResult and onPause check it
     * first.
     */
    private ThirdPartyLoginViewModel loginViewModel;
    /**
     * The host sets this through setEmailLoginListener; without it the email button does nothing
     * and logs nothing.
     */
    private EmailLoginListener emailListener;

    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar) {
        int barColor = R.color.login_user_background_color;
        mImmersionBar.barColor(barColor).autoDarkModeEnable(true, 0.2f).fitsSystemWindows(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_main_login_fragment_layout;
    }

    private void onEmailButtonClick(View view) {
        if (emailListener != null) {
            // The click is logged only when a listener will handle it. The login type is mapped
            // from LoginHelper.requestCode, and the page-show value from preferences is sent as a
            // string.
            LoginReport.logLoginPage(
                    "email_btn",
                    "click",
                    LoginTypeMapper.typeName(LoginHelper.requestCode),
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()),
                    "normal",
                    "email");
            emailListener.onEmailLogin();
        }
    }

    /**
     * Closes the loading dialog, then shows the entity's resolved message. When the entity is null
     * or its message is empty, it shows the no-network string instead.
     */
    private void showLoginResult(LoginResult loginResultEntity) {
        dismissLoadingDialog();
        String errMessage = null;
        if (null != loginResultEntity) {
            errMessage = loginResultEntity.resolveMessage();
        }
        if (!TextUtils.isEmpty(errMessage)) {
            ToastUtil.showToast(getContext(), errMessage);
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.public_upload_no_net));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes the view model does not handle, and any result arriving before the view
        // model exists, only close the loading dialog.
        if (loginViewModel != null && loginViewModel.isHandledRequest(requestCode)) {
            loginViewModel.onActivityResult(requestCode, resultCode, data);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginViewModel != null) {
            // Pausing cancels a pending third-party login, so a result cannot arrive while the
            // screen is in the background.
            loginViewModel.cancelLogin();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginViewModel = ViewModelProviders.of(this).get(ThirdPartyLoginViewModel.class);
        getBinding().setViewModel(loginViewModel);
        getBinding().emailButton.setOnClickListener(v -> onEmailButtonClick(v));
        // A view made again (back from the email page) keeps the observers that the fragment
        // owns already, so that no result comes twice or again.
        if (loginViewModel.loginInfo.hasObservers()) {
            return;
        }
        // The observers below are owned by the fragment, not the view, which is why the
        // hasObservers check above is enough to avoid adding them twice.
        loginViewModel.loading.observe(MainLoginFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                // The emitted value is not read; every emission shows the dialog, which the
                // loginInfo and loginError handlers or onActivityResult later close.
                showLoadingDialog(false);
            }
        });
        loginViewModel.loginInfo.observe(MainLoginFragment.this, new Observer<androidx.core.util.Pair<String, String>>() {
            @Override
            public void onChanged(androidx.core.util.Pair<String, String> stringStringPair) {
                dismissLoadingDialog();
                // Skips the hand-off when the fragment is detached or the pair is null, but the
                // dialog is still closed.
                if (getActivity() != null && null != stringStringPair) {
                    // The pair's first value goes to LoginManager as the result, and its second as
                    // the last argument in place of a fixed tag.
                    LoginManager.onLoginResult((BaseActivity) getActivity(), stringStringPair.first, "login", stringStringPair.second);
                }
            }
        });
        // Login failures go to showLoginResult, which always shows a toast.
        loginViewModel.loginError.observe(MainLoginFragment.this, loginResultEntity -> showLoginResult(loginResultEntity));

    }

    /**
     * Called by the host before the user can press the email button.
     */
    public void setEmailLoginListener(EmailLoginListener emailLoginListener) {
        this.emailListener = emailLoginListener;
    }

    /**
     * Implemented by the host to switch to the email login screen.
     */
    public interface EmailLoginListener {
        void onEmailLogin();
    }
}
