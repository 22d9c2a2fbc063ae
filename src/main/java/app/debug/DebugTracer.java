package app.debug;

import android.os.Process;
import android.os.SystemClock;

import app.log.Logger;

/**
 * Debug builds: logs when a named point of the start is reached, as milliseconds since the process began.
 */
public final class DebugTracer {
    private static final String TAG = "DebugTracer";

    private DebugTracer() {
    }

    public static void trace(String point) {
        long elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Logger.debug(TAG, point + " reached after " + elapsed + " ms");
    }
}
