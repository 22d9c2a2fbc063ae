/*
 * Sets itself as the image view's touch listener and keeps two matrices: a base one that fits the
 * drawable into the padded view by the scale type, and a supplementary one that collects rotation,
 * zoom and pan. Each change recomputes the drawn matrix as the base followed by the supplementary
 * one, gives it to the view and reports the image's new bounds. Gestures pass through the two
 * detectors only while zooming is on and a drawable is set. update has to be called again whenever
 * the drawable or the view size changes.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Drives a KImageView's image matrix: the scale type's base fit, then rotation, zoom and pan from
 * gestures or calls, with the listeners told of taps, drags and changes.
 */
public class ImageAttacher implements View.OnTouchListener {
    public interface OnMatrixChangedListener { void onMatrixChanged(RectF rect); }
    public interface OnPhotoTapListener { void onPhotoTap(ImageView view, float x, float y); }
    public interface OnOutsidePhotoTapListener { void onOutsidePhotoTap(ImageView view); }
    public interface OnScaleChangedListener { void onScaleChange(float scaleFactor, float focusX, float focusY); }
    public interface OnSingleFlingListener { boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY); }
    public interface OnViewDragListener { void onDrag(float dx, float dy); }
    public interface OnViewTapListener { void onViewTap(View view, float x, float y); }

    private final ImageView imageView;
    /**
     * The fit of the drawable for the current scale type; only update rebuilds it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's rotation, zoom and pan in view coordinates; getScale and the zoom limits refer to
     * this matrix alone.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * The base followed by the supplementary matrix; it is only current after applyMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    /**
     * A double tap steps through these values, and the setters keep them in the order min < mid <
     * max.
     */
    private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private int zoomDuration = 200;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnMatrixChangedListener matrixListener;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsideTapListener;
    private OnScaleChangedListener scaleListener;
    private OnSingleFlingListener flingListener;
    private OnViewDragListener dragListener;
    private OnViewTapListener viewTapListener;

    public ImageAttacher(ImageView view) {
        imageView = view;
        // This replaces any touch listener already on the view, so every gesture reaches this
        // object through onTouch.
        view.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // While a pinch runs, the same fingers also produce scroll events, which are
                // ignored so that the image does not pan as well.
                if (scaleDetector.isInProgress()) return false;
                if (dragListener != null) dragListener.onDrag(-dx, -dy);
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger; e.g. a finger moving 30 px right
                // gives dx -30 and a shift of +30.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                if (allowParentInterceptOnEdge && imageView.getParent() != null) {
                    // While zoomed above the minimum, the parent may not take the gesture, so a
                    // drag pans the image; at the minimum, the parent may take it over.
                    imageView.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return flingListener != null && flingListener.onFling(e1, e2, vx, vy);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(imageView);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // If a set double-tap listener consumes the single tap, no other tap callback
                // runs.
                if (doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e)) return true;
                if (clickListener != null) clickListener.onClick(imageView);
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // The tap as a fraction of the shown image; e.g. an image shown from x 100
                        // to 500 and a tap at x 300 give 0.5.
                        photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                } else if (outsideTapListener != null) {
                    outsideTapListener.onOutsidePhotoTap(imageView);
                }
                if (viewTapListener != null) viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A set double-tap listener fully replaces the built-in zoom step.
                if (doubleTapListener != null) return doubleTapListener.onDoubleTap(e);
                float scale = getScale();
                // With the defaults, a zoom of 1 goes to 1.75, a zoom of 2 goes to 3, and a zoom
                // of 3 goes back to 1.
                float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
                animateScale(target, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A NaN factor, or a step that goes further past a limit already reached, is
                // refused. Returning false makes the detector measure the next factor from this
                // point.
                if (Float.isNaN(factor) || (scale >= maxScale && factor > 1f) || (scale <= minScale && factor < 1f)) {
                    return false;
                }
                if (scaleListener != null) scaleListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable || imageView.getDrawable() == null) {
            return false;
        }
        // The scale detector goes first, so that onScroll can ask whether a pinch is running.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        // One pinch step can go below the minimum, so lifting the last finger snaps back to it
        // around the view centre, without animation.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < minScale) {
            setScale(minScale);
        }
        // Claiming ACTION_DOWN makes the view deliver the rest of the gesture here, even when no
        // detector handled the down event.
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Recomputes the base fit for the current drawable and view size, keeping the rotation. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Resetting first leaves the identity fit when there is no drawable or no usable size, so
        // only the supplementary matrix applies.
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            switch (scaleType) {
                case CENTER:
                    // CENTER only centres and does not scale; e.g. a 600 px image in a 1000 px
                    // view shifts by 200, and a larger image gets a negative shift.
                    baseMatrix.postTranslate((vw - src.width()) / 2f, (vh - src.height()) / 2f);
                    break;
                case CENTER_CROP: {
                    // The larger ratio makes the image cover the view; e.g. 500x1000 in 1000x1000
                    // scales by 2 and shifts up by 500.
                    float s = Math.max(vw / src.width(), vh / src.height());
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - src.width() * s) / 2f, (vh - src.height() * s) / 2f);
                    break;
                }
                case CENTER_INSIDE: {
                    // The cap of 1 means a small image is never enlarged.
                    float s = Math.min(1f, Math.min(vw / src.width(), vh / src.height()));
                    baseMatrix.postScale(s, s);
                    baseMatrix.postTranslate((vw - src.width() * s) / 2f, (vh - src.height() * s) / 2f);
                    break;
                }
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                default:
                    // FIT_CENTER ends up here; MATRIX never does, because setScaleType refuses it.
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the supplementary matrix after the fit, so its pivots and shifts are
        // in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
        if (matrixListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) matrixListener.onMatrixChanged(rect);
        }
    }

    public Matrix getImageMatrix() {
        // This is the live matrix, overwritten on each change; copy it to keep a snapshot.
        return drawMatrix;
    }

    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        // The same RectF is returned on each call and is overwritten by the next one, including
        // the call made by applyMatrix.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // The length of the first column, so rotation does not change the result; e.g. a 90-degree
        // rotation at zoom 2 stores 0 and 2 and still reports 2.
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Scales relative to the current zoom; e.g. going from 1.5 to 3 posts a factor of 2.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void animateScale(float target, float focusX, float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), target).setDuration(zoomDuration);
        // Each frame sets an absolute scale around the same focus, so the tapped point stays in
        // place.
        animator.addUpdateListener(a -> setScale((float) a.getAnimatedValue(), focusX, focusY));
        animator.start();
    }

    public void setRotationTo(float degrees) {
        // setRotate replaces the whole supplementary matrix, so zoom and pan are dropped.
        suppMatrix.setRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        applyMatrix();
    }

    public void setRotationBy(float degrees) {
        // postRotate adds to the current rotation and keeps zoom and pan; e.g. 450 degrees becomes
        // 90.
        suppMatrix.postRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        applyMatrix();
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType type) {
        if (type != null && type != ScaleType.MATRIX && type != scaleType) {
            scaleType = type;
            update();
        }
    }

    public boolean isZoomable() {
        return zoomable;
    }

    /** Only stops the touch gestures: a rotation or scale already set is kept. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public float getMinimumScale() { return minScale; }
    public float getMediumScale() { return midScale; }
    public float getMaximumScale() { return maxScale; }

    public void setMinimumScale(float scale) {
        // Widening the range means setting the maximum, then the medium, then the minimum, e.g.
        // from 1, 1.75, 3 to 2, 3, 5; narrowing goes in the reverse order.
        if (scale >= midScale) throw new IllegalArgumentException("Minimum scale must be less than medium scale");
        minScale = scale;
    }

    public void setMediumScale(float scale) {
        if (scale <= minScale || scale >= maxScale) throw new IllegalArgumentException("Medium scale must lie between minimum and maximum scale");
        midScale = scale;
    }

    public void setMaximumScale(float scale) {
        if (scale <= midScale) throw new IllegalArgumentException("Maximum scale must be greater than medium scale");
        maxScale = scale;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        zoomDuration = milliseconds;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) { allowParentInterceptOnEdge = allow; }
    public void setOnClickListener(View.OnClickListener l) { clickListener = l; }
    public void setOnLongClickListener(View.OnLongClickListener l) { longClickListener = l; }
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener l) { doubleTapListener = l; }
    public void setOnMatrixChangeListener(OnMatrixChangedListener l) { matrixListener = l; }
    public void setOnPhotoTapListener(OnPhotoTapListener l) { photoTapListener = l; }
    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener l) { outsideTapListener = l; }
    public void setOnScaleChangeListener(OnScaleChangedListener l) { scaleListener = l; }
    public void setOnSingleFlingListener(OnSingleFlingListener l) { flingListener = l; }
    public void setOnViewDragListener(OnViewDragListener l) { dragListener = l; }
    public void setOnViewTapListener(OnViewTapListener l) { viewTapListener = l; }
}
