/*
 * Same as SystemUiImpl but keeps the bars in sticky immersive mode, so a swipe shows them briefly
 * without leaving immersion.
 */
package immersion;

import android.app.Activity;
import android.view.View;

class ImmersiveSystemUiImpl extends SystemUiImpl {

    ImmersiveSystemUiImpl(Activity activity, int baseFlags, int extraFlags,
                          ImmersionManager.VisibilityListener listener) {
        super(activity, baseFlags, extraFlags, listener);
    }

    @Override
    protected int getVisibilityFlags() {
        // Adds the sticky flag on top of the hide flags that enter applies.
        return super.getVisibilityFlags()
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
