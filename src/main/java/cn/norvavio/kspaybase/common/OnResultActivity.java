/*
 * An Activity base class that hands each lifecycle, configuration, focus, window-attribute,
 * permission and activity-result callback to one lazily created PayItemSelectedBaseBinding after
 * the framework's own handling. onCreate also styles the activity, makes the status bar
 * transparent and attaches TitleBarKeeper, and onDestroy detaches it. The nested interfaces
 * describe result, permission, size and configuration callbacks; EmptyResultCallback gives no-op
 * defaults for two of them.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import feature.FeatureChecks;
import ui.statusbar.MiuiStatusBarHelper;
import ui.statusbar.StatusBarUtils;
import ui.statusbar.TitleBarKeeper;

public class OnResultActivity extends Activity implements
        InsetsListenerRegistry.InsetsListener, AutoLoadable {

    /**
     * Created on first use from any callback, with this activity passed both as the host and as
     * the insets listener.
     */
    private PayItemSelectedBaseBinding resultHelper;

    @Override
    public void onInsetsApplied(InsetsListenerRegistry.InsetsInfo insetsInfo) {
        getResultHelper().onInsetsApplied(insetsInfo);
    }

    /**
     * Any auto-load toggle is passed on as a multi-window change, whose handler here does nothing,
     * so subclasses override onMultiWindowModeChanged to react.
     */
    @Override
    public void setAutoLoadEnabled(boolean enable) {
        onMultiWindowModeChanged(enable);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
    }


    protected PayItemSelectedBaseBinding getResultHelper() {
        if (resultHelper == null) {
            resultHelper = new PayItemSelectedBaseBinding(this, this);
        }

        return resultHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getResultHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getResultHelper().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Styling runs before the helper's onCreate and before the status bar changes, so the
        // helper sees the styled window.
        ActivityStyler.apply(this, FeatureChecks.getConfig());
        getResultHelper().onCreate(savedInstanceState);

        StatusBarUtils.makeStatusBarTransparent(this);

        MiuiStatusBarHelper.applyStatusBar(this);

        TitleBarKeeper.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TitleBarKeeper is detached before the helper is torn down, reversing the order used in
        // onCreate.
        TitleBarKeeper.detach(this);
        getResultHelper().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getResultHelper().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getResultHelper().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getResultHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getResultHelper().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getResultHelper().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getResultHelper().onStop();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        getResultHelper().onAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getResultHelper().onWindowFocusChanged(hasFocus);
    }

    public interface ActivityResultCallback {
        void onActivityResult2(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    public interface ConfigurationCallback {
        void onConfigurationChange(Activity activity, Configuration newConfig);
    }

    /**
     * Abstract although every method has a body, so callers must subclass it and override only the
     * callbacks they need.
     */
    public static abstract class EmptyResultCallback implements
            OnResultActivity.ActivityResultCallback, OnResultActivity.PermissionCallback {
        public EmptyResultCallback() {
        }

        @Override
        public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        /**
         * Not part of either interface; a further hook subclasses may override.
         */
        public void onFinish() {
        }
    }
}
