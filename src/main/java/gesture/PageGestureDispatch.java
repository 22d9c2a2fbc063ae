package gesture;

import android.view.MotionEvent;

import app.layout.PageView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** Gestures of the page view: a double tap zooms in at the tap, or back out when zoomed in. */
public class PageGestureDispatch extends BaseGestureDispatch {

    private static final float DOUBLE_TAP_SCALE = 2.0f;

    public PageGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (super.onDoubleTap(e) || controller == null) {
            return true;
        }
        // scrollAndScale takes a factor of the current scale: twice the fit-width scale, or back
        // to it when zoomed in.
        float fit = ((PageView) renderView.getBaseLogic()).getBaseScale();
        float scale = controller.getScale();
        float target = scale < fit * 1.01f ? fit * DOUBLE_TAP_SCALE : fit;
        return controller.scrollAndScale(target / scale, e.getX(), e.getY());
    }
}
