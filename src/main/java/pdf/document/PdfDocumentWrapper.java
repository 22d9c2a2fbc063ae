/*
 * Reference-counts one loaded PDF document and guards its loading and disposal with a reentrant
 * lock. openPdf either hands the existing document to the listener and adds a reference, or starts
 * a load through OpenFileController. The controller reports back through onOpened or onError, and
 * until then the caller's listener waits in pendingCallback. closePdf drops a reference and
 * disposes the document when the count reaches zero. The lock taken for a load is released by
 * those callbacks, not by openPdf.
 */
package pdf.document;

import android.app.Activity;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import check.Preconditions;
import app.context.BuildConfig;
import app.log.FileUtils;
import app.log.Logger;
import converter.Level;
import pdf.open.OpenFileController;

final class PdfDocumentWrapper implements OpenFileController.OpenFileListener {
    private static final boolean debugLog = BuildConfig.DEBUG;
    //有这两个配合使用
    private AtomicInteger refCount = new AtomicInteger(0);
    /**
     * Besides guarding pdfDocument, it stays held for the whole load, so other threads calling
     * openPdf, closePdf or isDocumentValid block until the load reports back.
     */
    private ReentrantLock lock = new ReentrantLock();

    private PDFDocument pdfDocument = null;
    private OpenFileController.OpenFileListener pendingCallback = null;

    /**
     * Overwritten by every openPdf call; when false, a failed load leaves the lock held and the
     * loader in place.
     */
    private boolean autoRelease = true;

    private OpenFileController pdfDocumentLoader = null;

    /**
     * Detaches this wrapper as listener and resets the loader; when no loader exists it only
     * clears the field.
     */
    private void releaseLoader() {
        if (null != pdfDocumentLoader) {
            pdfDocumentLoader.removeListener(this);
            pdfDocumentLoader.reset();
        }
        pdfDocumentLoader = null;
    }

    private void realClosePdf() {
        Preconditions.checkNotNull(pdfDocument);
        Preconditions.checkArgument(pdfDocument.isValid());

        if (debugLog) {
            Logger.debug("PDFDocumentWrapper", "[realClosePDF]  --");
        }

        lock.lock();
        try {
            pdfDocument.dispose();
            pdfDocument = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Called from openPdf while the lock is already held. This second lock raises the hold count
     * to two, and openPdf's finally drops it back to one, which keeps the lock held after openPdf
     * returns.
     */
    private void realOpenPdf(String filePath, String password, OpenFileController.OpenFileListener listener, Activity activity, boolean withFullImage) {
        if (debugLog) {
            Logger.info("PDFDocumentWrapper", "realOpenPDF, filePath = " + filePath);
        }

        Preconditions.checkNull("mPdfDocument should be null", pdfDocument);

        // The lock stays held until the open attempt reports back.
        lock.lock();
        if (debugLog) {
            Logger.debug("PDFDocumentWrapper", "[OPEN___LOCK] " + System.identityHashCode(lock) + " realOpenPDF ");
        }

        pdfDocumentLoader = new OpenFileController(activity, filePath, withFullImage);
        pdfDocumentLoader.addListener(this);
        pendingCallback = listener;
        pdfDocumentLoader.startOpen(password);
    }

    @Override
    public void onError(@Level int errCode) {
        if (debugLog) {
            Logger.debug("PDFDocumentWrapper", "[OPEN___LOCK] " + System.identityHashCode(lock) + " openFail realOpenPDF --");
        }
        if (autoRelease) {
            lock.unlock();
            releaseLoader();
        }

        if (null != pendingCallback) {
            pendingCallback.onError(errCode);
        }

        // For error code 166 the callback is kept, so a later onOpened or onError still reaches
        // the same listener; any other code clears it.
        if (errCode != 166) {
            pendingCallback = null;
        }

    }

    @Override
    public void onOpened(PDFDocument docInfo) {
        // The first opener's reference is taken here, moving refCount from 0 to 1. The unlock that
        // follows matches the extra lock taken in realOpenPdf.
        Preconditions.checkNull(pdfDocument);
        releaseLoader();

        pdfDocument = docInfo;
        refCount.incrementAndGet();
        lock.unlock();

        if (debugLog) {
            Logger.debug("PDFDocumentWrapper", "[OPEN_UNLOCK] " + System.identityHashCode(lock) + " openSuccess");
        }

        if (null != pendingCallback) {
            pendingCallback.onOpened(docInfo);
            pendingCallback = null;
        }
    }

    public void closePdf(String filePath) {
        Preconditions.checkArgument(FileUtils.fileExists(filePath));
        Preconditions.checkArgument(refCount.get() > 0);

        if (debugLog) {
            Logger.info("PDFDocumentWrapper", "closePDF " + filePath + " -- ");
        }

        lock.lock();
        try {
            // Rechecked under the lock, since another thread may have closed the last reference
            // after the check above.
            if (refCount.get() <= 0) {
                Preconditions.checkNull(pdfDocument);
                Preconditions.fail("error , reason : had already closed filePath = " + filePath);
                return;
            }

            if (refCount.get() > 0) {
                // Only the call that brings the count to zero disposes the document: after two
                // opens, the first close leaves 1 and the second close disposes.
                if (refCount.decrementAndGet() == 0) {
                    realClosePdf();
                }
            } else {
                if (debugLog) {
                    Logger.debug("PDFDocumentWrapper", "closePDF: Ignore, mCountRef is " + refCount.get());
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false once realClosePdf has cleared pdfDocument, which DocumentManager uses to drop
     * its map entry.
     */
    public boolean isDocumentValid() {
        lock.lock();
        try {
            if (pdfDocument == null || !pdfDocument.isValid()) {
                return false;
            }
            Preconditions.checkArgument(refCount.get() > 0);
            return true;
        } finally {
            lock.unlock();
        }
    }


    public void openPdf(final String filePath, String password, OpenFileController.OpenFileListener listener, Activity activity, boolean withFullImage, boolean autoRelease) {
        this.autoRelease = autoRelease;
        Preconditions.checkArgument(FileUtils.fileExists(filePath));
        Preconditions.checkArgument(refCount.get() >= 0);

        if (debugLog) {
            Logger.info("PDFDocumentWrapper", "openPDF filePath = " + filePath + " ++ ");
        }

        lock.lock();
        try {

            // An already loaded document is reused: the count rises and the listener gets the same
            // PDFDocument synchronously, without a new load.
            if (refCount.get() > 0) {
                Preconditions.checkNotNull(pdfDocument);
                Preconditions.checkArgument(pdfDocument.isValid());

                refCount.incrementAndGet();
                listener.onOpened(pdfDocument);
            } else if (refCount.get() == 0) {
                realOpenPdf(filePath, password, listener, activity, withFullImage);
            } else if (refCount.get() < 0) {
                Preconditions.fail("error , reason : mCountRef is " + refCount);
                listener.onError(168);
            }
        } finally {
            lock.unlock();
        }
    }

}
