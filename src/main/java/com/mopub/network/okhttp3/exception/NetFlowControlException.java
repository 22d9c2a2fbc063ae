/*
 * IOException that exception2ResultCode maps to RESULT_FLOW_CONTROL (12).
 */
package com.mopub.network.okhttp3.exception;

import java.io.IOException;

public class NetFlowControlException extends IOException {
    public NetFlowControlException() {
        super("NetFlowControlException");
    }
}
