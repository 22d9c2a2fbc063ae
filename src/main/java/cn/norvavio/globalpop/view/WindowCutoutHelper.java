package cn.norvavio.globalpop.view;

import android.os.Build;
import android.view.WindowManager;

public final class WindowCutoutHelper {

    private WindowCutoutHelper() {
    }

    /** Sets how the window uses the display cutout; before Android P there is none to set. */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
