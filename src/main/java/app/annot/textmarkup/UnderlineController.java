/*
 * Underline tool: it passes 3 to the base constructor, creates Underline annotations and sends the
 * annotate_underlined edit report after each insertion attempt.
 */
package app.annot.textmarkup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class UnderlineController extends TextMarkupController {

    public UnderlineController() {
        super(3);
    }

    @Override
    protected PDFAnnotation.AnnotationType markupType() {
        return PDFAnnotation.AnnotationType.Underline;
    }

    @Override
    protected void insertMarkup(PDFAnnotation.AnnotationType type, int color) {
        super.insertMarkup(type, color);
        reportAnnotationEdit("annotate_underlined");
    }
}
