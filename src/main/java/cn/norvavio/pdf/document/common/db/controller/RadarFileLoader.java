/*
 * Collects document files found directly inside configured directories on external storage and
 * wraps each one as a FileItem. scanRadarFiles walks the directories, then getRadarFilesFromDirs
 * sorts the result and drops entries without a source label. The public wrappers turn that
 * method's null result into an empty list. Only the top level of each directory is read, and
 * subfolders are never entered.
 */
package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;
import android.os.Environment;

import app.cloud.ConvertTypeUtil;
import app.cloud.DirectoryInfo;
import app.cloud.FileItem;
import app.cloud.LocalFileNode;
import app.convert4.FileItemFactory;
import app.convert4.FileTypeRegistry;
import app.log.Logger;
import app.recent2.LocalFileData;

import cn.norvavio.pdf.share.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RadarFileLoader {

    /**
     * Builds the file data from the file, then stamps it with the directory's label and the file's
     * last-modified time.
     */
    private static LocalFileData toRadarFile(boolean inCn, DirectoryInfo dirInfo, File ff) {
        LocalFileData lfd = FileItemFactory.fromFile(ff);
        // The config gives a directory one name, used in every language. Items whose fromWhere is
        // null are dropped after sorting.
        lfd.setFromWhere(dirInfo.name);
        lfd.setDirCn(dirInfo.name);
        lfd.setDirEn(dirInfo.name);
        lfd.setModifyTime(new Date(ff.lastModified()));
        return lfd;
    }

    /**
     * Single-directory form of the scan; it never returns null.
     */
    public static ArrayList<FileItem> getRadarFiles(boolean isCN, DirectoryInfo dir, Context context) {
        ArrayList<FileItem> list = getRadarFilesFromDirs(isCN, new DirectoryInfo[]{dir}, context);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public static ArrayList<FileItem> getRadarFilesFromDirs(boolean isCN, DirectoryInfo[] dirs, Context context) {
        // Returns null rather than an empty list when the array is null or empty and when no file
        // is found; callers that need a list use the wrappers.
        if (dirs == null || dirs.length <= 0) {
            return null;
        }
        ArrayList<FileItem> items = scanRadarFiles(isCN, dirs, context);
        if (items.isEmpty()) {
            Logger.debug("RadarFilesMsg", "getRadarFiles() items is null");
            return null;
        } else {
            FileItemFactory.sortFiles(items);
            ArrayList<FileItem> newArray = new ArrayList<>();
            for (FileItem fileItem : items) {
                if (fileItem.getFromWhere() != null) {
                    newArray.add(fileItem);
                }
            }
            return newArray;
        }
    }

    /**
     * Calls the main form with isCN false and turns null into an empty list.
     */
    public static ArrayList<FileItem> getRadarFilesFromDirs(DirectoryInfo[] dirs, Context context) {
        ArrayList<FileItem> list = getRadarFilesFromDirs(false, dirs, context);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * True only for an existing regular file whose name FileTypeRegistry accepts.
     */
    private static boolean isPdfFile(File file) {
        return file.exists() && file.isFile() &&
                new FileTypeRegistry().isMediaFile(file.getName());
    }

    private static ArrayList<FileItem> scanRadarFiles(boolean inCn, DirectoryInfo[] dirs, Context context) {
        ArrayList<FileItem> resultList = new ArrayList<>();
        ArrayList<String> dirList = new ArrayList<>();
        for (DirectoryInfo di :dirs) {
            if (di == null) {
                continue;
            }
            // The configured path is appended to the storage root unchanged, so it needs a leading
            // separator: "/storage/emulated/0" plus "/Download" gives
            // "/storage/emulated/0/Download".
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + di.path);
            if (!dir.exists()) {
                continue;
            }
            if (!dir.isDirectory()) {
                continue;
            }
            // skip directories already scanned (case-insensitive)
            if (!dirList.isEmpty()) {
                if (dirList.contains(dir.getAbsolutePath().toLowerCase())) {
                    continue;
                }
            }
            dirList.add(dir.getAbsolutePath().toLowerCase());

            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be listed; that case and an empty
            // directory both move on to the next entry.
            if (files == null || files.length <= 0) {
                continue;
            }
            for (File ff : files) {
                if (ff.isDirectory() || ff.isHidden()) {
                    continue;
                }
                // A file must pass isDocType, and then either isPdfFile or AppUtil.isConverter for
                // the given context.
                if (ConvertTypeUtil.isDocType(ff.getAbsolutePath())) {
                    if (isPdfFile(ff) || AppUtil.isConverter(context)) {
                        resultList.add(new LocalFileNode(toRadarFile(inCn, di, ff)));
                    }
                }
            }
        }
        return resultList;
    }

}
