/*
 * Mutable snapshot of one text-markup insertion, pushed onto the helper's undo/redo stack and
 * replayed by TextMarkupController.
 */
package app.annot.textmarkup;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;

import java.util.List;

public class MarkupPendingData {
    public RectF bounds = new RectF();
    public int pageIndex;
    public PDFAnnotation.AnnotationType type;
    public TextMarkupAnnotation annotation;
    public boolean dirty = false;
    public List<RectF> rects;
    /**
     * Holds the annotation handle rather than a time; redo overwrites it with the rebuilt handle.
     */
    public long timestamp;
    public int color;
}
