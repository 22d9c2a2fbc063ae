package cn.norvavio.pdf.pay.view.editor.util;

import android.app.Activity;

import cn.norvavio.pdf.pay.view.editor.callback.LoginCallback;
import cn.norvavio.pdf.share.util.LoginHelper;

public final class LoginChecker {
    private LoginChecker() {
    }

    /**
     * True when an account is signed in. Otherwise opens the sign-in screen and returns false; a
     * sign-in that succeeds then calls onLoginSuccess.
     */
    public static boolean checkLogin(Activity activity, LoginCallback callback) {
        if (LoginHelper.isLoggedIn()) {
            return true;
        }
        LoginHelper.loginWithCallback(activity, callback::onLoginSuccess);
        return false;
    }
}
