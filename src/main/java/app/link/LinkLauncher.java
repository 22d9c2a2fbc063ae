/*
 * Declares one action, launch, run against a caller-supplied Context.
 */
package app.link;

import android.content.Context;

public interface LinkLauncher {

    void launch(Context context);
}
