/*
 * IOException for a cancelled call; exception2ResultCode maps it to RESULT_CANCEL.
 */
package com.mopub.network.okhttp3.exception;

import java.io.IOException;

public class CancelException extends IOException {
    public CancelException() {
        super("CancelException");
    }
}
