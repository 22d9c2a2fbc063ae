/*
 * Models one file of a cloud group listing, read from JSON through JsonModel's fromJson, plus a
 * wrapper class for a response holding a "files" array. The static helpers turn parse or
 * serialisation failures into a default object or null instead of throwing, logging the cause. Two
 * private fields, a download URL and a start time, carry values set through their accessors after
 * parsing.
 */
package app.cloud2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.data.JsonModel;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CloudFileItem extends JsonModel{
    /**
     * Wrapper for a list response: the "files" array becomes mFileItems, which is initialised to
     * an empty list.
     */
    public static class CloudFileList extends JsonModel{
        @Expose
        @SerializedName("files")
        public List<CloudFileItem> mFileItems = new ArrayList<>();
    }

    /**
     * On any exception it logs the cause and returns a new item with default field values instead
     * of throwing.
     */
    public static CloudFileItem getCloudFileFromJson(String jsonString) {
        CloudFileItem result;
        try {
            result = fromJson(jsonString, CloudFileItem.class);
        } catch (Exception e) {
            Logger.error("CloudFileItem",e);
            result = new CloudFileItem();
        }
        return result;
    }

    /**
     * Same fallback for a list: a failure yields an empty CloudFileList.
     */
    public static CloudFileList getGroupFilesFromJson(String jsonString) {
        CloudFileList result;
        try {
            result = fromJson(jsonString, CloudFileList.class);
        } catch (Exception e) {
            Logger.error("CloudFileItem",e);
            result = new CloudFileList();
        }
        return result;
    }

    /**
     * Returns null if serialisation throws a RuntimeException; the stack trace is printed rather
     * than logged through Logger.
     */
    public static String toJsonCloudFile(CloudFileItem fileItem) {
        String result = null;

        try {
            result = JsonModel.toJson(fileItem);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("deleted")
    public Boolean isDeleted;

    @Expose
    @SerializedName("groupid")
    public long groupId;

    @Expose
    @SerializedName("creator")
    public CloudFileCreator mCreator;

    @Expose
    @SerializedName("parentid")
    public long parentId;

    @Expose
    @SerializedName("fname")
    public String fname;

    @Expose
    @SerializedName("fsize")
    public int fsize;

    @Expose
    @SerializedName("fver")
    public int fver;

    @Expose
    @SerializedName("fsha")
    public String fSha;

    @Expose
    @SerializedName("mtime")
    public long mTime;

    @Expose
    @SerializedName("ctime")
    public long cTime;

    @Expose
    @SerializedName("ftype")
    public String fType;

    @Expose
    @SerializedName("store")
    public int store;

    @Expose
    @SerializedName("storeid")
    public String storeId;

    private String downloadUrl;

    private long startTime;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
