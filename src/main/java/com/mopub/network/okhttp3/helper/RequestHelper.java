/*
 * Turns the library's HttpRequest into an OkHttp Request and checks the responses. buildRequest
 * chooses the HTTP method from the request's integer method code and adds any monitor and
 * flow-control tags. When signing is on and the headers ask for a response check, it passes the
 * request, body stream and media type to RequestSigner.sign, then adds the headers. checkResponse
 * compares a CRC32 from the X-Checksum header with one computed over the keys and body.
 * checkParseJson tests whether a 200 body parses into the error log's JSON type, and dealResponse
 * copies the status and result codes into a wrapper.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.mopub.network.bean.ErrorLog;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.OkHttpResponseWrapper;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.response.IHttpResponse;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.zip.CRC32;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestHelper extends BaseRequestHelper {

    @Override
    public Request buildRequest(HttpRequest request, String url) {
        Request.Builder builder = new Request.Builder();
        // The url argument serves only as this tag, because it is overwritten with
        // request.getUrl() before the URL is set.
        builder.tag(url);

        if (request.getNetMonitorTag() != null) {
            builder.tag(NetMonitorTag.class, request.getNetMonitorTag());
        }
        if (request.getNetFlowControlTag() != null) {
            builder.tag(NetFlowControlTag.class, request.getNetFlowControlTag());
        }
        RequestBody requestBody = null;
        url = request.getUrl();
        switch (request.getRequestMethod()) {
            case 7:
                requestBody = buildRequestBody(request);
                builder.url(url).patch(requestBody);
                break;
            case 0:
                // Only GET builds its URL through SecurityHelper.buildGetUrl. GET, HEAD, TRACE and
                // OPTIONS carry no body, so requestBody stays null for them.
                builder.url(SecurityHelper.buildGetUrl(url, request)).get();
                break;
            case 4:
                builder.url(url).head();
                break;
            case 3:
                requestBody = buildRequestBody(request);
                builder.url(url).delete(requestBody);
                break;
            case 1:
                requestBody = buildRequestBody(request);
                builder.url(url).post(requestBody);
                break;
            case 2:
                requestBody = buildRequestBody(request);
                builder.url(url).put(requestBody);
                break;
            case 6:
                builder.url(url).method("TRACE", null);
                break;
            case 5:
                builder.url(url).method("OPTIONS", null);
                break;
            // An unlisted method code sets neither a method nor a URL on the builder.
            default:
                break;
        }

        if (request.enableSign() && RequestSigner.isRespCheck(request.getHeaders())) {
            // With no body (GET, HEAD, TRACE, OPTIONS) the media type passed to the signer is "".
            String mediaType = requestBody != null ? requestBody.contentType().toString() : "";
            RequestSigner.sign(request, getRequestBodyInputStream(request), mediaType);
        }
        addHeadsToRequest(request, builder);
        return builder.build();
    }

    /**
     * is the json in resp body can be parsed by the json type of the request's error log
     */
    @Override
    public boolean checkParseJson(HttpRequest ireq, IHttpResponse resp) {
        Type etype;
        String respJson = "";
        try {
            // Returns true, meaning "no failure", whenever the check does not apply. That covers
            // post-logging being off, no request, error log or JSON type, a non-200 status, an
            // empty body, or any exception while reading these.
            if (!LogWrapper.sEnablePostLog) {
                return true;
            } else if (ireq == null) {
                return true;
            }
            ErrorLog requestInfo = ireq.getErrorLog();
            if (requestInfo == null) {
                return true;
            }
            etype = requestInfo.getJsonType();
            if (etype == null) {
                return true;
            }
            int code = resp.getNetCode();
            if (code != 200) {
                return true;
            }
            respJson = resp.stringSafe();
            if (TextUtils.isEmpty(respJson)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        try {
            // Only a 200 body that Gson cannot parse, or that parses to null, returns false. This
            // Gson reads only fields marked with @Expose.
            Object result = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(respJson, etype);
            if (result == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * check the resp body sign
     *
     * @return when true means success, otherwise failed
     */
    @Override
    public boolean checkResponse(HttpRequest ireq, IHttpResponse resp) {
        // Returns true without checking unless signing is enabled and the request headers ask for
        // a response check; it also returns true whenever sEnableLog is set. A missing header map
        // or X-Checksum value counts as failure.
        if (!ireq.enableSign()) {
            return true;
        }
        if (!RequestSigner.isRespCheck(ireq.getHeaders())) {
            return true;
        }
        if (LogWrapper.sEnableLog) {
            return true;
        }
        Map<String, String> respHeader = resp.getHeaders();
        if (respHeader == null) {
            return false;
        }
        String crc32Str = respHeader.get("X-Checksum");
        if (TextUtils.isEmpty(crc32Str)) {
            return false;
        }
        byte[] jsonResult;
        CRC32 crc32 = new CRC32();
        long hv = 0;
        try {
            // The CRC32 covers sign key, secret key and body text, joined and encoded as UTF-8.
            // The header text after the first colon is parsed as a decimal long, so "crc32:12345"
            // gives 12345. With no colon, indexOf returns -1 and the whole value is parsed; a
            // parse error returns false.
            jsonResult = (RequestSigner.getSignKey() + RequestSigner.getSecretKey() + resp.string()).getBytes("UTF-8");
            crc32.update(jsonResult);
            hv = crc32.getValue();
            int offset = crc32Str.indexOf(":");
            crc32Str = crc32Str.substring(offset + 1);
            long svrV = Long.parseLong(crc32Str);
            if (hv == svrV) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
    }

    // For okhttp response
    public void dealResponse(Response response, OkHttpResponseWrapper wrapper) {
        // A missing response or body sets result code 3, still recording the HTTP code when a
        // response exists. Otherwise the response is stored, any 2xx status (isSuccessful) sets
        // result code 1, and other statuses go through netStatusCode2ResultCode.
        if (response == null || response.body() == null) {
            wrapper.setResultCode(3);
            if (response != null) {
                wrapper.setNetCode(response.code());
            }
            return;
        }
        int code = response.code();
        onUrlChanged("HttpStatus: " + code);
        wrapper.setNetCode(code);
        wrapper.setResponse(response);
        if (response.isSuccessful()) {
            wrapper.setResultCode(1);
        } else {
            wrapper.setResultCode(netStatusCode2ResultCode(code));
        }
    }

}
