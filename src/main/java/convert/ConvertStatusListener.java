/*
 * Lets the view model pass a minimize request to its dialog.
 */
package convert;

import android.app.Activity;

public interface ConvertStatusListener {
    void onMinimize(Activity activity);
}
