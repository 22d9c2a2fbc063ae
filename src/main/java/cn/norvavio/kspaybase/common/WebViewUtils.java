/*
 * Turns off the password-saving setting on the given WebView's settings.
 */
package cn.norvavio.kspaybase.common;

import android.webkit.WebView;

public final class WebViewUtils {
    public static void disableSavePassword(WebView webView) {
        webView.getSettings().setSavePassword(false);
    }
}
