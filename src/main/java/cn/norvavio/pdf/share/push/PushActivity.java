/*
 * Shows a pushed web page in an in-app WebView under a KSToolbar. initData finds the views, wires
 * the toolbar and the WebView, then loads the "push_url" extra, or a fixed store URL when that
 * extra is empty. Leaving through the left button or the back key first opens the optional
 * "push_back_url" route through ARouter. The right button hands the URL to an external viewer.
 */
package cn.norvavio.pdf.share.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.launcher.ARouter;

public class PushActivity extends BaseActivity {
    private KSToolbar toolbar;
    /**
     * The starting URL. It does not track in-page navigation, so the right button always reopens
     * this first address.
     */
    private String url;
    private WebView webView;

    // Shows the page title in the toolbar.
    class TitleChromeClient extends WebChromeClient {
        TitleChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            PushActivity.this.toolbar.setTitle(title);
        }
    }

    // Lets the WebView load every URL itself.
    class InAppWebViewClient extends WebViewClient {
        InAppWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_push_web_page);
    }

    @Override
    protected void initData() {
        // initToolbar and initWebView dereference these fields, so the lookups must come first.
        this.toolbar = (KSToolbar) findViewById(R.id.toolbar);
        this.webView = (WebView) findViewById(R.id.webview);
        initToolbar();
        initWebView();
        this.url = getIntent().getStringExtra("push_url");
        if (TextUtils.isEmpty(this.url)) {
            this.url = "https://play.google.com/store/apps/details?id=cn.norvavio.pdf";
        }
        this.webView.loadUrl(this.url);
    }

    @Override
    public void applyPushTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void initToolbar() {
        this.toolbar.setOnLeftButtonClickListener(new KSToolbar.OnLeftButtonClickListener() {
            @Override
            public void onClick(View leftButton) {
                // The back route opens while this activity is still a usable context, then the
                // activity closes.
                PushActivity.this.openBackUrl();
                PushActivity.this.finish();
            }
        });
        this.toolbar.setOnRightButtonOneClickListener(new KSToolbar.OnRightButtonClickListener() {
            @Override
            public void onClick(View rightButton) {
                PushActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(PushActivity.this.url)));
            }
        });
    }

    private void initWebView() {
        WebChromeClient webChromeClient = new TitleChromeClient();
        WebViewClient webViewClient = new InAppWebViewClient();
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT > 21) {
            // Keeps HTTPS pages from loading HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.webView.setWebChromeClient(webChromeClient);
        this.webView.setWebViewClient(webViewClient);
    }

    @Override
    public void onBackPressed() {
        // Same back-route handling as the left toolbar button, followed by the normal close.
        openBackUrl();
        super.onBackPressed();
    }

    // Navigates to the "push_back_url" extra, if one was given.
    private void openBackUrl() {
        if (getIntent() != null) {
            String clickUrl = getIntent().getStringExtra("push_back_url");
            if (!TextUtils.isEmpty(clickUrl)) {
                ARouter.getInstance().build(clickUrl).navigation(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's native resources; the view must not be used afterwards.
        this.webView.destroy();
    }
}
