/*
 * Holds one file or folder entry from a cloud storage listing in a single shape, whatever its
 * source. CloudFileMapper fills it through the setters and callers read it back through the
 * getters. It is Serializable, and every field is a plain string, number or flag. isPdf is the
 * only member that derives a value, and it does so from the MIME type.
 */
package app.cloud5;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 各云协议返回的文件统一封装成CloudFile格式
 */
public class CloudFile implements Serializable {

    private String fileName;

    private long size;

    private String cloudItemId;

    private boolean isFolder;

    /**
     * Display text produced by DateUtils2. The matching epoch milliseconds go in modifiedDateTime.
     * Dropbox folders get "" here and leave the number at 0.
     */
    private String modifiedDate;

    private long modifiedDateTime;

    /**
     * Source number set by CloudFileMapper: 0 for CloudFileItem entries (fromWps), 1 for Google
     * Drive, 2 for OneDrive and 3 for Dropbox.
     */
    private int authDriveType;

    /**
     * group id
     */
    private long groupId;

    private long parentId;

    /**
     * Only the Dropbox mapping sets this, to the entry's lowercased path.
     */
    private String filePath;

    /**
     * For OneDrive PDFs this is a direct download link. For Dropbox files the mapper stores the
     * file revision here, and other sources leave it null.
     */
    private String downLoadUrl;

    /**
     * Google Drive always sets this. OneDrive sets it only for PDF files, and Dropbox and
     * CloudFileItem entries leave it null.
     */
    private String mimeType;

    /**
     * Only fromOneDrive sets this, to the same millisecond value as modifiedDateTime.
     */
    private long secondTime;

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public int getAuthDriveType() {
        return authDriveType;
    }

    public void setAuthDriveType(int authDriveType) {
        this.authDriveType = authDriveType;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCloudItemId() {
        return cloudItemId;
    }

    public void setCloudItemId(String cloudItemId) {
        this.cloudItemId = cloudItemId;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getModifiedDateTime() {
        return modifiedDateTime;
    }

    public void setModifiedDateTime(long modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Exact, case-sensitive match. A null or empty MIME type returns false before equals is
     * reached.
     */
    public boolean isPdf() {
        return !TextUtils.isEmpty(mimeType) && mimeType.equals("application/pdf");
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }
}
