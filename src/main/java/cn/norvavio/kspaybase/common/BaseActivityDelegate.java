/*
 * Runs an Activity's window styling and lifecycle bookkeeping for a status host. onCreate styles
 * the status bar and window before the superclass runs, then notifies the host. onResume marks the
 * activity in BaseActivity.currentActivity and stores the host's status text in
 * BaseActivity.currentTag. onStop resets the host status. A static runnable holder shared by all
 * instances lets a caller queue work that runs only while no activity is marked current.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.RomCompat;
import ui.statusbar.MiuiStatusBarHelper;

public class BaseActivityDelegate extends PayItemSelectedBaseBinding  {
    private AutoLoadStatus host;

    /**
     * Shared by every delegate and holds at most one queued runnable; a later postWhenReady call
     * replaces the earlier one.
     */
    private static PendingRunnable backHandler = new PendingRunnable();

    /**
     * The current marker is cleared only if this activity holds it, so a call for a background
     * activity leaves it alone; the runnable is stored either way.
     */
    public static void postWhenReady(Activity activity, Runnable paramRunnable) {
        if (BaseActivity.currentActivity == activity)
            BaseActivity.currentActivity = null;
        backHandler.setPending(paramRunnable);
    }

    private boolean skipNextResume = false;
    private boolean inited = false;
    protected boolean forceCustom = false;


    public BaseActivityDelegate(Activity activity, AutoLoadStatus host) {
        super(activity, host);
        this.host = host;
    }

    private void afterUiReady() {
    }

    public static void handleIntent(Intent intent) {
    }

    /**
     * Resets the one-shot resume skip; the returned value is always false.
     */
    private boolean clearSkipNext() {
        skipNextResume = false;
        return false;
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2,
                                 Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

    }


    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        System.currentTimeMillis();
        // Window styling happens before super.onCreate and initHost, so the host is notified only
        // after the window is configured.
        Window window = activity.getWindow();
        MiuiStatusBarHelper.setLightStatusBar(window, true);
        // Status bar dark mode follows host.isEnabled().
        MiuiStatusBarHelper.setStatusBarDarkMode(window, host.isEnabled());
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        if (RomCompat.isImmersiveEnabled()) {
            DisplayUtil.applyTranslucent(activity);
        }
        // Translucency may be applied just above and then have its status flag cleared here when
        // both checks pass.
        if (RomCompat.isImmersiveSupported()
                && DisplayUtil.shouldClearTranslucentFlag(activity)) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(paramBundle);
        initHost();
        // Any exception while tinting the action bar is swallowed so creation still completes.
        try {
            if (DeviceUtil.isSupported()) {
                DisplayUtil.tintActionBar(activity.getWindow(),
                        activity.getActionBar());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // Replacing the stored intent lets the handleIntent call in the following onResume see
        // this intent instead of the earlier one.
        activity.setIntent(paramIntent);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        shouldRefresh(false);
        handleIntent(activity.getIntent());
        // Marked current before super.onResume; until this mark is cleared again, the pending
        // runnable will not run.
        BaseActivity.currentActivity = activity;
        super.onResume();
        // onResume is called on the main thread, so runOnUiThread runs this task immediately
        // instead of queuing it.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                afterUiReady();
                clearSkipNext();
            }
        });
        BaseActivity.currentTag = resolveTitle();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The host status is reset after the superclass has handled onStop.
        onHostReady();
    }

    /**
     * True when forced by the argument or when the host reports loading; false with a host that is
     * not loading gives false.
     */
    public final boolean shouldRefresh(boolean paramBoolean) {
        boolean result = false;
        if (paramBoolean || host.isLoading()) {
            result = true;
        }
        return result;
    }

    protected void initHost() {
        host.onStatusChanged();
    }

    protected String resolveTitle() {
        return host.getStatusText();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Esc 键按返回处理
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            activity.onBackPressed();
            return true;
        }
        // Other keys are left unconsumed so the caller's default handling applies.
        return false;
    }

    protected void onHostReady() {
        host.resetStatus();
    }

    /**
     * Runs the queued task only when no activity is marked current and a task has been set; the
     * task is not cleared, so a second run repeats it under the same condition.
     */
    private static class PendingRunnable implements Runnable {

        private Runnable pending;

        public void setPending(Runnable paramRunnable) {
            pending = paramRunnable;
        }

        @Override
        public void run() {
            if (BaseActivity.currentActivity == null && pending != null)
                pending.run();
        }
    }
}
