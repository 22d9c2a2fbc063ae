/*
 * Adapts a recent-list LocalFileData to the cloud file base type. Name, path, size and flags are
 * read from the wrapped data, while existence and the modify date come from the disk. The File and
 * the special folder name are computed once and cached. Apart from exists and getModifyDate, the
 * getters need data to be set, and the no-argument constructor leaves it null.
 */
package app.recent2;

import android.text.TextUtils;

import app.cloud.CloudFileBase;
import app.cloud.FileItem;
import app.cloud.FilePermission;

import cn.norvavio.pdf.share.util.DateUtils2;

import java.io.File;
import java.util.Date;

import app.log.FileUtils;

import app.convert4.DownloadSourceResolver;

public class RecentReadingNode extends CloudFileBase {

    private static final long serialVersionUID = 1L;

    public LocalFileData data;

    private File file;

    private String folder;

    public RecentReadingNode() {
    }

    public RecentReadingNode(LocalFileData data) {
        this.data = data;
    }

    @Override
    public boolean exists() {
        // Null data, an empty path or any exception from the file check all give false.
        boolean exist = false;
        try {
            if (null != data && !TextUtils.isEmpty(data.getPath())) {
                exist = new File(data.getPath()).exists();
            }
        } catch (Exception e) {
            // ignored: treated as not existing
        }
        return exist;
    }

    @Override
    public String getDir() {
        return null;
    }

    @Override
    public File getFile() {
        if (null == file) {
            // Built from the path on the first call only; later path changes on data are not seen
            // here.
            file = new File(getPath());
        }
        return file;
    }

    @Override
    public String getFormatDate() {
        return DateUtils2.formatDate(getModifyDate());
    }

    @Override
    public String getFromWhere() {
        return data.getFromWhere();
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public Date getModifyDate() {
        // The on-disk time wins. Next comes the stored modifyTime, which may be null, and with no
        // data the current time.
        if (exists()) {
            return new Date(getFile().lastModified());
        }
        if (null != data) {
            return data.getModifyTime();
        }
        return new Date();
    }

    @Override
    public String getName() {
        return data.getName();
    }

    @Override
    public String getPath() {
        return data.getPath();
    }

    @Override
    public FilePermission getRight() {
        return FilePermission.write;
    }

    @Override
    public long getSize() {
        return data.getFileSize();
    }

    @Override
    public String getSpecialFolder() {
        if (null == folder) {
            folder = DownloadSourceResolver.getSourceName(getPath());
        }
        return folder;
    }

    @Override
    public String getTempDir() {
        return null;
    }

    @Override
    public boolean isDirectory() {
        return data.isFolder();
    }

    @Override
    public boolean isFolder() {
        return data.isFolder();
    }

    @Override
    public boolean isTag() {
        return data.isTag();
    }

    @Override
    public FileItem[] list() {
        return null;
    }

    public void setLastReadDate(long time) {
        // Sets the file's modification time, which getModifyDate then reports; a missing file is
        // left as it is.
        if (exists()) {
            getFile().setLastModified(time);
        }
    }

    @Override
    public String toString() {
        return "RecentReadingNode > LocalFileNode  path = " + getPath()
                + " , name = "
                + getName()
                + " , fromWhere = "
                + getFromWhere();
    }

    @Override
    public int type() {
        // Folders give 1, PDF files 99 and any other file 98, judged by FileUtils.isPdfFile on a
        // freshly built File.
        if (isFolder()) {
            return 1;
        }
        File file = new File(getPath());
        if (FileUtils.isPdfFile(file)) {
            return 99;
        }
        return 98;
    }

}
