/*
 * Activity callback helper built with its activity and an AutoLoadable host. On create, an
 * activity that implements InsetsListener is registered with a registry attached to that activity.
 * onInsetsApplied stores the stable top inset as the status bar height.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.os.Bundle;

import ui.statusbar.MiuiStatusBarHelper;

/**
 * The activity's lifecycle helper: listens to the window insets of its activity and keeps the
 * status bar height they report.
 */
public class PayItemSelectedBaseBinding extends ActivityCallbacks {
    protected final Activity activity;
    protected final AutoLoadable host;
    private final InsetsListenerRegistry insetsRegistry = new InsetsListenerRegistry();

    public PayItemSelectedBaseBinding(Activity activity, AutoLoadable host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added only if attaching the registry succeeded.
        if (activity instanceof InsetsListenerRegistry.InsetsListener
                && insetsRegistry.attachToActivity(activity)) {
            insetsRegistry.addListener((InsetsListenerRegistry.InsetsListener) activity);
        }
    }

    public void onInsetsApplied(InsetsListenerRegistry.InsetsInfo insetsInfo) {
        int top = insetsInfo.getStableInsetTop();
        // A top inset of zero leaves the stored height unchanged.
        if (top > 0) {
            MiuiStatusBarHelper.setStatusBarHeight(top);
        }
    }
}
