/*
 * Builds GET calls, merging any query parameters into the URL with OkHttp's HttpUrl builder before
 * handing everything to GetRequest.
 */
package httprequest;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import request.Call;
import request.GetRequest;

import okhttp3.HttpUrl;

public class GetRequestBuilder extends BaseRequestBuilder<GetRequestBuilder> {

    /**
     * Each parameter is added and percent-encoded by HttpUrl.Builder; an exception on one
     * parameter is printed and only that parameter is skipped. With a null url or no parameters,
     * the url is returned unchanged.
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

    public GetRequestBuilder addQueryParam(String key,String val){
        // Created on first use and kept in insertion order, so a url ending in /items with page=2
        // then size=10 ends in /items?page=2&size=10.
        if(queryParams==null)
            queryParams=new LinkedHashMap<>();
        queryParams.put(key,val);
        return this;
    }

    public Call build(){
        String requestUrl=url;
        if(queryParams!=null)
            requestUrl=appendQueryParams(url,queryParams);

        return new GetRequest(requestUrl,queryParams,headers,body).build();
    }
}
