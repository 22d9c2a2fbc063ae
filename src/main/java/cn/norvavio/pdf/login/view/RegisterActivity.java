/*
 * Shows a register or third-party login page in a WebView, using the URL, title and report tags
 * passed in by launch. onCreate finishes at once when no URL was supplied. The view model
 * configures the WebView and publishes loading, result, completion and URL values that this
 * activity observes. Page-load callbacks from the web client toggle the loading dialog. Back, from
 * either the title bar or the hardware key, first walks the WebView history and only then leaves
 * the screen.
 */
package cn.norvavio.pdf.login.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import cn.norvavio.kspaybase.webView.WebViewHelper;
import cn.norvavio.kspaybase.webView.WebViewJsHost;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.KeyboardResizeHelper;
import databinding.ActivityRegisterLoginLayoutBinding;
import app.login2.LoginManager;
import com.alibaba.android.arouter.launcher.ARouter;
import login.viewmodel.RegisterViewModel;
import web.bridge.WebViewListener;
import app.webview.PayWebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdfLogin/account/register/RegisterAndThirdActivity")
public class RegisterActivity extends BaseActivity implements WebViewListener {
    private RegisterViewModel viewModel;
    private ActivityRegisterLoginLayoutBinding binding;
    private String title;
    /**
     * When true, the next onStart reloads the current page instead of keeping it, and then clears
     * the flag.
     */
    boolean needReload;
    private String htmlUrl;
    private String loginFrom;
    private String loginSource;

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    private void loadInitialUrl() {
        needReload = false;
        htmlUrl = getIntent().getStringExtra("login_html_url");
        String url = htmlUrl;
        WebViewHelper.setUserAgentCookie(url);
        binding.webView.loadUrl(url);
    }

    private void setupKeyListener() {
        WebView webView = binding.webView;
        webView.setOnKeyListener((v, keyCode, event) -> handleWebBackKey(webView, v, keyCode, event));
    }

    /**
     * The extra keys written here are the same ones initView and loadInitialUrl read back.
     */
    public static void launch(String url, String pageTitle, String fromValue, String sourceValue) {
        ARouter.getInstance()
                .build("/pdfLogin/account/register/RegisterAndThirdActivity")
                .withString("login_html_url", url)
                .withString("login_title", pageTitle)
                .withString("login_from", fromValue)
                .withString("login_source", sourceValue)
                .navigation();
    }

    private static boolean handleWebBackKey(WebView webView, View view, int keyCode,
                                            KeyEvent event) {
        // Only the down event of the back key is handled, so the matching up event does not
        // trigger a second goBack.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returning false when there is no history lets the activity handle back normally.
        return false;
    }

    private void onBackClicked(View view) {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both a missing extra and an empty one end the screen before keyboard resizing is
        // attached.
        if (!getIntent().hasExtra("login_html_url")
                || TextUtils.isEmpty(getIntent().getStringExtra("login_html_url"))) {
            finish();
            return;
        }
        KeyboardResizeHelper.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
            viewModel = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        reloadIfNeeded();
    }

    private void handleLoading(Boolean loading) {
        if (loading) {
            showLoadingDialog(true);
        } else {
            dismissDialog();
        }
    }

    private void handleResult(String result) {
        LoginManager.navigateAfterLogin(
                this,
                TextUtils.equals(result, "ok"),
                loginFrom,
                loginSource
        );
    }

    private void handleFinish(Boolean done) {
        if (done) {
            finish();
        }
    }

    private void openExternalUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    private void observeViewModel() {
        viewModel.loading.observe(this, loading -> handleLoading(loading));
        viewModel.errorMessage.observe(this, message -> handleResult(message));
        viewModel.registerDone.observe(this, done -> handleFinish(done));
        viewModel.toastMessage.observe(this, url -> openExternalUrl(url));
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        showLoadingDialog(true);
    }

    public void loadUrl(String url) {
        WebViewHelper.setUserAgentCookie(url);
        binding.webView.loadUrl(url);
    }

    // Loads the start page when nothing is shown yet, otherwise reloads on request.
    private void reloadIfNeeded() {
        // Guards onStart calls that come before initView has created the binding.
        if (binding == null) {
            return;
        }
        String url = binding.webView.getUrl();
        // An empty or blank page means nothing real has been loaded yet, so the intent URL is
        // loaded instead of reloading.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            loadInitialUrl();
            return;
        }
        if (needReload) {
            needReload = false;
            binding.webView.reload();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        dismissDialog();
    }

    @Override
    public void onProgressChanged(int newProgress, WebView webView) {
        // Any progress update closes the loading dialog, so it may close before onPageFinished
        // fires.
        dismissDialog();
    }

    @Override
    public void onPageError() {
        dismissDialog();
        // A page error closes the whole screen rather than showing an error inside the WebView.
        finish();
    }

    @Override
    protected void initData() {
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.title.set(title);
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClicked);
        PayWebViewClient payWebViewClient = new PayWebViewClient(this);
        WebViewJsHost webViewJsHost = new WebViewJsHost(getApplication(), binding.webView);
        // The web client and JS host are handed to the view model before the first loadUrl, so the
        // page loads in an already configured WebView.
        viewModel.setupWebView(binding.webView, payWebViewClient, webViewJsHost);
        loadUrl(htmlUrl);
        observeViewModel();
        payWebViewClient.setListener(this);
        setupKeyListener();
    }

    @Override
    protected void initView() {
        htmlUrl = getIntent().getStringExtra("login_html_url");
        title = getIntent().getStringExtra("login_title");
        loginFrom = getIntent().getStringExtra("login_from");
        loginSource = getIntent().getStringExtra("login_source");
        // The intent values are stored before the layout is inflated; initData later reads htmlUrl
        // and title from these fields.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_login_layout);
    }
}
