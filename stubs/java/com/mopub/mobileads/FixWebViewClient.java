// Stand-in for the MoPub SDK's web view client (com.mopub.mobileads.FixWebViewClient, not served):
// a dead renderer process ends the ad's page instead of the app.
package com.mopub.mobileads;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FixWebViewClient extends WebViewClient {
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        view.destroy();
        return true;
    }
}
