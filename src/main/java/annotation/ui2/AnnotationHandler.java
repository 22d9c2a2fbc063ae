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
}
