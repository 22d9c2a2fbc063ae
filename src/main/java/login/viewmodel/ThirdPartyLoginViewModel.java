/*
 * Starts Facebook, Google and Google Drive sign-in through a LoginController and turns its
 * callbacks into LiveData for the screen. Each start logs out any previous controller, builds a
 * new one with its own request code and posts loading true, then posts false right away if the
 * start fails. Results arrive through ThirdPartyLoginListener: errors go to loginError and
 * messages go to loginInfo. The activity must forward activity results and request codes here so
 * that the current controller can finish the flow.
 */
package login.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callback2.LoginController;
import app.callback2.ResultCallback;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import login.LoginResult;
import login.report.LoginReport;
import login.report.LoginTypeMapper;

import java.util.ArrayList;

public class ThirdPartyLoginViewModel extends AndroidViewModel {

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Pairs a message from the controller with the name of the platform that started the login,
     * such as facebook or google.
     */
    public final MutableLiveData<Pair<String, String>> loginInfo = new MutableLiveData<>();

    public final MutableLiveData<LoginResult> loginError = new MutableLiveData<>();
    /**
     * Replaced on every login start; only the newest controller receives forwarded results.
     */
    private LoginController loginManager;

    public ThirdPartyLoginViewModel(Application application) {
        super(application);
    }

    /**
     * Does nothing when no login has been started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginManager != null) {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * False when no login has been started; otherwise the controller decides whether the code is
     * one it handles.
     */
    public boolean isHandledRequest(int requestCode) {
        if (loginManager != null) {
            return loginManager.handlePermissionResult(requestCode);
        }
        return false;
    }

    /**
     * The view's context must be a BaseActivity, or the cast throws. Request code 1003 marks
     * Facebook, and the click is reported whether or not the start succeeded.
     */
    public void loginWithFacebook(View view) {
        cancelLogin();
        BaseActivity activity = (BaseActivity) view.getContext();
        loading.postValue(true);
        loginManager = new LoginController();
        loginManager.setRequestCode(1003);
        loginManager.setScopes(null);
        boolean result = loginManager.loginWithFacebook(activity, new ThirdPartyLoginListener("facebook"));
        if (!result) {
            loading.postValue(false);
        }
        LoginReport.logLoginPage("facebook_btn", "click", LoginTypeMapper.typeName(LoginHelper.requestCode),
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "facebook");
    }

    /**
     * The context must be a FragmentActivity. Null scopes and request code 1001 set a plain Google
     * sign-in apart from the Drive variant below.
     */
    public void loginWithGoogle(View view) {
        cancelLogin();
        FragmentActivity activity = (FragmentActivity) view.getContext();
        String type = LoginTypeMapper.typeName(LoginHelper.requestCode);
        loginManager = new LoginController(type, true);
        loading.postValue(true);
        loginManager.setScopes(null);
        loginManager.setRequestCode(1001);
        boolean result = loginManager.loginGoogleWithSilent(activity, new ThirdPartyLoginListener("google"), false);
        if (!result) {
            loading.postValue(false);
        }
        LoginReport.logLoginPage("google_btn", "click", type,
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "google");
    }

    /**
     * Google sync
     */
    public void loginWithGoogleDrive(FragmentActivity activity) {
        // Same flow as loginWithGoogle, but with three Drive scopes and request code 1002, which
        // ThirdPartyLoginListener checks in order to record the account.
        cancelLogin();
        String type = LoginTypeMapper.typeName(LoginHelper.requestCode);
        loginManager = new LoginController(type, true);
        loading.postValue(true);
        ArrayList<String> scope = new ArrayList<>();
        final String driveScope = "https://www.googleapis.com/auth/drive.file";
        final String metaScope = "https://www.googleapis.com/auth/drive.metadata";
        final String driveAuth = "https://www.googleapis.com/auth/drive";
        scope.add(driveScope);
        scope.add(driveAuth);
        scope.add(metaScope);
        loginManager.setScopes(scope);
        loginManager.setRequestCode(1002);
        boolean result = loginManager.loginGoogleWithSilent(activity, new ThirdPartyLoginListener("google"), false);
        if (!result) {
            loading.postValue(false);
        }
        LoginReport.logLoginPage("google_btn", "click", type,
                String.valueOf(AppPreferences.getInstance().getLoginPageShow()), "normal", "google");
    }

    /**
     * Tags each result with the platform name it was built with.
     */
    private class ThirdPartyLoginListener implements ResultCallback {
        private final String platform;

        ThirdPartyLoginListener(String platform) {
            this.platform = platform;
        }

        @Override
        public void onEvent(LoginResult result) {
            loginError.postValue(result);
        }

        @Override
        public void onMessage(String message) {
            // 1002 is the Google Drive sync request
            if (loginManager.getRequestCode() == 1002) {
                AccountCloudHelper.recordAccount();
            }

            // Posted for every message; for a Drive login this happens after the account is
            // recorded.
            loginInfo.postValue(new Pair<>(message, platform));
        }
    }

    /**
     * Logs out the current controller but keeps the reference and leaves loading as it is.
     */
    public void cancelLogin() {
        if (loginManager != null) {
            loginManager.logout();
        }
    }
}
