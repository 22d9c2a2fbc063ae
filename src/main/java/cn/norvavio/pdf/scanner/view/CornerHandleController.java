/*
 * Lets the user drag the corners and edge midpoints of the current crop quadrangle of a
 * CanvasView, and draws a zoomed lens of the preview bitmap around a dragged corner. A touch is
 * first resolved by checkTouchHit, which maps the event into image coordinates and asks the shape
 * for the handle under the finger. onTouchEvent then seeds dragPoint on down, moves it by finger
 * deltas and writes it into the shape on each move. On up or cancel it validates the shape and
 * reports the result to the listener. The draw pass reads the same selectedPoint, the shared
 * coordinateMapper and the shape's rotation to place and orient the lens.
 */
package cn.norvavio.pdf.scanner.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.MotionEvent;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

import app.context.ContextHolder;
import app.scanner.shape.ImageMatrix;
import app.scanner.shape.VisibilityListener;
import cn.norvavio.pdf.picture.data.DirectedPoint;
import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class CornerHandleController {
    /**
     * Shifts the crosshair away from the lens center on both axes; nothing here changes it, so the
     * crosshair sits exactly at the center.
     */
    private int crosshairOffset = 0;

    private Paint linePaint;
    private Paint circlePaint;
    private Paint bitmapPaint;
    private PaintFlagsDrawFilter drawFilter;
    private Paint blackPaint;
    private Matrix translateMatrix;
    private int crosshairHalfLength;
    private Paint bgPaint;
    private float circleRadius;
    private float borderWidth;
    private float haloWidth;
    private final int maxSize;

    private Path circlePath;
    private Bitmap fillBitmap;
    private Matrix bitmapMatrix;
    private float lineWidth;

    private VisibilityListener listener;
    private int subCircleRadius;
    private int handleRadius;
    private float padding;
    private DirectedPoint cornerPoint;//corner point, i.e. the point the finger chose
    private DirectedPoint snappedPoint;//the point when the cornerPoint is adjusted to the edge
    private boolean dragging = false;
    private int strokeWidth;
    /**
     * Handle found by checkTouchHit, or null when the touch missed; onTouchMove and drawMagnifier
     * do nothing while it is null, and onTouchUp clears it.
     */
    private DirectedPoint selectedPoint = null;
    /**
     * Working copy of the dragged handle, seeded from selectedPoint on ACTION_DOWN together with
     * its direction and then moved by finger deltas rather than set to the finger position.
     */
    private DirectedPoint dragPoint = new DirectedPoint();
    /**
     * Reused two-element buffer for the event position, mapped in place by the inverse matrix so
     * no array is allocated on each move event.
     */
    private float[] touchPoints = new float[2];
    /**
     * drag delta x in image coordinates
     */
    private float deltaX = 0;
    /**
     * drag delta y in image coordinates
     */
    private float deltaY = 0;
    /**
     * Viewport fetched once in the constructor; every screen/image conversion, the bounds, the
     * scale and the inverse matrix below come from this one instance.
     */
    private ImageMatrix coordinateMapper;
    /**
     * Finger position of the previous event in image coordinates; moveSelectedPoint subtracts it
     * from the current position to get deltaX and deltaY.
     */
    private DirectedPoint lastPoint = new DirectedPoint();
    /**
     * Distance from a canvas edge within which the dragged corner counts as lying under the lens;
     * initPaints sets it to twice scaledSize plus magnifierOffset, e.g. a 110 px lens radius gives
     * 270 px.
     */
    private float edgeThreshold;
    private int magnifierOffset;
    /**
     * Horizontal strip width used instead of edgeThreshold for the 90 and 270 degree tests in
     * adjustCanvas.
     */
    private int edgeMargin;
    private CanvasView canvasView;
    /**
     * Lens radius in pixels: 55 dp scaled by display density, so 110 px on a density-2 screen.
     */
    private final float scaledSize;
    private ShapeDrawable dotDrawable;
    private final float touchSlop;
    // raw coordinates
    private float[] rawTouch = new float[2];
    private int strokeColor;
    private Paint maskPaint;
    private PorterDuffXfermode xfermode;
    private Rect srcRect;
    private Rect dstRect;

    private final int ROTATION_0 = 0;
    private final int ROTATION_90 = 90;
    private final int ROTATION_180 = 180;
    private final int ROTATION_270 = 270;

    /**
     * Sizes passed through dpToPxInt follow screen density, while the plain numbers are raw
     * pixels; initPaints runs last because it builds circlePath and edgeThreshold from scaledSize,
     * padding and magnifierOffset set above.
     */
    public CornerHandleController(CanvasView view, float touchSlop) {
        canvasView = view;
        this.scaledSize = view.getContext().getResources().getDisplayMetrics().density * 55f;
        this.touchSlop = touchSlop;
        coordinateMapper = canvasView.getViewport();
        crosshairHalfLength = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 7);
        circleRadius = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 5);
        maxSize = 200;
        lineWidth = 4;
        subCircleRadius = 1;
        borderWidth = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 1);
        haloWidth = 2;
        edgeMargin = 80;
        magnifierOffset = 50;
        handleRadius = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 12);
        circlePath = new Path();
        bitmapMatrix = new Matrix();
        bgPaint = new Paint();
        linePaint = new Paint();
        bitmapPaint = new Paint();
        circlePaint = new Paint();
        blackPaint = new Paint();
        maskPaint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        srcRect = new Rect();
        dstRect = new Rect();
        dotDrawable = new ShapeDrawable(new OvalShape());
        translateMatrix = new Matrix();
        // Gap between the lens and the canvas corner; at density 2 this is 6 + 4 = 10 px, which
        // puts the lens center at scaledSize + padding = 120 px on both axes.
        padding = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 3) + 4;
        strokeWidth = 4;
        strokeColor = ContextHolder.getContext().getResources().getColor(R.color.white);
        initPaints();
    }

    /**
     * Bounds test with about one pixel of slack: x is rounded up against the floored left and
     * rounded down against the ceiled right, so x = 10.4 still passes when rect.right is 10.2,
     * because floor(10.4) = 10 <= ceil(10.2) = 11.
     */
    private boolean isInsideRect(RectF rect, float x, float y) {
        return Math.ceil(x) >= Math.floor(rect.left) &&
                Math.floor(x) <= Math.ceil(rect.right) &&
                Math.ceil(y) >= Math.floor(rect.top) &&
                Math.floor(y) <= Math.ceil(rect.bottom);
    }


    /**
     * draw magnifier
     * zoom during dragging
     */
    private void drawMagnifier(Canvas canvas, Paint paint) {
        // The draw filter is set before any early return, so antialiasing and bitmap filtering
        // cover the canvas pass even when no lens is drawn.
        canvas.setDrawFilter(drawFilter);
        if (selectedPoint == null)
            return;
        // A SignCanvasView never shows the lens, whatever point is selected.
        if (canvasView instanceof SignCanvasView) {
            return;
        }
        CropQuadrangle quadrangle = canvasView.getCurrentShape();
        // Only the four corner handles (directions 1 to 4) get a lens; edge midpoints are dragged
        // without magnification.
        if (!isCornerDirection(selectedPoint.getDirect())) {
            return;
        }
        // Kept in a field because adjustCanvas reads cornerPoint rather than taking it as a
        // parameter.
        cornerPoint = getCornerPoint(quadrangle, selectedPoint.getDirect());
        if (cornerPoint == null) {
            return;
        }

        // Read anew each frame; when the shape has no preview bitmap the lens still shows its
        // black fill, crosshair and ring.
        fillBitmap = this.canvasView.getCurrentShape().getPreviewBitmap();

        // Pops one save level the caller must already have pushed; the canvas.save() at the end of
        // this method restores the count, so the caller's own restore still pairs up.
        canvas.restore();

        // May shift the canvas to the top-right so the lens does not sit over the corner being
        // dragged; the shift comes before the saves below, so the crosshair and ring share the
        // shifted frame.
        adjustCanvas(canvas, quadrangle);

        // antialiasing
        canvas.setDrawFilter(drawFilter);
        //draw the translucent background circle
        canvas.drawCircle(scaledSize + padding, scaledSize + padding, scaledSize + haloWidth, bgPaint);
        //save canvas coordinates
        canvas.save();

        // Everything drawn until the matching restore is clipped to the lens circle of radius
        // scaledSize + subCircleRadius, so the zoomed bitmap never spills outside the lens.
        canvas.clipPath(circlePath);

        // Fills the lens black first, so any part of the lens beyond the bitmap's edges shows
        // black rather than the photo underneath.
        canvas.drawColor(Color.BLACK);

        canvas.save();

        // A corner within 1.5 units of an image edge is snapped onto that edge, so a corner
        // resting against the border is centered exactly on it.
        snappedPoint = adjustToEdge(quadrangle, cornerPoint);
        float centerX = snappedPoint.getX();
        float centerY = snappedPoint.getY();
        bitmapMatrix.reset();
        // Lens zoom is 1.5 times the current viewport scale, so the lens always magnifies relative
        // to what is on screen.
        float scale = coordinateMapper.getScale() * 1.5f;
        bitmapMatrix.setScale(scale, scale);
        // Translates so that the snapped point, after scaling, lands on the lens center C =
        // scaledSize + padding: with C = 120, point (400, 300) and scale 3, the shift is (120 -
        // 1200, 120 - 900) = (-1080, -780), which maps the point to (120, 120).
        translateMatrix.setTranslate(scaledSize + padding - centerX * scale, scaledSize + padding - centerY * scale);
        // Rotating about the lens center afterwards keeps the corner at the center while turning
        // the preview to match the shape's rotation.
        translateMatrix.postRotate(quadrangle.getRotation(), scaledSize + padding, scaledSize + padding);

        //move coordinate origin
        canvas.concat(translateMatrix);

        //draw picture
        if (fillBitmap != null) {
            // bitmapMatrix holds only the scale; combined with translateMatrix already
            // concatenated on the canvas, the bitmap is scaled first, then shifted and rotated.
            canvas.drawBitmap(fillBitmap, bitmapMatrix, bitmapPaint);
        }
        //restore canvas coordinates
        canvas.restore();
        //draw crosshair
        drawCrosshair(canvas);
        //restore canvas coordinates
        canvas.restore();
        // Drawn after both restores, so the ring is neither clipped nor rotated; the save that
        // follows rebalances the restore at the top of this method.
        drawCenterDot(canvas);
        canvas.save();
    }

    /**
     * Turns a touch position in screen units into an image-space DirectedPoint with the given
     * direction. When dragPoint's own screen position is out of bounds, the touch is capped at the
     * right edge if only x is out, at the bottom if only y is out, or at both otherwise. When
     * dragPoint is inside, the touch passes through unchanged; left and top limits are applied in
     * moveSelectedPoint.
     */
    private DirectedPoint clampToRect(int direct, float x, float y) {
        RectF rect = coordinateMapper.getBounds();
        float imageOldX = coordinateMapper.imageToScreenX(dragPoint.getX());
        float imageOldY = coordinateMapper.imageToScreenY(dragPoint.getY());
        float imageRight = rect.right;
        float imageBottom = rect.bottom;

        if (!isInsideRect(rect, imageOldX, imageOldY)) {
            if (isInsideRect(rect, rect.centerX(), imageOldY)) {
                if (x >= imageRight) {
                    x = imageRight;
                }
            } else if (isInsideRect(rect, imageOldX, rect.centerY())) {
                if (y >= imageBottom) {
                    y = imageBottom;
                }
            } else {
                if (x >= imageRight) {
                    x = imageRight;
                }
                if (y >= imageBottom) {
                    y = imageBottom;
                }
            }
        }

        float realX = coordinateMapper.screenToImageX(x);
        float realY = coordinateMapper.screenToImageY(y);
        return new DirectedPoint(realX, realY, direct);
    }

    /**
     * Returns a new point and leaves the input untouched: a coordinate below 1.5 becomes 0, and
     * one less than 1.5 short of the full point width or height becomes that limit, e.g. with
     * width 1000, x = 998.7 becomes 1000 and x = 1.2 becomes 0; the result's direction is left at
     * its default.
     */
    private DirectedPoint adjustToEdge(CropQuadrangle maskView, DirectedPoint point) {
        DirectedPoint snappedPoint = new DirectedPoint();

        float x = point.getX();
        float y = point.getY();

        if (x < 1.5) {
            snappedPoint.setX(0);
        } else if (maskView.getFullPointWidth() - x < 1.5) {
            snappedPoint.setX(maskView.getFullPointWidth());
        } else {
            snappedPoint.setX(x);
        }

        if (y < 1.5) {
            snappedPoint.setY(0);
        } else if (maskView.getFullPointHeight() - y < 1.5) {
            snappedPoint.setY(maskView.getFullPointHeight());
        } else {
            snappedPoint.setY(y);
        }
        return snappedPoint;
    }

    /**
     * Maps a handle direction to a shape point: 1 to 4 give getpLT, getpLB, getpRT and getpRB, and
     * 6 to 9 give getpTC, getpBC, getpLC and getpRC; any other value, including 5, gives null.
     */
    private DirectedPoint getCornerPoint(CropQuadrangle quadrangle, int dirPoint) {
        switch (dirPoint) {
            case 1:
                return quadrangle.getpLT();
            case 2:
                return quadrangle.getpLB();
            case 3:
                return quadrangle.getpRT();
            case 4:
                return quadrangle.getpRB();
            case 6:
                return quadrangle.getpTC();
            case 7:
                return quadrangle.getpBC();
            case 8:
                return quadrangle.getpLC();
            case 9:
                return quadrangle.getpRC();
            default:
                break;
        }
        return null;
    }

    /**
     * dragging is cleared first, so isMoving reports false when there is no canvas or no
     * selection, or when the shape rejects the new point.
     */
    private void onTouchMove(MotionEvent event) {
        dragging = false;
        if (canvasView == null)
            return;
        if (selectedPoint == null)
            return;
        int dirPoint = selectedPoint.getDirect();
        //get the current point position, x,y
        touchPoints[0] = event.getX();
        touchPoints[1] = event.getY();
        //get raw coordinates
        rawTouch[0] = event.getRawX();
        rawTouch[1] = event.getRawY();
        Matrix invMatrix = coordinateMapper.getInverseMatrix();
        // The inverse matrix is applied here and clampToRect then applies screenToImage, the same
        // pair of steps checkTouchHit uses, so lastPoint and the new position live in one space
        // and their difference is comparable.
        invMatrix.mapPoints(touchPoints);
        //move target position
        DirectedPoint move = clampToRect(dirPoint, touchPoints[0], touchPoints[1]);
        moveSelectedPoint(move);
        // Records whether the shape accepted the move; edge-midpoint drags always count as
        // accepted.
        dragging = updateQuadrangle();
        //refresh the interface
        canvasView.invalidate();
    }

    /**
     * Runs for both ACTION_UP and ACTION_CANCEL: the validity result is sent to the listener and
     * stored on the shape, and selectedPoint is cleared last so later moves are ignored until
     * checkTouchHit selects a handle again.
     */
    private void onTouchUp(MotionEvent event) {
        CropQuadrangle quad = canvasView.getCurrentShape();
        //judge if it's a quadrilateral
        boolean quadrangle = quad.judgeQuadrangle();
        //use interface to change external quadrilateral state
        if (listener != null)
            listener.onChanged(quadrangle);
        //use interface to update the data
        quad.setIsQuadrangle(quadrangle);
        //refresh the interface
        canvasView.invalidate();
        selectedPoint = null;
    }

    private boolean isCornerDirection(int dirPoint) {
        if (dirPoint == 1 || dirPoint == 2 || dirPoint == 3 || dirPoint == 4) {
            return true;
        }
        return false;
    }

    /**
     * move selected point
     */
    private void moveSelectedPoint(DirectedPoint pointF) {
        // dragPoint moves by the finger's delta, so the handle keeps its touch-down offset from
        // the finger. lastPoint is updated before clamping, so a clamped handle gathers no
        // overshoot and starts moving back as soon as the finger reverses.
        RectF bounds = coordinateMapper.getBounds();
        // 当前触点,上一个触点 = 点移动,差值
        deltaX = pointF.getX() - lastPoint.getX();
        deltaY = pointF.getY() - lastPoint.getY();
        lastPoint.setPoint(pointF.getX(), pointF.getY());

        float newX = dragPoint.getX() + deltaX;
        float newY = dragPoint.getY() + deltaY;
        // Each axis is clamped by mapping the candidate to screen space and comparing it with the
        // bounds; e.g. with bounds.right at 900 and the new x mapping to 910, x is replaced by the
        // image coordinate of 900.
        if (coordinateMapper.imageToScreenX(newX) >= bounds.right) {
            newX = coordinateMapper.screenToImageX(bounds.right);
        }

        if (coordinateMapper.imageToScreenX(newX) <= bounds.left) {
            newX = coordinateMapper.screenToImageX(bounds.left);
        }
        if (coordinateMapper.imageToScreenY(newY) <= bounds.top) {
            newY = coordinateMapper.screenToImageY(bounds.top);
        }
        if (coordinateMapper.imageToScreenY(newY) >= bounds.bottom) {
            newY = coordinateMapper.screenToImageY(bounds.bottom);
        }
        dragPoint.setPoint(newX, newY);
    }

    /**
     * update quadrilateral
     */
    private boolean updateQuadrangle() {
        // Corner directions hand dragPoint to the matching setter and return its result. Edge
        // midpoints shift both points of their side by the last deltaX and deltaY, each axis
        // separately. A shift happens only when both shifted points stay inside the bounds.
        // Unknown directions return false.
        CropQuadrangle quad = canvasView.getCurrentShape();
        RectF bounds = coordinateMapper.getBounds();
        // Screen-space center of the bounds, used as the fixed coordinate so each isInsideRect
        // call below tests just one axis.
        float imageHCenter = bounds.left + (bounds.right - bounds.left) / 2;
        float imageVCenter = bounds.top + (bounds.bottom - bounds.top) / 2;
        boolean ret = true;
        switch (dragPoint.getDirect()) {
            case 1:
                ret = quad.setpLT(dragPoint);
                break;
            case 2:
                ret = quad.setpLB(dragPoint);
                break;
            case 3:
                ret = quad.setpRT(dragPoint);
                break;
            case 4:
                ret = quad.setpRB(dragPoint);
                break;
            case 6:
                // A side moves on an axis as a whole or not at all: if either point would leave
                // the bounds vertically, neither moves vertically, and the horizontal move is
                // decided independently in the next check.
                if (isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpRT().getY() + deltaY)) && isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpLT().getY() + deltaY))) {
                    //update upper right and upper left point position
                    quad.getpRT().setY(quad.getpRT().getY() + deltaY);
                    quad.getpLT().setY(quad.getpLT().getY() + deltaY);
                }
                if (isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpRT().getX() + deltaX), imageVCenter) && isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpLT().getX() + deltaX), imageVCenter)) {
                    //update upper right and upper left point position
                    quad.getpRT().setX(quad.getpRT().getX() + deltaX);
                    quad.getpLT().setX(quad.getpLT().getX() + deltaX);
                }
                //update center point
                quad.updateCenterPoint();
                break;
            case 7:
                if (isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpRB().getY() + deltaY)) && isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpLB().getY() + deltaY))) {
                    //update lower right and lower left point position
                    quad.getpRB().setY(quad.getpRB().getY() + deltaY);
                    quad.getpLB().setY(quad.getpLB().getY() + deltaY);
                }

                if (isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpRB().getX() + deltaX), imageVCenter) && isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpLB().getX() + deltaX), imageVCenter)) {
                    //update lower right and lower left point position
                    quad.getpRB().setX(quad.getpRB().getX() + deltaX);
                    quad.getpLB().setX(quad.getpLB().getX() + deltaX);
                }
                //更新中心点位置
                quad.updateCenterPoint();
                break;
            case 8:
                // Same rule as direction 6, applied to the getpLT and getpLB pair.
                if (isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpLT().getY() + deltaY)) && isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpLB().getY() + deltaY))) {
                    //update upper left and lower left point position
                    quad.getpLT().setY(quad.getpLT().getY() + deltaY);
                    quad.getpLB().setY(quad.getpLB().getY() + deltaY);
                }

                if (isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpLT().getX() + deltaX), imageVCenter) && isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpLB().getX() + deltaX), imageVCenter)) {
                    //update upper left and lower left point position
                    quad.getpLT().setX(quad.getpLT().getX() + deltaX);
                    quad.getpLB().setX(quad.getpLB().getX() + deltaX);
                }
                //更新中心点位置
                quad.updateCenterPoint();
                break;
            case 9:
                if (isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpRT().getY() + deltaY)) && isInsideRect(bounds, imageHCenter, coordinateMapper.imageToScreenY(quad.getpRB().getY() + deltaY))) {
                    //update upper right and lower right point position
                    quad.getpRT().setY(quad.getpRT().getY() + deltaY);
                    quad.getpRB().setY(quad.getpRB().getY() + deltaY);
                }
                if (isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpRT().getX() + deltaX), imageVCenter) && isInsideRect(bounds, coordinateMapper.imageToScreenX(quad.getpRB().getX() + deltaX), imageVCenter)) {
                    //update upper right and lower right point position
                    quad.getpRT().setX(quad.getpRT().getX() + deltaX);
                    quad.getpRB().setX(quad.getpRB().getX() + deltaX);
                }
                //更新中心点位置
                quad.updateCenterPoint();
                break;
            default:
                // Returning false leaves dragging false, so isMoving reports no movement for a
                // direction with no handle.
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * adjust coordinate origin
     */
    public void adjustCanvas(Canvas canvas, CropQuadrangle maskView) {
        // Decides whether the lens, normally drawn at the top-left, moves to the top-right. Each
        // rotation has one trigger region for the corner: near the canvas's top-left at 0 and near
        // its bottom-right at 180. At 90 it is the left strip near the bounds bottom, and at 270
        // the right strip near the bounds top. && binds tighter than ||, so each line is one
        // rotation's test.
        int canvasWidth = canvasView.getWidth();
        int canvasHeight = canvasView.getHeight();
        // Reads the cornerPoint field set in drawMagnifier, so this must run after that field
        // holds a point; a null cornerPoint would throw here.
        float cornerX = coordinateMapper.imageToScreenX(cornerPoint.getX());
        float cornerY = coordinateMapper.imageToScreenY(cornerPoint.getY());
        // judge if the coordinate is out of bounds
        int rotation = maskView.getRotation();
        if (cornerX < edgeThreshold && cornerY < edgeThreshold && (rotation == ROTATION_0) ||
                cornerX > canvasWidth - edgeThreshold && cornerY > canvasHeight - edgeThreshold && rotation == ROTATION_180 ||
                cornerX < edgeMargin && cornerY > coordinateMapper.getBounds().bottom - edgeThreshold && rotation == ROTATION_90 ||
                cornerX > canvasWidth - edgeMargin && cornerY < coordinateMapper.getBounds().top + edgeThreshold && rotation == ROTATION_270) {
            // Shifts by the canvas width minus the lens box width 2 * (scaledSize + padding); with
            // a 1080 px wide view and a 120 px half box, the lens moves right by 840 px so its box
            // ends at the right edge.
            canvas.translate(canvasView.getWidth() - scaledSize * 2 - padding * 2, 0);
        }
    }


    /**
     * Entry point for the view's draw pass; all drawing goes through drawMagnifier.
     */
    public void draw(Canvas canvas, Paint paint) {
        drawMagnifier(canvas, paint);
    }

    /**
     * Draws a horizontal and a vertical line, each 2 * crosshairHalfLength long, crossing at the
     * lens center, where the snapped corner lands in the zoomed preview.
     */
    public void drawCrosshair(Canvas canvas) {
        canvas.drawLine(scaledSize + padding + crosshairOffset - crosshairHalfLength, scaledSize + padding + crosshairOffset,
                scaledSize + padding + crosshairOffset + crosshairHalfLength, scaledSize + padding + crosshairOffset, linePaint);

        canvas.drawLine(scaledSize + padding + crosshairOffset, scaledSize + padding + crosshairOffset - crosshairHalfLength,
                scaledSize + padding + crosshairOffset, scaledSize + padding + crosshairOffset + crosshairHalfLength, linePaint);
    }

    /**
     * circlePaint uses STROKE style, so this draws the lens border: a ring of radius scaledSize +
     * subCircleRadius around the same center as circlePath, tracing the clip edge.
     */
    public void drawCenterDot(Canvas canvas) {
        canvas.drawCircle(scaledSize + padding, scaledSize + padding, scaledSize + subCircleRadius, circlePaint);
    }

    /**
     * Copies the selected handle, direction included, into dragPoint so moves start from its
     * current position; with no selection dragPoint keeps its old value, and onTouchMove then
     * returns early anyway.
     */
    protected void onTouchDown(MotionEvent event) {
        //record last point
        if (selectedPoint != null) {
            dragPoint.setPoint(selectedPoint.getX(), selectedPoint.getY(), selectedPoint.getDirect());
        }
        //refresh page
        canvasView.invalidate();
    }


    /**
     * The constructor calls this once; because Path.addCircle appends a contour, another call
     * would add a second circle to circlePath. edgeThreshold is derived here since it depends on
     * scaledSize and magnifierOffset.
     */
    public void initPaints() {
        // magnifier path
        circlePath.addCircle(scaledSize + padding, scaledSize + padding, scaledSize + subCircleRadius, Path.Direction.CW);
        // drawMagnifier resets this matrix and sets its own scale each frame, so this value is
        // overwritten before use.
        bitmapMatrix.setScale(2, 2);
        //set line width and color
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        //set line color
        linePaint.setColor(strokeColor);
        //set circle color
        circlePaint.setColor(strokeColor);
        circlePaint.setStrokeWidth(2);
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        //draw the border
        circlePaint.setStyle(Paint.Style.STROKE);
        blackPaint.setColor(Color.BLACK);
        blackPaint.setAntiAlias(true);
        blackPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        edgeThreshold = (scaledSize) * 2 + magnifierOffset;
        bgPaint.setColor(Color.parseColor("#66000000"));
        //antialiasing filter
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.BLACK);
    }


    /**
     * Touch screen down, get the selected point
     */
    protected boolean checkTouchHit(MotionEvent event) {
        // Must run before onTouchEvent's ACTION_DOWN, since onTouchDown seeds dragPoint from the
        // selectedPoint chosen here. lastPoint is reset to this touch, so the first move's delta
        // is measured from the touch-down point rather than from an earlier gesture.
        if (canvasView == null)
            return false;
        Matrix invMatrix = coordinateMapper.getInverseMatrix();
        dragging = false;
        //get the current point position, x,y
        touchPoints[0] = event.getX();
        touchPoints[1] = event.getY();
        //get raw coordinates
        rawTouch[0] = event.getRawX();
        rawTouch[1] = event.getRawY();
        invMatrix.mapPoints(touchPoints);
        //record last point
        lastPoint.setPoint(coordinateMapper.screenToImageX(touchPoints[0]), coordinateMapper.screenToImageY(touchPoints[1]));
        //get the selected point position
        selectedPoint = canvasView.getCurrentShape().hitTest(coordinateMapper.screenToImageX(touchPoints[0]), coordinateMapper.screenToImageY(touchPoints[1]), touchSlop / coordinateMapper.getScale());
        // hitTest receives the touch slop divided by the viewport scale, e.g. 24 px at scale 2
        // becomes 12 image units, so the grab distance on screen stays the same at any zoom; a
        // miss leaves selectedPoint null and returns false.
        if (selectedPoint != null)
            return true;
        return false;
    }

    /**
     * True only after a move whose update the shape accepted; every hit test and the start of
     * every move reset it to false.
     */
    public boolean isMoving() {
        return dragging;
    }

    public DirectedPoint getSelectedPoint() {
        return selectedPoint;
    }

    /**
     * Consumes down, move, up and cancel; other actions, such as secondary pointers, return false
     * and leave the state untouched.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                return true;
        }
        return false;
    }

    void setOnDrawListener(CanvasView.CanvasFingerMoveListener onDrawListener) {

    }

    /**
     * The listener hears, on every up or cancel, whether the shape is still a valid quadrangle;
     * with null the callback is skipped.
     */
    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setOnCropListener(CanvasView.CanvasTouchEndListener listener) {

    }

    public void setOnChangeListener(CanvasView.CanvasTouchListener listener) {

    }

}
