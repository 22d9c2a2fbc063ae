/*
 * Lists storage volume paths, first through the hidden StorageManager.getVolumePaths method called
 * by reflection, then falling back to the external storage directory. One extra fixed path is
 * appended when it is readable. Errors are logged and reported as a null list rather than thrown.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import app.log.FileUtils;
import app.log.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageVolumes {
    private static final String logTag = null;

    /**
     * Returns null when no paths could be found, so callers must check before iterating.
     */
    public static ArrayList<String> getStorageVolumes(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method method = null;
        try {
            method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
        String[] paths = null;
        if (method != null) {
            try {
                // A failure here leaves paths null with no fallback, so the method returns null.
                paths = (String[]) method.invoke(storageManager);
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        } else {
            // This fallback runs only when the method lookup failed, not when invoking it failed.
            try {
                File path = Environment.getExternalStorageDirectory();
                if (Environment.getExternalStorageDirectory().exists()) {
                    paths = new String[]{path.getAbsolutePath()};
                }
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        }

        ArrayList<String> storeList = null;
        if (paths != null) {
            storeList = new ArrayList<>();
            for (String path : paths) {
                storeList.add(path);
            }
        }

        // The extra path is appended only when some volume list exists.
        if (storeList != null) {
            if (FileUtils.canRead("/data/system/scsi/Disk1")) {
                storeList.add("/data/system/scsi/Disk1");
            }
        }

        return storeList;
    }
}
