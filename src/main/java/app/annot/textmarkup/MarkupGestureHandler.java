/*
 * Handles the selection gesture for the text-markup tools: it accepts touches only while the
 * annotation controller is editing and, when a selection gesture ends, asks the current markup
 * tool to create its annotation.
 */
package app.annot.textmarkup;

import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.annotation.AnnotationMode;
import app.insert.InsertController;
import annotation.ui2.AnnotationController;

public class MarkupGestureHandler extends InsertController {

    public MarkupGestureHandler(int type, PDFRenderView_Logic renderView) {
        super(type, renderView);
    }


    @Override
    public boolean isTouchable() {
        return AnnotationController.getInstance().isEditing() && super.isTouchable();
    }

    @Override
    protected void onFinishGesture(MotionEvent event) {
        super.onFinishGesture(event);


        AnnotationMode tool = AnnotationController.getInstance().getTool();
        if (tool instanceof TextMarkupController) {
            ((TextMarkupController) tool).beginMarkup();
            insertHelper.cancelSelection();
        }
    }
}
