package runtime.hook.entry;

import android.content.pm.ApplicationInfo;

import core.AppFlags;

/**
 * Hook that an entry activity calls first in its onCreate.
 */
public final class Activity {

    private Activity() {
    }

    public static void onCreate(android.app.Activity activity) {
        AppFlags.restricted = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
