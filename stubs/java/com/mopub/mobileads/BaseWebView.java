// Stand-in for the MoPub SDK's ad web view (com.mopub.mobileads.BaseWebView, not served).
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plugins are gone from WebView since API 18; ads never run them. */
    public void enablePlugins(boolean enabled) {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
    }
}
