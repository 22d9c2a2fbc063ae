/*
 * Holds the settings common to every HTTP request of the library and the generic builder that
 * produces them. A concrete request subclasses BaseHttpRequest and nests a Builder that extends
 * BaseBuilder with itself and the request as type arguments. Its setters return that concrete
 * builder for chaining, build() creates the request by reflection, and newBuilder() turns a built
 * request back into a prefilled builder. Values move by reference in both directions, so maps and
 * other objects are shared between a request and the builders made from it.
 */
package com.mopub.network.request;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.okhttp3.dns.DnsInterceptor;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.signature.SignatureProcessor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields shared by every request. Request methods: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD,
 * 5 OPTIONS, 6 TRACE, 7 PATCH.
 */
public abstract class BaseHttpRequest {
    protected String url;
    /**
     * Defaults to 0 (GET) when the builder never sets it; the value is not checked, so codes
     * outside 0 to 7 are stored as given.
     */
    protected int requestMethod;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected String tag;
    protected String contentType;
    protected ConnectionConfig connectionConfig;
    protected NetMonitorTag netMonitorTag;
    protected NetFlowControlTag netFlowControlTag;
    protected DnsInterceptor dnsInterceptor;
    protected SignatureProcessor signProcessor;
    protected boolean sign;
    protected boolean forceTrustAll;
    protected boolean urgent;
    protected int curRetryOrder;

    /**
     * Copies references only, reading each builder field once, so later builder changes to plain
     * fields do not reach this request.
     */
    protected BaseHttpRequest(BaseBuilder<?, ?> builder) {
        this.url = builder.url;
        this.requestMethod = builder.requestMethod;
        // This is the same map object as the builder's, so addHeader on that builder after build
        // also changes this request's headers. If the builder's map was still null, the request
        // keeps null and any map the builder creates later stays separate.
        this.headers = builder.headers;
        this.params = builder.params;
        this.tag = builder.tag;
        this.contentType = builder.contentType;
        this.connectionConfig = builder.connectionConfig;
        this.netMonitorTag = builder.netMonitorTag;
        this.netFlowControlTag = builder.netFlowControlTag;
        this.dnsInterceptor = builder.dnsInterceptor;
        this.signProcessor = builder.signProcessor;
        this.sign = builder.sign;
        this.forceTrustAll = builder.forceTrustAll;
        this.urgent = builder.urgent;
        this.curRetryOrder = builder.curRetryOrder;
    }

    /**
     * Each subclass returns its own Builder filled from this request, so a few fields can be
     * changed and a new request built.
     */
    public abstract BaseBuilder newBuilder();

