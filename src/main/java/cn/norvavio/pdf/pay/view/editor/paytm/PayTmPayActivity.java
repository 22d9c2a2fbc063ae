/*
 * Shows a payment page inside a WebView under a toolbar whose left button closes the activity.
 * start launches it through ARouter for a result with request code 10009 and passes the page
 * content and title as extras. initView then either loads the content as a URL or renders it as
 * inline HTML, depending on the title.
 */
package cn.norvavio.pdf.pay.view.editor.paytm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.binding2.ToolbarWebBindingBase;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/payPay/pay/view/editor/paytm/PayTmPayActivity")
public class PayTmPayActivity extends BaseActivity {

    private ToolbarWebBindingBase binding;

    public static void start(Activity context, String pageHtml, String pageTitle) {
        ARouter.getInstance()
                .build("/payPay/pay/view/editor/paytm/PayTmPayActivity")
                .withString("pay_tm_page_html", pageHtml)
                .withString("pay_tm_page_title", pageTitle)
                .navigation(context, 10009);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_tm_pay_layout);
        binding.toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);

        String pageHtml = getIntent().getStringExtra("pay_tm_page_html");
        String pageTitle = getIntent().getStringExtra("pay_tm_page_title");
        binding.toolbar.setTitle(pageTitle);

        WebSettings webSettings = binding.webview.getSettings();
        // JavaScript is on, while file access and access from file URLs stay off and zoom is
        // disabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        binding.webview.requestFocusFromTouch();
        // The title decides how the extra is read. When it equals the
        // pdf_pay_editor_pay_method_more_order string, the extra is loaded as a URL; any other
        // title renders it as an HTML document with no base URL.
        if (TextUtils.equals(pageTitle, getString(R.string.pdf_pay_editor_pay_method_more_order))) {
            binding.webview.loadUrl(pageHtml);
        } else {
            // The data is passed as-is, not URL-encoded. The charset is given explicitly.
            binding.webview.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void initData() {

    }

    private void onLeftButtonClick(View view) {
        finish();
    }
}
