/*
 * Forwards activity lifecycle events to the PopController singleton. Each resume calls
 * dispatchActivityResume with that activity, and each destroy calls removeShowingItems with the
 * activity being torn down. Creates and destroys are also tallied in two counters, and the
 * remaining callbacks are empty.
 */
package cn.norvavio.globalpop.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import cn.norvavio.globalpop.PopController;

public class PopupActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "PopupActivityLifecycle";

    private int createTimes = 0;
    private int destroyTimes = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createTimes++;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed() called with: activity = [" + activity.getComponentName().getClassName() + "]");
        PopController.getInstance().dispatchActivityResume(activity);
    }

    /**
     * Runs the same dispatch as onActivityResumed, without the log line, for a caller that reports
     * a page as shown instead of waiting for a resume event.
     */
    public void onFirstPageShow(Activity activity) {
        PopController.getInstance().dispatchActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyTimes++;
        PopController.getInstance().removeShowingItems(activity);
    }
}
