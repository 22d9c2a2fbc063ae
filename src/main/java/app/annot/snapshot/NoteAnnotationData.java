/*
 * Holds the state of one text-note annotation: its page, id, subtype, text, style, creation time
 * and bounds. It also keeps the screen point where it was pressed, a modified flag and the core
 * annotation object it maps to.
 */
package app.annot.snapshot;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;

public class NoteAnnotationData {
    public int pageIndex;
    public long annotationId;
    public int annotSubtype;
    public String contents;
    public int style;
    public long createTime;
    public RectF bounds;
    public float pressX;
    public float pressY;
    public boolean modified;
    public TextAnnotation annotation;


    public NoteAnnotationData() {
        annotationId = -1;
    }

    /**
     * Sets only the page, id, subtype, text, style, time and rect, so the press point, the
     * modified flag and the annotation keep their defaults.
     */
    public NoteAnnotationData(int pageIndex, long id, int annotSubtype, String text, int style, long
            createTime, RectF rect) {
        this.pageIndex = pageIndex;
        this.annotationId = id;
        this.annotSubtype = annotSubtype;
        this.contents = text;
        this.style = style;
        this.createTime = createTime;
        this.bounds = rect;
    }
}
