/*
 * Exposes methods that a WebView page can call from JavaScript and forwards each one to a
 * BridgeCallback method. The mapping follows the code, not matching names: for example, oauthLogin
 * forwards to onToast. openBrowser is the only method that acts on its own, by launching an
 * outside browser.
 */
package web.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class JsBridge {
    /**
     * Package-private, so subclasses in this package forward to the same callback.
     */
    BridgeCallback callback;

    public JsBridge(BridgeCallback callback) {
        this.callback = callback;
    }

    /**
     * The page calls these methods on a WebView background thread, so callbacks must move to the
     * main thread before they touch views.
     */
    @JavascriptInterface
    public void loginCallback(String jsonObject) {
        callback.onOauthUrl(jsonObject);
    }

    @JavascriptInterface
    public void verifyCallback(String jsonObject) {
        callback.onEvent(jsonObject);
    }

    @JavascriptInterface
    public void oauthLogin(String jsonObject) {
        callback.onToast(jsonObject);
    }

    @JavascriptInterface
    public void oauthVerify(String jsonObject) {
        callback.onUrlChanged(jsonObject);
    }

    @JavascriptInterface
    public void registSuccess() {
        callback.onRegistrationSuccess();
    }

    @JavascriptInterface
    public void scanQRCode() {
        callback.onScanFinished();
    }

    @JavascriptInterface
    public void checkAppInstall() {
        if (callback != null)
            callback.onAppInstallChecked();
    }

    @JavascriptInterface
    public void checkAppSupport() {
        if (callback != null)
            callback.onReset();
    }

    @JavascriptInterface
    public void closeWebView() {
        callback.onWebViewClosed();
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        try {
            Context context = callback.getContext();
            if (context == null) {
                return;
            }

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Only http and https links open. Other schemes, or a null url, end the call.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector makes the system choose the handler from the action,
            // category and link alone.
            intent.setComponent(null);
            intent.setSelector(null);
            // A failure here, such as no app being able to open the link, is caught below and
            // ignored.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void showToast(final String msg) {

    }

    // The second argument is ignored
    @JavascriptInterface
    public void loginCallback(String jsonObject, String extra) {
        callback.onOauthUrl(jsonObject);
    }
}
