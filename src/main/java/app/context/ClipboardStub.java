package app.context;

import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

import app.log.Logger;

/**
 * Process-wide helpers of the application context: screen metrics, temporary files, and the
 * answer to the PDF engine's clipboard requests, which the app does not serve.
 */
public final class ClipboardStub {

    private ClipboardStub() {
    }

    public static DisplayMetrics getInstance() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics() {
        return getInstance();
    }

    /** A new empty file in the app's cache directory. */
    public static File createTempFile(String prefix, String suffix) throws IOException {
        File dir = ContextHolder.getContext().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile(prefix, suffix, dir);
    }

    /** Form fields get no access to the system clipboard. */
    public static void handle() {
        Logger.info("ClipboardStub", "clipboard request from a form field ignored");
    }
}
