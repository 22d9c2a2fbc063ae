/*
 * Shared base for recent-list entries: a type code and a modification time, both exposed to Gson.
 */
package app.recent2;

import app.highlight.CacheModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class RecentItemBase implements CacheModel {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_PINNED_HEAD = -1;

    public static final int TYPE_HISTORY = 0;

    public static final int TYPE_AD = 1;
    public static final int TYPE_READING = 2;
    public static final int TYPE_FILERADAR = 3;
    public static final int TYPE_FILE_CLOUD = 4;

    /**
     * Counts the types 0 to 4; TYPE_PINNED_HEAD, at -1, lies outside that count.
     */
    public static final int TOTAL_TYPE_NUM = 5;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("modifyDate")
    public long modifyDate;
}
