/*
 * Adapts a local java.io.File to the CloudFileBase type used by file lists. Size, dates, the
 * directory flag and the path are read from disk on every call, while the special-folder name and
 * the parent-folder name are computed on first use and cached. Cloud-only attributes return null,
 * false or Integer.MIN_VALUE, and write permission is always reported.
 */
package app.file;

import app.cloud.CloudFileBase;
import app.cloud.FileItem;
import app.cloud.FilePermission;

import app.convert4.DownloadSourceResolver;

import cn.norvavio.pdf.share.util.DateUtils2;

import java.io.File;
import java.util.Date;

import app.log.FileUtils;

public class LocalFileItem extends CloudFileBase {

    private final File file;
    private String folder;
    private String frowWhere = "";

    public LocalFileItem(String filePath) {
        file = new File(filePath);
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public File getFile() {
        return file;
    }


    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public String getName() {
        // The file-system root has an empty name, so it is shown as "/".
        return "".equals(file.getName()) ? "/" : file.getName();
    }

    @Override
    public boolean isTag() {
        return false;
    }

    @Override
    public String getDir() {
        return null;
    }

    @Override
    public int getItemType() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getPath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getTempDir() {
        return null;
    }

    @Override
    public String getSpecialFolder() {
        // Cached after the first lookup; a null result is looked up again on the next call.
        if (folder == null) {
            folder = DownloadSourceResolver.getSourceName(getPath());
        }
        return folder;
    }

    @Override
    public FilePermission getRight() {
        return FilePermission.write;
    }

    @Override
    public boolean isFolder() {
        return isDirectory();
    }

    @Override
    public Date getModifyDate() {
        return new Date(file.lastModified());
    }

    @Override
    public String getFormatDate() {
        return DateUtils2.formatDate(getModifyDate());
    }

    @Override
    public String getFromWhere() {
        // Uses the last segment of the parent path; for example, parent
        // "/storage/emulated/0/Download" gives "Download". The value is cached once it is
        // non-empty.
        if (frowWhere == null || frowWhere.length() < 1) {
            String name = file.getParent();
            String[] strs = name.split("/");
            frowWhere = strs[strs.length - 1];
        }
        return frowWhere;
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public FileItem[] list() {
        return null;
    }

    // 1: folder, 99: PDF file, 98: any other file
    @Override
    public int type() {
        if (isFolder()) {
            return 1;
        }

        if (FileUtils.isPdfFile(file)) {
            return 99;
        } else {
            return 98;
        }
    }
}
