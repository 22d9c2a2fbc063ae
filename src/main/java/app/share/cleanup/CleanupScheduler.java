package app.share.cleanup;

import app.pelvetec.PelveTec;
import app.pelvetec.ProgressRegistry;
import cn.norvavio.pdf.share.util.MainThreadHandler;

public class CleanupScheduler {
    /**
     * Shows the progress only if id 12 is still registered when the task runs.
     */
    private static Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            // 12 is the id under which the progress is registered
            PelveTec progress = (PelveTec) ProgressRegistry.getInstance()
                                                                 .getContent(12);
            if (progress != null) {
                progress.show();
            }
        }
    };

    /**
     * removes the pending task and the registered progress
     */
    public static void scheduleCleanup() {
        // Removes the pending task before dropping the registration, so no queued run remains.
        MainThreadHandler.getInstance().removeCallback(cleanupTask);
        ProgressRegistry.getInstance().removeHandle(12);
    }

    /**
     * posts the task again on the main thread
     */
    public static void cancelCleanup() {
        // Removing first leaves at most one queued copy of the task.
        MainThreadHandler.getInstance().removeCallback(cleanupTask);
        MainThreadHandler.getInstance().post(cleanupTask);
    }
}
