/*
 * Turns a fling into a wheel scroll: onFling passes the fling's vertical velocity, its fourth
 * argument, to startScroll and consumes the event.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final PDFWheelView wheelView;

    public WheelFlingListener(PDFWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float v, float distance) {
        wheelView.startScroll(distance);
        return true;
    }
}
