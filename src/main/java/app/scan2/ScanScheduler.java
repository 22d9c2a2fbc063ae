/*
 * Polls FileScanManager on a background HandlerThread and calls WhiteListUpdater.refresh while a
 * scan runs. cancel() starts a scan and then either refreshes at once when nothing is scanning or
 * starts the poll loop. dispose() stops the thread and clears the pending task.
 */
package app.scan2;

import android.os.Handler;
import android.os.HandlerThread;

import cn.norvavio.pdf.document.common.db.engine.FileScanManager;
import cn.norvavio.pdf.document.common.db.engine.ScanListener;

import beltalor.WhiteListUpdater;

public class ScanScheduler implements ScanListener {
    private HandlerThread looperThread;
    private Handler handler;
    private Runnable scanTask;
    private WhiteListUpdater callback;

    public ScanScheduler(WhiteListUpdater callback) {
        this.callback = callback;
    }

    /**
     * Thread, handler and runnable are created lazily and reused; only the first delay varies, 500
     * ms when a reload is needed and 200 ms otherwise, after which the task reposts itself every
     * 200 ms.
     */
    private void scheduleScan() {
        if (looperThread == null || !looperThread.isAlive()) {
            looperThread = new HandlerThread("AllDocScanLooper");
            looperThread.start();
        }
        if (handler == null) {
            handler = new android.os.Handler(looperThread.getLooper());
        }
        if (scanTask == null) {
            scanTask = new Runnable() {
                @Override
                public void run() {
                    // Read before the callback, so that a scan which ends meanwhile still gets a
                    // refresh after its end.
                    boolean scanning = FileScanManager.getInstance().isScanning();
                    if (callback != null) {
                        callback.refresh();
                    }
                    // keep polling while the scan is still running
                    if (scanning && handler != null && scanTask != null) {
                        handler.postDelayed(scanTask, 200);
                    }
                }
            };
        }
        if (handler != null) {
            long period = FileScanManager.getInstance().isNeedReload() ? 500 : 200;
            handler.postDelayed(scanTask, period);
        }
    }

    @Override
    public void cancel() {
        FileScanManager.getInstance().startScan();
        if (!FileScanManager.getInstance().isScanning()) {
            if (callback != null) {
                callback.refresh();
            }
        } else {
            scheduleScan();
        }
    }

    @Override
    public void dispose() {
        if (looperThread != null) {
            looperThread.quit();
        }
        if (handler != null) {
            if (scanTask != null) {
                handler.removeCallbacks(scanTask);
                scanTask = null;
            }
            // Clearing both lets a later scheduleScan create them again.
            handler = null;
        }
    }
}
