/*
 * Collects form fields and files into one map and hands it, with the URL, query parameters and
 * headers, to FormRequest.
 */
package httprequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import check.Preconditions;

import request.Call;
import request.FormRequest;

public class FormRequestBuilder extends BaseRequestBuilder<FormRequestBuilder>{

    /**
     * A later value for the same key replaces the earlier one; HashMap keeps no field order.
     */
    private Map<String, Object> formParams = new HashMap();

    public FormRequestBuilder addFile(String key, File file) {
        // Null files and values are rejected by the precondition check before anything is stored.
        Preconditions.checkNotNull(file);
        formParams.put(key, file);
        return this;
    }

    public FormRequestBuilder addParam(String key, Object val) {
        Preconditions.checkNotNull(val);
        formParams.put(key, val);
        return this;
    }

    public Call build(){
        return new FormRequest(url,queryParams,headers,formParams).build();
    }
}
