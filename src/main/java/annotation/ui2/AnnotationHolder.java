/*
 * Wraps one annotation under edit: applies a style of type T, commits or deletes it, and reports
 * bounds and type.
 */
package annotation.ui2;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public interface AnnotationHolder<T> {

    void applyStyle(T style);

    void refresh();

    void apply();

    void delete();

    RectF getBounds();

    PDFAnnotation getAnnotation();

    PDFAnnotation.AnnotationType getType();
}
