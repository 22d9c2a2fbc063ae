/*
 * Builds fixed image paths once at class load, under OfficePathManager's external files root.
 * Example: for root R, editDir is R/DCIM/Edit/.
 */
package app.storage2;

import android.net.Uri;
import android.provider.MediaStore;

import storage3.OfficePathManager;

public class StoragePaths {
    public static final String dcimDir;
    public static final String editDir;
    public static final Uri imagesUri;
    public static final String tempDir;

    static {
        // getInstance() is called before the root is read, which keeps that order.
        OfficePathManager.getInstance();
        dcimDir = OfficePathManager.getExternalFilesRoot() + "/DCIM";
        editDir = dcimDir + "/Edit/";
        imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        tempDir = dcimDir + "/Temp/";
    }
}
