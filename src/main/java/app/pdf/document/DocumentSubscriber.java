/*
 * Registers itself with the given transaction manager as soon as it is built and keeps a reference
 * to the holder that owns it; dispose does nothing.
 */
package app.pdf.document;

import app.lifecycle.Disposable;
import app.pdf.transaction.Listener;
import app.pdf.transaction.TransactionManager;

public class DocumentSubscriber implements Disposable, Listener {
    private PdfDocumentHolder owner;

    public DocumentSubscriber(PdfDocumentHolder owner, TransactionManager transactionManager) {
        this.owner = owner;
        transactionManager.addListener(this);
    }

    @Override
    public void dispose() {
    }
}
