package annotation.ui2;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import app.page.PageInfo;

/**
 * Implemented by the editing view; annotations it owns are deleted through getHolder.
 */
public interface AnnotationHandler {

    boolean cancelEdit();

    void postInvalidate();

    void invalidate();

    AnnotationHolder getHolder();

    boolean isOwnAnnotation(PDFAnnotation annotation);

    boolean handleRegion(PDFPage.HitResult hitResult, PageInfo pageInfo);

    /** Deletes the annotation under edit and ends the edit. */
    default void deleteSelected() {
        AnnotationHolder holder = getHolder();
        PDFAnnotation annotation = holder == null ? null : holder.getAnnotation();
        if (annotation != null && annotation.isValid()) {
            annotation.delete();
        }
        notifyChanged();
    }

    /** The annotation under edit changed outside the editor: the edit ends and the view redraws. */
    default void notifyChanged() {
        cancelEdit();
        invalidate();
    }
}
