/*
 * Records annotation property edits as undoable commands on the owning document's transaction
 * manager. Each record call stores the value it is given as the new value and, through
 * snapshotValue, the annotation's current value as the old one. The old value is only the pre-edit
 * value if the call runs before the property is actually changed.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.RectF;

import app.pdf.transaction.IdleCommand;
import app.pdf.transaction.TransactionManager;

public class AnnotationTransactions {
    /**
     * Nothing is recorded when canUndo() is false; the type code picks which property
     * snapshotValue reads for the old value.
     */
    public static <T> void recordChange(PDFAnnotation annotation, T value, int type) {
        TransactionManager manager = annotation.page.getPage().getDocument().transaction();
        if (manager.canUndo()) {
            manager.addCommand(new AnnotationTransactions.AnnotationPropertyAction(annotation, value, type));
        }

    }

    public static void recordFloatChange(PDFAnnotation annotation, float value) {
        recordChange(annotation, value, 0);
    }

    public static void recordIntChange(PDFAnnotation annotation, int value) {
        recordChange(annotation, value, 1);
    }

    public static void recordRectChange(PDFAnnotation annotation, RectF value) {
        recordChange(annotation, value, 2);
    }

    // Reads the annotation's current value for the given property type.
    static Object snapshotValue(PDFAnnotation annotation, int type) {
        // Codes 0 and 6 both read the border width, 1 reads the color, and 2 reads the display
        // rect; any other code yields null.
        switch(type) {
            case 0:
            case 6:
                return annotation.getBorderWidth();
            case 1:
                return annotation.getColor();
            case 2:
                RectF rect = annotation.getDisplayRect();
                // Maps the display rect in place with the device-to-page matrix, so the stored old
                // value is in page coordinates.
                annotation.getPage().getDeviceToPageMatrix().mapRect(rect);
                return rect;
            default:
                return null;
        }
    }

    public static boolean isTransactionActive(PDFAnnotation annotation) {
        return annotation.page.getPage().getDocument().transaction().canUndo();
    }

    static class AnnotationPropertyAction<T> extends IdleCommand {
        PDFAnnotation annotation;
        int type;
        T oldValue;
        T newValue;
        boolean active = true;

        AnnotationPropertyAction(PDFAnnotation annotation, T value, int type) {
            this.annotation = annotation;
            this.type = type;
            this.newValue = value;
            this.oldValue = (T) snapshotValue(annotation, type);
        }
    }
}
