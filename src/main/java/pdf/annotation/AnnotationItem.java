/*
 * Holds an annotation together with a dirty flag. The only factory, of, fixes the type to
 * PDFAnnotation and sets tracked to true on every item it builds.
 */
package pdf.annotation;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 *  流转数据
 */

public class AnnotationItem<T> {
    private boolean dirty;
    private T annotation;
    private boolean tracked = false;

    private AnnotationItem(boolean dirty, T annotation, boolean tracked) {
        this.dirty = dirty;
        this.annotation = annotation;
        this.tracked = tracked;
    }

    public static AnnotationItem<PDFAnnotation> of(boolean dirty,PDFAnnotation annotation){
        return new AnnotationItem<>(dirty, annotation, true);
    }

    public T getAnnotation() {
        return annotation;
    }

    public boolean isDirty() {
        return dirty;
    }
}
