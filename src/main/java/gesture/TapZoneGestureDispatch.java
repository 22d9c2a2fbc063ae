package gesture;

import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** Gestures of the page-by-page view: a tap near the left or right edge turns back or on. */
public class TapZoneGestureDispatch extends BaseGestureDispatch {

    /** The share of the width that each edge zone takes. */
    private static final float ZONE = 0.25f;

    public TapZoneGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (super.onSingleTapConfirmed(e) || controller == null) {
            return true;
        }
        int width = renderView.getWidth();
        int height = renderView.getHeight();
        // scrollBy moves the pages: down a screen shows the page before, up the one after.
        if (e.getX() < width * ZONE) {
            return controller.scrollBy(0, height);
        }
        if (e.getX() > width * (1 - ZONE)) {
            return controller.scrollBy(0, -height);
        }
        return false;
    }
}
