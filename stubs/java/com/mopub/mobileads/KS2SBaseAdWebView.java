// Stand-in for the MoPub SDK's web view for server-to-server HTML ads (com.mopub.mobileads.KS2SBaseAdWebView,
// not served): shows the ad's markup and hands a tapped link to the interstitial listener.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class KS2SBaseAdWebView extends BaseWebView {
    private CustomEventInterstitial.CustomEventInterstitialListener listener;

    public KS2SBaseAdWebView(Context context) {
        this(context, null);
    }

    public KS2SBaseAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enablePlugins(false);
        setWebViewClient(new FixWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onInterstitialWebViewUrlClicked(url);
                }
                return true;
            }
        });
    }

    public void setCustomEventInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadHtmlResponse(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
