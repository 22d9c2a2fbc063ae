/*
 * Lets the owner of a PdfPrintDocumentAdapter react when the print session starts and finishes.
 */
package print;

public interface PrintAdapterListener {
    void onStart();

    void onFinish();
}
