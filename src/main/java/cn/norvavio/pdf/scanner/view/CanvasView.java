/*
 * Draws a page preview with an editable crop quadrangle and sends touches to a
 * CornerHandleController. setData takes a shape that carries both the corner points and the
 * preview bitmap. It clamps the points into the shape's full-point size and has ImageMatrix lay
 * the image out in the view with margins pointRadiusX and pointRadiusY. The layout is redone on
 * setData and on onSizeChanged. onDraw paints a black background, then draws through the viewport
 * matrix the bitmap and, while controls are shown, a dimming mask outside the quad, a dashed
 * outline, the handles and the helper's own overlay.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.scanner.R;

import app.scanner.shape.ImageMatrix;
import app.scanner.shape.VisibilityListener;
import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class CanvasView extends View {

    /**
     * Both values start in dp and are turned into pixels in place by initDimens. They are the on
     * and off lengths of the outline's dash, so density 3 gives 6px dashes with 3px gaps.
     */
    private float minStrokeWidth = 1f; // dp
    private float dashLength = 2f; // dp
    private float circleRadius;
    private float innerRadius;
    private float outerRadius;
    private float strokeWidth;
    protected ImageMatrix viewportService;
    /**
     * While isAnim is true, every handle is drawn with radius circleRadius / animScale. animScale
     * starts at 0, so setAnimScale needs a non-zero value before animation is switched on.
     */
    private boolean isAnim = false;
    /**
     * Margins of 3 × circleRadius (18dp) and 28dp, passed to ImageMatrix.layout.
     */
    public float pointRadiusX;
    public float pointRadiusY;
    private float animScale;
    /**
     * Stored by reference, so clamping and drawing act on the caller's object.
     */
    protected CropQuadrangle shape;
    private Paint overlayPaint;
    /**
     * Controls the mask, outline, handles and touch helper; while false, only the image is drawn
     * and touches get the default View handling.
     */
    protected boolean showControls = false;
    protected Paint maskPaint = new Paint();
    protected Path maskPath = new Path();
    protected CornerHandleController touchHelper;

    /**
     * Becomes true once the touch helper reports movement and stays true until setData resets it.
     */
    protected boolean moved = false;

    public CanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        overlayPaint = new Paint();
        initDimens(context);

    }

    private void drawBackground(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * Each corner gets a filled outer circle with a smaller circleColorInner circle on top, and
     * each edge midpoint gets one white circle. During animation all of them share the scaled
     * radius.
     */
    private void drawCornerHandles(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int white = getResources().getColor(R.color.white);
        int circleColorInner = getResources().getColor(R.color.circleColorInner);

        if (shape.isQuadrangle()) {
            paint.setColor(white);
        } else {
            paint.setColor(getResources().getColor(R.color.mainColor));
        }

        float animCircleRadius = circleRadius / animScale;
        canvas.drawCircle(toViewX(shape.getpRB().x), toViewY(shape.getpRB().y),
                isAnim ? animCircleRadius : outerRadius, paint);
        paint.setColor(circleColorInner);
        canvas.drawCircle(toViewX(shape.getpRB().x), toViewY(shape.getpRB().y),
                isAnim ? animCircleRadius : innerRadius, paint);

        paint.setColor(white);
        canvas.drawCircle(toViewX(shape.getpLB().x), toViewY(shape.getpLB().y),
                isAnim ? animCircleRadius : outerRadius, paint);
        paint.setColor(circleColorInner);
        canvas.drawCircle(toViewX(shape.getpLB().x), toViewY(shape.getpLB().y),
                isAnim ? animCircleRadius : innerRadius, paint);

        paint.setColor(white);
        canvas.drawCircle(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y),
                isAnim ? animCircleRadius : outerRadius, paint);
        paint.setColor(circleColorInner);
        canvas.drawCircle(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y),
                isAnim ? animCircleRadius : innerRadius, paint);

        paint.setColor(white);
        canvas.drawCircle(toViewX(shape.getpRT().x), toViewY(shape.getpRT().y),
                isAnim ? animCircleRadius : outerRadius, paint);
        paint.setColor(circleColorInner);
        canvas.drawCircle(toViewX(shape.getpRT().x), toViewY(shape.getpRT().y),
                isAnim ? animCircleRadius : innerRadius, paint);

        paint.setColor(white);
        // Midpoints are averaged in view coordinates, so corners at x 100 and 300 put the top
        // handle at 200.
        canvas.drawCircle((toViewX(shape.getpRT().x) + toViewX(shape.getpLT().x)) / 2f,
                (toViewY(shape.getpRT().y) + toViewY(shape.getpLT().y)) / 2f,
                isAnim ? animCircleRadius : circleRadius, paint);

        canvas.drawCircle((toViewX(shape.getpRB().x) + toViewX(shape.getpLB().x)) / 2f,
                (toViewY(shape.getpRB().y) + toViewY(shape.getpLB().y)) / 2f,
                isAnim ? animCircleRadius : circleRadius, paint);

        canvas.drawCircle((toViewX(shape.getpLT().x) + toViewX(shape.getpLB().x)) / 2f,
                (toViewY(shape.getpLT().y) + toViewY(shape.getpLB().y)) / 2f,
                isAnim ? animCircleRadius : circleRadius, paint);

        canvas.drawCircle((toViewX(shape.getpRT().x) + toViewX(shape.getpRB().x)) / 2f,
                (toViewY(shape.getpRT().y) + toViewY(shape.getpRB().y)) / 2f,
                isAnim ? animCircleRadius : circleRadius, paint);
    }

    /**
     * Draws a dashed closed path through LT, RT, RB and LB, in white for a quadrangle and in
     * mainColor otherwise.
     */
    private void drawOutline(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, minStrokeWidth}, 0));

        if (shape.isQuadrangle()) {
            paint.setColor(getResources().getColor(R.color.white));
        } else {
            paint.setColor(getResources().getColor(R.color.mainColor));
        }
        Path path = new Path();
        path.moveTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));
        path.lineTo(toViewX(shape.getpRT().x), toViewY(shape.getpRT().y));
        path.lineTo(toViewX(shape.getpRB().x), toViewY(shape.getpRB().y));
        path.lineTo(toViewX(shape.getpLB().x), toViewY(shape.getpLB().y));
        path.lineTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));
        canvas.drawPath(path, paint);
    }

    private void initOverlayPaint() {
        // Colour 0 is transparent black; setting alpha to 100 of 255 afterwards makes it about 39%
        // black.
        maskPaint.setColor(0);
        maskPaint.setAlpha(100);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    public void setShowControls(boolean show) {
        showControls = show;
        invalidate();
    }

    /**
     * Stretches the whole preview over the viewport bounds; a missing or recycled bitmap leaves
     * only the background.
     */
    protected void drawImage(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        RectF rect = viewportService.getBounds();
        Bitmap bitmap = shape.getPreviewBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, rect, paint);
        }

    }

    /**
     * The outer rectangle and the quad are two subpaths. With EVEN_ODD fill, points inside both
     * are left clear, so only the area outside the crop is dimmed.
     */
    protected void drawMask(Canvas canvas) {
        maskPath.reset();
        RectF rect = viewportService.getBounds();
        maskPath.moveTo(rect.left, rect.top);
        maskPath.lineTo(rect.left, rect.bottom);
        maskPath.lineTo(rect.right, rect.bottom);
        maskPath.lineTo(rect.right, rect.top);
        maskPath.lineTo(rect.left, rect.top);

        maskPath.moveTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));
        maskPath.lineTo(toViewX(shape.getpLB().x), toViewY(shape.getpLB().y));
        maskPath.lineTo(toViewX(shape.getpRB().x), toViewY(shape.getpRB().y));
        maskPath.lineTo(toViewX(shape.getpRT().x), toViewY(shape.getpRT().y));
        maskPath.lineTo(toViewX(shape.getpLT().x), toViewY(shape.getpLT().y));

        maskPath.close();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(maskPath, maskPaint);
    }

    /**
     * Changes the passed shape itself and returns it. Each corner is clamped into 0..width and
     * 0..height of the full-point size, so width 1000 turns x -20 into 0 and x 1040 into 1000. The
     * centre point is recomputed afterwards.
     */
    public CropQuadrangle clampShape(CropQuadrangle shape) {
        int width = shape.getFullPointWidth();
        int height = shape.getFullPointHeight();
        for (DirectedPoint point : new DirectedPoint[]{shape.getpLT(), shape.getpRT(), shape.getpLB(), shape.getpRB()}) {
            float x = point.getX();
            float y = point.getY();
            if (x < 0) {
                point.setX(0);
            } else if (x > width) {
                point.setX(width);
            }

            if (y < 0) {
                point.setY(0);
            } else if (y > height) {
                point.setY(height);
            }
        }
        shape.updateCenterPoint();
        return shape;
    }

    public float getCircularRadius() {
        return circleRadius;
    }

    public float[] getFinishPoint() {
        return shape.getBorderCornerPoints();
    }

    public CropQuadrangle getShape() {
        return shape;
    }

    public int getShapeRotation() {
        if (shape == null) {
            return 0;
        }
        return shape.getRotation();
    }

    public float getShapeScale() {
        return getViewportService().getScale();
    }

    /**
     * Returns {0, 0} when the shape has no preview bitmap.
     */
    public int[] getSize() {
        int[] size = new int[2];
        Bitmap bitmap = shape.getPreviewBitmap();
        if (bitmap != null) {
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
        }
        return size;
    }

    public ImageMatrix getViewportService() {
        return viewportService;
    }

    /**
     * Shape coordinates are converted for drawing through the viewport's imageToScreen mapping.
     */
    protected float toViewX(float x) {
        return viewportService.imageToScreenX(x);
    }

    protected float toViewY(float y) {
        return viewportService.imageToScreenY(y);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayPaint = new Paint();
        initDimens(context);
    }

    public CanvasView(Context context) {
        super(context);

        overlayPaint = new Paint();
        initDimens(context);
    }


    /**
     * Derives every size from density; density 3 gives a 3px stroke, handle radii of 18, 21 and
     * 12px, margins of 54 and 84px, and 72px for the controller. minStrokeWidth and dashLength are
     * multiplied in place, so this must run only once per view.
     */
    protected void initDimens(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = density * 1;
        circleRadius = density * 6;
        outerRadius = density * 7;
        innerRadius = density * 4;
        minStrokeWidth *= density;
        dashLength *= density;
        pointRadiusX = circleRadius * 2 + circleRadius;
        pointRadiusY = density * 14 * 2;
        viewportService = new ImageMatrix();
        touchHelper = new CornerHandleController(this, circleRadius * 4);

        initOverlayPaint();
    }

    /**
     * Skipped until a shape exists; setData and onSizeChanged call it again.
     */
    protected void updateViewport(int w, int h) {
        if (shape == null) {
            return;
        }
        viewportService.layout(pointRadiusX, pointRadiusY, w, h, shape);
    }

    /**
     * Also switches the controls on, which setData alone does not do.
     */
    public void setShapeIfNotNull(CropQuadrangle shape) {
        if (shape != null) {
            this.setShowControls(true);
            this.setData(shape);
        }
    }

    public CropQuadrangle getCurrentShape() {
        return shape;
    }

    public ImageMatrix getViewport() {
        return viewportService;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the background, before setData.
        if (shape == null) {
            return;
        }

        // The background is painted before the matrix is applied so it fills the whole view.
        // Everything after save goes through the viewport matrix, with later calls drawn on top.
        drawBackground(canvas, overlayPaint);

        canvas.save();
        canvas.concat(viewportService.getMatrix());

        drawImage(canvas, overlayPaint);

        if (showControls) {
            drawMask(canvas);
            drawOutline(canvas, overlayPaint);
            drawCornerHandles(canvas, overlayPaint);
            touchHelper.draw(canvas, overlayPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateViewport(w, h);
    }

    /**
     * Events reach the touch helper only while controls are shown. touchInside is set only on
     * ACTION_DOWN, so true is returned only for a down that hits and is handled. Android keeps
     * sending the rest of a gesture to the view that took its down event, so the false returns for
     * later events do not cut it off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchInside = false;
        if (showControls) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchInside = touchHelper.checkTouchHit(event);
            }

            boolean touching = touchHelper.onTouchEvent(event);

            if (!moved) {
                moved = touchHelper.isMoving();
            }

            return touching && touchInside;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setAnimScale(float animScale) {
        this.animScale = animScale;
    }

    public void setCutShapeChangeListener(VisibilityListener listener) {
        touchHelper.setListener(listener);
    }

    /**
     * Clamps the given shape in place, clears moved and lays out again with the current size.
     * Before the first layout that size is 0×0, and onSizeChanged corrects it. postInvalidate
     * allows this call off the UI thread.
     */
    public void setData(CropQuadrangle shape) {
        this.shape = clampShape(shape);

        moved = false;

        updateViewport(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * Replaces the preview on the current shape; the call is ignored while there is no shape.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (shape != null) {
            shape.setPreviewBitmap(bitmap);
            postInvalidate();
        }
    }

    public void setIsAnim(boolean isAnim) {
        this.isAnim = isAnim;
    }

    /**
     * Each listener setter forwards to the touch helper and does nothing if the helper is null.
     */
    public void setOnFingerMoveListener(CanvasFingerMoveListener listener) {
        if (touchHelper == null) {
            return;
        }
        touchHelper.setOnDrawListener(listener);
    }

    public void setTouchEndListener(CanvasTouchEndListener listener) {
        if (touchHelper == null) {
            return;
        }
        touchHelper.setOnCropListener(listener);
    }

    public void setTouchListener(CanvasTouchListener listener) {
        if (touchHelper == null) {
            return;
        }
        touchHelper.setOnChangeListener(listener);
    }

    public interface CanvasTouchEndListener {
    }

    public interface CanvasTouchListener {
    }

    public interface CanvasFingerMoveListener {
    }
}
