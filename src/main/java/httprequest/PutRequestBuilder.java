package httprequest;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.Map;

import request.Call;
import request.PutRequest;

import okhttp3.r_2;
import okhttp3.t_2;

public class PutRequestBuilder extends BaseRequestBuilder<PutRequestBuilder>{
    private String content;
    private t_2 mediaType;

    /**
     * Returns url unchanged when url is null or params is empty. A parameter that throws is logged
     * and skipped, and the rest are still appended.
     */
    private String appendQueryParams(String url, Map<String, String> params) {

        if (url != null && params != null && !params.isEmpty()) {
            r_2.a_2 urlBuilder = ObjectUtil.checkNotNull(r_2.q(url)).o();
            for (String str : params.keySet()) {
                try {
                    urlBuilder.a(str, params.get(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = urlBuilder.b().toString();
        }

        return url;
    }

    public Call build() {

        // The parameters go into the url here and are also handed to PutRequest as queryParams.
        if(queryParams!=null)
            url=appendQueryParams(url,queryParams);

        return new PutRequest(content,url,queryParams,headers,mediaType,body).build();
    }

    public PutRequestBuilder setContent(String content,t_2 mediaType){
        this.content=content;
        this.mediaType=mediaType;
        return this;
    }
}
