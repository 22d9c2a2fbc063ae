package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.scanner.view.CanvasView;

/**
 * Crop screen view of a picture: the preview bitmap under its crop quadrangle. Outside refresh mode
 * only the picture shows (its corners are not detected yet); in refresh mode the quadrangle and its
 * handles show and can be dragged, and the listeners hear of each touch and drag.
 */
public class ImageCropView extends CanvasView {

    public interface TouchListener extends CanvasView.CanvasTouchListener {
        void onTouchUp();

        /** hasTouchedPoint: the press landed on a handle of the quadrangle. */
        void onTouchDown(boolean hasTouchedPoint);
    }

    public interface OnFingerMoveListener extends CanvasView.CanvasFingerMoveListener {
        /** movingPoint is the dragged handle, null when the finger drags no handle. */
        void onFingerMove(DirectedPoint movingPoint, MotionEvent e);
    }

    private TouchListener touchListener;
    private OnFingerMoveListener fingerMoveListener;

    public ImageCropView(Context context) {
        super(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshMode(boolean refreshMode) {
        setShowControls(refreshMode);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
        super.setTouchListener(listener);
    }

    public void setOnFingerMoveListener(OnFingerMoveListener listener) {
        fingerMoveListener = listener;
        super.setOnFingerMoveListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!showControls || shape == null) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown(handled);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fingerMoveListener != null) {
                    fingerMoveListener.onFingerMove(touchHelper.isMoving() ? touchHelper.getSelectedPoint() : null, event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return handled;
    }
}
