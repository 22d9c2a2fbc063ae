/*
 * Adds login-page JavaScript methods to the base bridge and forwards each one to the shared
 * callback; changeSignUp forwards to onClose.
 */
package web.bridge;

import android.webkit.JavascriptInterface;

public class LoginJsBridge extends JsBridge {

    public LoginJsBridge(BridgeCallback callback){
        super(callback);
    }
    @JavascriptInterface
    public void backToNativeLogin() {
        callback.onBackToLogin();
    }

    @JavascriptInterface
    public void changeSignUp() {
        callback.onClose();
    }

    @JavascriptInterface
    public void examineAgreement(String pageInfo) {
        callback.onAgreementExamined(pageInfo);
    }

}
