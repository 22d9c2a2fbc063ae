/*
 * Turns the periodic download of the ad priority config on and off and reports whether it runs;
 * each public method goes to PriorityConfigManager.
 */
package cn.norvavio.pdf.ads.config;

import ad.priority.PriorityConfigManager;
import cn.norvavio.business.AdConfig;
import cn.norvavio.pdf.ads.AdSdk;

/**
 * Switches the periodic download of the ad priority config (PriorityConfigManager) on and off.
 */
public final class AdConfigManager {

    private AdConfigManager() {
    }

    public static boolean isConfigUpdateEnabled() {
        return !PriorityConfigManager.isDownloadPaused();
    }

    public static void enableConfigUpdate(AdConfig config) {
        // Schedules only while the download is paused, so an active schedule is not started twice.
        if (PriorityConfigManager.isDownloadPaused()) {
            PriorityConfigManager.scheduleDownload(AdSdk.getContext());
        }
    }

    public static void disableConfigUpdate(AdConfig config) {
        PriorityConfigManager.pauseDownload();
    }
}
