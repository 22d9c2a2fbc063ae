/*
 * Receives the stages of a WebView page load: start, progress updates, finish and error.
 */
package web.bridge;

import android.webkit.WebView;

public interface WebViewListener {
    /**
     * 页面开始
     */
    void onPageStarted(WebView view, String url);

    /**
     * 页面加载进度
     */
    void onProgressChanged(int newProgress, WebView view);

    /**
     * 页面加载完成
     */
    void onPageFinished(WebView view, String url);

    /**
     * 页面加载错误
     */
    void onPageError();
}
