/*
 * Turns the storage roots reported by OfficePathManager into folder entries for display, keeping
 * only readable paths and labeling each one as USB or SD card storage.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;

import app.convert4.FileItemFactory;
import app.log.FileUtils;
import util.StringUtils;
import app.recent2.LocalFileData;

import cn.norvavio.pdf.document.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import storage3.OfficePathManager;

public class StorageFolderLoader extends FileItemFactory {

    public static ArrayList<LocalFileData> getStorageFolders(Context context) {
        OfficePathManager pathManager = OfficePathManager.getInstance();
        List<String> paths = pathManager.getAvailableStoragePaths();
        // A null path list gives null, and an empty one gives an empty list.
        if (paths != null) {
            int size = paths.size();
            ArrayList<LocalFileData> fileNodes = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String path = paths.get(i);
                if (FileUtils.canRead(path)) {
                    LocalFileData folder = new LocalFileData();
                    folder.setName(StringUtils.getFileName(path));
                    folder.setPath(path);
                    // Ids follow the index in the full path list, so a skipped unreadable path
                    // leaves a gap: if the first path is unreadable, the second gets id 8.
                    folder.setId(7 + i);
                    folder.setFolder(true);
                    // The final name takes the form "label(lastSegment)", with the label chosen by
                    // the USB test.
                    if (isUsbPath(path)) {
                        folder.setName(context.getString(R.string.home_usb) + "(" + folder.getName() + ")");
                        folder.setIconResId(R.drawable.ic_notification);
                    } else {
                        folder.setName(context.getString(R.string.home_sdcard) + "(" + folder.getName() + ")");
                        folder.setIconResId(R.drawable.ic_notification);
                    }
                    fileNodes.add(folder);
                }
            }
            return fileNodes;
        }
        return null;
    }

    private static boolean isUsbPath(String path) {
        // Matches "usb" anywhere in the path, ignoring case, so "/mnt/media_rw/USB1" counts as
        // USB.
        Pattern p = Pattern.compile("usb", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(path);
        return m.find();
    }

}
