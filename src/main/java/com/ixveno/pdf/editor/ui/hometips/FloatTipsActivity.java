/*
 * Shows a floating tip naming the file given in the "path" extra and opens that file in the PDF
 * reader when the tip's content is clicked. The activity closes when the path is empty or missing,
 * when the user touches outside the content, when a home-key close-system-dialogs broadcast
 * arrives, or six seconds after showing, once the tip view runs its hide callback. onCreate builds
 * the view, registers the receiver and then calls refreshTip. onNewIntent calls refreshTip again,
 * so a new path replaces the shown one and the timer restarts. Every exit goes through the finish
 * override, which turns off the transition animation.
 */
package com.ixveno.pdf.editor.ui.hometips;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.analytics.EventLogger;
import app.analytics.LegacyAnalytics;
import app.log.ReceiverHelper;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.editor.R;

import java.io.File;

import tipview.FloatTipView;
import tipview.TipView;

/**
 * ARouter uses this path string to start the activity without a direct class reference.
 */
@Route(path = "/fileradar/FloatTipsActivity")
public class FloatTipsActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; it is set back to null so that
     * unregistering happens at most once.
     */
    private BroadcastReceiver closeReceiver;

    private TipView tipView;

    /**
     * Taken from the latest intent's "path" extra, and read by showTip and onClick.
     */
    private String path;
    private String fromEntry;

    /**
     * Holds the pending hide timer posted on the tip root, so that a later showTip can cancel it
     * before posting a new one.
     */
    private Runnable autoHide;

    public FloatTipsActivity() {
    }

    /**
     * Only "bottom" yields null, and onCreate then finishes; "float", any other value and a
     * missing extra all give a FloatTipView.
     */
    private TipView createTipView(Intent intent) {
        TipView tipsView;
        String type = intent.getStringExtra("type");

        if ("bottom".equals(type)) {
            tipsView = null;
        } else if ("float".equals(type)) {
            tipsView = new FloatTipView(this);
        } else {
            tipsView = new FloatTipView(this);
        }

        return tipsView;
    }

    /**
     * The extras must be read first because showTip works from the path they set.
     */
    private void refreshTip(Intent intent) {
        readExtras(intent);
        showTip();
    }

    private void registerCloseReceiver() {
        closeReceiver = new CloseReceiver();
        // The system sends this broadcast when its dialogs close; CloseReceiver reacts only when
        // the reason is the home key.
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        ReceiverHelper.registerReceiver(this, closeReceiver, filter);
    }

    private void showTip() {
        // A null or empty path, or a path to a file that does not exist, finishes the activity
        // without showing anything; from onNewIntent this also closes a tip that is already
        // showing.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            finish();
            return;
        }
        // The title shows only the last path segment, e.g. "/sdcard/docs/report.pdf" gives
        // "report.pdf".
        TextView title = tipView.getContentView().findViewById(R.id.float_tips_title);
        title.setText(file.getName());
        tipView.getContentView().setOnClickListener(this);
        // Touches on the root go to onTouch, which closes the tip when they fall outside the
        // content.
        tipView.getRoot().setOnTouchListener(this);
        tipView.show();

        // Cancelling the earlier timer means repeated calls from onNewIntent restart the
        // six-second countdown instead of stacking several hides.
        if (autoHide != null) {
            tipView.getRoot().removeCallbacks(autoHide);
        }
        autoHide = new Runnable() {
            @Override
            public void run() {
                tipView.hideWithCallback(new Runnable() {
                    @Override
                    public void run() {
                        // finish runs only when the tip view calls this callback, not directly
                        // when the timer fires.
                        finish();
                    }
                });
            }
        };
        tipView.getRoot().postDelayed(autoHide, 6000);
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            // Skipped when onCreate returned early for a "bottom" tip, because no receiver was
            // registered in that case.
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    private void readExtras(Intent intent) {
        path = intent.getStringExtra("path");
        fromEntry = intent.getStringExtra("fromEn");
    }

    public void finish() {
        super.finish();
        // Passing zero for both animations after super.finish removes the exit transition for
        // every close path in this class.
        overridePendingTransition(0, 0);
    }

    public void onClick(View view) {
        EventLogger.getInstance().logFileRadarPageClick();
        // The activity is not finished here; it stays until a timeout, an outside touch or the
        // home key closes it.
        RecentReadingManager.routeToPdfReader(true, path, this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipView = createTipView(getIntent());
        // A "bottom" type gives no view, so the activity finishes before any content or receiver
        // is set up.
        if (tipView == null) {
            finish();
            return;
        }
        setContentView(tipView.getRoot());

        // The receiver is registered before the tip is shown, so the home key can close it. If
        // showTip finishes at once, onDestroy still unregisters the receiver.
        registerCloseReceiver();
        refreshTip(getIntent());
    }

    protected void onDestroy() {
        unregisterCloseReceiver();
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the extras of the new intent are used here; getIntent() still returns the original
        // intent.
        refreshTip(intent);
    }

    protected void onPause() {
        super.onPause();
        LegacyAnalytics.noOpInit();
    }

    protected void onResume() {
        super.onResume();
        LegacyAnalytics.noOpFlush();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // x and y are relative to the touched root view, while getGlobalVisibleRect fills the rect
        // in screen coordinates.
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        Rect rect = new Rect();
        tipView.getContentView().getGlobalVisibleRect(rect);

        if (!rect.contains(x, y)) {
            finish();
        }
        // Returning false leaves the event unconsumed, so other handlers can still process it.
        return false;
    }

    private class CloseReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // Reasons other than "homekey", as well as a missing reason, are ignored.
                if (reason != null && reason.equals("homekey")) {
                    FloatTipsActivity.this.finish();
                }
            }
        }
    }
}
