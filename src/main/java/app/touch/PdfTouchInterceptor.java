/*
 * Touch handler for the PDF controller that returns false from dispatchTouchEvent and reports
 * single taps as handled. The constructor sets the handler flags and reads the scaled touch slop
 * from the render view's context. A render view must therefore exist when the handler is built.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.fill.AbstractTouchHandler;
import app.fill.PdfTouchController;

import app.shell.ReaderManager;

public class PdfTouchInterceptor extends AbstractTouchHandler {
    private int touchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public PdfTouchInterceptor(PdfTouchController controller) {
        super(controller);
        setFlags(3);
        touchSlop = ViewConfiguration.get(ReaderManager.getInstance().getRenderView().getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

}
