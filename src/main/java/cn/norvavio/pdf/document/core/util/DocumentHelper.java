package cn.norvavio.pdf.document.core.util;

import android.content.Context;

import app.cloud.FileItem;
import app.convert4.FileItemFactory;
import app.recent2.LocalFileData;
import app.sort2.FileComparators;
import cn.norvavio.pdf.share.database.DatabaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds, sorts and filters the files of the document lists.
 */
public final class DocumentHelper {
    private DocumentHelper() {
    }

    /** The file data of a path, read from disk. */
    public static LocalFileData createRecord(String path) {
        return FileItemFactory.fromPath(path);
    }

    /** Folders first, then the most recently modified files first. */
    public static void sort(List<? extends FileItem> files) {
        Collections.sort(files, FileComparators.ByModifiedTime.byModified);
    }

    /**
     * Hands the callback, later and on its own thread, the files that carry every one of the
     * labels.
     */
    public static void filterByLabels(Context context, List<? extends FileItem> files, List<String> labels,
            DatabaseTask.ResultCallback<List<FileItem>> callback) {
        FileItemFactory.queryTaggedFiles(context, new ArrayList<FileItem>(files), labels, callback);
    }
}
