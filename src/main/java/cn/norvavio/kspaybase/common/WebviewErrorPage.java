/*
 * Error overlay for a WebView that inflates its own layout into itself and exposes the retry,
 * email and tip views for callers to fill in. A retry click hides the overlay, reloads the
 * attached WebView or loads the stored URL, then runs an optional extra action. On every layout
 * pass the content is padded down so it starts about 30 percent of the way into the area below the
 * status bar and a 48 dp bar. Setters return this so calls can be chained.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.kspaybase.R;
import cn.norvavio.pdf.share.util.ActivityUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class WebviewErrorPage extends RelativeLayout {
    private TextView errorText, retryButton, sendEmailText, questionTipText, feedbackTipText;
    private Context context;
    private View errorView;
    private ImageView errorImage;
    private String url;
    private View sendEmailButton;
    private WebView webView;


    public WebviewErrorPage(Context context) {
        this(context, null);
    }

    /**
     * Shows the WebView only when this page is not visible and a WebView has been attached.
     */
    public void showWebView() {
        if (this.getVisibility() != View.VISIBLE && this.webView != null) {
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    public WebviewErrorPage setSendEmailClickListener(
            View.OnClickListener onClickListener) {
        this.sendEmailButton.setOnClickListener(onClickListener);
        return this;
    }

    public WebviewErrorPage setWebView(WebView view) {
        this.setWebViewWithRetry(view, null);
        return this;
    }

    /**
     * The click handler uses the view passed here, not the field, and reads url at click time, so
     * a later setmUrl call still applies; with a null view only retryAction runs.
     */
    public WebviewErrorPage setWebViewWithRetry(final WebView view,
                                                final Runnable retryAction) {
        this.webView = view;
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    WebviewErrorPage.this.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(url)) {
                        view.reload();
                    } else {
                        view.loadUrl(url);
                    }
                }
                if (retryAction != null) {
                    retryAction.run();
                }
            }
        });
        return this;
    }


    public WebviewErrorPage(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }


    /**
     * Every constructor chains here, so the views used by the setters exist after construction.
     */
    public WebviewErrorPage(Context paramContext,
                            AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView(paramContext);
    }

    private void adjustErrorPadding() {
        // Requires the Context to be an Activity, since it is cast for the status bar height.
        int statusBarHeight = (int) DisplayUtil.getStatusBarHeight((Activity) context);
        int actionBarHeight = DisplayUtil.dpToPxInt(
                context, 48);
        int topHeight = statusBarHeight + actionBarHeight;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Distance of this view below the status and title bar area; negative if it starts higher.
        int top = location[1] - topHeight;
        // Example: a 2000 screen, bars totalling 204 and a view top at screen y 404 give top 200
        // and padding (2000-204)*0.3-200 = 338 after truncation.
        int paddingTop = (int) ((DisplayUtil.getScreenHeight(context) - topHeight) * 0.3F - top);
        errorView.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * 初始化布局
     */
    private void initView(Context paramContext) {
        context = paramContext;
        // Inflated without a parent, then added with -1, -1 params, which fill this layout in both
        // directions.
        errorView = LayoutInflater.from(context).inflate(
                R.layout.kspay_public_webview_base_errorpage, null);
        retryButton = (TextView) errorView
                .findViewById(R.id.webview_error_retry);
        errorText = (TextView) errorView
                .findViewById(R.id.webview_error_text);
        questionTipText = (TextView) errorView
                .findViewById(R.id.question_tip);
        feedbackTipText = (TextView) errorView
                .findViewById(R.id.feed_back_tip);
        sendEmailText = (TextView) errorView
                .findViewById(R.id.public_start_email);
        errorImage = (ImageView) errorView.findViewById(R.id.webview_error_img);
        sendEmailButton = errorView.findViewById(R.id.error_page_send_email);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        addView(errorView, params);
    }


    public TextView getmRetryBtn() {
        return retryButton;
    }

    public TextView getmSendMailText() {
        return sendEmailText;
    }

    public ImageView getmTipsImageView() {
        return errorImage;
    }

    public TextView getmTipsText() {
        return errorText;
    }


    /**
     * While ActivityUtils.isRestrictedMode(getContext()) is true, the button stays hidden whatever visibility is
     * passed.
     */
    public WebviewErrorPage setSendEmailVisibility(int visibility) {
        if (ActivityUtils.isRestrictedMode(getContext())) {
            sendEmailButton.setVisibility(GONE);
        } else {
            sendEmailButton.setVisibility(visibility);
        }
        return this;
    }

    public WebviewErrorPage setSendEmailText(String emailAddress) {
        // Changes only the label text; the clickable area is sendEmailButton.
        sendEmailText.setText(emailAddress);
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Padding is recomputed after every layout because it depends on this view's current
        // position on screen.
        adjustErrorPadding();
    }

    public void setmUrl(String url) {
        // A null or empty URL makes retry call reload instead of loadUrl.
        this.url = url;
    }
}
