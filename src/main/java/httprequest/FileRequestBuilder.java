/*
 * Builds a call that sends one file with a media type, passing the shared URL, query parameters,
 * headers and interceptor to FileRequest.
 */
package httprequest;

import java.io.File;

import request.Call;
import request.FileRequest;

import okhttp3.MediaType;

public class FileRequestBuilder extends BaseRequestBuilder<FileRequestBuilder> {
    private File file;
    private MediaType mediaType;

    public Call build(){

        // Fields that were never set stay null and are passed as is.
        return new FileRequest(url,queryParams,headers,file,mediaType,body).build();
    }

    public FileRequestBuilder setFile(File file){
        this.file=file;
        return this;
    }

    public FileRequestBuilder setMediaType(MediaType mediaType){
        this.mediaType=mediaType;
        return this;
    }
}
