package net.jalvovia;

import org.apache.http.params.d_2;
import org.apache.http.r_2;

import request.ActivityDelegate;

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
    r_2 execute(
             ActivityDelegate request
    );


    /**
     * @return the parameters effective for this client.
     * @deprecated do not use
     */
    @Deprecated
    d_2 getParams();

}
