/*
 * Builds calls that send a string body with a media type, optionally tagged, through
 * StringRequest.
 */
package httprequest;

import request.Call;
import request.StringRequest;

import okhttp3.MediaType;

public class StringRequestBuilder extends BaseRequestBuilder<StringRequestBuilder> {
    private String content;
    private MediaType mediaType;
    private Object tag;

    public Call build(){

        // The tag is applied to the StringRequest before build; query parameters go on as a map
        // and are not merged into the URL here.
        return new StringRequest(url,queryParams,headers,content,mediaType,body).tag(tag).build();
    }

    public StringRequestBuilder setContent(String content){
        this.content=content;
        return this;
    }

    public StringRequestBuilder tag(Object tag){
        this.tag=tag;
        return this;
    }

    public StringRequestBuilder setMediaType(MediaType mediaType){
        this.mediaType=mediaType;
        return this;
    }
}
