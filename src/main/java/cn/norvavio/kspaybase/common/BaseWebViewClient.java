/*
 * Web view client that ties page-load callbacks to a pull-to-refresh layout, a progress bar and an
 * error page taken from the subclass-supplied PtrSuperWebView. Each callback first re-reads those
 * three views through initViews and skips its UI work when any is missing. Page start shows the
 * progress bar, page finish hides it and shows the web view, and a load error hides the web view,
 * disables pulling and shows the error page wired to the account's email support before calling
 * the onShowErrorPage hook. Links whose scheme is not http, https or file go to an external
 * activity, and request URLs seen by a KWebView are collected.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import account.AccountInfo;

public abstract class BaseWebViewClient extends SecurityWebViewClient {

    /**
     * Schemes left to the web view itself, matched as lowercase prefixes in
     * shouldOverrideUrlLoading.
     */
    private static final String[] HTTP_SCHEMES = { "http:", "https:", "file:" };
	
	public BaseWebViewClient(WebView webView) {
		super(webView);
	}

	public abstract PtrSuperWebView getSuperWebView();

	private PtrLayout ptrLayout;
	private ProgressBar progressBar;

	private WebviewErrorPage errorPage;
	/**
	 * Hook called last in onReceivedError, after the error page is visible, so subclasses can
	 * change its text or the screen title.
	 */
	public void onShowErrorPage(WebviewErrorPage errorPage) {
		// override default: nothing to do here
	}
	/**
	 * 是否支持下拉刷新
	 */
	private boolean pullToRefreshEnabled = true;

	/**
	 * Re-reads the views from getSuperWebView on every call so callbacks see the current ones;
	 * returns false if the host or any of the three views is null, which callers take as "skip the
	 * UI updates".
	 */
	private boolean initViews() {
		if (getSuperWebView() == null) {
			return false;
		}
		ptrLayout = getSuperWebView().getCustomPtrLayout();
		progressBar = getSuperWebView().getProgressBar();
		errorPage = getSuperWebView().getErrorView();
		if (ptrLayout == null || progressBar == null || errorPage == null) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Focus is requested before the view check, so it happens even when the helper views are
		// absent.
		view.requestFocus();
		if (!initViews()) {
			return;
		}
		
		if (pullToRefreshEnabled) {
			// If a pull gesture is still showing its header, scroll it back before pulling is
			// re-enabled.
			if (!ptrLayout.isIdle()) {
				ptrLayout.scrollBackToTop();
			}
			ptrLayout.setSupportPullToRefresh(true);
		}
		progressBar.setVisibility(View.GONE);
		errorPage.showWebView();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (!initViews()) {
			return;
		}
		
		if (pullToRefreshEnabled) {
			ptrLayout.setSupportPullToRefresh(true);
		}
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!initViews()) {
			return;
		}
		if (pullToRefreshEnabled) {
			if (!ptrLayout.isIdle()) {
				ptrLayout.scrollBackToTop();
			}
			ptrLayout.setSupportPullToRefresh(false); //false会禁用掉下拉
		}
		// Hiding the web view lets the error page take its place; a later onPageFinished calls
		// showWebView to bring it back.
		view.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		errorPage.setWebView(view)
		 		.setSendEmailText(" " + AccountInfo.getInstance().getEmailSupport().getSendEmailText())
		 	    .setSendEmailClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The activity is read from the host view's context at click time, so that
                      // context must be an Activity or the cast throws.
                      Activity mActivity = (Activity) getSuperWebView().getContext();
                      AccountInfo.getInstance().getEmailSupport().sendEmail(mActivity);
                  }
              })
		 		.setVisibility(View.VISIBLE);
		onShowErrorPage(errorPage);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		if (view instanceof KWebView) {
		}
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		for (String httpScheme : HTTP_SCHEMES) {
            if (url.toLowerCase().startsWith(httpScheme)) {
                return false;
            }
		}

		try {
			// Any other scheme, such as "tel:", is sent to a browsable activity resolved by
			// action, data and category only, with component and selector cleared. A failure such
			// as no matching activity is only printed, and true is returned either way, so the web
			// view never loads the URL.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			view.getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

		// Each request URL is added to the KWebView's collection before normal handling; null
		// requests or URLs are skipped.
		if (view instanceof KWebView && request != null && request.getUrl() != null) {
			KWebView webView = ((KWebView) view);
			webView.getCollectUrls().add(request.getUrl().toString());
		}
		return super.shouldInterceptRequest(view, request);
	}
}
