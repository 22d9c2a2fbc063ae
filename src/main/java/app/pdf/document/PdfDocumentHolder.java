/*
 * Keeps a PDF document and, when built, subscribes to that document's transaction manager through
 * a DocumentSubscriber. close disposes that subscription and then drops the document reference.
 */
package app.pdf.document;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.util.ArrayList;
import app.lifecycle.Disposable;

/**
 * Holder class of the {@link cn.norvavio.moffice.pdf.core.std.PDFDocument} object.
 */
public class PdfDocumentHolder {
    private static class ObjectBucket {

        private ArrayList<Object> entries = new ArrayList<>();
    }
    private PDFDocument document;
    private Disposable subscription;
    private ObjectBucket items = new ObjectBucket();
    private int count = 0;


    public PdfDocumentHolder(PDFDocument document) {
        this.document = document;
        // The subscriber registers with document.transaction(), so a null document throws here
        // before any state is set.
        subscription = new DocumentSubscriber(this, document.transaction());
    }



    public void close() {
        subscription.dispose();
        document = null;
    }
}
