/*
 * Builds PATCH calls that carry a string body and media type, appending query parameters to the
 * URL first.
 */
package httprequest;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.norvavio.pdf.share.util.ObjectUtil;

import request.Call;
import request.PatchRequest;

import okhttp3.HttpUrl;
import okhttp3.MediaType;

public class PatchRequestBuilder extends BaseRequestBuilder<PatchRequestBuilder> {
    /**
     * Defaults to an empty string, so a request built without setContent still carries non-null
     * content.
     */
    private String content="";
    private MediaType mediaType;

    /**
     * Each parameter is added and percent-encoded by HttpUrl.Builder; a failing parameter is
     * printed and skipped, and a null url or empty map returns the url unchanged.
     */
    private String appendQueryParams(String url, Map<String, String> params) {

        if (url != null && params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = ObjectUtil.checkNotNull(HttpUrl.parse(url)).newBuilder();
            for (String str : params.keySet()) {
                try {
                    urlBuilder.addQueryParameter(str, params.get(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = urlBuilder.build().toString();
        }

        return url;
    }

    public PatchRequestBuilder addQueryParam(String key,String val){
        // Created on the first call and kept in insertion order; a repeated key replaces the
        // earlier value.
        if(queryParams==null)
            queryParams=new LinkedHashMap<>();
        queryParams.put(key,val);
        return this;
    }

    public Call build(){

        String requestUrl=url;
        if(queryParams!=null)
            requestUrl=appendQueryParams(url,queryParams);

        return new PatchRequest(content,requestUrl,queryParams,headers,mediaType,body).build();
    }

    /**
     * Content and media type are always set together.
     */
    public PatchRequestBuilder setContent(String content, MediaType mediaType){
        this.content=content;
        this.mediaType=mediaType;
        return this;
    }
}
