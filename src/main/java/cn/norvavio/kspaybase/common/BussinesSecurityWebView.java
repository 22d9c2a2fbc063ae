/*
 * WebView that disables password saving when it is created and accepts only SecurityWebViewClient
 * instances as its client. If no client was set before the first loadUrl, one is installed at that
 * point. Setting a client of any other type throws IllegalArgumentException.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * custom WebView, only accepts a SecurityWebViewClient.
 *
 */
public class BussinesSecurityWebView extends WebView {
    private boolean needSecurityClient = true;

    public BussinesSecurityWebView(Context context) {
        super(context);
        WebViewUtils.disableSavePassword(this);
    }

    public BussinesSecurityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewUtils.disableSavePassword(this);
    }

    public BussinesSecurityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewUtils.disableSavePassword(this);
    }

    @Override
    public void loadUrl(String url) {
        if (needSecurityClient) {
            // The flag is cleared before installing, so the default client is installed at most
            // once.
            needSecurityClient = false;
            setWebViewClient(new SecurityWebViewClient(this));
        }

        super.loadUrl(url);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Cleared before the type check, so even a rejected client stops loadUrl from installing
        // the default one.
        needSecurityClient = false;
        if (!(client instanceof SecurityWebViewClient)) {
            throw new IllegalArgumentException("client should extends SecurityWebViewClient");
        }

        super.setWebViewClient(client);
    }
}
