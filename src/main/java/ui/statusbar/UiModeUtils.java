package ui.statusbar;

import android.content.Context;
import android.content.res.Configuration;

/**
 * <p>
 * This class provides methods to help us handle the night mode.
 * <p>
 */
public final class UiModeUtils {

    /**
     * Whether the current UI mode of the specific <see cref="Context"/> is set to <b>night mode</b>.
     * @param context The context
     * @return Whether the current UI mode of the specific context is set to night mode.
     */
    public static boolean isDarkMode(Context context) {
        // A null context counts as not night mode.
        if (context == null) {
            return false;
        }

        final Configuration config = context.getResources().getConfiguration();
        final int uiMode = config.uiMode;
        // Only UI_MODE_NIGHT_YES counts. UI_MODE_NIGHT_NO and an undefined night mode give false.
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
