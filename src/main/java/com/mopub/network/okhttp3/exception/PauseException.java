/*
 * IOException for a paused call; it maps to RESULT_PAUSE even if the task is also cancelled.
 */
package com.mopub.network.okhttp3.exception;

import java.io.IOException;

public class PauseException extends IOException {
    public PauseException() {
        super("PauseException");
    }
}
