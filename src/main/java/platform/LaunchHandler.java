/*
 * Interface that is notified of a launch, given a context and a platform string.
 */
package platform;

import android.content.Context;

public interface LaunchHandler {

    void notifyLaunch(Context context, String platform);

}
