/*
 * Shows a dialog of third-party sign-in buttons and, on a tap, starts the matching login flow.
 * Each handler checks the network through the activity held in activityRef, dismisses the dialog
 * and creates a new Dropbox, Facebook or Twitter login object for that activity. The Dropbox and
 * Twitter handlers first log the click to two analytics sinks; the Facebook handler logs nothing.
 * getUserId supplies the user field of those reports.
 */
package app.login;

import android.view.View;

import app.analytics.EventLogger;
import app.dialog.BaseDialog;
import app.login.oauth.DropboxLogin;
import app.login.oauth.FacebookLogin;
import app.login.oauth.TwitterLogin;
import app.login.ui.LoginDialogBinding;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;

import java.lang.ref.WeakReference;

import login.report.LoginReport;
import login.report.LoginTypeMapper;

public class LoginThirdPartyDialog extends BaseDialog<LoginDialogBinding> {

    /**
     * Held weakly so an open dialog does not keep the activity from being collected; each handler
     * calls get() at the moment it runs.
     */
    private WeakReference<BaseActivity> activityRef;

    public LoginThirdPartyDialog(BaseActivity activity) {
        super(activity, R.style.thirdLoginDialogStyle);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_login_third_layout;
    }

    @Override
    protected void initWidgets() {
        binding.dropboxButton.setOnClickListener(this::onDropboxClick);
        binding.facebookButton.setOnClickListener(this::onOtherLoginClick);
        binding.twitterButton.setOnClickListener(this::onTwitterClick);
    }

    private void onDropboxClick(View v) {
        EventLogger.getInstance().logLoginPageClick("dropbox");
        // Both reports are sent before the network check, so a click is counted even when no login
        // starts.
        LoginReport.logLoginPage("more-dropbox", "click", LoginTypeMapper.typeName(LoginHelper.requestCode), getUserId(),"normal","dropbox");
        // Without network the handler returns early and the dialog stays open.
        if (!NetworkUtil.checkNetworkAndNotify(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new DropboxLogin(activityRef.get()).startLogin();
    }

    private void onOtherLoginClick(View v) {
        if (!NetworkUtil.checkNetworkAndNotify(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new FacebookLogin(activityRef.get()).startLogin();
    }

    private void onTwitterClick(View v) {
        LoginReport.logLoginPage("more-twitter", "click", LoginTypeMapper.typeName(LoginHelper.requestCode), getUserId(),"normal","twitter");
        EventLogger.getInstance().logLoginPageClick("twitter");
        if (!NetworkUtil.checkNetworkAndNotify(activityRef.get(), true)) {
            return;
        }
        dismiss();
        new TwitterLogin(activityRef.get()).startLogin();
    }

    private String getUserId(){
        // The stored login page value is turned into a string by concatenation and reported as the
        // user id.
        return AppPreferences.getInstance().getLoginPageShow()+"";
    }
}
