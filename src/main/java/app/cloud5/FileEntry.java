/*
 * Holds one file record parsed from JSON: name, group, size, id and parent id. Its string identity
 * is the numeric id.
 */
package app.cloud5;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileEntry extends JsonModel implements Identifiable {
    @Expose
    @SerializedName(value = "fname")
    public String fileName;

    @Expose
    @SerializedName(value = "groupid")
    public long groupId;

    @Expose
    @SerializedName(value = "fsize")
    public long fileSize;

    @Expose
    @SerializedName(value = "id")
    public long fileId;

    @Expose
    @SerializedName(value = "parentid")
    public long parentId;

    /**
     * Private, so instances come only from parse.
     */
    private FileEntry() {
    }

    /**
     * Returns null on any parse exception, so callers must check for null.
     */
    public static FileEntry parse(String json) {
        try {
            return fromJson(json, FileEntry.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getUniqueId() {
        // The id as decimal text, for example 42 becomes "42".
        return String.valueOf(fileId);
    }
}
