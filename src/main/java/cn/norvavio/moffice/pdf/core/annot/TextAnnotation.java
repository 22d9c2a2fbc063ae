package cn.norvavio.moffice.pdf.core.annot;

import cn.norvavio.moffice.pdf.core.PageRef;

/**
 * A sticky note (Text) annotation.
 */
public class TextAnnotation extends MarkupAnnotation {
    protected TextAnnotation(PageRef pageRef, long handle, int itType) {
        super(pageRef, handle, AnnotationType.Text, itType);
    }

    /**
     * Gives the note the id of an earlier annotation, so that a list item holding that id finds
     * this note again through fromHandle.
     */
    public void setAnnotationId(long id) {
        if (isValid()) {
            native_setAnnotationId(getHandle(), id);
        }
    }

    private static native void native_setAnnotationId(long handle, long id);
}
