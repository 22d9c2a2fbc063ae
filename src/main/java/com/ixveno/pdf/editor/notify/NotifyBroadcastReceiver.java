/*
 * Receives the tap on a feature notification and relaunches the app at SplashActivity, passing the
 * feature tag in a bundle stored under third_party_params.
 */
package com.ixveno.pdf.editor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Analytics;

import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

public class NotifyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 解析传参
        String tag = intent.getStringExtra("key_feature_tag");
        // Without a tag there is nothing to pass on, so the failure is reported and the app is not
        // opened.
        if (TextUtils.isEmpty(tag)) {
            reportError(null, "NotifyBroadcastReceiver get empty params");
            return;
        }
        // 将参数带入启动界面的逻辑中
        Bundle mParams = new Bundle();
        mParams.putString("key_params_feature", tag);
        Intent i = new Intent(context, SplashActivity.class);
        // A receiver has no activity task to join, so starting an activity from its context needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("third_party_params", mParams);
        context.startActivity(i);
    }

    private static void reportError(String function, String error) {
        Bundle params = new Bundle();
        params.putString("state", "false");
        params.putString("action", "show");
        params.putString("error", error);
        if (TextUtils.isEmpty(function)) {
            function = "";
        }
        params.putString("function", function);
        Analytics.trackEvent("local_notify", params);
    }
}
