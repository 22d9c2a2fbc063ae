package app.cloud2;

import bx.a_2;
import bx.c_2;

import cn.norvavio.pdf.share.data.JsonModel;

import app.log.Logger3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * JSON model of one cloud file; fields below map to the named JSON keys.
 */
public class CloudFileItem extends JsonModel{
    public static class CloudFileList extends JsonModel{
        @a_2
        @c_2("files")
        public List<CloudFileItem> mFileItems = new ArrayList<>();
    }

    /**
     * Parse failures are logged and yield an empty item with default field values, never null.
     */
    public static CloudFileItem getCloudFileFromJson(String jsonString) {
        CloudFileItem result;
        try {
            result = fromJson(jsonString, CloudFileItem.class);
        } catch (Exception e) {
            Logger3.error("CloudFileItem",e);
            result = new CloudFileItem();
        }
        return result;
    }

    /**
     * Same fallback: on any parse error an empty list is returned instead of null.
     */
    public static CloudFileList getGroupFilesFromJson(String jsonString) {
        CloudFileList result;
        try {
            result = fromJson(jsonString, CloudFileList.class);
        } catch (Exception e) {
            Logger3.error("CloudFileItem",e);
            result = new CloudFileList();
        }
        return result;
    }

    /**
     * Returns null when serialization throws JSONException, so callers must handle null.
     */
    public static String toJsonCloudFile(CloudFileItem fileItem) {
        String result = null;

        try {
            result = JsonModel.toJson(fileItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @a_2
    @c_2("id")
    public long id;

    /**
     * Boxed Boolean, so it can be null; check before unboxing.
     */
    @a_2
    @c_2("deleted")
    public Boolean isDeleted;

    @a_2
    @c_2("groupid")
    public long groupId;

    @a_2
    @c_2("creator")
    public CloudFileCreator mCreator;

    @a_2
    @c_2("parentid")
    public long parentId;

    @a_2
    @c_2("fname")
    public String fname;

    @a_2
    @c_2("fsize")
    public int fsize;

    @a_2
    @c_2("fver")
    public int fver;

    @a_2
    @c_2("fsha")
    public String fSha;

    @a_2
    @c_2("mtime")
    public long mTime;

    @a_2
    @c_2("ctime")
    public long cTime;

    @a_2
    @c_2("ftype")
    public String fType;

    @a_2
    @c_2("store")
    public int store;

    @a_2
    @c_2("storeid")
    public String storeId;

    /**
     * downloadUrl and startTime carry no JSON key annotation; they are set locally through the
     * setters below.
     */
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
