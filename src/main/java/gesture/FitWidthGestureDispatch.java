package gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** Gestures of the fit-to-width view: the pages keep their width, so they only move up and down. */
public class FitWidthGestureDispatch extends BaseGestureDispatch {

    public FitWidthGestureDispatch(PDFRenderView renderView) {
        super(renderView);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, 0, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, 0, velocityY);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        dispatch(c -> c.onScaleStart(detector));
        return false;
    }
}
