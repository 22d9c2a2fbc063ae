/*
 * Highlight tool: it passes 2 to the base constructor, creates Highlight annotations and sends the
 * annotate_highlight edit report after each insertion attempt.
 */
package app.annot.textmarkup;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public final class HighlightController extends TextMarkupController {

    public HighlightController() {
        super(2);
    }

    @Override
    protected void insertMarkup(PDFAnnotation.AnnotationType type, int color) {
        super.insertMarkup(type, color);
        reportAnnotationEdit("annotate_highlight");
    }


    @Override
    protected PDFAnnotation.AnnotationType markupType() {
        return PDFAnnotation.AnnotationType.Highlight;
    }
}
