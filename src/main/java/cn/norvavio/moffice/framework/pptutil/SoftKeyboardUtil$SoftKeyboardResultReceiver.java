/*
 * Receives a result through Android's ResultReceiver and, ignoring its code and data, runs the
 * stored action about 100 ms later on the thread of the assigned handler, if an action is set.
 */
package cn.norvavio.moffice.framework.pptutil;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

final class SoftKeyboardUtil$SoftKeyboardResultReceiver extends ResultReceiver {

    Handler handler;

    /** Action run shortly after a result is received. */
    private Runnable pendingAction;

    // ===========================================================
    // Constructors
    // ===========================================================

    protected SoftKeyboardUtil$SoftKeyboardResultReceiver() {
        // No handler is passed to the base class, so onReceiveResult runs on whichever thread
        // delivers the result; the delay is posted to the handler field instead.
        super(null);
    }

    @Override
    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
        // The handler field must be set before any result arrives because it is dereferenced here;
        // pendingAction is read when the delayed task runs, not when the result is received.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SoftKeyboardUtil$SoftKeyboardResultReceiver.this.pendingAction != null) {
                    SoftKeyboardUtil$SoftKeyboardResultReceiver.this.pendingAction.run();
                }
            }
        }, 100);
    }
}
