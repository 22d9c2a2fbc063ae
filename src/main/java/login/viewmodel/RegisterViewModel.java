/*
 * Drives a WebView-based sign-up page and reacts to calls that come back from its JavaScript.
 * setupWebView installs a progress client and two JavaScript interfaces, and points the
 * WebCallbackBridge at this object so that page events arrive as the JsLoginCallback methods here.
 * An OAuth callback string is exchanged by a SessionExchangeTask, whose results return through
 * onEvent and onMessage. Other page events reload the sign-up page, start OAuth in the page or
 * finish registration. The WebView and the task are the shared state, and setupWebView must run
 * before any method that touches webView.
 */
package login.viewmodel;

import android.app.Application;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.analytics.EventLogger;
import app.attribution.AttributionManager;
import app.callback2.ResultCallback;
import app.log.Logger;
import app.webview.WebCallbackBridge;
import cn.norvavio.kspaybase.webView.JsBridge;
import cn.norvavio.kspaybase.webView.WebViewHelper;
import cn.norvavio.kspaybase.webView.WebViewJsHost;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import session.SessionExchangeTask;
import web.bridge.JsLoginCallback;
import web.bridge.LoginJsBridge;
import login.LoginResult;

import com.google.gson.JsonParser;

public class RegisterViewModel extends AndroidViewModel implements JsLoginCallback, ResultCallback {
    public ObservableField<String> title = new ObservableField<>();
    public MutableLiveData<Boolean> registerDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private SessionExchangeTask registerTask;
    /**
     * Set by setupWebView; every method that loads into, posts to or resets it depends on that
     * having happened.
     */
    private WebView webView;

    public RegisterViewModel(Application application) {
        super(application);
    }

    /**
     * loading goes true at once, and ProgressChromeClient reveals the page when it finishes. The
     * page reaches LoginJsBridge as qing and JsBridge as splash, and the callback target is set
     * last, after the WebView has been stored.
     */
    public void setupWebView(WebView webView, WebViewClient webViewClient, WebViewJsHost webViewJsHost) {
        loading.postValue(true);
        WebCallbackBridge callback = new WebCallbackBridge();
        WebViewHelper.setupWebView(webView);
        webView.setWebChromeClient(new RegisterViewModel.ProgressChromeClient());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new LoginJsBridge(callback), "qing");
        JsBridge jsBridge = new JsBridge();
        jsBridge.setCallback(webViewJsHost);
        webView.addJavascriptInterface(jsBridge, "splash");
        webView.requestFocus();
        // Passing true also removes the disk cache, so each sign-up session loads the page fresh.
        webView.clearCache(true);
        this.webView = webView;
        callback.setTarget(this);
    }

    public void destroyWebView() {
        WebViewHelper.resetWebView(webView);
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the WebView only when loading reaches 100 and only if it is still hidden, so
            // repeated reports of 100 do nothing.
            if (newProgress >= 100 && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Marks loading and hands the callback string to a new SessionExchangeTask; the task is kept
     * so that onDestroy can cancel it.
     */
    @Override
    public void onOauthUrl(String callback) {
        loading.postValue(true);
        Logger.info("RegisterModel", "callback received");
        registerTask = new SessionExchangeTask();
        registerTask.exchange(callback);
        registerTask.setCallback(this);
    }

    /**
     * Ends loading and logs the result's message, or its default, as the failure type.
     */
    @Override
    public void onEvent(LoginResult result) {
        loading.postValue(false);
        EventLogger.getInstance().logLoginFailType(result.getMessageOrDefault());
    }

    @Override
    public void onScanFinished() {
        AttributionManager.EventReporter.reportRegistrationComplete();
    }

    /**
     * Runs a page function through a javascript: URL, posted so that the load happens on the
     * WebView's thread.
     */
    private void startOauthLogin() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appJs_goWebsiteOauthLogin()");
            }
        });
    }

    /**
     * Resets the WebView before posting registerDone, so observers see completion only after the
     * page is gone.
     */
    private void onRegisterDone() {
        destroyWebView();
        registerDone.postValue(true);
    }

    @Override
    public void onAgreementExamined(String message) {
        toastMessage.postValue(message);
    }

    @Override
    public void onMessage(String message) {
        loading.postValue(false);
        errorMessage.postValue(message);
    }

    /**
     * Restores the register title and reloads the sign-up page on the main thread. The host comes
     * from the same account.host property that the email screen uses.
     */
    @Override
    public void onWebViewClosed() {
        title.set(getApplication().getString(cn.norvavio.pdf.login.R.string.login_account_title_register));
        final String url = String.format("%s%s", System.getProperty("account.host", "http://localhost:8087"),
                "/signup.html?from=android_pdf&android_pdf_signin=2");
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onBackToLogin() {
        // Posted to the main thread because onRegisterDone resets the WebView.
        MainThreadHandler.getInstance().post(this::onRegisterDone);
    }

    /**
     * Cancels only a pending session exchange; the WebView is reset separately by destroyWebView.
     */
    public void onDestroy() {
        if (registerTask != null) {
            registerTask.cancelTask();
            registerTask = null;
        }
    }

    @Override
    public void onRegistrationSuccess() {
        destroyWebView();
    }

    @Override
    public void onToast(String message) {
        // The parsed object is not kept, and a message that is not a JSON object throws here,
        // before the OAuth script is started.
        new JsonParser().parse(message).getAsJsonObject();
        startOauthLogin();
    }

    /**
     * The filter is placed inside single quotes in the script; onAppInstallChecked passes an empty
     * one.
     */
    private void loadThirdPartyLogin(final String filter) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:appJs_supportTPLogin('" + filter + "')");
            }
        });
    }

    @Override
    public void onAppInstallChecked() {
        loadThirdPartyLogin("");
    }

}
