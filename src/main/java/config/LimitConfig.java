package config;

import bx.a_2;
import bx.c_2;

import java.io.Serializable;

public class LimitConfig implements Serializable {

    @c_2("maxFileSize")
    @a_2
    public long maxFileSize;

    @c_2("vipMaxFileSize")
    @a_2
    public long vipMaxFileSize;

    @c_2("maxPageSize")
    @a_2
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
