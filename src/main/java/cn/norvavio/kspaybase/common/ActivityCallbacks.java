/*
 * Base for receivers of Activity lifecycle, window, intent, permission, result and configuration
 * events. Each callback has an empty body, so a subclass overrides only the events it cares about
 * and inherits do-nothing versions of the rest.
 */
package cn.norvavio.kspaybase.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class ActivityCallbacks {
    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * As in the Activity callback, grantResults lines up index by index with permissions.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onStop() {
    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
