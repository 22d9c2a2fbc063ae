/*
 * Describes a file opened through a uri: the uri, a sha1 string, a local file path, a permission
 * mask, a modify time and a deleteShow flag, each mapped to a JSON name through Gson annotations.
 * Identity is the uri alone, so two records with the same uri but different paths are equal and
 * hash alike. A static helper maps open flags onto the read, write and read-write permission
 * values.
 */
package cn.norvavio.pdf.document.utils;

import app.highlight.CacheModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * stream file info
 */

public class StreamFileInfo implements CacheModel {

    public static final int PERMISSION_READ = 0x1;
    public static final int PERMISSION_WRITE = 0x2;
    /**
     * Equals 3, the read and write bits combined.
     */
    public static final int PERMISSION_READ_WRITE = PERMISSION_READ | PERMISSION_WRITE;

    @SerializedName("uri")
    @Expose
    private String uri;

    @SerializedName("sha1")
    @Expose
    private String sha1;

    @SerializedName("filePath")
    @Expose
    private String filePath;

    // use PERMISSION_READ, PERMISSION_READ_WRITE...
    @SerializedName("permission")
    @Expose
    private int permission;

    /**
     * Set to the current time in milliseconds by StreamFileUtils.refreshRecord.
     */
    @SerializedName("modifytime")
    @Expose
    private long modifyTime;

    @SerializedName("deleteShow")
    @Expose
    private boolean deleteShow;

    public StreamFileInfo(String uri, String sha1, String filePath, int permission,
            long modifyTime) {
        this.uri = uri;
        this.sha1 = sha1;
        this.filePath = filePath;
        this.permission = permission;
        this.modifyTime = modifyTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        StreamFileInfo other = (StreamFileInfo) obj;
        String otherUri = other.uri;
        // Two null uris count as equal; a null uri and a non-null uri do not.
        boolean result = false;
        if (uri != null) {
            result = uri.equals(otherUri);
        } else if (otherUri == null) {
            result = true;
        }

        return result;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getPermission() {
        return permission;
    }

    public String getSha1() {
        return sha1;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    public boolean isDeleteShow() {
        return deleteShow;
    }

    public void setDeleteShow(boolean isDeleted) {
        this.deleteShow = isDeleted;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Only bits 0 (read) and 1 (write) matter. Flag 3 gives PERMISSION_READ_WRITE and flag 2 gives
     * PERMISSION_WRITE. Any other value, such as 0, 1 or 4, falls back to PERMISSION_READ.
     */
    public static int convertPermission(int openFlag) {
        if ((openFlag & PERMISSION_READ) != 0
                && (openFlag & PERMISSION_WRITE) != 0) {
            return PERMISSION_READ_WRITE;
        } else if ((openFlag & PERMISSION_WRITE) != 0) {
            return PERMISSION_WRITE;
        }

        return PERMISSION_READ;
    }
}
