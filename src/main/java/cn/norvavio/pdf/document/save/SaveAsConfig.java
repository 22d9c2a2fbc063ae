package cn.norvavio.pdf.document.save;

import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.util.ActivityUtils;

/**
 * Which cloud accounts the save-as screens can still offer to sign in to.
 */
public final class SaveAsConfig {
    private SaveAsConfig() {
    }

    public static boolean isWpsCloudLoggedIn() {
        return AppConfig.getInstance().isWpsCloudLoggedIn();
    }

    /**
     * True when no cloud is left to sign in to: the app's own cloud (where this app offers it),
     * Dropbox and OneDrive are all signed in.
     */
    public static boolean isAllCloudLoggedIn() {
        AppConfig config = AppConfig.getInstance();
        boolean wpsCloudDone = config.isWpsCloudLoggedIn()
                || !ActivityUtils.isWpsCloudEnabled(BaseApplication.getInstance());
        return wpsCloudDone && config.isDropboxLoggedIn() && config.isOneDriveLoggedIn();
    }
}
