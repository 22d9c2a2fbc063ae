/*
 * Gson-mapped payload carried in PreUploadInfo.data. Each JSON key is bound with @SerializedName
 * and marked @Expose, so it is included even when Gson only handles exposed fields. Serializable
 * lets the object travel in Java serialization, such as between Android components. Fields keep
 * their initial 0 or "" when the key is absent from the JSON.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreUploadData implements Serializable {

    /**
     * Stays 0 when the response omits "expire", so callers cannot tell a missing value from an
     * explicit zero.
     */
    @SerializedName("expire")
    @Expose
    private long expire = 0;

    @SerializedName("fileid")
    @Expose
    private String fileid = "";

    @SerializedName("id")
    @Expose
    private String id = "";

    /**
     * Read from the JSON "nextsize" key. It stays 0 when the key is absent.
     */
    @SerializedName("nextsize")
    @Expose
    private long nextsize = 0;

    public long getExpire() {
        return expire;
    }

    public String getFileid() {
        return fileid;
    }

    public String getId() {
        return id;
    }

    public long getNextsize() {
        return nextsize;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextsize(long nextsize) {
        this.nextsize = nextsize;
    }

    /**
     * Produces a single-line debug string with all four fields, such as {Data :  expire = 0,
     * fileid = , id = , nextsize = 0}.
     */
    @Override
    public String toString() {
        return "{Data :  " +
                "expire = " + expire +
                ", fileid = " + fileid +
                ", id = " + id +
                ", nextsize = " + nextsize +
                "}";
    }
}
