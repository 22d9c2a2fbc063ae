/*
 * Builds file-list items from local files and from cloud JSON, filters items by tag labels stored
 * in the database, and sorts lists by modification time. Each local item is a snapshot taken from
 * a single File. Tag filtering runs as a DatabaseTask and delivers the matched subset through the
 * supplied callback, so callers do not get the result when the method returns.
 */
package app.convert4;

import android.content.Context;
import android.text.TextUtils;

import app.cloud.CloudFileItem;
import app.cloud.FileItem;
import app.cloud5.CloudFile;
import app.recent2.LocalFileData;
import app.sort2.FileComparators;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.util.GsonUtils;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class FileItemFactory {
    public static LocalFileData fromFile(File file) {
        return buildFileItem(file.getAbsolutePath(), file, false);
    }

    public static LocalFileData fromPath(String path) {
        return buildFileItem(path, new File(path), false);
    }

    /**
     * Size and time are read from the file as they are, so a missing file gets 0 for both, which
     * are java.io.File's defaults; the id is File.hashCode, which depends on the path rather than
     * on the contents.
     */
    public static LocalFileData buildFileItem(String path, File file, boolean folderHidden) {
        LocalFileData item = new LocalFileData();
        item.setId(file.hashCode());
        item.setFileSize(file.length());
        item.setFolder(file.isDirectory());
        item.setModifyTime(new Date(file.lastModified()));
        // A filesystem root has an empty name, so it is shown as a slash instead.
        item.setName("".equals(file.getName()) ? "/" : file.getName());
        // For a missing file, the caller's original path string is kept rather than an absolute
        // form.
        if (file.exists()) {
            item.setPath(file.getAbsolutePath());
        } else {
            item.setPath(path);
        }
        item.setForceDirectoryHidden(folderHidden);
        File parent = file.getParentFile();
        if (parent != null) {
            item.setFromWhere(parent.getName());
        }
        return item;
    }

    /**
     * Returns null both for empty input and for any parse failure, so callers cannot tell the two
     * cases apart.
     */
    public static CloudFileItem parseDetail(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            CloudFile cloudFile = (CloudFile) GsonUtils.fromJson(json, CloudFile.class);
            return new CloudFileItem(cloudFile);
        } catch (Exception e) {
            return null;
        }
    }

    // Collects the files whose labels contain every tag name in tags.
    public static void queryTaggedFiles(final Context context, final List<FileItem> files, final List<String> tags, DatabaseTask.ResultCallback<List<FileItem>> callback) {
        DatabaseManager.getInstance().submitTask(new DatabaseTask<List<FileItem>>(callback) {
            @Override
            public List<FileItem> runForResult(DatabaseManager databaseManager) {
                List<FileItem> matched = new ArrayList();
                for (FileItem fileItem : files) {
                    // Runs one lookup per file, keyed by full path; greenDAO's unique() expects at
                    // most one label row for that path, and files with no row are skipped
                    // entirely.
                    LabelFileItem labelFile = databaseManager.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.FullPath.eq(fileItem.getPath()), new WhereCondition[0]).unique();
                    if (labelFile != null) {
                        List tagItems = labelFile.getTags();
                        boolean allMatch = true;
                        // With an empty tags list this loop never runs, so every file that has a
                        // label row matches.
                        for (String tagName : tags) {
                            boolean found = false;
                            Iterator it = tagItems.iterator();
                            while (it.hasNext()) {
                                if (TextUtils.equals(tagName, ((LabelTagItem) it.next()).getTagName())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                allMatch = false;
                                break;
                            }
                        }
                        if (allMatch) {
                            matched.add(fileItem);
                        }
                    }
                }
                return matched;
            }
        });
    }

    /**
     * Sorts in place with the shared modified-time comparator; any exception thrown while sorting
     * is swallowed, so callers get no error.
     */
    public static void sortFiles(List<FileItem> files) {
        Comparator comparator = FileComparators.ByModifiedTime.byModified;
        if (comparator != null) {
            try {
                Collections.sort(files, comparator);
            } catch (Exception e) {
            }
        }
    }
}
