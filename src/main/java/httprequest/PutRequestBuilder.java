/*
 * Builds PUT calls that carry a string body and media type, merging any query parameters into the
 * URL before handing everything to PutRequest.
 */
package httprequest;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.Map;

import request.Call;
import request.PutRequest;

import okhttp3.HttpUrl;
import okhttp3.MediaType;

public class PutRequestBuilder extends BaseRequestBuilder<PutRequestBuilder>{
    /**
     * Null until setContent is called, and passed to PutRequest as is.
     */
    private String content;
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

    public Call build() {

        String requestUrl=url;
        // The URL is rewritten only when the inherited parameter map is non-null.
        if(queryParams!=null)
            requestUrl=appendQueryParams(url,queryParams);

        return new PutRequest(content,requestUrl,queryParams,headers,mediaType,body).build();
    }

    public PutRequestBuilder setContent(String content,MediaType mediaType){
        this.content=content;
        this.mediaType=mediaType;
        return this;
    }
}
