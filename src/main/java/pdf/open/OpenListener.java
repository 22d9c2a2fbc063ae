package pdf.open;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * Told on the main thread how opening a document goes: OpenHandler turns the open task's messages
 * into these calls.
 */
public interface OpenListener {
    void onOpenSuccess(PDFDocument document, String password);

    void onRequestPassword();

    void onPasswordError();

    void onFileDamage();

    void onFormatError();

    void onCertificateError();

    void onSecurityError();

    void onUnknownError();

    void onShowProgress();

    void onDismiss();
}
