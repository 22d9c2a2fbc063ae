package gesture;

import android.view.MotionEvent;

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
        float target = controller.getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1.0f;
        return controller.scrollAndScale(target, e.getX(), e.getY());
    }
}
