/*
 * Backs an email sign-in screen through data binding: the two text watchers keep emailNotEmpty,
 * passwordNotEmpty and loginEnabled in step with the fields, and each click handler logs analytics
 * before acting. onLoginClick checks the network and both fields, posts true to loginResult and
 * starts a LoginTask with this object as its callback; onEvent and onMessage later post false.
 * reset() must run before any login, because it is what creates loginResult. The register and
 * forgot-password handlers open pages on ACCOUNT_HOST in RegisterActivity.
 */
package login.viewmodel;

import android.app.Application;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.callback2.ResultCallback;
import app.login3.LoginTask;
import settings.TemporaryPrefs;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.StringUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import login.LoginResult;
import login.report.LoginReport;
import login.report.LoginTypeMapper;

public class EmailLoginViewModel extends AndroidViewModel implements ResultCallback {
    /** The account server's sign-up and password pages: this machine, unless "account.host" names another. */
    private static final String ACCOUNT_HOST = System.getProperty("account.host", "http://localhost:8087");
    public ObservableField<String> email = new ObservableField<>();

    public ObservableField<String> password = new ObservableField<>();

    public ObservableBoolean emailNotEmpty = new ObservableBoolean();

    public ObservableBoolean passwordNotEmpty = new ObservableBoolean();

    public ObservableBoolean loginEnabled = new ObservableBoolean();

    public MutableLiveData<String> errorMessage = new MutableLiveData<>();

    /**
     * Null until reset() creates it; onLoginClick, onEvent and onMessage all post to it, so each
     * of them requires reset() to have run first.
     */
    private MutableLiveData<Boolean> loginResult;

    public EmailLoginViewModel(Application application) {
        super(application);
    }

    /**
     * Each early return (no network, empty email, empty password) leaves loginResult untouched.
     * The click itself is reported before the network check.
     */
    public void onLoginClick(View v) {
        LoginReport.logLoginPage("email-login", "click", LoginTypeMapper.typeName(LoginHelper.requestCode),
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "normal");
        if (!NetworkUtil.checkNetworkAndNotify(getApplication(), true)) {
            return;
        }
        EventLogger.getInstance().logCenterClick(28);
        String userName = email.get();
        String userPassword = password.get();
        if (StringUtil.isNullOrEmpty(userName)) {
            ToastUtil.show(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.login.R.string.login_account_user_info_empty));
            return;
        }

        if (StringUtil.isNullOrEmpty(userPassword)) {
            ToastUtil.show(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.login.R.string.login_account_user_password_empty));
            return;
        }
        // True marks the request as in flight. It is posted before the task starts, so the UI can
        // show progress before either callback posts false.
        loginResult.postValue(true);
        // The emptiness checks run on the raw values, and the task receives the trimmed values.
        LoginTask task = new LoginTask(userName.trim(), userPassword.trim(), this);
        task.startLogin();
    }

    public void onRegisterClick(View v) {
        LoginReport.logLoginPage("create-account", "click", LoginTypeMapper.typeName(LoginHelper.requestCode),
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "normal");
        EventLogger.getInstance().logLoginPageClick("sign_in");
        EventLogger.getInstance().logCenterClick(29);
        // Both account pages are built the same way: ACCOUNT_HOST followed by a fixed path and
        // query.
        RegisterActivity.launch(
                String.format("%s%s", ACCOUNT_HOST,
                        "/signup.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(cn.norvavio.pdf.login.R.string.login_account_title_register), "register", "wps");
    }

    public void onForgotPasswordClick(View v) {
        LoginReport.logLoginPage("forgot-password", "click", LoginTypeMapper.typeName(LoginHelper.requestCode),
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "normal");
        Analytics.trackWithResource("Center", "login",
                cn.norvavio.pdf.login.R.string.als_wps_pdf_user_login_login_password_forgot);
        RegisterActivity.launch(
                String.format("%s%s", ACCOUNT_HOST,
                        "/forgot.html?from=android_pdf&android_pdf_signin=2"),
                getApplication().getString(cn.norvavio.pdf.login.R.string.login_account_title_forget_password), "forget", "wps");
    }

    /**
     * Example: typing into email while the password is empty sets only emailNotEmpty; typing the
     * password then sets loginEnabled through passwordWatcher. Emptying either field turns
     * loginEnabled off at once.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                emailNotEmpty.set(true);
                if (passwordNotEmpty.get()) {
                    loginEnabled.set(true);
                }
            } else {
                emailNotEmpty.set(false);
                loginEnabled.set(false);
            }
        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                passwordNotEmpty.set(true);
                if (emailNotEmpty.get()) {
                    loginEnabled.set(true);
                }
            } else {
                passwordNotEmpty.set(false);
                loginEnabled.set(false);
            }
        }
    };

    /**
     * Does nothing when the field is already null or empty.
     */
    public void clearEmail(View v) {
        if (!TextUtils.isEmpty(email.get())) {
            email.set("");
        }
    }

    public void clearPassword(View v) {
        if (!TextUtils.isEmpty(password.get())) {
            password.set("");
        }
    }

    /**
     * Ends the in-progress state and saves a log_in_failed marker through TemporaryPrefs; no
     * message is shown here.
     */
    @Override
    public void onEvent(LoginResult result) {
        loginResult.postValue(false);
        TemporaryPrefs.saveMainFeedbackShow(getApplication(), "log_in_failed");
    }

    /**
     * Ends the in-progress state and hands the message to errorMessage for the view to display.
     */
    @Override
    public void onMessage(String message) {
        loginResult.postValue(false);
        errorMessage.postValue(message);
    }

    public MutableLiveData<Boolean> getLoginResult() {
        return loginResult;
    }

    /**
     * Replaces loginResult with a fresh LiveData, so observers of the old one stop receiving
     * values and must observe getLoginResult() again.
     */
    public void reset() {
        loginEnabled.set(false);
        emailNotEmpty.set(false);
        passwordNotEmpty.set(false);
        loginResult = new MutableLiveData<>();
    }
}
