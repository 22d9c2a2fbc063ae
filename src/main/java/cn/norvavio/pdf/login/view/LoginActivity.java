/*
 * Login screen that hosts one of two login fragments in the same content container. When the
 * intent asks for email only, the email fragment is the whole flow; otherwise the main fragment is
 * shown and calls back through onEmailLogin to swap in the email fragment. The fields
 * emailLoginFragment and mainLoginFragment record which fragments are live, and the more button,
 * the back paths and activity results all branch on them. initView must run before initData,
 * because initData reads the binding and the two intent extras that initView sets.
 */
package cn.norvavio.pdf.login.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import databinding.ActivityLoginMainLayoutBinding;
import app.login.LoginThirdPartyDialog;
import login.ui.EmailLoginFragment;
import login.ui.MainLoginFragment;
import login.report.LoginReport;
import login.report.LoginTypeMapper;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pdfLogin/account/LoginActivity")
public class LoginActivity extends BaseActivity implements MainLoginFragment.EmailLoginListener {
    /**
     * Set in initView; every other method dereferences it without a null check.
     */
    private ActivityLoginMainLayoutBinding binding;
    /**
     * Non-null exactly while an email login fragment is shown. The more button and the back
     * handlers use this to decide whether going back means leaving the email form.
     */
    private EmailLoginFragment emailLoginFragment;
    private MainLoginFragment mainLoginFragment;
    /**
     * Read from the "_key_login_which_app" extra and defaults to false. When true, the more button
     * and the main fragment are never set up.
     */
    private boolean emailOnly;
    private String emailAddress;


    private void init() {
        // The counter is incremented before the report below reads it, so the first display is
        // reported as 1 rather than 0.
        AppPreferences.getInstance().incrementLoginPageShow();
        binding.appName.setText(DisplayUtil.getAppLabel(ContextHolder.getContext()));
        if (emailOnly) {
            EmailLoginFragment fragment = (EmailLoginFragment) ARouter.getInstance()
                    .build("/pdfLogin/account/fragment/EmailLoginFragment")
                    .navigation();
            // The address is passed on only when it is non-empty, so the fragment gets no
            // arguments at all rather than an empty value.
            if (!TextUtils.isEmpty(emailAddress)) {
                Bundle bundle = new Bundle();
                bundle.putString("email_address", emailAddress);
                fragment.setArguments(bundle);
            }
            addFragment(R.id.pdf_user_login_content, fragment);
            emailLoginFragment = fragment;
        } else {
            binding.moreButton.setVisibility(View.VISIBLE);
            mainLoginFragment = (MainLoginFragment) ARouter.getInstance()
                    .build("/pdfLogin/account/fragment/MainLoginFragment")
                    .navigation();
            addFragment(R.id.pdf_user_login_content, mainLoginFragment);
            binding.moreText.setText(getString(R.string.login_pdf_user_login_more));
            // Registers this activity as the callback, so choosing email inside the main fragment
            // lands in onEmailLogin.
            mainLoginFragment.setEmailLoginListener(this);
            bindMoreButton();
        }
        LoginReport.logLoginPage(
                "login_page",
                "show",
                LoginTypeMapper.typeName(LoginHelper.requestCode),
                getLoginPageShowCount(),
                "normal",
                "normal"
        );
    }

    private String getLoginPageShowCount() {
        return String.valueOf(AppPreferences.getInstance().getLoginPageShow());
    }

    private void bindMoreButton() {
        binding.moreButton.setOnClickListener(view -> onMoreClicked(view));
    }

    // Scrolls the container so the footer stays visible above the soft keyboard.
    private void setupKeyboardScroll(final View scrollView, final View footerView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        scrollView.getWindowVisibleDisplayFrame(rect);
                        int rootHeight = scrollView.getRootView().getHeight();
                        int keyboardHeight = rootHeight - rect.bottom;
                        // A shrink of more than 200 px is treated as the keyboard being open;
                        // smaller gaps such as a navigation bar fall through to resetting the
                        // scroll.
                        if (keyboardHeight > 200) {
                            int scrollHeight = scrollView.getHeight() - footerView.getHeight();
                            // Overlap of the keyboard with the area above the footer, less the
                            // status bar. For example, a root of 2000 with a visible bottom of
                            // 1200 gives a keyboard of 800; a 1000 container minus a 300 footer
                            // gives 700; with a 60 status bar, deltaY is 800 - 700 - 60 = 40.
                            int deltaY = keyboardHeight - scrollHeight
                                    - DisplayUtil.getStatusBarHeightPx(scrollView.getContext());
                            if (deltaY > 0) {
                                scrollView.scrollTo(0, deltaY);
                            }
                            return;
                        }
                        scrollView.scrollTo(0, 0);
                    }
                }
        );
    }

    private void onMoreClicked(View view) {
        LoginReport.logLoginPage(
                "more_btn",
                "click",
                LoginTypeMapper.typeName(LoginHelper.requestCode),
                getLoginPageShowCount(),
                "normal",
                "normal"
        );
        // While the email form is showing, "more" acts as back to the main options; otherwise it
        // opens the third-party login dialog.
        if (emailLoginFragment != null) {
            onBackPressed();
        } else {
            new LoginThirdPartyDialog(this).show();
        }
    }

    private boolean hideKeyboard(View view, MotionEvent motionEvent) {
        SoftKeyboardUtil.hideSoftInput(this);
        // Returning false leaves the touch unconsumed, so views underneath still receive it after
        // the keyboard closes.
        return false;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void removeEmailFragment() {
        // In email-only mode the email fragment is the base screen and is never popped here.
        // Clearing the field makes any later call a no-op, so running this from both the back key
        // and onBackPressed is harmless.
        if (!emailOnly && emailLoginFragment != null) {
            popFragment(emailLoginFragment);
            binding.moreText.setText(getString(R.string.login_pdf_user_login_more));
            emailLoginFragment = null;
        }
    }


    @Override
    protected void initData() {
        init();
        setupKeyboardScroll(binding.scrollContainer, binding.contentLayout);
        binding.contentLayout.setOnTouchListener((view, motionEvent) -> hideKeyboard(view, motionEvent));
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_main_layout);
        binding.titleBar.setOnLeftButtonClickListener(view -> onBackClicked(view));
        emailAddress = getIntent().getStringExtra("email_address");
        emailOnly = getIntent().getBooleanExtra("_key_login_which_app", false);
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the main fragment; in email-only mode it is never created,
        // so nothing is forwarded.
        if (mainLoginFragment != null) {
            mainLoginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeEmailFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeEmailFragment();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageView();
    }

    private void reportPageView() {
        // 22373 is the screen identifier passed to the analytics logger on every resume.
        EventLogger.getInstance().showScreen(this, 22373);
    }

    @Override
    public void onEmailLogin() {
        EventLogger.getInstance().logLoginPageClick("mail");
        // A fresh fragment is created each time and replaces the main one, and the label switches
        // to offer the other accounts again.
        emailLoginFragment = (EmailLoginFragment) ARouter.getInstance()
                .build("/pdfLogin/account/fragment/EmailLoginFragment")
                .navigation();
        replaceFragmentWithAnim(R.id.pdf_user_login_content, emailLoginFragment);
        binding.moreText.setText(R.string.login_pdf_user_login_other_accounts);
    }
}
