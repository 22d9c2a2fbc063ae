/*
 * Routes a WebView's navigation and page events. shouldOverrideUrlLoading passes each URL to
 * handleUrl, which claims mail links, one fixed install address and one app login scheme by
 * starting intents, and flags an account login address as an error without stopping the load. Page
 * start, finish and error callbacks are forwarded to an optional listener set through setListener.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.SoftReference;

import web.bridge.WebViewListener;

public class PayWebViewClient extends WebViewClient {

    /**
     * A soft reference lets the activity be reclaimed while this client lives on in the WebView,
     * so each use must check get() for null.
     */
    private SoftReference<Activity> mActivityRef;
    private WebViewListener        mListener;

    public PayWebViewClient(Activity activity) {
        mActivityRef = new SoftReference<>(activity);
    }

    /**
     * Returns true when the URL was handled outside the WebView and the load must stop, and false
     * to let the WebView load it.
     */
    private boolean handleUrl(WebView view, String url) {
        // Hands mail links to a send intent. If starting it fails, the exception is swallowed, but
        // the URL is still claimed.
        if (url.startsWith("mailto:")) {
            //邮件
            try {
                final Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                view.getContext()
                        .startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (url.equals("http://vendor.example/pc.install/") || url.equals(
                "https://vendor.example/pc.install/")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (mActivityRef.get() != null) {
                mActivityRef.get()
                        .startActivity(intent);
            }
            return true;
        } else if (url.startsWith("https://account.vendor.example/login")) {
            if (mListener != null) {
                mListener.onPageError();
            }
        } else if (url.startsWith("wtloginmqq:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext()
                        .startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void setListener(WebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.mListener != null) {
            this.mListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (this.mListener != null) {
            this.mListener.onPageStarted(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (this.mListener != null) {
            this.mListener.onPageError();
        }
    }

    /**
     * Keeps the platform's default handling of SSL errors, so the listener is not told about them
     * here.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }
}
