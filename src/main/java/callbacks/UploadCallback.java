/*
 * Subclasses report byte counts through onProgress(long, long), which turns them into a percent
 * capped at 100. onUploadProgress drops a percent equal to the last one reported. Every outcome
 * passes through post, so nothing is queued when the listener is null.
 */
package callbacks;

import app.cloud5.Identifiable;
import app.cloud5.TextPair;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the per-target upload callbacks: keeps the pair given at start and hands each outcome to
 * the listener on the main thread, tagged with this upload's id.
 */
public abstract class UploadCallback {
    /**
     * Shared by all instances, so each upload in the process gets a distinct id starting at 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final UploadListener listener;
    private final int uploadId = NEXT_ID.getAndIncrement();
    protected TextPair pair = new TextPair();
    /**
     * Starting at -1 lets the first report through, even when it is 0.
     */
    private int lastPercent = -1;

    protected UploadCallback(UploadListener listener) {
        this.listener = listener;
    }

    public void onUploadStart(TextPair pair) {
        // Replaces the default pair, so outcomes posted after this call carry the caller's pair.
        this.pair = pair;
    }

    public void onUploadProgress(int percent) {
        // Repeated percents are dropped. For example, 25, 25, 26 posts only 25 and 26.
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        post(() -> listener.onProgress(pair, uploadId, percent));
    }

    protected void onProgress(long done, long total) {
        if (total > 0) {
            // For example, done = 512 and total = 2048 give 51200 / 2048 = 25. A done greater than
            // total is capped at 100, and a total of 0 or less reports nothing.
            onUploadProgress((int) Math.min(100, done * 100 / total));
        }
    }

    protected void onIdentified(Identifiable identifiable) {
        post(() -> listener.onFileIdentified(identifiable));
    }

    public void onUploadSuccess() {
        post(() -> listener.onSuccess(pair, uploadId));
    }

    public void onUploadFailed() {
        post(() -> listener.onFailed(pair, uploadId));
    }

    private void post(Runnable runnable) {
        // A null listener means all outcomes are silently skipped.
        if (listener != null) {
            MainThreadHandler.getInstance().post(runnable);
        }
    }
}
