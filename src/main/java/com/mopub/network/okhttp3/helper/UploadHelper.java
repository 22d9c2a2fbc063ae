/*
 * Builds an OkHttp multipart POST for an UploadFileRequest and turns the response into a result
 * code plus a callback. Form fields come from the request params, followed by one file part. That
 * part's body is taken from in-memory bytes, then a stream, then a local file path, in that order.
 * With a callback the multipart body is wrapped in UploadRequestBody. dealResponse returns 3 for a
 * missing response or body, a mapped code for non-2xx statuses and 1 on success, closing the
 * response on every path.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.okhttp3.StreamRequestBody;
import com.mopub.network.okhttp3.UploadRequestBody;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.response.UploadCallback;
import com.mopub.network.util.KIO;
import com.mopub.network.util.MediaTypeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadHelper extends BaseRequestHelper {
    private MultipartBody buildMultipartBody(final UploadFileRequest request) {
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        final Map<String, String> params = request.getParams();
        if (params != null && !params.isEmpty()) {
            // Params go first, in map iteration order, before the single file part named by
            // getInterfaceName.
            for (String tmpKey : params.keySet()) {
                requestBodyBuilder.addFormDataPart(tmpKey, params.get(tmpKey));
            }
        }

        String partName = request.getInterfaceName();
        String fileName = request.getDestFileName();
        // Without a destination name, the local file's name is used only when the path points to a
        // regular file; otherwise fileName stays as the request returned it.
        if (TextUtils.isEmpty(fileName)) {
            String srcFilePath = request.getLocalFilePath();
            if (!TextUtils.isEmpty(srcFilePath)) {
                File file = new File(srcFilePath);
                if (file.isFile()) {
                    fileName = file.getName();
                }
            }
        }

        requestBodyBuilder.addFormDataPart(partName, fileName, buildRequestBody(request));

        return requestBodyBuilder.build();
    }

    private RequestBody buildRequestBody(UploadFileRequest request) {
        MediaType mediaType = resolveMediaType(request);
        RequestBody requestBody = null;
        // Bytes win over a stream, and a stream wins over the local path.
        if (request.getFileBytes() != null) {
            requestBody = RequestBody.create(mediaType, request.getFileBytes());
        } else if (request.getInputStream() != null) {
            // The stream and its declared length are handed to StreamRequestBody unread.
            requestBody = new StreamRequestBody(mediaType, request.getStreamLength(),
                    request.getInputStream());
        } else {
            File file = new File(request.getLocalFilePath());
            requestBody = RequestBody.create(mediaType, file);
        }
        return requestBody;
    }

    private MediaType resolveMediaType(final UploadFileRequest request) {
        String type = request.getContentType();
        if (TextUtils.isEmpty(type)) {
            // With no explicit content type, one is derived from the local file path.
            type = MediaTypeUtil.fetchFileMediaType(request.getLocalFilePath());
        }
        // MediaType.parse gives null for a string it cannot parse, and that null is passed on as
        // the part's type.
        return MediaType.parse(type);
    }

    public Request buildRequest(UploadFileRequest request) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(request.getUrl());
        final MultipartBody requestBody = buildMultipartBody(request);
        UploadCallback callback = request.getCallback();
        if (callback != null) {
            // The body is wrapped in UploadRequestBody only when a callback exists, so it receives
            // the request and callback.
            requestBuilder.post(new UploadRequestBody(requestBody, callback, request));
        } else {
            requestBuilder.post(requestBody);
        }

        // Headers are added by addHeadsToRequest in BaseRequestHelper after the body is set.
        addHeadsToRequest(request, requestBuilder);

        if (request.getNetMonitorTag() != null) {
            // Tags are keyed by class, so they can be read back with Request.tag(Class).
            requestBuilder.tag(NetMonitorTag.class, request.getNetMonitorTag());
        }

        if (request.getNetFlowControlTag() != null) {
            requestBuilder.tag(NetFlowControlTag.class, request.getNetFlowControlTag());
        }

        return requestBuilder.build();
    }

    public int dealResponse(UploadFileRequest request, Response response, UploadCallback callback) throws IOException {
        try {

            if (null == response || null == response.body()) {
                if (callback != null) {
                    // Code 3 goes both to the callback and to the caller; -1 stands in for the
                    // HTTP status because none is available.
                    callback.onError(request, 3, -1, null);
                }

                return 3;
            }
            final int statusCode = response.code();
            if (!response.isSuccessful()) {
                // netStatusCode2ResultCode from the base class maps the HTTP status, and the raw
                // status is also passed to the callback.
                int errCode = netStatusCode2ResultCode(statusCode);
                if (callback != null) {
                    callback.onError(request, errCode, response.code(), null);
                }
                return errCode;
            }

            final ResponseBody body = response.body();
            ConnectionConfig connectionConfig = request.getConnectionConfig();
            // With a configured response encoding the body is decoded in that charset line by
            // line. readLine drops line endings, so a body "a\nb" reaches the callback as "ab".
            // Otherwise body.string() decodes using the Content-Type charset, or UTF-8 by default.
            if (connectionConfig != null && !TextUtils.isEmpty(connectionConfig.getResponseEncoding())) {
                String encoding = connectionConfig.getResponseEncoding();
                BufferedReader bufferedReader = null;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    bufferedReader =
                            new BufferedReader(new InputStreamReader(body.byteStream(), encoding));
                    for (String line ; (line = bufferedReader.readLine()) != null; ) {
                        stringBuilder.append(line);
                    }
                    if (callback != null) {
                        callback.onSuccess(request, stringBuilder.toString());
                    }
                } finally {
                    // Closes the reader, which also closes the body stream under it.
                    KIO.closeIO(bufferedReader);
                }
            } else {
                String content = body.string();
                if (callback != null) {
                    callback.onSuccess(request, content);
                }
            }
        } finally {
            // The response is closed on every path, including early returns and exceptions.
            KIO.closeIO(response);
        }

        // 1 means success and is returned whether or not a callback was given.
        return 1;
    }
}
