/*
 * Hosts a web page inside a floating-title activity, with a WebViewController as its content.
 * onCreateInner reads one of two intent layouts to choose a URL, title and flags, then loads the
 * page and attaches payCallback. The lifecycle, back, permission and result callbacks are
 * forwarded to the same lazily created controller. On close, it can start a named activity in this
 * package, and when asked it clears all WebStorage data on destroy.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import account.AccountInfo;
import cn.norvavio.kspaybase.R;
import report.PayReporter;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class KspayWebActivity extends BaseTitleFloatingAnimActivity {
    private String logTag;
    private WebViewController webDelegate;
    private String loadUrl;
    private String returnActivity;
    private String fromSource;
    private boolean hasPid;
    private boolean whatsappJoinGroup;
    boolean showShareView;
    boolean forceDeleteData;
    boolean stepBack;
    /**
     * Turns page end, error and retry events into pay reports; reportPayResult drops them unless
     * the page came from web pay.
     */
    private WebViewController.PageEventListener payCallback;

    {
        logTag = "PushTipsWebActivity";
        showShareView = false;
        forceDeleteData = false;
        stepBack = false;
        payCallback = new WebViewController.PageEventListener() {
            @Override
            public void onPageStart() {

            }

            @Override
            public void onPageEnd() {
                reportPayResult(true, null);
            }

            @Override
            public void onPageError(int error) {
                reportPayResult(false, "openPayUrl:" + error);
            }

            @Override
            public void onErrorPageRetry() {
                reportPayResult(false, "openPayUrl:onStatusNot200");
            }
        };
    }

    /**
     * A context that is not an Activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK to start from it.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, KspayWebActivity.class);
        intent.putExtra("LOAD_URL", url);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null result comes only from the call that creates the controller when its view is missing;
     * the controller is kept either way, so later calls return it.
     */
    public WebViewController getWebDelegate() {
        if (webDelegate == null) {
            webDelegate = new WebViewController(this);

            if (webDelegate.isViewMissing()) {
                return null;
            }
        }

        return webDelegate;
    }

    // Reports the web pay page load result, only for pages opened from web pay.
    protected void reportPayResult(boolean bIsSuccess, String failReason) {
        PayReporter stats = AccountInfo.getInstance().getPayReporter();
        if (null == stats)
            return;
        // The match ignores case, so "WebPay" also counts; a null or empty source reports nothing.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("webpay")) {
            stats.report(bIsSuccess ? "fail_web_pull_up_success"
                    : "fail_web_pull_up_fail", failReason);
        }
    }

    public void onPrepareIntent() {
    }

    @Override
    public void finish() {
        // The named class is resolved within this app's package; clearing the field keeps a
        // repeated finish from starting it twice.
        if (returnActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(this.getPackageName(), returnActivity);
            startActivity(intent);
            returnActivity = null;
        }

        super.finish();
    }

    @Override
    protected ActivityDelegate createContentPage() {
        ActivityDelegate contentView = getWebDelegate();
        // Without a usable controller the activity finishes at once and gets a plain placeholder
        // page, so the base class still receives a non-null delegate.
        if (contentView == null) {
            finish();
            return new ContextViewProvider(this);
        } else {
            return contentView;
        }
    }

    @Override
    protected void onCreateInner(Bundle savedInstanceState) {
        super.onCreateInner(savedInstanceState);
        swipeBackEnabled = false;

        // Any exception during setup is logged and the activity is finished rather than being left
        // half configured.
        try {
            getWebDelegate().getSuperWebView().getProgressBar().setProgressDrawable(
                    getResources().getDrawable(R.drawable.kspay_webview_black_progressbar));
            getTitleBar().setIsNeedMultiDoc(false);
            Intent intent = getIntent();
            intent.hasExtra("public_getui_message_opennoti");

            onPrepareIntent();

            String caption;

            loadUrl = null;
            if (intent.getBooleanExtra("extra", false)) {
                loadUrl = intent.getStringExtra("url");
                if (!loadUrl.startsWith("http://") && !loadUrl.startsWith("https://")) {
                    loadUrl = "http://" + loadUrl;
                }
                caption = intent.getStringExtra("title");
                intent.getStringExtra("headline");
            } else {
                hasPid = intent.hasExtra("KEY_PID");
                loadUrl = intent.getStringExtra(IntentKeys.KEY_LOAD_URL);
                whatsappJoinGroup = intent.getBooleanExtra("whatsapp_join_group", false);
                caption = intent.getStringExtra(IntentKeys.KEY_PAGE_TITLE);
                intent.getStringExtra("headline");
                showShareView = intent.getBooleanExtra("show_share_view", false);
                forceDeleteData = intent.getBooleanExtra("KEY_FORCE_DELETE_DATA", false);
                stepBack = intent.getBooleanExtra("KEY_STEP_BACK", false);
                fromSource = intent.getStringExtra("KEY_FROM");
                // With stepBack set, the web page first gets a chance to go back; if it doesn't,
                // tryConsumeBack is asked, and only when that declines too does the activity
                // finish.
                getTitleBar().setCustomBackOpt(new Runnable() {
                    @Override
                    public void run() {
                        if (!stepBack || !getWebDelegate().handleBackPress()) {
                            if (!getWebDelegate().tryConsumeBack()) {
                                finish();
                            }
                        }
                    }
                });

                if (intent.getBooleanExtra("KEY_FORCE_PORTRAIT", false)) {
                    if (DisplayUtil.isPhone(this))
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // Read for both intent layouts, and updated again in onNewIntent.
            returnActivity = intent.getStringExtra("return_activity");

            getTitleBar().setTitleText(caption);

            // An empty or null URL skips loading, leaving only the title and listener set.
            if (!TextUtils.isEmpty(loadUrl)) {
                getWebDelegate().setIntentLoadEnabled(true);
                getWebDelegate().onFocusHook(true);
                // With a pid the URL goes through onPageEvent together with that id instead of a
                // plain loadPage.
                if (hasPid) {
                    getWebDelegate().onPageEvent(loadUrl, intent.getStringExtra("KEY_PID"));
                } else {
                    getWebDelegate().loadPage(loadUrl);
                }
            }

            getWebDelegate().setEventListener(payCallback);

            // Portrait is forced only on phones, and setRequestedOrientation is skipped when
            // portrait is already requested.
            if (intent.getBooleanExtra("screen_orientation_portrait", false)) {
                if (DisplayUtil.isPhone(this)) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            if (intent.getBooleanExtra("forbid_pull_refresh", false)) {
                getWebDelegate().getSuperWebView().getCustomPtrLayout()
                        .setEnabled(false);
            }
        } catch (Exception e) {
            Log.e(logTag, "web page setup failed", e);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getWebDelegate().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Unlike the title-bar back button, the system back key ignores stepBack and finishes
        // whenever the controller does not handle it.
        if (getWebDelegate().handleBackPress())
            return;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getWebDelegate().getSuperWebView() != null) {
            getWebDelegate().getSuperWebView().getWebView().destroy();
        }
        // Clears storage for every origin this app's web views use, not just this page; failures
        // are ignored so destruction still completes.
        if (forceDeleteData) {
            try {
                WebStorage.getInstance().deleteAllData();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the return target is refreshed; a new URL in the intent is not loaded.
        returnActivity = intent.getStringExtra("return_activity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWebDelegate().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getWebDelegate().handlePermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebDelegate().onResume2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWebDelegate().reportPlacementStats();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (getWebDelegate() == null)
            return;

        getWebDelegate().notifyFocusChanged(hasFocus);

    }

    @Override
    protected void setTitleFloating(boolean living) {
        // INVISIBLE keeps the view's layout space, so hiding it does not shift the page.
        getWebDelegate().setPushTipsVisibility(living ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected boolean isTitleOpaque() {
        return true;
    }

}
