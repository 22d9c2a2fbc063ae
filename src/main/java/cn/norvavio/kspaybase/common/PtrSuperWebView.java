/*
 * Builds a web page container: a pull-to-refresh layout holding a KWebView fills the frame, and a
 * thin horizontal progress bar and an inflated error page are stacked above it, both hidden at
 * start. The constructor has a set order. It creates the child views first, then configures the
 * web view with its clients, DOM storage, JavaScript, no cache and a download listener. Last it
 * sets up the paint and the refresh listener, and both steps read ptrLayout and webView.
 * Subclasses can substitute their own web view and clients through the create* factory methods,
 * and the default clients are inner classes that return this container.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.norvavio.kspaybase.R;
import ui.statusbar.NetworkUtils;

/**
 * H5页面内容的总容器
 */
public class PtrSuperWebView extends FrameLayout implements DownloadListener {

    private PtrLayout ptrLayout;    // 下拉刷新消息体
    private KWebView webView;   // H5页面内容
    private ProgressBar progressBar;

    private WebviewErrorPage errorView; // 错误页面

    private String appName = "WPS Office";


    /******************************background ui*******************************/
    private Rect bounds;
    private float textMargin;
    private Paint paint;
    public boolean isDrawn = false;
    public boolean shouldDrawMask = true;

    public PtrSuperWebView(Context context) {
        this(context, null);
    }

    /**
     * The three init calls must keep this order, because initWebView and initDrawing use the
     * fields that initViews assigns.
     */
    public PtrSuperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initWebView();
        initDrawing();
    }

    /**
     * Sizes are converted from dp to pixels with the current display metrics, so 12dp text on a
     * density-2 screen becomes 24px.
     */
    private void initDrawing() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                .getDisplayMetrics()));

        paint.setColor(getResources().getColor(R.color.descriptionColor));
        textMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources()
                .getDisplayMetrics());
        bounds = new Rect();

        ptrLayout.setPtrAnimChangeListener(new PtrLayout.PtrListener() {
            @Override
            public void onRefreshStart(PtrLayout ptr) {
            }

            @Override
            public void onReachThreshold(PtrLayout ptr) {
            }

            @Override
            public void onReset(PtrLayout ptr) {
            }

            @Override
            public void onPositionChanged(PtrLayout ptr, boolean isUnderTouch,
                                          byte status, PtrIndicator mPtrIndicator) {

            }

            // When the pull finishes while offline, the layout scrolls back without loading. When
            // online, the current URL is reloaded in place. If the web view has no URL yet,
            // nothing is loaded and the refresh is not reset here.
            @Override
            public void onRefreshComplete(PtrLayout ptr, PtrIndicator mPtrIndicator) {
                if (!NetworkUtils.isOnline(getContext())) {
                    ptrLayout.scrollBackToTop();
                } else if (!TextUtils.isEmpty(webView.getUrl())) {
                    webView.loadUrl(webView.getUrl());
                }
            }
        });
    }

    private void initWebView() {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());
        WebSettings setting = webView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load, including the pull-to-refresh reload, skip the cache and
        // go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDownloadListener(this);
    }

    /**
     * FrameLayout draws its children in the order they are added, so the error page (added last)
     * covers the progress bar, and both cover the refresh layout.
     */
    private void initViews(Context context) {
        ptrLayout = new PtrLayout(getContext());
        ptrLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(ptrLayout);

        webView = createWebView();
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ptrLayout.addView(webView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 raw pixels, not dp, and progress values are read against a maximum of
        // 100.
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        progressBar.setInterpolator(new DecelerateInterpolator());
        progressBar.setMax(100);
        this.addView(progressBar);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout_ attributes of the XML root, so addView
        // gives the page FrameLayout's default match-parent size.
        errorView = (WebviewErrorPage) inflater.inflate(R.layout.kspay_public_webview_errorpage, null);
        addView(errorView);
    }

    /**
     * This is called from the constructor through initViews, so an override runs before the
     * subclass's own fields are initialized and must not depend on them.
     */
    protected KWebView createWebView() {
        return new KWebView(getContext());
    }

    protected HostChromeClient createChromeClient() {
        return new HostChromeClientImpl();
    }

    /**
     * Calls getWebView(), so it only works after initViews has assigned webView, which the
     * constructor order guarantees.
     */
    protected BaseWebViewClient createWebViewClient() {
        return new HostWebViewClientImpl(getWebView());
    }

    public PtrLayout getCustomPtrLayout() {
        return ptrLayout;
    }

    public WebviewErrorPage getErrorView() {
        return errorView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public KWebView getWebView() {
        return webView;
    }

    /**
     * A chrome client whose host view is this container, so its callbacks can reach the progress
     * bar, error page and web view.
     */
    public class HostChromeClientImpl extends HostChromeClient {

        @Override
        public PtrSuperWebView getHostView() {
            return PtrSuperWebView.this;
        }
    }

    public class HostWebViewClientImpl extends BaseWebViewClient {

        public HostWebViewClientImpl(WebView webView) {
            super(webView);
        }

        @Override
        public PtrSuperWebView getSuperWebView() {
            return PtrSuperWebView.this;
        }

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing isDrawn and invalidating makes the next draw pass start from scratch after
        // rotation or other configuration changes.
        isDrawn = false;
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
    }

    /**
     * postInvalidate, unlike invalidate, can be called from a thread other than the UI thread.
     */
    public void setIsShouldDrawMask(boolean b) {
        shouldDrawMask = b;
        postInvalidate();
    }

}
