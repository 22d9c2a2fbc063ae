package cn.norvavio.pdf.share.cloud.client;

import app.cloud3.GoogleDriveHelper;

/**
 * Google Drive sign-in state: signed in when a Drive client can be had without a prompt.
 */
public final class GoogleDriveManager {
    private static final GoogleDriveManager INSTANCE = new GoogleDriveManager();

    public static GoogleDriveManager getInstance() {
        return INSTANCE;
    }

    public boolean isSignedIn() {
        return GoogleDriveHelper.getInstance().getDrive() != null;
    }
}
