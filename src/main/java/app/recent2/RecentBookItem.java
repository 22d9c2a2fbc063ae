/*
 * Records a book in the reading history, with Gson keys for its id, name and path.
 */
package app.recent2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentBookItem extends RecentItemBase {

    @Expose
    @SerializedName("bookId")
    public long bookId;

    @Expose
    @SerializedName("bookName")
    public String bookName;

    @Expose
    @SerializedName("mPath")
    public String mPath;

    public RecentBookItem(long id, String name, String path, long date) {
        // The type is fixed to TYPE_READING, and the date is stored as modifyDate; both are
        // inherited fields.
        type = TYPE_READING;
        bookId = id;
        bookName = name;
        mPath = path;
        modifyDate = date;
    }


    @Override
    public String toString() {
        return "bookId = " + bookId
                + " , name = " + bookName
                + " , mPath = " + mPath;
    }
}
