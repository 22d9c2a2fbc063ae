/*
 * Strike-out tool: it passes 4 to the base constructor, creates StrikeOut annotations and sends
 * the annotate_strike edit report after each insertion attempt.
 */
package app.annot.textmarkup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class StrikeOutController extends TextMarkupController {


    public StrikeOutController() {
        super(4);
    }

    @Override
    protected PDFAnnotation.AnnotationType markupType() {
        return PDFAnnotation.AnnotationType.StrikeOut;
    }

    @Override
    protected void insertMarkup(PDFAnnotation.AnnotationType type, int color) {
        super.insertMarkup(type, color);
        reportAnnotationEdit("annotate_strike");
    }
}
