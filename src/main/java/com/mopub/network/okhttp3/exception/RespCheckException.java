/*
 * IOException for a failed response check; it maps to RESULT_CHECK_FAILED.
 */
package com.mopub.network.okhttp3.exception;

import java.io.IOException;

public class RespCheckException extends IOException {
    public RespCheckException() {
        super("RespCheckException");
    }
}
