/*
 * Callbacks for login page events, such as returning to native login, registration and OAuth URLs.
 */
package web.bridge;

public interface JsLoginCallback {
    void onBackToLogin();

    void onRegistrationSuccess();

    void onWebViewClosed();

    void onAgreementExamined(String pageInfo);

    void onScanFinished();

    void onAppInstallChecked();

    void onOauthUrl(String url);

    void onToast(String msg);
}
