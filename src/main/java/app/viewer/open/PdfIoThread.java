/*
 * Opens PDF files off the main thread and reports results on the main looper. openDocument starts
 * the thread if needed, lazily builds a worker handler on its looper, and queues the path and
 * password. The worker opens the file, classifies the outcome into a code, and posts either the
 * document or just the code to the main handler. The main handler forwards the result to the
 * current OpenCallback and disposes a delivered document when no callback is set. The worker quits
 * its looper safely after the request it handles.
 */
package app.viewer.open;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import crash.AppErrorException;
import crash.AppFailureException;
import crash.AppRuntimeException;
import crash.AppStateException;
import app.log.Logger;

import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import cn.norvavio.moffice.pdf.core.std.PdfStdException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PdfIoThread extends HandlerThread {
    static {
        // Runs once when the class loads, before any document is opened.
        new PDFModuleMgr().initialize();
    }

    /**
     * Volatile so that a handler created in openDocument or cleared in cancelPending is seen by
     * other threads.
     */
    private volatile Handler workerHandler;
    private AtomicBoolean running = new AtomicBoolean(false);
    private OpenCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // 0: opened, -3: password needed, -10: wrong password
            if (what == 0
                    || what == -3
                    || what == -10) {
                // A document is handed over only for these three codes. With no callback, nothing
                // would own it, so it is disposed here.
                if (callback != null) {
                    callback.onOpened((PDFDocument) msg.obj,
                            msg.getData().getString("password", null),
                            what);
                } else if (msg.obj != null) {
                    ((PDFDocument) msg.obj).dispose();
                }
            } else {
                // Error messages carry no document and are dropped when no callback is set.
                if (callback != null) {
                    callback.onError(msg.what);
                }
            }
        }
    };

    public PdfIoThread() {
        super("PDFIoThread");
    }

    /**
     * Returns null until the looper exists or after the thread has ended. The handler is rebuilt
     * when the looper differs, or after cancelPending has cleared it.
     */
    private Handler ensureWorkerHandler() {
        Looper workerLooper = getLooper();
        if (workerLooper == null) {
            return null;
        }
        if (workerHandler == null || workerHandler.getLooper() != workerLooper) {
            workerHandler = new Handler(workerLooper) {
                @Override
                public void handleMessage(Message msg) {
                    String path = msg.getData().getString("filePath", null);
                    String password = msg.getData().getString("password", null);
                    // -1 is the fallback. It remains when openPDF returns null, when the file
                    // opens but is neither valid nor encrypted, and when a PdfStdException or
                    // another exception is only logged.
                    int errorCode = -1;
                    PDFDocument doc = null;
                    try {
                        doc = PDFDocument.openPDF(path);
                        if (doc != null) {
                            if (doc.isValid()) {
                                errorCode = 0;
                            } else {
                                if (doc.isEncryptFile()) {
                                    // Encrypted with an empty password gives -3, a failing
                                    // checkPassword gives -10, and a passing one gives 0.
                                    if (TextUtils.isEmpty(password)) {
                                        errorCode = -3;
                                    } else {
                                        if (!doc.checkPassword(password)) {
                                            errorCode = -10;
                                        } else {
                                            errorCode = 0;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (AppStateException e) {
                        // Each app exception type maps to its own error code. cancelPending
                        // removes these codes together with -1.
                        errorCode = -8;
                    } catch (AppRuntimeException e) {
                        errorCode = -7;
                    } catch (AppErrorException e) {
                        errorCode = -2;
                    } catch (AppFailureException e) {
                        errorCode = -9;
                    } catch (PdfStdException e) {
                        Logger.e(getClass().getSimpleName(), "", e);
                    } catch (Exception e) {
                        Logger.e(getClass().getSimpleName(), "", e);
                    }
                    if (errorCode == 0
                            || errorCode == -3
                            || errorCode == -10) {
                        // Success and both password cases carry the document and the password that
                        // was tried, so onOpened receives both.
                        Message m = Message.obtain(mainHandler, errorCode);
                        m.getData().putString("password", password);
                        m.obj = doc;
                        m.sendToTarget();
                    } else {
                        // On failure the document is disposed here, since no message carries it
                        // onward.
                        if (doc != null) {
                            doc.dispose();
                        }
                        mainHandler.sendEmptyMessage(errorCode);
                    }
                    // Stops the looper after this request; messages that are already due still run
                    // first.
                    quitSafely();
                }
            };
        }
        return workerHandler;
    }

    public void cancelPending() {
        // Drops queued error results as well as unstarted requests, and clears the callback so
        // nothing further is reported. Queued open documents are disposed when delivered.
        mainHandler.removeMessages(-1);
        mainHandler.removeMessages(-2);
        mainHandler.removeMessages(-7);
        mainHandler.removeMessages(-8);
        mainHandler.removeMessages(-9);
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            // Cleared so that the next openDocument builds a fresh handler.
            workerHandler = null;
        }
        callback = null;
    }

    /**
     * Synchronized so that concurrent calls do not both start the thread. getLooper() waits until
     * the started thread has prepared its looper.
     */
    public synchronized void openDocument(String filePath, String password) {
        if (!isAlive()) {
            start();
        }
        if (ensureWorkerHandler() == null) {
            return;
        }
        Message m = Message.obtain(ensureWorkerHandler());
        m.getData().putString("filePath", filePath);
        m.getData().putString("password", password);
        m.sendToTarget();
    }

    public void setCallback(OpenCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLooperPrepared() {
    }
}
