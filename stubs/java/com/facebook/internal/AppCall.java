// Stand-in for the Facebook SDK's AppCall (not served): one call into the Facebook app, named by its
// request code.
package com.facebook.internal;

import java.util.UUID;

public class AppCall {
    private final UUID callId = UUID.randomUUID();
    private final int requestCode;

    public AppCall(int requestCode) {
        this.requestCode = requestCode;
    }

    public UUID getCallId() {
        return callId;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
