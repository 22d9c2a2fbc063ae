/*
 * Tracks the configuration orientation and notifies listeners in two stages when it changes.
 * onConfigurationChanged compares the new orientation with the stored one and calls
 * onOrientationChanged at once. It then registers a one-shot global layout listener, so
 * onLayoutOrientation follows after the next layout, and sends a local broadcast carrying the new
 * configuration.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import java.util.Vector;

public class OrientationActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    private int orientation;
    /**
     * Listeners cannot be removed one at a time. removeOrientationListeners clears all of them.
     */
    private Vector<OrientationActivity.OrientationListener> orientationListeners = new Vector<>();

    public void addOrientationListener(OrientationActivity.OrientationListener listener) {
        if (listener != null) {
            orientationListeners.add(listener);
        }
    }

    private void dispatchLayoutOrientation(int orientation) {
        for (OrientationActivity.OrientationListener listener : orientationListeners) {
            listener.onLayoutOrientation(orientation);
        }
    }

    private void dispatchOrientationChanged(int orientation) {
        for (OrientationActivity.OrientationListener listener : orientationListeners) {
            listener.onOrientationChanged(orientation);
        }
    }

    public void removeOrientationListeners() {
        orientationListeners.clear();
    }

    public int updateOrientation() {
        orientation = getResources().getConfiguration().orientation;
        return orientation;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The comparison runs before super so the field still holds the old orientation. Before
        // any change, that is the value recorded in onCreate.
        boolean orientationChanged = orientation != newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        if (orientationChanged) {
            orientation = newConfig.orientation;
            dispatchOrientationChanged(orientation);
            if (getWindow() != null) {
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
            // Other components can receive the _ORIENTATION action through LocalBroadcastManager,
            // with the full new Configuration in the extra.
            Intent intent = new Intent("_ORIENTATION");
            intent.putExtra("configuration", newConfig);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the field already holds the orientation while the base
        // setup runs.
        updateOrientation();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onGlobalLayout() {
        dispatchLayoutOrientation(orientation);
        if (getWindow() != null) {
            // The listener removes itself after dispatching, so onLayoutOrientation fires once for
            // each registration.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface OrientationListener {
        void onOrientationChanged(int orientation);

        void onLayoutOrientation(int orientation);
    }
}
