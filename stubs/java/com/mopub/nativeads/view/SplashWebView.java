// Stand-in for the MoPub SDK's splash ad views (com.mopub.nativeads.view, not served): no ad ever loads, so these only draw what a renderer hands them.
package com.mopub.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The splash ad's HTML creative. */
public class SplashWebView extends WebView {
    public SplashWebView(Context context) {
        super(context);
    }

    public SplashWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtmlResponse(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