    public String getUrl() {
        return url;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    /**
     * This is the only public setter on the request; every other field changes only through
     * subclass code or a new builder.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentType() {
        return contentType;
    }

    public ConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    public NetMonitorTag getNetMonitorTag() {
        return netMonitorTag;
    }

    public NetFlowControlTag getNetFlowControlTag() {
        return netFlowControlTag;
    }

    public DnsInterceptor getDnsInterceptor() {
        return dnsInterceptor;
    }

    public SignatureProcessor getSignProcessor() {
        return signProcessor;
    }

    public boolean enableSign() {
        return sign;
    }

    public boolean isForceTrustAll() {
        return forceTrustAll;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public int getCurRetryOrder() {
        return curRetryOrder;
    }

    /**
     * B is the concrete builder, R the request it builds; R needs a constructor taking B.
     */
    @SuppressWarnings("unchecked")
    public static class BaseBuilder<B extends BaseBuilder, R extends BaseHttpRequest> {
        /**
         * Used only by build() to find the constructor of requestClass whose single parameter is
         * builderClass.
         */
        private final Class<B> builderClass;
        private final Class<R> requestClass;
        protected String url;
        protected int requestMethod;
        protected Map<String, String> headers;
        protected Map<String, String> params;
        protected String tag;
        protected String contentType;
        protected ConnectionConfig connectionConfig;
        protected NetMonitorTag netMonitorTag;
        protected NetFlowControlTag netFlowControlTag;
        protected DnsInterceptor dnsInterceptor;
        protected SignatureProcessor signProcessor;
        protected boolean sign;
        protected boolean forceTrustAll;
        protected boolean urgent;
        protected int curRetryOrder;

        public BaseBuilder(Class<B> builderClass, Class<R> requestClass) {
            this.builderClass = builderClass;
            this.requestClass = requestClass;
        }

        /**
         * Copies the shared fields of request; its header and parameter maps are shared, so
         * headers added through this builder reach the request too.
         */
        public BaseBuilder(Class<B> builderClass, Class<R> requestClass, R request) {
            this(builderClass, requestClass);
            this.url = request.url;
            this.requestMethod = request.requestMethod;
            this.headers = request.headers;
            this.params = request.params;
            this.tag = request.tag;
            this.contentType = request.contentType;
            this.connectionConfig = request.connectionConfig;
            this.netMonitorTag = request.netMonitorTag;
            this.netFlowControlTag = request.netFlowControlTag;
            this.dnsInterceptor = request.dnsInterceptor;
            this.signProcessor = request.signProcessor;
            this.sign = request.sign;
            this.forceTrustAll = request.forceTrustAll;
            this.urgent = request.urgent;
            this.curRetryOrder = request.curRetryOrder;
        }

        public B setUrl(String url) {
            this.url = url;
            // The unchecked cast is sound only when this object is an instance of B. That holds
            // for builders declared like DownloadFileRequest.Builder extends BaseBuilder<Builder,
            // DownloadFileRequest>.
            return (B) this;
        }

        public B setRequestMethod(int requestMethod) {
            this.requestMethod = requestMethod;
            return (B) this;
        }

        public B setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return (B) this;
        }

        public B addHeader(String name, String value) {
            // Creates a HashMap on first use, so a builder that never adds headers leaves headers
            // null, and a repeated name replaces the earlier value. A map passed to setHeaders is
            // written to directly, so it must accept put if addHeader follows.
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(name, value);
            return (B) this;
        }

        public B setParams(Map<String, String> params) {
            this.params = params;
            return (B) this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return (B) this;
        }

        public B setContentType(String contentType) {
            this.contentType = contentType;
            return (B) this;
        }

        public B setConnectionConfig(ConnectionConfig connectionConfig) {
            this.connectionConfig = connectionConfig;
            return (B) this;
        }

        public B setNetMonitorTag(NetMonitorTag netMonitorTag) {
            this.netMonitorTag = netMonitorTag;
            return (B) this;
        }

        public B setNetFlowControlTag(NetFlowControlTag netFlowControlTag) {
            this.netFlowControlTag = netFlowControlTag;
            return (B) this;
        }

        public B setDnsInterceptor(DnsInterceptor dnsInterceptor) {
            this.dnsInterceptor = dnsInterceptor;
            return (B) this;
        }

        public B setSignProcessor(SignatureProcessor signProcessor) {
            this.signProcessor = signProcessor;
            return (B) this;
        }

        public B setEnableSign(boolean sign) {
            this.sign = sign;
            return (B) this;
        }

        public B setForceTrustAll(boolean forceTrustAll) {
            this.forceTrustAll = forceTrustAll;
            return (B) this;
        }

        public B setUrgent(boolean urgent) {
            this.urgent = urgent;
            return (B) this;
        }

        public B setCurRetryOrder(int curRetryOrder) {
            this.curRetryOrder = curRetryOrder;
            return (B) this;
        }

        public R build() {
            try {
                // getDeclaredConstructor matches the parameter type exactly.
                // DownloadFileRequest.Builder passes Builder.class, so this finds
                // DownloadFileRequest(Builder); a constructor taking BaseBuilder would not be
                // found. setAccessible lets it call that protected constructor.
                Constructor<R> constructor = requestClass.getDeclaredConstructor(builderClass);
                constructor.setAccessible(true);
                return constructor.newInstance(this);
            } catch (Exception e) {
                // A missing constructor, an access problem or an exception thrown inside the
                // constructor all end here as one unchecked IllegalStateException naming the
                // request class.
                throw new IllegalStateException("cannot build " + requestClass.getName(), e);
            }
        }
    }
}
