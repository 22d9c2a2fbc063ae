/*
 * Holds file-size and page-size limits that Gson reads and writes under the exposed field names,
 * with plain getters and setters. The same fields are public, so the accessors add no checks or
 * conversion. The class is Serializable, so a loaded config can be passed along as is.
 */
package config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LimitConfig implements Serializable {

    @SerializedName("maxFileSize")
    @Expose
    public long maxFileSize;

    @SerializedName("vipMaxFileSize")
    @Expose
    public long vipMaxFileSize;

    @SerializedName("maxPageSize")
    @Expose
    public float maxPageSize;

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public float getMaxPageSize() {
        return maxPageSize;
    }

    public long getVipMaxFileSize() {
        return vipMaxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxPageSize(float maxPageSize) {
        this.maxPageSize = maxPageSize;
    }

    public void setVipMaxFileSize(long vipMaxFileSize) {
        this.vipMaxFileSize = vipMaxFileSize;
    }
}
