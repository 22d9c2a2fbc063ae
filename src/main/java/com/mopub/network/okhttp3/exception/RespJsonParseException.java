/*
 * IOException for a failed parse of the response JSON; it maps to RESULT_JSON_ERROR.
 */
package com.mopub.network.okhttp3.exception;

import java.io.IOException;

public class RespJsonParseException extends IOException {
    public RespJsonParseException() {
        super("RespJsonParseException");
    }
}
