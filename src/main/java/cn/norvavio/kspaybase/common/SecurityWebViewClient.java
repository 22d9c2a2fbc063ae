package cn.norvavio.kspaybase.common;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client every page of the pay web views runs under: a page may not open or load the
 * app's private files (only its files/ folder), and a page with a certificate error is not loaded.
 */
public class SecurityWebViewClient extends WebViewClient {
    private final UrlInterceptor interceptor = new FileUrlInterceptor();
    protected final WebView webView;

    public SecurityWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptor.shouldOverrideFileUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (interceptor.shouldOverrideFileUrl(view, url)) {
            return interceptor.shouldInterceptUrl(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (interceptor.shouldOverrideFileUrl(view, url)) {
            return interceptor.shouldInterceptUrl(view, url);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
