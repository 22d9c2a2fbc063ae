package net.jalvovia;

import org.apache.http.params.HttpParams;
import org.apache.http.HttpResponse;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 执行http请求的执行器
 *
 */
public interface HttpExecutor {

    /**
     * Executes a request.
     *
     * @param request the request to execute
     * @return the response to the request
     */
    HttpResponse execute(
             HttpUriRequest request
    );


    /**
     * @return the parameters effective for this client.
     * @deprecated do not use
     */
    @Deprecated
    HttpParams getParams();

}
