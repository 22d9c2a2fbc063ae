/*
 * Opens the login screen through an ARouter route, passing the last account with its "email:"
 * prefix stripped and an app flag, and can run a callback when the "local_broadcast_login_success"
 * local broadcast arrives. loginAndRun shares static state (loginInProgress, pendingCallbackRef)
 * across calls, loginWithCallback keeps a separate receiver per call, and loginForResult records
 * the request code for later checks. Each entry point returns early, after notifying, when the
 * network check fails.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.AppPreferences;

import java.lang.ref.SoftReference;

public class LoginHelper {

    /**
     * Set by loginForResult and reset to 0 by login; loginAndRun and loginWithCallback leave it
     * unchanged.
     */
    public static int requestCode = 0;

    /**
     * True from the first loginAndRun until its receiver gets the success broadcast; while true,
     * further calls add no receiver.
     */
    protected static boolean loginInProgress = false;

    /**
     * Soft reference, so the callback may be reclaimed under memory pressure, in which case it is
     * skipped.
     */
    private static SoftReference<Runnable> pendingCallbackRef;

    /**
     * Logged in means both the stored session id and the account email are non-empty.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())
                && !TextUtils.isEmpty(AppPreferences.getInstance().getAccountEmail());
    }

    public static void loginAndRun(Context context, final Runnable run) {
        if (!NetworkUtil.checkNetworkAndNotify(context, true)) {
            return;
        }
        String lastAccount = AppPreferences.getInstance().getAccountMode();
        // Strips the prefix, e.g. "email:x" becomes "x"; an empty or unprefixed value passes
        // through unchanged.
        if (!TextUtils.isEmpty(lastAccount) && lastAccount.contains("email:")) {
            lastAccount = lastAccount.replace("email:", "");
        }
        boolean isPdf = !AppUtil.isEditor(ContextHolder.getContext());
        final SoftReference<Runnable> callbackRef = new SoftReference<>(run);
        pendingCallbackRef = callbackRef;
        // If a login is already pending, no new receiver is built; this call's run replaces the
        // pending callback.
        if (!loginInProgress) {
            loginInProgress = true;
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    // Unregisters first so the receiver runs at most once per
                                    // registration.
                                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
                                    loginInProgress = false;
                                    // Reads the static field at broadcast time, so the callback
                                    // from the latest loginAndRun call runs, not the one from the
                                    // call that registered the receiver.
                                    SoftReference<Runnable> ref = pendingCallbackRef;
                                    if (ref.get() != null) {
                                        ref.get().run();
                                    }
                                    // Drops the reference after use so a later broadcast cannot
                                    // find it.
                                    ref.clear();
                                }
                            },
                            new IntentFilter("local_broadcast_login_success"));
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pdfLogin/account/LoginActivity")
                .withString("email_address", lastAccount)
                .withBoolean("_key_login_which_app", isPdf)
                .navigation();
    }

    /**
     * Starts login with navigation(activity, code) so the result returns to that activity under
     * the given code; the app flag comes from AppUtil.isPdf here rather than from
     * !AppUtil.isEditor as in the other entry points.
     */
    public static void loginForResult(Activity activity, int code) {
        if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
            return;
        }
        String lastAccount = AppPreferences.getInstance().getAccountMode();
        if (!TextUtils.isEmpty(lastAccount) && lastAccount.contains("email:")) {
            lastAccount = lastAccount.replace("email:", "");
        }
        boolean isPdf = AppUtil.isPdf(ContextHolder.getContext());
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pdfLogin/account/LoginActivity")
                .withString("email_address", lastAccount)
                .withBoolean("_key_login_which_app", isPdf)
                .navigation(activity, code);
        // Stored only after navigation is started, so it stays unchanged when the network check
        // returns early.
        requestCode = code;
    }

    public static void login(Context ctx) {
        if (!NetworkUtil.checkNetworkAndNotify(ctx, true)) {
            return;
        }
        String lastAccount = AppPreferences.getInstance().getAccountMode();
        if (!TextUtils.isEmpty(lastAccount) && lastAccount.contains("email:")) {
            lastAccount = lastAccount.replace("email:", "");
        }
        boolean isPdf = !AppUtil.isEditor(ContextHolder.getContext());
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pdfLogin/account/LoginActivity")
                .withString("email_address", lastAccount)
                .withBoolean("_key_login_which_app", isPdf)
                .navigation();
        requestCode = 0;
    }

    /**
     * Unlike loginAndRun, each call registers its own receiver holding its own callback, so
     * overlapping calls each run their callback on the next success broadcast.
     */
    public static void loginWithCallback(Context context, final Runnable run) {
        if (!NetworkUtil.checkNetworkAndNotify(context, true)) {
            return;
        }
        String lastAccount = AppPreferences.getInstance().getAccountMode();
        if (!TextUtils.isEmpty(lastAccount) && lastAccount.contains("email:")) {
            lastAccount = lastAccount.replace("email:", "");
        }
        boolean isPdf = !AppUtil.isEditor(ContextHolder.getContext());
        final SoftReference<Runnable> callbackRef = new SoftReference<>(run);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
                                if (callbackRef.get() != null) {
                                    callbackRef.get().run();
                                }
                                callbackRef.clear();
                            }
                        },
                        new IntentFilter("local_broadcast_login_success"));
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pdfLogin/account/LoginActivity")
                .withString("email_address", lastAccount)
                .withBoolean("_key_login_which_app", isPdf)
                .navigation();
    }
}
