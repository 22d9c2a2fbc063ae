/*
 * Cursor-handle controller for markup mode that responds only while the annotation controller is
 * active and the page is not in edit state.
 */
package app.annot.textmarkup;

import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.insert.CursorHandleController;
import annotation.ui2.AnnotationController;
import pdf.render.state.PageStateManager;

public class MarkupPanHandler extends CursorHandleController {

    public MarkupPanHandler(int type, PDFRenderView_Logic renderView) {
        super(type, renderView);
    }

    @Override
    public boolean isTouchable() {
        return AnnotationController.getInstance().isActive() && !PageStateManager.getInstance().isEditState();
    }

    /**
     * Both menu hooks are empty, so no selection menu is dismissed or receives touches here.
     */
    @Override
    protected void dismissMenu() {}
    @Override
    protected void dispatchMenuTouch(MotionEvent event) {}
}
