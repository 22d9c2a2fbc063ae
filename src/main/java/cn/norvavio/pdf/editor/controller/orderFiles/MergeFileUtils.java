/*
 * Static helpers for merge and extract output: converting a LocalFileNode to a FileItem, locating
 * and deleting the temporary merge.pdf, and building timestamped output names.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import android.text.TextUtils;

import app.log.StringUtils;
import storage3.OfficePathManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MergeFileUtils {

    public static FileItem fromLocalFileNode(LocalFileNode localFileNode) {
        FileItem fi = new FileItem();
        fi.path = localFileNode.getPath();
        fi.name = StringUtils.getDisplayName(localFileNode.getName());
        fi.size = localFileNode.getSize();
        fi.modifyTime = localFileNode.getModifyDate().getTime();
        // pageCount is set to -1 rather than read from the document, and checked starts false.
        fi.pageCount = -1;
        fi.checked = false;
        fi.password = localFileNode.getPassword();
        return fi;
    }

    public static boolean deleteMergeFile() {
        File file = new File(getMergeFilePath());
        // Returns false both when the file is absent and when deletion fails.
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }

    }

    public static String getMergeFilePath() {
        String mergePath = OfficePathManager.getInstance().getConfig().getTempDir();
        File file = new File(mergePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is appended with no separator, so the configured temp dir must end with one;
        // the directory is created first if it is missing.
        return mergePath + "merge.pdf";
    }

    public static String createExtractFileName() {
        // Gives "/extract_file_yyyyMMdd_HHmmss.pdf" filled with the current local time in the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String name = limitNameLength("extract_file") + sdf.format(new Date());
        name = "/" + name + ".pdf";
        return name;
    }

    public static String limitNameLength(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A 75-character name keeps its first 60 characters; null or empty yields "".
            return name.length() > 60 ? name.substring(0, 60) : name;
        }
        return "";
    }

    public static String createMergeFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String name = limitNameLength("merge_file") + sdf.format(new Date());
        name = "/" + name + ".pdf";
        return name;
    }
}
