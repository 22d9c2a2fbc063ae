/*
 * Receives the result of an asynchronous PDF open: either a document with its result code, or an
 * error code.
 */
package app.viewer.open;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public interface OpenCallback {
    void onOpened(PDFDocument document, String password, int result);

    void onError(int errorCode);
}
