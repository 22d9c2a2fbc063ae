/*
 * Implements the web bridge callback by forwarding page events to a login callback set through
 * setTarget. It reports the current activity from ContextHolder as its context. Each forwarding
 * method does nothing while no target is set, and the close, event, reset and URL-change callbacks
 * are always ignored.
 */
package app.webview;

import android.content.Context;

import web.bridge.BridgeCallback;
import web.bridge.JsLoginCallback;
import app.context.ContextHolder;

public class WebCallbackBridge implements BridgeCallback {

    /**
     * Can stay null. It may be replaced at any time, after which later events go to the new
     * target.
     */
    private JsLoginCallback target;

    @Override
    public Context getContext() {
        // Returns whatever activity ContextHolder reports at the time of the call, not a context
        // captured when the bridge was built.
        return ContextHolder.getCurrentActivity();
    }

    @Override
    public void onAgreementExamined(String pageInfo) {
        if (target != null) {
            target.onAgreementExamined(pageInfo);
        }
    }

    @Override
    public void onAppInstallChecked() {
        if (target != null) {
            target.onAppInstallChecked();
        }
    }

    @Override
    public void onBackToLogin() {
        if (target != null) {
            target.onBackToLogin();
        }
    }

    /**
     * Left empty, so close requests coming through the bridge have no effect here. Closing is
     * reported only through onWebViewClosed.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onEvent(String s) {
    }

    @Override
    public void onOauthUrl(String url) {
        if (target != null) {
            target.onOauthUrl(url);
        }
    }

    @Override
    public void onRegistrationSuccess() {
        if (target != null) {
            target.onRegistrationSuccess();
        }
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onScanFinished() {
        if (target != null) {
            target.onScanFinished();
        }
    }

    /**
     * Without a target, the message is dropped rather than shown.
     */
    @Override
    public void onToast(String message) {
        if (target != null) {
            target.onToast(message);
        }
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public void onWebViewClosed() {
        if (target != null) {
            target.onWebViewClosed();
        }
    }

    /**
     * A null argument detaches the target, so every later forwarded event is ignored.
     */
    public void setTarget(JsLoginCallback target) {
        this.target = target;
    }
}
