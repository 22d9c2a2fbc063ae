/*
 * A record serialized through Gson. The constructor sets type 2 and stores the timestamp in the
 * inherited modifyDate, and MergeReadingManager may change the type to 4 afterwards.
 */
package cn.norvavio.pdf.document.common.db.controller;

import app.recent2.RecentItemBase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadingMergeItem extends RecentItemBase {
    @Expose
    @SerializedName("bookId")
    public long bookId;

    @Expose
    @SerializedName("bookName")
    public String bookName;

    @Expose
    @SerializedName("mPath")
    public String mPath;

    @SerializedName("password")
    @Expose
    public String password;

    public ReadingMergeItem(long id, String name, String path, long timeStamp, String password) {
        super();
        super.type = 2;
        bookId = id;
        bookName = name;
        mPath = path;
        modifyDate = timeStamp;
        this.password = password;
    }

    /**
     * Leaves the password out of the text.
     */
    @Override
    public String toString() {
        return "bookId = " + bookId + " , name = " + bookName + " , mPath = " + mPath;
    }
}
