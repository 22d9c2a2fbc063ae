package ui.statusbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.WindowManager;

import immersive.ImmersiveSupport;
import multiwindow.MultiWindowInfo;
import multiwindow.PackageFeatures;

/**
 * <p>
 * This class provides utility methods for getting the height and width of windows when <code>MultiWindow</code>
 * feature is enabled on the device.
 * </p>
 */
public class WindowSizeUtils {

    /**
     * Returns the height of the base window in which the activity is running, in pixels.
     *
     * @param activity
     *            The activity which is trying to query the window height
     * @return The height of the base window in which the activity is running, or 0.
     */
    public static int getWindowHeight(Activity activity) {
        // 0 means unknown or unsupported. Callers can check hasSystemBarInfo first.
        if (!supportsFeature(activity)) {
            return 0;
        }

        if (isSupported()) {
            return getVisibleRect(activity).height();
        }

        WindowManager.LayoutParams wndAttrs = activity.getWindow().getAttributes();
        return wndAttrs.height > 0 ? wndAttrs.height : 0;
    }

    /**
     * Returns the width of the base window in which the activity is running, in pixels.
     *
     * @param activity
     *            The activity which is trying to query the window width
     * @return The width of the base window in which the activity is running, or 0.
     */
    public static int getWindowWidth(Activity activity) {
        // Same rules as getWindowHeight: 0 when the feature is unavailable.
        if (!supportsFeature(activity)) {
            return 0;
        }

        if (isSupported()) {
            return getVisibleRect(activity).width();
        }

        WindowManager.LayoutParams wndAttrs = activity.getWindow().getAttributes();
        return wndAttrs.width > 0 ? wndAttrs.width : 0;
    }

    private static Rect getVisibleRect(Activity activity) {
        return getDecorInfo(activity).getWindowRect();
    }

    private static MultiWindowInfo getDecorInfo(Activity activity) {
        return new MultiWindowInfo(activity);
    }

    /**
     * Whether we can get exact window height(see:{@link #getWindowHeight(Activity)}) and window
     * width(see:{@link #getWindowWidth(Activity)}) now.
     *
     * @param activity
     *            The activity which is trying to query the state
     * @return Whether we can get exact window height and width now.
     * @see #getWindowHeight(Activity)
     * @see #getWindowWidth(Activity)
     * @see #supportsFeature(Activity)
     */
    public static boolean hasSystemBarInfo(Activity activity) {
        if (!supportsFeature(activity)) {
            return false;
        }

        if (isSupported()) {
            // The size counts as known only once MultiWindowInfo reports it as available.
            return getDecorInfo(activity).isSizeAvailable();
        }
        return activity.getWindow().getAttributes().height > 0;
    }

    /**
     * Whether the specific activity supports <code>MultiWindow</code> feature.
     *
     * @param activity
     *            The activity which is trying to query the feature support
     * @return Whether the <i>feature</i> is supported by the specific activity now.
     * @see #isSupported()
     */
    public static boolean supportsFeature(Activity activity) {
        if (isSupported()) {
            // Both the device-level check and the package manager feature are required.
            return activity.getPackageManager().hasSystemFeature(PackageFeatures.WindowFeatureNames.MULTI_WINDOW);
        }

        return false;
    }

    /**
     * Returns <code>true</code> if the device is capable of supporting <code>MultiWindow</code> feature.
     *
     * @return Whether the device is capable of supporting <code>MultiWindow</code> feature.
     * @see #supportsFeature(Activity)
     */
    private static boolean isSupported() {
        return ImmersiveSupport.isSupported();
    }
}
