package web.bridge;

import android.content.Context;

/** What the login page's script bridges hand on to the app. */
public interface BridgeCallback {
    Context getContext();

    void onAgreementExamined(String pageInfo);

    void onAppInstallChecked();

    void onBackToLogin();

    void onClose();

    void onEvent(String json);

    void onOauthUrl(String url);

    void onRegistrationSuccess();

    void onReset();

    void onScanFinished();

    void onToast(String message);

    void onUrlChanged(String url);

    void onWebViewClosed();
}
