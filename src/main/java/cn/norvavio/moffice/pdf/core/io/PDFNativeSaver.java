/*
 * Wraps the native save functions. A saver handle is created for a document handle, started on a
 * file path, advanced in steps, optionally reset and then deleted; closeParser works on the
 * document handle itself. Every wrapper except createSaver catches exceptions, logs them and
 * returns -1 or false instead.
 */
package cn.norvavio.moffice.pdf.core.io;

import app.log.Logger;

final class PDFNativeSaver {

    /** Tag */
    private final String TAG = PDFNativeSaver.class.getSimpleName();

    // =========================================
    //          Native documents operations
    // =========================================
    private native long native_new(long nativeDocument, boolean withEdit);

    private native boolean native_start(long nativeSaver, String filePath);

    private native int native_continue(long nativeSaver, int timeout);

    private native void native_ResetDocument(long nativeSaver);

    private native void native_delete(long nativeSaver);

    private native int native_closeParser(long nativeDocument);

    public int closeParser(long nativeDocument) {
        try {
            return native_closeParser(nativeDocument);
        } catch (Exception e) {
            Logger.printError(TAG, "Error", e);
            return -1;
        }

    }

    /**
     * Returns the new progress; PDFDocumentSaver treats -1 and -2 as errors and 100 as done.
     */
    public int continueSave(long nativeSaver, int timeout) {
        try {
            return native_continue(nativeSaver, timeout);
        } catch (Exception e) {
            Logger.printError(TAG, "Error", e);
            return -1;
        }
    }

    public void deleteSaver(long nativeSaver) {
        try {
            native_delete(nativeSaver);
        } catch (Exception e) {
            Logger.printError(TAG, "Error", e);
        }
    }

    /**
     * Unlike the other wrappers, this one lets exceptions reach the caller.
     */
    public long createSaver(long nativeDocument, boolean withEdit) {
        return native_new(nativeDocument, withEdit);
    }

    public void resetDocument(long nativeSaver) {
        try {
            native_ResetDocument(nativeSaver);
        } catch (Exception e) {
            Logger.printError(TAG, "Error", e);
        }
    }

    public boolean startSave(long nativeSaver, String filePath) {
        try {
            return native_start(nativeSaver, filePath);
        } catch (Exception e) {
            Logger.printError(TAG, "Error", e);
            return false;
        }
    }
}
