/*
 * A POST with a form body built from a map of mixed values. createBody first scans the values for
 * a File. If it finds one, every entry becomes a multipart part, with files as file parts and all
 * other values as text. If it finds none, every value is url-encoded as a string.
 */
package request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Posts the form: url-encoded, or as multipart form data when one of the values is a file. */
public class FormRequest extends OkHttpRequest {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, Object> formParams;

    public FormRequest(String url, Map<String, String> queryParams, Map<String, String> headers,
                       Map<String, Object> formParams) {
        // Forms take no interceptor, so null is passed on.
        super(url, queryParams, headers, null);
        this.formParams = formParams;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody createBody() {
        if (hasFile()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : formParams.entrySet()) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    // The part is named after the file and always typed as octet-stream, whatever
                    // the file holds.
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
                } else {
                    // Values other than files are sent in their string form; for example, the
                    // Integer 5 becomes "5".
                    multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : formParams.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }

    private boolean hasFile() {
        for (Object value : formParams.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
