/*
 * Gson-mapped upload payload with an expire value and a file id, read from the "expire" and
 * "fileid" keys. Both fields are @Expose so exposure-only Gson setups include them. Absent keys
 * leave 0 and "". Serializable allows passing it through Java serialization.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadData implements Serializable {

    @SerializedName("expire")
    @Expose
    private long expire = 0;

    @SerializedName("fileid")
    @Expose
    private String fileid = "";

    public long getExpire() {
        return expire;
    }

    public String getFileid() {
        return fileid;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    @Override
    public String toString() {
        // Single-line debug form, such as {Data :  expire = 0, fileid = } when both keys were
        // absent.
        return  "{Data :  " +
                "expire = " + expire +
                ", fileid = " + fileid + "" +
                "}";
    }
}
