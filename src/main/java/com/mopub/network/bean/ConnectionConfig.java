/*
 * Mutable holder of per-request connection settings, with defaults. Timeouts are 15 s each, there
 * are no retries, the retry interval is 1 s, redirects are followed, callbacks run on the UI
 * thread and nothing is encrypted. Setters store values unchecked, so zero or negative numbers
 * pass through as given. EncryptVersion maps stored ints back to constants and falls back to none.
 * BaseRequestHelper reads noRequestEncoding and encryptVersion to decide whether text and byte
 * bodies are encrypted.
 */
package com.mopub.network.bean;

import java.net.ProxySelector;

/**
 * Per-request connection settings. Times are in milliseconds.
 */
public class ConnectionConfig {
    /**
     * 15000 ms = 15 s. The read and write timeouts below use the same default.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int writeTimeout = 15000;
    private ProxySelector proxySelector;
    /**
     * Zero by default, so no retry unless a caller sets a count.
     */
    private int retryConnectCount;
    /**
     * 1000 ms by default; like the other numbers it is accepted without a range check.
     */
    private int retryDefaultInterval = 1000;
    private boolean handleRedirects = true;
    private boolean doDnsIntercept;
    private int interceptDomainType;
    private boolean doOPStatReport;
    private String responseEncoding;
    /**
     * true by default, unlike CallbackConfig, whose flag starts false.
     */
    private boolean doCallbackOnUIThread = true;
    /**
     * When true, BaseRequestHelper.shouldEncrypt returns false even if encryptVersion names a
     * scheme, so the body goes out unencrypted.
     */
    private boolean noRequestEncoding;
    /**
     * With encrypt_none, shouldEncrypt is false whatever noRequestEncoding says.
     * SecurityConnectionConfigFactory sets version 1 instead.
     */
    private EncryptVersion encryptVersion = EncryptVersion.encrypt_none;

    /**
     * Each constant carries its version number: 0, 1 or 2.
     */
    public enum EncryptVersion {
        encrypt_none(0), encrypt_version_1(1), encrypt_version_2(2);

        /**
         * Returned by getVersion and matched by versionToType to turn a stored number back into
         * its constant.
         */
        private final int version;

        EncryptVersion(int version) {
            this.version = version;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Linear search over the three constants. An unknown number such as 5 or -1 returns
         * encrypt_none instead of throwing, so a bad stored value turns encryption off.
         */
        public static EncryptVersion versionToType(int version) {
            for (EncryptVersion type : values()) {
                if (type.version == version) {
                    return type;
                }
            }
            return encrypt_none;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public void setProxySelector(ProxySelector proxySelector) {
        this.proxySelector = proxySelector;
    }

    public int getRetryConnectCount() {
        return retryConnectCount;
    }

    public void setRetryConnectCount(int retryConnectCount) {
        this.retryConnectCount = retryConnectCount;
    }

    public int getRetryDefaultInterval() {
        return retryDefaultInterval;
    }

    public void setRetryDefaultInterval(int retryDefaultInterval) {
        this.retryDefaultInterval = retryDefaultInterval;
    }

    public boolean isHandleRedirects() {
        return handleRedirects;
    }

    public void setHandleRedirects(boolean handleRedirects) {
        this.handleRedirects = handleRedirects;
    }

    public boolean isDoDnsIntercept() {
        return doDnsIntercept;
    }

    public void setDoDnsIntercept(boolean doDnsIntercept) {
        this.doDnsIntercept = doDnsIntercept;
    }

    public int getInterceptDomainType() {
        return interceptDomainType;
    }

    public void setInterceptDomainType(int interceptDomainType) {
        this.interceptDomainType = interceptDomainType;
    }

    public boolean isDoOPStatReport() {
        return doOPStatReport;
    }

    public void setDoOPStatReport(boolean doOPStatReport) {
        this.doOPStatReport = doOPStatReport;
    }

    public String getResponseEncoding() {
        return responseEncoding;
    }

    public void setResponseEncoding(String responseEncoding) {
        this.responseEncoding = responseEncoding;
    }

    public boolean isDoCallbackOnUIThread() {
        return doCallbackOnUIThread;
    }

    public void setDoCallbackOnUIThread(boolean doCallbackOnUIThread) {
        this.doCallbackOnUIThread = doCallbackOnUIThread;
    }

    public boolean isNoRequestEncoding() {
        return noRequestEncoding;
    }

    public void setNoRequestEncoding(boolean noRequestEncoding) {
        this.noRequestEncoding = noRequestEncoding;
    }

    public EncryptVersion getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(EncryptVersion encryptVersion) {
        this.encryptVersion = encryptVersion;
    }
}
