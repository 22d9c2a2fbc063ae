/*
 * Holds the connect and read timeouts, in milliseconds as RequestBuilder sets them, and a redirect
 * flag that stays false because nothing sets it. Only classes in this package can set the
 * timeouts.
 */
package net.rentarex;

public class RequestConfig {

    private long connectTimeout;
    private long readTimeout;
    private boolean followRedirects = false;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    /*package*/ void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /*package*/ void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }
}
