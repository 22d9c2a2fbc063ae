/*
 * Wraps a LocalFileData record as a CloudFileBase item, delegating name, path, size, folder and
 * tag flags to that record. The on-disk file is consulted lazily: exists checks the path, getFile
 * caches a File, and getModifyDate prefers the disk timestamp that setLastReadDate writes. Methods
 * that read data require a non-null record, which the no-argument constructor does not supply.
 */
package cn.norvavio.pdf.editor.controller.orderFiles;

import android.text.TextUtils;

import app.cloud.CloudFileBase;
import app.cloud.FileItem;
import app.cloud.FilePermission;
import app.convert4.DownloadSourceResolver;
import app.log.FileUtils;
import app.recent2.LocalFileData;

import cn.norvavio.pdf.share.util.DateUtils2;

import java.io.File;
import java.util.Date;

public class LocalFileNode extends CloudFileBase {
    private static final long serialVersionUID = 1L;
    public LocalFileData data;
    private File file;
    private String folder;
    private boolean showDelete;
    private String password;

    public LocalFileNode() {

    }

    public LocalFileNode(LocalFileData localFileData) {
        data = localFileData;
    }

    @Override
    public boolean exists() {
        // Any exception while checking, and a null record or empty path, give false.
        boolean res = false;
        try {
            if (data != null && !TextUtils.isEmpty(data.getPath())) {
                res = new File(data.getPath()).exists();
            }
        } catch (Exception e) {

        }
        return res;
    }

    @Override
    public String getDir() {
        return null;
    }

    @Override
    public File getFile() {
        // Cached on the first call, so a later change to the record's path is not reflected.
        if (file == null) {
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
        // Falls back from the file's disk timestamp to the record's time, and to the current time
        // when there is no record.
        if (exists()) {
            return new Date(getFile().lastModified());
        } else if (data != null) {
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
        // A null result from the resolver is not cached, so the lookup repeats on each call.
        if (folder == null) {

            folder =  DownloadSourceResolver.getSourceName(getPath());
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

    /**
     * Changes the real file's modification time, which getModifyDate then reports; it does nothing
     * when the file is missing.
     */
    public void setLastReadDate(long modifyTime) {
        if (exists()) {
            getFile().setLastModified(modifyTime);
        }
    }


    @Override
    public String toString() {
        return "RecentReadingNode > LocalFileNode  path = " + getPath() + " , name = " + getName() + " , fromWhere = " + getFromWhere();
    }

    @Override
    public int type() {
        // A folder gives 1, a file that FileUtils.isPdfFile accepts gives 99, and anything else
        // gives 98.
        if (isFolder()) {
            return 1;
        }
        if (FileUtils.isPdfFile(new File(getPath()))) {
            return 99;
        }
        return 98;
    }


    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
