package cn.norvavio.kspaybase.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the loading progress of the page in the progress bar of the view that hosts the web view.
 */
public abstract class HostChromeClient extends WebChromeClient {

    public abstract PtrSuperWebView getHostView();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        PtrSuperWebView host = getHostView();
        ProgressBar bar = host != null ? host.getProgressBar() : null;
        if (bar != null) {
            bar.setProgress(newProgress);
            bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
