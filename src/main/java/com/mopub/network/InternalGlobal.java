/*
 * Holds static state that the network library's parts read: the context, the app version, the
 * bridge, and a feature-switch object that is replaced as a whole. NetState is a mutable record of
 * one call's figures whose clone copies every field.
 */
package com.mopub.network;

import android.content.Context;

import com.mopub.network.bridge.IBridgeInvoke;
import com.mopub.network.request.tag.NetFlowControlTag;

import java.util.Map;

/**
 * State of the network library shared by its parts; set through KNetUtil.init.
 */
public class InternalGlobal {
    public static Context sContext;
    public static String sAppVersion;
    public static IBridgeInvoke sBridgeInvoke;
    /**
     * Never null: it starts as a default instance and the setter swaps in a new default for null.
     */
    private static FuncConfig sFuncConfig = new FuncConfig();

    public static FuncConfig getFuncConfig() {
        return sFuncConfig;
    }

    public static void setFuncConfig(FuncConfig funcConfig) {
        // Passing null resets every switch to its default instead of leaving callers to check for
        // null.
        sFuncConfig = funcConfig != null ? funcConfig : new FuncConfig();
    }

    /**
     * Switches of the library's optional features, all off by default.
     */
    public static class FuncConfig {
        /**
         * An int mode, 0 unless set; each setter returns this, so calls chain.
         */
        private int dnsMode;
        private boolean ipDirect;
        private boolean ipv6FailRetry;
        private boolean netFlowControlEnable;
        private boolean trustAll;
        private NetFlowControlTag baseNetFlowControlTag;

        public int getDnsMode() {
            return dnsMode;
        }

        public FuncConfig setDnsMode(int dnsMode) {
            this.dnsMode = dnsMode;
            return this;
        }

        public boolean isIPDirect() {
            return ipDirect;
        }

        public FuncConfig setIPDirect(boolean ipDirect) {
            this.ipDirect = ipDirect;
            return this;
        }

        public boolean isIpv6FailRetry() {
            return ipv6FailRetry;
        }

        public FuncConfig setIpv6FailRetry(boolean ipv6FailRetry) {
            this.ipv6FailRetry = ipv6FailRetry;
            return this;
        }

        public boolean isNetFlowControlEnable() {
            return netFlowControlEnable;
        }

        public FuncConfig setNetFlowControlEnable(boolean netFlowControlEnable) {
            this.netFlowControlEnable = netFlowControlEnable;
            return this;
        }

        public boolean isTrustAll() {
            return trustAll;
        }

        public FuncConfig setTrustAll(boolean trustAll) {
            this.trustAll = trustAll;
            return this;
        }

        public NetFlowControlTag getBaseNetFlowControlTag() {
            return baseNetFlowControlTag;
        }

        public FuncConfig setBaseNetFlowControlTag(NetFlowControlTag baseNetFlowControlTag) {
            this.baseNetFlowControlTag = baseNetFlowControlTag;
            return this;
        }
    }

    /**
     * Statistics of one call: sizes in bits, times in ms.
     */
    public static class NetState implements Cloneable {
        /**
         * Public fields with no accessors; every part that records a call writes into them
         * directly.
         */
        public String url;
        public String host;
        public String apiAlias;
        public String appLayer;
        public String alMethod;
        public int alCode;
        public boolean isAlSuccess;
        public int tlCode;
        /**
         * The only flag that starts true, so a call counts as connected unless something sets it
         * false.
         */
        public boolean connSuccess = true;
        public String ipAddress;
        public long duration;
        public long dnsTime;
        public long connTime;
        public long httpSendTime;
        public long sendSize;
        public long recvSize;
        public int retryCount;
        public boolean isIpv6Retry;
        public String exceptionName;
        public String pluginVersion;
        public Map<String, String> businessMap;

        /**
         * A field-by-field copy: numbers are duplicated, but the copy shares the same businessMap
         * instance, so changing that map through one also changes it in the other.
         */
        @Override
        public NetState clone() {
            try {
                return (NetState) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot happen, because the class implements Cloneable.
                throw new AssertionError(e);
            }
        }
    }
}
