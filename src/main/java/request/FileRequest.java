/*
 * A POST whose body is the given file, typed with the given media type or application/octet-stream
 * when none is given. OkHttpRequest handles the query parameters, headers and interceptor.
 */
package request;

import java.io.File;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Posts the file's bytes as the whole body. */
public class FileRequest extends OkHttpRequest {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final File file;
    private final MediaType mediaType;

    public FileRequest(String url, Map<String, String> queryParams, Map<String, String> headers, File file,
                       MediaType mediaType, Interceptor interceptor) {
        super(url, queryParams, headers, interceptor);
        this.file = file;
        this.mediaType = mediaType;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody createBody() {
        // The file is read when the body is written during the call, so it must still exist when
        // the request is sent.
        return RequestBody.create(mediaType != null ? mediaType : OCTET_STREAM, file);
    }
}
