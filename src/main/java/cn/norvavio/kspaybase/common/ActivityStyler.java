/*
 * Copies the app configuration's locales and night-mode bits onto an activity's resources, leaving
 * its other configuration fields as they are. It does nothing when either argument is null or when
 * locales and night mode already match.
 */
package cn.norvavio.kspaybase.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Makes a screen follow the app's language and night mode when its own resources differ. */
final class ActivityStyler {

    private ActivityStyler() {
    }

    static void apply(Activity activity, Configuration appConfig) {
        if (activity == null || appConfig == null) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration current = resources.getConfiguration();
        int night = appConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // This early exit skips updateConfiguration when nothing differs.
        if (current.getLocales().equals(appConfig.getLocales())
                && (current.uiMode & Configuration.UI_MODE_NIGHT_MASK) == night) {
            return;
        }
        Configuration updated = new Configuration(current);
        updated.setLocales(appConfig.getLocales());
        // Only the night bits are swapped; the activity's UI mode type bits are kept.
        updated.uiMode = (current.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        resources.updateConfiguration(updated, resources.getDisplayMetrics());
    }
}
