/*
 * Grows the inherited dirty rectangle by an annotation's display rectangle after clipping it to
 * the screen-sized bounds. A null or invalid annotation is skipped, with a log line in debug
 * builds.
 */
package pdf.annotation;

import android.content.Context;
import android.graphics.RectF;

import check.Preconditions;
import app.log.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class AnnotationDirtyRect extends DirtyRect {

    public AnnotationDirtyRect(Context context) {
        super(context);
    }

    private boolean isValidAnnotation(PDFAnnotation annot){
        return annot != null && annot.isValid();
    }

    public void expandByAnnotation(PDFAnnotation annot) {
        if(!isValidAnnotation(annot)){
            if(DEBUG) Logger.log("AnnotationDirtyRect","expandDirtyRect Ignore the Illegal Argument : "+annot);
            return;
        }
        Preconditions.checkArgument(annot.isValid());
        RectF rect = annot.getDisplayRect();
        // The clip is needed because expandRect requires its argument to lie inside bounds. When
        // there is no overlap at all, RectF.intersect leaves the rect unchanged, and that check
        // can then fail.
        rect.intersect(bounds); //只保留bounds内的部分
        expandRect(rect);
    }
}
