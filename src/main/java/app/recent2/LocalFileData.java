/*
 * Describes one file entry kept in the recent list and stored through CacheModel. Identity rests
 * on the path alone: equals and hashCode both compare only path. So two entries for the same path
 * count as one in sets and maps, whatever their other fields hold. getFromWhere derives the parent
 * folder name from the path and caches it when none was set.
 */
package app.recent2;

import java.util.Date;

import app.highlight.CacheModel;

import app.log.Logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用于最近列表中存放记录的文件属性。
 */
public class LocalFileData implements CacheModel {
    private static final long serialVersionUID = 1L;

    private boolean isTag;

    private boolean isFolder;

    private boolean forceDirectoryHidden;

    private boolean isAsh;

    private Date createTime;

    private Date modifyTime;

    private String dirEn;

    private String dirCn;

    private long fileSize;

    @Expose
    @SerializedName("path")
    private String path;

    private String mimeType;

    private int id;

    private String name;

    private int iconResId;

    private String fromWhere;

    private boolean isRootRecentFolder;

    private boolean isHasTextRightTag;

    /**
     * Tag for the debug log lines written by getFromWhere.
     */
    private String TAG = "FileAttribute";

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LocalFileData bean = (LocalFileData) obj;
        // Two null paths count as equal; a null and a non-null path do not.
        if (path == null) {
            if (bean.path != null) {
                return false;
            }
        } else if (!path.equals(bean.path)) {
            return false;
        }
        return true;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDirCn() {
        return dirCn;
    }

    public String getDirEn() {
        return dirEn;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFromWhere() {
        // Needs a non-null path when fromWhere is unset, since split would throw
        // NullPointerException. Example: "/sdcard/Download/a.pdf" splits into "", "sdcard",
        // "Download", "a.pdf", and the second-to-last part, "Download", is stored. Trailing empty
        // parts are dropped, so "/sdcard/Download/" yields "sdcard".
        if (fromWhere == null || fromWhere.isEmpty()) {
            String path = getPath();
            String[] parents = path.split("/");
            // Two parts or fewer, as with "/a.pdf" giving "" and "a.pdf", leave fromWhere unset,
            // so every later call splits and logs again.
            if (parents != null && parents.length > 2) {

                Logger.d(TAG, "getFromWhere()>  setFromWhere()> parents[parents.length-2] = "
                        + parents[parents.length - 2]);

                setFromWhere(parents[parents.length - 2]);
            } else {
                // 根目录??
                Logger.d(TAG, "error, the file is root ?? or fata exception parentPath = " + path);
            }
        }

        return fromWhere;
    }


    public int getId() {
        return id;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With prime 31 and start 1, the hash is 31 + path.hashCode(), or 31 for a null path,
        // which matches equals.
        result = prime * result + (path == null ? 0 : path.hashCode());
        return result;
    }


    public boolean isFolder() {
        return isFolder;
    }

    public boolean isTag() {
        return isTag;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    public void setDirCn(final String dirCn) {
        this.dirCn = dirCn;
    }

    public void setDirEn(final String dirEn) {
        this.dirEn = dirEn;
    }

    public void setFileSize(final long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFolder(final boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setForceDirectoryHidden(final boolean forceDirectoryHidden) {
        this.forceDirectoryHidden = forceDirectoryHidden;
    }

    public void setFromWhere(final String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setIconResId(final int iconResId) {
        this.iconResId = iconResId;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setModifyTime(final Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPath(final String path) {
        this.path = path;
    }


    public void setRootRecentFolder(boolean rootRecentFolder) {
        isRootRecentFolder = rootRecentFolder;
    }

    public void setTag(final boolean isTag) {
        this.isTag = isTag;
    }


    @Override
    public String toString() {
        return "LocalFileData [path=" + path + "]";
    }
}
