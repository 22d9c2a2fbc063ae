package cn.norvavio.kspaybase.common;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings of the pay web pages: scripts and DOM storage on, local files readable (the security
 * client keeps pages out of the app's private data), no mixed content, pages fitted to the width.
 */
public final class WebViewSettings {

    private WebViewSettings() {
    }

    public static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }
}
