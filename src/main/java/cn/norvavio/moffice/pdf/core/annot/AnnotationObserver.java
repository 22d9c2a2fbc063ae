package cn.norvavio.moffice.pdf.core.annot;

/**
 * Told about annotation changes on a page; the argument is the page number.
 */
public interface AnnotationObserver {
    void onAnnotationAdded(int page);

    void onAnnotationRemoved(int page);

    void onAnnotationModified(int page);
}
