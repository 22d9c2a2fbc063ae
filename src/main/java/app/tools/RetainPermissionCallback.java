/*
 * Runs after the login that RetainClickListener requests. It marks the steps finished if the style
 * says so. Then, if the user is logged in, it buys the held product when MemberUtils.isSupported
 * is false, or shows the exit dialog when it is true. If the user is still logged out, it does
 * nothing more.
 */
package app.tools;

import android.text.TextUtils;

import app.comment.MemberUtils;

import cn.norvavio.pdf.share.util.LoginHelper;

class RetainPermissionCallback implements Runnable {
    final RetainClickListener clickListener;

    RetainPermissionCallback(RetainClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {

        if (TextUtils.equals(clickListener.styleContent.retainStepFinish, "true")){
            RetainHelper.markStepFinished(clickListener.activity);
        }
        if (LoginHelper.isLoggedIn() && !MemberUtils.isSupported()) {
            this.clickListener.googlePayProxy.payByGooglePay(this.clickListener.product);
        } else if (LoginHelper.isLoggedIn() && MemberUtils.isSupported()) {
            RetainHelper.showExitDialog(this.clickListener.activity);
        }
    }
}
