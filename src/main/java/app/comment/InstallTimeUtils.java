/*
 * Counts whole days since the stored install time, truncating, so 36 hours gives 1. A missing or
 * future time gives 0.
 */
package app.comment;

import cn.norvavio.pdf.share.util.PrefsManager;

public class InstallTimeUtils {

    public static int getInstallDays() {
        long currentTime = System.currentTimeMillis();
        long installTime = PrefsManager.getInstance().getLong("install_time", 0L);
        if (installTime > 0L && installTime < currentTime) {
            return (int)((currentTime - installTime) / 86400000L);
        }
        return 0;
    }
}
