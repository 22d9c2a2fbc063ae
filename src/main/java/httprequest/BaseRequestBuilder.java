/*
 * Shared fluent state for HTTP request builders: URL, query parameters, headers and an
 * interceptor. Each setter returns the concrete builder type so calls can chain, and subclasses
 * read these protected fields in their build methods.
 */
package httprequest;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.network.SignatureInterceptor;
import app.signing.Signer;
import net.ui.text.ConfigProvider;

import okhttp3.Interceptor;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {
    protected String url;
    protected Map<String, String> queryParams;
    protected Map<String, String> headers;
    protected Interceptor body;

    public T addHeader(String name,String value){
        // Created on the first header. LinkedHashMap keeps headers in insertion order, and a
        // repeated name replaces the earlier value.
        if(headers==null)
            headers = new LinkedHashMap<>();;
        headers.put(name, value);
        // Unchecked cast to the self type named by the subclass, e.g. FileRequestBuilder extends
        // BaseRequestBuilder<FileRequestBuilder>.
        return (T)this;
    }

    public T setHeaders(Map<String,String> headers){
        // Replaces the whole map, dropping headers added before.
        this.headers=headers;
        return (T)this;
    }

    public T setUrlFromConfig(ConfigProvider provider, ConfigProvider.TextProvider defaultBaseUrl,String url){
        if(provider==null)
            this.url=url;
        else {
            // prefix the configured base url when one is available
            String baseUrl = provider.resolveText(defaultBaseUrl);
            // An empty or null base falls back to the raw path; otherwise the two are joined with
            // no separator added, so base/ plus v1/x gives base/v1/x.
            if (TextUtils.isEmpty(baseUrl))
                this.url=url;
            else
                this.url=baseUrl+url;
        }
        return (T)this;
    }

    public T setUrlByConfig(ConfigProvider provider,String url){
        return setUrlFromConfig(provider,null,url);
    }

    public T setUrl(String url){
        // url, setUrl and setUrlByConfig all end in setUrlFromConfig; with a null provider the
        // given url is stored unchanged.
        return setUrlByConfig(null,url);
    }

    public T url(String url){
        return setUrl(url);
    }


    public T setProgressListener(Signer listener){
        // A null listener leaves any earlier interceptor in place.
        if(listener != null)
            this.body=new SignatureInterceptor(listener);
        return (T)this;
    }
}
