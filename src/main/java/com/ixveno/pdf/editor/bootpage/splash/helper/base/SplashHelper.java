package com.ixveno.pdf.editor.bootpage.splash.helper.base;

import android.app.Activity;
import android.content.Intent;

import com.ixveno.pdf.editor.ui.main.MainActivity;

/**
 * Runs the splash of SplashLogicActivity, then opens the main screen with the launch intent's action
 * and data. The ad SDKs are stand-ins that load no splash ad, so there is no ad to skip, show or
 * forward the activity's lifecycle and results to.
 */
public class SplashHelper {
    private Activity activity;
    private boolean started;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setSkipAd(boolean skipAd) {
    }

    public void start() {
        if (activity == null || started) {
            return;
        }
        started = true;
        Intent launch = activity.getIntent();
        Intent main = new Intent(activity, MainActivity.class)
                .putExtra("current_page_form", 1)
                .putExtra("splash_intent_action", launch != null ? launch.getAction() : null)
                .putExtra("splash_intent_data", launch != null ? launch.getData() : null);
        activity.startActivity(main);
        activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        activity = null;
    }
}
