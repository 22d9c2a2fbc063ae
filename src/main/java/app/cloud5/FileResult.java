/*
 * Holds the outcome of a file operation parsed from JSON, such as name, file id, group, size,
 * sender, version, link creation time and a result string. isSuccess reads the result string.
 * Unlike FileEntry, the file id is kept as a string here.
 */
package app.cloud5;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileResult extends JsonModel {

    @Expose
    @SerializedName(value = "doc_name")
    private String fileName;

    @Expose
    @SerializedName(value = "fileid")
    private String fileId;

    @Expose
    @SerializedName(value = "groupid")
    private long groupId;

    @Expose
    @SerializedName(value = "size")
    private long size;

    @Expose
    @SerializedName(value = "fromuserid")
    private long fromUserId;

    @Expose
    @SerializedName(value = "version")
    private int version;

    @Expose
    @SerializedName(value = "result")
    private String result;

    @Expose
    @SerializedName(value = "link_ctime")
    private long linkCreateTime;

    /**
     * Private, so instances come from parse, though the setters still allow changes afterwards.
     */
    private FileResult() {
    }

    /**
     * Returns null on any parse exception instead of throwing.
     */
    public static FileResult parse(String json) {
        try {
            return fromJson(json, FileResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getLinkCreateTime() {
        return linkCreateTime;
    }

    public String getResult() {
        return result;
    }

    public long getSize() {
        return size;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Compares result with "ok" ignoring case, so "OK" and "Ok" both count as success.
     */
    public boolean isSuccess() {
        return result.equalsIgnoreCase("ok");
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setLinkCreateTime(long linkCreateTime) {
        this.linkCreateTime = linkCreateTime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
