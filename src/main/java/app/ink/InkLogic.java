/*
 * Runs freehand ink annotation over a PDF render view, drawing on an overlay view that is laid
 * over it. A touch starts a stroke only on a page. Each move is clamped to that page, smoothed
 * into cubic Bézier segments on a screen Path, and sampled into page-coordinate points. A finished
 * stroke is rasterized into an offscreen bitmap and pushed onto the base class history as a new
 * snapshot holding every stroke so far, which undo, redo, scroll and zoom then redraw from. When
 * mode is nonzero, touches instead feed a trail helper or a semi-transparent wide stroke, plus
 * InkEraser. onEnter must run before touches, because it supplies the render view, controller and
 * location arrays that coordinate conversion needs; attachView supplies the view and bitmap size.
 */
package app.ink;

import pdf.annotation.AnnotationItem;
import pdf.annotation.BaseLogicListener;
import pdf.annotation.DirtyListener;
import pdf.annotation.ReflowListener;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationDefaults;
import annotation.ui2.AnnotationUtil;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.Analytics;
import app.analytics.EditEvents;
import app.annotation.AnnotationMode;
import app.log.FileUtils;
import app.log.Logger;
import app.log.OptionalWrapper;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import app.page.PageInfo;
import check.Preconditions;
import pdf.render.state.PageStateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one in-progress stroke in currentTrace and the committed strokes in the base helper's
 * history, where each StringUtils snapshot holds the whole stroke list that onDraw paints from the
 * bitmap.
 */
public class InkLogic extends AnnotationMode<StringUtils> implements DirtyListener {
    private static final boolean DEBUG_MODE = AnnotationDefaults.enabled;
    /**
     * Eight dp in pixels, added on each side by computeBounds when padding is requested.
     */
    private static final float BOUNDS_PADDING = DisplayConfig.getPixelsPerDp() * 8.0f;
    /**
     * Zero means drawing; onKey sets other values, where 1 routes touches to the trail helper and
     * 2 to handleTouch, both followed by InkEraser.
     */
    private int mode;
    /**
     * Stroke width for nonzero modes; it stays -1 until setSampleRate stores a size.
     */
    private int eraserSize;
    private int penColor;
    private float penWidth;
    /**
     * Set to 3 dp in pixels by initOnEnter; continueStroke ignores moves shorter than this on both
     * axes until the stroke has two page points.
     */
    private float minMove;
    /**
     * Set by onTouchUp once a second pointer or a running scroll is seen; while set, moves end the
     * stroke instead of extending it.
     */
    private boolean multiTouch;
    /**
     * True between a single-finger down and the first multi-pointer move, which then replays that
     * down to the render view once.
     */
    private boolean pendingDown;
    private Paint debugPaint;
    private float touchX;
    private float touchY;
    private View view;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Canvas canvas;
    private InkStroke currentTrace;
    /**
     * Inset page rectangle, in overlay coordinates, of the page the stroke is on; null when no
     * stroke is active. Every move is clamped to it.
     */
    private RectF regionBounds;
    private TouchTrailHelper touchHelper;
    private InkEraser gestureProcessor;
    /**
     * After updateOffset, screenLocation holds the overlay's offset from the render view; adding
     * it turns overlay coordinates into render-view coordinates.
     */
    private int[] viewLocation;
    private int[] screenLocation;
    private BezierCurve curveBuilder;
    /**
     * Sliding window of at most four screen points used to build each smoothed segment.
     */
    private List<PointF> touchPoints;
    /**
     * Reused by every computeControlPoints call, so a result must be read before the next call
     * overwrites it.
     */
    private ControlPoints pointPair;
    private float lastX;
    private float lastY;
    private int penCap;
    private DirtyListener.Registrable gestureListener;
    private PDFRenderView pdfView;
    /**
     * Shared output of computeBounds, overwritten on each call.
     */
    private RectF boundsTmp;
    private AnnotationController inkManager;
    /**
     * Reused for both scroll and zoom transforms; each use resets it first.
     */
    private Matrix matrix;

    public InkLogic() {
        super(1);
        this.debugPaint = null;
        this.regionBounds = null;
        this.view = null;
        this.bitmap = null;
        this.bitmapPaint = null;
        this.canvas = null;
        this.currentTrace = null;
        this.touchX = 0.0f;
        this.touchY = 0.0f;
        this.minMove = 0.0f;
        this.penColor = 0;
        this.penWidth = 0.0f;
        this.pdfView = null;
        this.eraserSize = -1;
        this.multiTouch = false;
        this.pendingDown = false;
        this.touchHelper = null;
        this.gestureProcessor = null;
        this.curveBuilder = new BezierCurve();
        this.pointPair = new ControlPoints();
        this.touchPoints = new ArrayList<PointF>();
        this.gestureListener = null;
        this.boundsTmp = new RectF();
        this.inkManager = null;
        this.matrix = new Matrix();
        this.viewLocation = null;
        this.screenLocation = null;
        this.mode = 0;
    }

    private void redrawAll() {
        this.redrawWith(null);
    }

    /**
     * A non-null matrix is applied to the stored paths of the latest snapshot in place, so the
     * shift persists into later redraws.
     */
    private void redrawWith(final Matrix matrix) {
        this.drawTraces(matrix, this.currentTraces());
    }

    /**
     * Needs the canvas from initCanvas. Clears the bitmap, then resets each stroke's paint width
     * from its page-unit width at the current zoom before drawing, so widths follow zoom.
     */
    private void drawTraces(final Matrix matrix, final List<InkStroke> list) {
        Preconditions.checkNotNull(list);
        this.clearCanvas();
        for (final InkStroke inkStroke : list) {
            final float strokeWidth = this.getStrokeWidth(inkStroke.width, inkStroke.pageIndex);
            inkStroke.paint.setStrokeWidth(strokeWidth);
            if (matrix != null) {
                inkStroke.path.transform(matrix);
            }
            this.canvas.drawPath(inkStroke.path, inkStroke.paint);
            this.drawPathBounds(inkStroke.path);
        }
        this.invalidateView();
    }

    /**
     * Picks the listener by page state. If neither state matches, gestureListener keeps its old
     * value, which finishInteraction leaves null.
     */
    private void initGestureListener() {
        if (PageStateManager.getInstance().isNormalMode()) {
            this.gestureListener = new BaseLogicListener(this);
        } else if (PageStateManager.getInstance().isFormMode()) {
            this.gestureListener = new ReflowListener(this);
        }
        OptionalWrapper.of(this.gestureListener)
            .ifPresent(DirtyListener.Registrable::register);
    }

    /**
     * Reports one add event for the open document; nothing is sent when no document is loaded.
     */
    private void trackAddEvent() {
        final PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        EditEvents.newBuilder().module("annotate_pencil").action("add")
            .fileSize(FileUtils.getFormattedSize(document.getFile())).pageCount("" + document.getPageCount()).md5(document.getPathMd5())
            .type("annotate").sourceType(DocumentManager.getInstance().getSourceType()).sourceDetail(DocumentManager.getInstance().getSourceDetail())
            .mode("edit").extension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath())).extra("")
            .readingMode(ReadingModeHelper.currentModeName())
            .special(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false").report();
    }

    /**
     * Walks every snapshot in the history, not just the latest, so a state restored by undo or
     * redo is drawn at the current scroll and zoom. Widths are refreshed even when matrix is null.
     */
    private synchronized void transformTraces(final Matrix matrix) {
        final Iterator<StringUtils> iterator = this.getHelper().getAll().iterator();
        while (iterator.hasNext()) {
            final List<InkStroke> strokes = iterator.next().getStrokes();
            if (strokes == null) {
                continue;
            }
            for (final InkStroke inkStroke : strokes) {
                inkStroke.paint.setStrokeWidth(this.getStrokeWidth(inkStroke.width, inkStroke.pageIndex));
                if (matrix == null) {
                    continue;
                }
                inkStroke.path.transform(matrix);
            }
        }
    }

    private void finishInteraction() {
        OptionalWrapper.of(this.gestureListener).ifPresent(listener -> this.releaseHelper(listener));
    }

    /**
     * Samples the curve at n = floor(approximate length) steps with t = i/n. For a length of 25.7,
     * n is 25, t runs from 0 to 0.96, and the end point itself is never sampled. A length under 1
     * gives no samples.
     */
    private void addCurveSegments(final BezierCurve bezierCurve) {
        final int n = (int)Math.floor(bezierCurve.approximateLength());
        final PointF lastKept = new PointF();
        final PointF sample = new PointF();
        for (int i = 0; i < n; ++i) {
            final float t = i / (float)n;
            final float tSquared = t * t;
            final float tCubed = tSquared * t;
            final float oneMinusT = 1.0f - t;
            final float oneMinusTSquared = oneMinusT * oneMinusT;
            final float oneMinusTCubed = oneMinusTSquared * oneMinusT;
            // Cubic Bernstein form: at t = 0.5 the weights of start, control 1, control 2 and end
            // are 0.125, 0.375, 0.375 and 0.125.
            final float x = bezierCurve.startPoint.x * oneMinusTCubed + 3.0f * t * oneMinusTSquared * bezierCurve.controlPoint1.x + 3.0f * tSquared * oneMinusT * bezierCurve.controlPoint2.x + tCubed * bezierCurve.endPoint.x;
            final float y = oneMinusTCubed * bezierCurve.startPoint.y + 3.0f * t * oneMinusTSquared * bezierCurve.controlPoint1.y + 3.0f * tSquared * oneMinusT * bezierCurve.controlPoint2.y + tCubed * bezierCurve.endPoint.y;
            sample.set(x, y);
            // Keeps only samples more than 10 screen pixels from the last kept one, clamped to the
            // page rectangle before they are converted to page points.
            if (this.distance(lastKept, sample) > 10.0) {
                final PointF pagePoint = this.toPagePoint(Math.min(Math.max(x, this.regionBounds.left), this.regionBounds.right), Math.min(Math.max(y, this.regionBounds.top), this.regionBounds.bottom));
                if (pagePoint != null) {
                    this.currentTrace.points.add(pagePoint);
                }
                lastKept.set(sample);
                continue;
            }
            // lastKept starts at the origin; when the first sample lies within 10 of it, that
            // sample becomes the reference instead.
            if (i == 0) {
                lastKept.set(sample);
            }
        }
    }

    /**
     * Stores the size as the eraser width. The argument check expects a positive size, and any
     * value below 1 that gets past it is replaced with 30.
     */
    private void setSampleRate(final int size) {
        this.eraserSize = size;
        Preconditions.checkArgument(size > 0);
        if (this.eraserSize < 1) {
            this.eraserSize = 30;
        }
    }

    /**
     * For the corner p1 between p0 and p2, takes midpoints m1 of p0-p1 and m2 of p1-p2, finds B on
     * m1-m2 by length ratio, and shifts both midpoints by p1 - B. Example p0 (0,0), p1 (10,0), p2
     * (10,10): m1 (5,0), m2 (10,5), ratio 0.5, B (7.5,2.5), shift (2.5,-2.5), giving first
     * (7.5,-2.5) and second (12.5,2.5).
     */
    private ControlPoints computeControlPoints(final PointF p0, final PointF p1, final PointF p2) {
        final float x = p0.x;
        final float x2 = p1.x;
        final float dx1 = x - x2;
        final float y = p0.y;
        final float y2 = p1.y;
        final float dy1 = y - y2;
        final float x3 = p1.x;
        final float x4 = p2.x;
        final float dx2 = x3 - x4;
        final float y3 = p1.y;
        final float y4 = p2.y;
        final float dy2 = y3 - y4;
        final float m1x = (x + x2) / 2.0f;
        final float m1y = (y + y2) / 2.0f;
        final float m2x = (x3 + x4) / 2.0f;
        final float m2y = (y3 + y4) / 2.0f;
        final float length1 = (float)Math.sqrt(dx1 * dx1 + dy1 * dy1);
        final float length2 = (float)Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // Split point between the two segment midpoints, weighted by segment lengths
        float ratio = length2 / (length1 + length2);
        // Both lengths zero gives 0/0; a ratio of 0 places B at m2.
        if (Float.isNaN(ratio)) {
            ratio = 0.0f;
        }
        final float bx = (m1x - m2x) * ratio + m2x;
        final float by = (m1y - m2y) * ratio + m2y;
        final float shiftX = p1.x - bx;
        final float shiftY = p1.y - by;
        // first lies on the p0 side of p1 and second on the p2 side, both on a line through p1
        // parallel to p0-p2.
        return this.pointPair.set(new PointF(m1x + shiftX, m1y + shiftY), new PointF(m2x + shiftX, m2y + shiftY));
    }

    /**
     * pageNumber selects the setting: 4 takes the pen color from offset, 5 the pen width from
     * zoom, and 3 the eraser size from maxCount. Each change except the eraser size is also
     * logged.
     */
    private void applySettings(final AnnotationFilter annotationFilter) {
        if (annotationFilter.pageNumber == 4) {
            this.penColor = annotationFilter.offset;
            this.logAnnotation(R.string.als_annotation_inkcolor, Integer.toHexString(this.penColor));
        }
        if (annotationFilter.pageNumber == 5) {
            this.penWidth = annotationFilter.zoom;
            this.logAnnotation(R.string.als_annotation_inkthickness, this.penWidth);
        }
        if (annotationFilter.pageNumber == 3) {
            this.setSampleRate(annotationFilter.maxCount);
        }
    }

    /**
     * A stroke counts as real only with at least two page points.
     */
    private boolean hasEnoughPoints(final InkStroke inkStroke) {
        return inkStroke != null && inkStroke.points != null && inkStroke.points.size() > 1;
    }

    private void clearCanvas() {
        this.bitmap.eraseColor(0);
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Action codes follow MotionEvent: 0 down, 2 move, 1 up, 3 cancel, 5 second pointer down.
     * Negative coordinates are clamped to zero before any region test.
     */
    private boolean handleTouch(final MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        float clampedX = Math.max(0.0f, x);
        float clampedY = Math.max(0.0f, y);
        switch (motionEvent.getAction()) {
            // A down outside every inset page rectangle starts no stroke; a later move may start
            // one instead.
            case 0: {
                this.pickRegion(clampedX, clampedY);
                if (this.regionBounds != null) {
                    this.initPenData(clampedX, clampedY);
                    this.finishCurrent();
                    this.startStroke(clampedX, clampedY);
                    break;
                }
                break;
            }
            case 2: {
                // After a second finger appears, the first move ends the stroke at the clamped
                // point, and later moves find regionBounds null.
                if (this.multiTouch) {
                    if (this.regionBounds != null) {
                        this.moveInBounds(clampedX, clampedY);
                        this.invalidateView();
                    }
                    return true;
                }
                // A move that began off-page starts the stroke as soon as it lands inside a page.
                if (this.regionBounds == null) {
                    this.pickRegion(clampedX, clampedY);
                    if (this.regionBounds != null) {
                        this.initPenData(clampedX, clampedY);
                        this.finishCurrent();
                        this.startStroke(clampedX, clampedY);
                    }
                }
                else {
                    x = Math.min(Math.max(clampedX, this.regionBounds.left), this.regionBounds.right);
                    y = Math.min(Math.max(clampedY, this.regionBounds.top), this.regionBounds.bottom);
                    this.continueStroke(x, y);
                    clampedX = x;
                    clampedY = y;
                }
                this.addPoint(clampedX, clampedY);
                this.invalidateView();
                return true;
            }
            case 1:
            case 3: {
                // Up or cancel during multi-touch returns false and leaves the stroke alone;
                // otherwise it ends any active stroke.
                if (this.multiTouch) {
                    return false;
                }
                if (this.regionBounds != null) {
                    this.moveInBounds(clampedX, clampedY);
                    break;
                }
                break;
            }
            case 5: {
                return false;
            }
        }
        this.invalidateView();
        return true;
    }

    /**
     * Single-finger events only; multi-touch gestures are kept out of the trail.
     */
    private void dispatchToHelper(final MotionEvent motionEvent) {
        if (this.multiTouch) {
            return;
        }
        this.getTouchHelper().handleEvent(motionEvent);
    }

    /**
     * Requires regionBounds; ends the stroke at the point clamped to the page.
     */
    private void moveInBounds(final float x, final float y) {
        this.endStroke(Math.min(Math.max(x, this.regionBounds.left), this.regionBounds.right), Math.min(Math.max(y, this.regionBounds.top), this.regionBounds.bottom));
        this.finishCurrent();
    }

    /**
     * Strokes of the latest snapshot, or of a new empty StringUtils when nothing can be undone.
     */
    private List<InkStroke> currentTraces() {
        return this.getTraceStore().getStrokes();
    }

    private double distance(final PointF pointF, final PointF pointF2) {
        final double dx = Math.abs(pointF.x - pointF2.x);
        final double dy = Math.abs(pointF.y - pointF2.y);
        return Math.sqrt(dx * dx + dy * dy);
    }

    private InkEraser getGestureProcessor() {
        if (this.gestureProcessor == null) {
            this.gestureProcessor = new InkEraser(this);
        }
        return this.gestureProcessor;
    }

    /**
     * Needs the arrays from initOnEnter. Example: render view at window (0,120) and overlay at
     * (0,200) leave screenLocation at (0,80).
     */
    private void updateOffset() {
        this.pdfView.getLocationInWindow(this.viewLocation);
        this.view.getLocationInWindow(this.screenLocation);
        final int[] screenLocation = this.screenLocation;
        screenLocation[0] -= this.viewLocation[0];
        screenLocation[1] -= this.viewLocation[1];
    }

    private TouchTrailHelper getTouchHelper() {
        if (this.touchHelper == null) {
            this.touchHelper = new TouchTrailHelper(this.view);
        }
        return this.touchHelper;
    }

    float getEraserSize() {
        return this.eraserSize;
    }

    /**
     * Finds the page under an overlay point by first shifting it into render-view coordinates.
     */
    PageInfo getPageCache(final float x, final float y) {
        this.updateOffset();
        final PageInfo pageInfoAt = this.pdfView.getReadMgrExpand().getPageAt(x + this.screenLocation[0], y + this.screenLocation[1]);
        if (pageInfoAt != null) {
            return pageInfoAt;
        }
        Logger.warn("InkLogic", "getPageCache failed");
        return null;
    }

    /**
     * Once four points are queued (P0..P3), draws the segment P1 to P2 using the second control of
     * (P0,P1,P2) and the first of (P1,P2,P3), then drops P0. After startStroke queues [S,S], move
     * A returns A's page point with no segment; move B draws S to A, and the window becomes
     * [S,A,B].
     */
    private PointF addTouchPoint(final float x, final float y) {
        this.touchPoints.add(new PointF(x, y));
        if (this.touchPoints.size() > 3) {
            // This second control point is copied to a local before the next call overwrites the
            // shared pointPair.
            final PointF second = this.computeControlPoints(this.touchPoints.get(0), this.touchPoints.get(1), this.touchPoints.get(2)).second;
            final PointF first = this.computeControlPoints(this.touchPoints.get(1), this.touchPoints.get(2), this.touchPoints.get(3)).first;
            final BezierCurve set = this.curveBuilder.setPoints(this.touchPoints.get(1), second, first, this.touchPoints.get(2));
            // Extra page samples along the curve are taken only for segments longer than 20 screen
            // pixels.
            if (this.distance(this.touchPoints.get(1), this.touchPoints.get(2)) > 20.0) {
                this.addCurveSegments(set);
            }
            // In debug builds with mode 0, the path shows a dot per point instead of the curve.
            if (InkLogic.DEBUG_MODE) {
                if (!this.isInkMode()) {
                    this.currentTrace.path.addCircle(this.touchPoints.get(2).x, this.touchPoints.get(2).y, this.currentTrace.paint.getStrokeWidth() / 2.0f, Path.Direction.CW);
                }
                else {
                    this.currentTrace.path.cubicTo(second.x, second.y, first.x, first.y, this.touchPoints.get(2).x, this.touchPoints.get(2).y);
                }
            }
            else {
                this.currentTrace.path.cubicTo(second.x, second.y, first.x, first.y, this.touchPoints.get(2).x, this.touchPoints.get(2).y);
            }
            // Returns the page point of P2, the end of the drawn segment, so the drawn path and
            // the recorded points trail the finger by one touch.
            final PointF pagePoint = this.toPagePoint(this.touchPoints.get(2).x, this.touchPoints.get(2).y);
            this.touchPoints.remove(0);
            return pagePoint;
        }
        return this.toPagePoint(x, y);
    }

    /**
     * Converts a page-unit width to screen pixels by mapping a width×width square on page
     * pageIndex and taking its width. If that mapping fails, the unscaled width is returned.
     */
    private float getStrokeWidth(final float width, final int pageIndex) {
        final RectF screenRect = this.pdfView.getReadMgrExpand().getScreenRect(pageIndex, new RectF(0.0f, 0.0f, width, width));
        if (screenRect != null) {
            return screenRect.width();
        }
        Logger.warn("InkLogic", "setPaintStrokeWidth error, screenRectF is null ");
        return width;
    }

    /**
     * If the start is not on a page, nothing is queued and the page point is not recorded, so
     * later moves rebuild the window from scratch.
     */
    private void startStroke(final float x, final float y) {
        this.currentTrace.path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        this.touchPoints.clear();
        final PointF pagePoint = this.toPagePoint(this.lastX, this.lastY);
        if (pagePoint != null) {
            this.currentTrace.points.add(pagePoint);
            // The start point is queued twice so the first curve segment has a predecessor
            this.touchPoints.add(new PointF(this.lastX, this.lastY));
            final PointF start = this.touchPoints.get(0);
            this.touchPoints.add(new PointF(start.x, start.y));
        }
    }

    /**
     * A move counts once either axis reaches minMove, or always once two page points exist. Page
     * points closer than 10 page units to the last one are dropped.
     */
    private void continueStroke(final float x, final float y) {
        final float dx = Math.abs(this.lastX - x);
        final float dy = Math.abs(this.lastY - y);
        if (dx >= this.minMove || dy >= this.minMove || this.hasEnoughPoints(this.currentTrace)) {
            final PointF addTouchPoint = this.addTouchPoint(x, y);
            if (addTouchPoint != null) {
                if (!this.currentTrace.points.isEmpty()) {
                    if (this.distance(this.currentTrace.points.get(this.currentTrace.points.size() - 1), addTouchPoint) > 10.0) {
                        this.currentTrace.points.add(addTouchPoint);
                    }
                    else if (AnnotationMode.DEBUG) {
                        Logger.debug("InkLogic", "handleTouchMove Ignore less than INK_TRACE_TOLERANCE_MIN");
                    }
                }
                else {
                    this.currentTrace.points.add(addTouchPoint);
                }
            }
            // lastX and lastY move only on accepted moves, so small steps add up. With minMove at
            // 6 px, three 2 px steps reach 6 and the third one is taken.
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * In mode 0 with two or more points, adds the final point, bakes the path into the bitmap and
     * pushes a new snapshot: the latest strokes plus this one, with type 1. Shorter strokes and
     * any stroke drawn in a nonzero mode are discarded. Every path ends with the stroke state
     * cleared.
     */
    private void endStroke(final float x, final float y) {
        final boolean hasEnoughPoints = this.hasEnoughPoints(this.currentTrace);
        if (hasEnoughPoints && !this.isInkMode()) {
            this.continueStroke(x, y);
            this.canvas.drawPath(this.currentTrace.path, this.currentTrace.paint);
            this.drawPathBounds(this.currentTrace.path);
            final StringUtils snapshotTraces = this.snapshotTraces();
            snapshotTraces.setType(1);
            snapshotTraces.addStroke(this.currentTrace);
            this.getHelper().push(snapshotTraces);
            this.trackAddEvent();
            // Registers this mode with the controller's history after the push.
            this.inkManager.addHistory(this);
        }
        this.currentTrace = null;
        this.regionBounds = null;
        this.touchPoints.clear();
    }

    private void pickRegion(final float x, final float y) {
        this.regionBounds = this.hitAnnotation(x, y);
    }

    /**
     * Replaces the bitmap and canvas with transparent ones of the given size; callers redraw the
     * strokes afterwards if needed.
     */
    private void initCanvas(final int width, final int height) {
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "initCanvas ");
        }
        this.bitmapPaint = new Paint(4);
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.clearCanvas();
    }

    /**
     * The location arrays are allocated before the render-view lookup, but without a render view
     * the listener, minMove and canvas are not set up. The canvas is created here only if the view
     * is already laid out; otherwise the layout listener from attachView makes it.
     */
    private void initOnEnter() {
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "initOnEnter ");
        }
        this.inkManager = AnnotationController.getInstance();
        this.screenLocation = new int[2];
        this.viewLocation = new int[2];
        if ((this.pdfView = this.inkManager.getRenderView()) == null) {
            return;
        }
        this.minMove = DisplayConfig.getPixelsPerDp() * 3.0f;
        this.initGestureListener();
        int width = 0;
        int height = 0;
        if (this.view != null) {
            width = this.view.getWidth();
            height = this.view.getHeight();
        }
        if (width > 0 && height > 0) {
            this.initCanvas(width, height);
        }
        else if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "initOnEnter width = " + width + " , height = " + height);
        }
        if (InkLogic.DEBUG_MODE) {
            this.initDebugPaint();
        }
    }

    /**
     * Dashed yellow outline used for the debug shapes and bounds.
     */
    private void initDebugPaint() {
        (this.debugPaint = new Paint()).setStyle(Paint.Style.STROKE);
        this.debugPaint.setStrokeJoin(Paint.Join.ROUND);
        this.debugPaint.setStrokeCap(Paint.Cap.ROUND);
        this.debugPaint.setColor(Color.YELLOW);
        this.debugPaint.setAntiAlias(true);
        this.debugPaint.setDither(true);
        this.debugPaint.setPathEffect(new DashPathEffect(new float[] { 20.0f, 10.0f }, 0.0f));
        this.debugPaint.setStrokeWidth(5.0f);
    }

    /**
     * Starts a new stroke on the page under the clamped point. When no page is found, currentTrace
     * keeps its previous value.
     */
    private void initPenData(float x, float y) {
        if (this.regionBounds != null) {
            x = Math.min(Math.max(x, this.regionBounds.left), this.regionBounds.right);
            y = Math.min(Math.max(y, this.regionBounds.top), this.regionBounds.bottom);
        }
        final PageInfo pageCache = this.getPageCache(x, y);
        if (pageCache == null) {
            return;
        }
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "initPenData pageCache pageNum = " + pageCache.pageIndex);
        }
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        this.penCap = Paint.Cap.ROUND.ordinal();
        InkStroke currentTrace2 = new InkStroke();
        this.currentTrace = currentTrace2;
        currentTrace2.path = new Path();
        this.currentTrace.paint = paint;
        this.currentTrace.cap = this.penCap;
        this.currentTrace.points = new ArrayList<>();
        this.currentTrace.pageIndex = pageCache.pageIndex;
        // Nonzero modes use a fixed color and the eraser width; mode 0 uses the pen settings.
        if (this.isInkMode()) {
            // Semi-transparent trail color
            this.currentTrace.color = -1143219237;
            this.currentTrace.width = this.getEraserSize();
        }
        else {
            this.currentTrace.color = this.penColor;
            this.currentTrace.width = this.penWidth;
        }
        // Stored width stays in page units; the paint gets its screen width for the current zoom.
        this.currentTrace.paint.setStrokeWidth(this.getStrokeWidth(this.currentTrace.width, this.currentTrace.pageIndex));
        this.currentTrace.paint.setColor(this.currentTrace.color);
    }

    /**
     * Sends one analytics entry with the setting's label and value.
     */
    private void logAnnotation(final int resId, final Object value) {
        Analytics.trackWithParam("reading", "annotator", Analytics.getFormattedString(R.string.als_annotation_format, this.getContext().getResources().getString(resId), String.valueOf(value)));
    }

    private void invalidateView() {
        if (this.view == null) {
            Logger.warn("InkLogic", "invalidate: error");
            return;
        }
        this.view.invalidate();
    }

    private boolean isInkMode() {
        return this.mode != 0;
    }

    private void releaseHelper(final DirtyListener.Registrable registrable) {
        registrable.unregister();
        this.gestureListener = null;
    }

    /**
     * Mode 1 feeds the trail helper and mode 2 runs the normal stroke logic; every event then also
     * goes to InkEraser, whose result is returned.
     */
    private boolean onTouchDispatch(final MotionEvent motionEvent) {
        if (InkLogic.DEBUG_MODE) {
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
            this.invalidateView();
        }
        if (this.mode == 1) {
            this.dispatchToHelper(motionEvent);
        }
        else if (this.mode == 2) {
            this.handleTouch(motionEvent);
        }
        return this.getGestureProcessor().onTouch(motionEvent, this.mode, this.multiTouch);
    }

    /**
     * Uses canUndo as the test for a current snapshot, so a history that can only redo yields an
     * empty store.
     */
    private StringUtils getTraceStore() {
        final StringUtils stringUtils = new StringUtils();
        if (this.getHelper().canUndo()) {
            return this.getHelper().peek();
        }
        return stringUtils;
    }

    /**
     * Drops the bitmap and its canvas; initCanvas must run again before any drawing.
     */
    private void recycleBitmap() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
        this.canvas = null;
        this.bitmapPaint = null;
    }

    @Override
    public boolean onTouchDown(final MotionEvent motionEvent) {
        return this.dispatchTouch(motionEvent);
    }

    /**
     * Classifies the gesture rather than handling a lift. A down arms pendingDown unless the
     * render view is scrolling, which counts as multi-touch at once. A move with two or more
     * pointers switches to multi-touch and replays the down once. A single-pointer move returns
     * false; other actions return multiTouch.
     */
    @Override
    public boolean onTouchUp(final MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 2: {
                if (this.multiTouch || motionEvent.getPointerCount() > 1) {
                    this.multiTouch = true;
                    if (this.pendingDown) {
                        this.pendingDown = false;
                        // Replay a down event so the render view can take over the gesture
                        final MotionEvent obtain = MotionEvent.obtain(motionEvent);
                        obtain.setAction(0);
                        this.getRenderView().dispatchTouchEvent(obtain);
                        obtain.recycle();
                    }
                }
                if (motionEvent.getPointerCount() == 1) {
                    return false;
                }
                break;
            }
            case 0: {
                this.multiTouch = false;
                this.pendingDown = true;
                if (this.getRenderView().getScrollMgr().isScrolling()) {
                    this.multiTouch = true;
                    this.pendingDown = false;
                    break;
                }
                break;
            }
        }
        return this.multiTouch;
    }

    /**
     * Clears the bitmap and draws only the given strokes, with no transform.
     */
    void redrawTraces(final List<InkStroke> list) {
        this.drawTraces(null, list);
    }

    /**
     * Saves the latest snapshot's strokes as ink annotations; a failure is logged and the strokes
     * stay in the history.
     */
    public void onExit2() {
        final List<InkStroke> currentTraces = this.currentTraces();
        if (!currentTraces.isEmpty()) {
            try {
                AnnotationUtil.addInkTrace(currentTraces, this.getContext());
            }
            catch (Throwable t) {
                // Failures while saving the traces are logged
                Logger.warn("InkLogic", "onExit: addInkTrace failed " + t);
            }
            if (AnnotationMode.DEBUG) {
                Logger.warn("InkLogic", "onExit: addInkTrace");
            }
        }
    }

    /**
     * Each layout change creates a new blank bitmap, so the strokes are redrawn onto it right
     * away.
     */
    public void attachView(final View view) {
        (this.view = view).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                // Size is read from the view itself; the callback's bound arguments are not used.
                final int width = InkLogic.this.view.getWidth();
                final int height = InkLogic.this.view.getHeight();
                if (AnnotationMode.DEBUG) {
                    Logger.debug("InkLogic", "setSketchPad width = " + width + " , heigth = " + height);
                }
                InkLogic.this.initCanvas(width, height);
                InkLogic.this.redrawAll();
            }
        });
    }

    /**
     * After stepping back, redraws from the new latest snapshot. Returns null when there is
     * nothing to undo.
     */
    @Override
    public AnnotationItem undo() {
        if (this.getHelper().canUndo()) {
            this.getHelper().undo();
            this.redrawAll();
            return AnnotationItem.of(true, null);
        }
        return null;
    }

    void drawDebugPath(final Path path) {
        if (InkLogic.DEBUG_MODE) {
            Preconditions.checkNotNull(path);
            this.canvas.drawPath(path, this.debugPaint);
        }
    }

    /**
     * Debug only: outlines the path's unpadded bounds.
     */
    void drawPathBounds(final Path path) {
        if (InkLogic.DEBUG_MODE) {
            Preconditions.checkNotNull(path);
            this.drawDebugRect(this.computeBounds(path, false));
        }
    }

    void drawPath(final Path path) {
        Preconditions.checkNotNull(path);
        this.canvas.drawPath(path, this.debugPaint);
    }

    void drawDebugRect(final RectF rectF) {
        if (InkLogic.DEBUG_MODE) {
            Preconditions.checkNotNull(rectF);
            Preconditions.checkNotNull(this.debugPaint);
            Preconditions.checkNotNull(this.debugPaint);
            this.canvas.drawRect(rectF, this.debugPaint);
        }
    }

    /**
     * Pushes the given snapshot as-is, records history, and redraws only that snapshot's strokes.
     */
    void addTrace(final StringUtils stringUtils) {
        Preconditions.checkNotNull(stringUtils);
        this.getHelper().push(stringUtils);
        this.inkManager.addHistory(this);
        this.redrawTraces(stringUtils.getStrokes());
    }

    /**
     * Returns the shared boundsTmp, which the next call overwrites. The padding is applied only
     * when withPadding is true.
     */
    RectF computeBounds(final Path path, final boolean withPadding) {
        this.boundsTmp.setEmpty();
        path.computeBounds(this.boundsTmp, true);
        // Example with 16 px padding (8 dp at density 2): bounds (10,10,50,30) become
        // (-6,-6,66,46).
        if (withPadding) {
            final RectF boundsTmp = this.boundsTmp;
            boundsTmp.left -= InkLogic.BOUNDS_PADDING;
            final RectF boundsTmp2 = this.boundsTmp;
            boundsTmp2.top -= InkLogic.BOUNDS_PADDING;
            final RectF boundsTmp3 = this.boundsTmp;
            boundsTmp3.right += InkLogic.BOUNDS_PADDING;
            this.boundsTmp.bottom += InkLogic.BOUNDS_PADDING;
        }
        return this.boundsTmp;
    }

    /**
     * Converts the page bounds from render-view into overlay coordinates and insets them by the
     * default radius on each side. Example: page (0,100,1080,1600), offset (0,0), radius 10 gives
     * (10,110,1070,1590). Points in that margin return null.
     */
    RectF hitAnnotation(final float x, final float y) {
        this.updateOffset();
        final PageInfo pageInfoAt = this.pdfView.getReadMgrExpand().getPageAt(x + this.screenLocation[0], y + this.screenLocation[1]);
        if (pageInfoAt != null) {
            final float radius = AnnotationDefaults.radius;
            final RectF set = new RectF(pageInfoAt.getBounds());
            set.offset(-this.screenLocation[0], -this.screenLocation[1]);
            set.set(set.left + radius, set.top + radius, set.right - radius, set.bottom - radius);
            return set.contains(x, y) ? set : null;
        }
        return null;
    }

    /**
     * Shifts every stored path in the history by the scroll delta and redraws the latest snapshot.
     */
    @Override
    public void onPointChanged(final float dx, final float dy) {
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "onScroll dx = " + dx + " , dy = " + dy);
        }
        this.matrix.reset();
        this.matrix.postTranslate(dx, dy);
        this.transformTraces(this.matrix);
        this.redrawAll();
    }

    /**
     * Zoom scales every path in the history about the pivot (px, py). Widths are refreshed for the
     * new zoom before redrawing.
     */
    @Override
    public void onRectChanged(final float zoomX, final float zoomY, final float px, final float py) {
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "onScroll zoomX = " + zoomX + " , zoomY = " + zoomY + " , px = " + px + " , py = " + py);
        }
        // Scales about the pivot so the point under (px, py) stays put.
        this.matrix.reset();
        this.matrix.postScale(zoomX, zoomY, px, py);
        this.transformTraces(this.matrix);
        this.redrawAll();
    }

    /**
     * Page coordinates of an overlay point; callers check for a null result.
     */
    PointF toPagePoint(final float x, final float y) {
        this.updateOffset();
        return this.pdfView.getReadMgrExpand().getPagePoint(x + this.screenLocation[0], y + this.screenLocation[1]);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onShapeSelected(final AnnotationFilter annotationFilter) {
        this.applySettings(annotationFilter);
    }

    /**
     * Paints the committed strokes bitmap first, then the live stroke over it, then in nonzero
     * modes the trail.
     */
    @Override
    public void onDraw(final Canvas canvas, final RectF rectF) {
        if (AnnotationMode.DEBUG) {
            Logger.debug("InkLogic", "onDraw ");
        }
        if (this.bitmap != null) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        }
        if (this.currentTrace != null && this.currentTrace.path != null) {
            canvas.drawPath(this.currentTrace.path, this.currentTrace.paint);
        }
        if (this.isInkMode()) {
            this.getTouchHelper().draw(canvas);
            if (InkLogic.DEBUG_MODE) {
                canvas.drawCircle(this.touchX, this.touchY, this.getEraserSize() / 2.0f, this.debugPaint);
            }
        }
    }

    /**
     * A null slideParam keeps the previous pen and eraser settings; the slide width becomes the
     * eraser size.
     */
    @Override
    public void onEnter(final SlideParam slideParam) {
        super.onEnter(slideParam);
        if (slideParam != null) {
            this.penColor = slideParam.color;
            this.penWidth = slideParam.weight;
            this.setSampleRate(slideParam.width);
        }
        this.initOnEnter();
    }

    /**
     * A nonzero mode is taken only while the latest snapshot has strokes; otherwise mode is reset
     * to 0 and false is returned.
     */
    @Override
    public boolean onKey(final int mode) {
        if (!this.currentTraces().isEmpty()) {
            this.mode = mode;
            return true;
        }
        this.mode = 0;
        return false;
    }

    /**
     * Nonzero modes go through the mode-specific dispatch; mode 0 draws directly.
     */
    public boolean dispatchTouch(final MotionEvent motionEvent) {
        if (this.isInkMode()) {
            return this.onTouchDispatch(motionEvent);
        }
        return this.handleTouch(motionEvent);
    }

    /**
     * Releases the listener, bitmap and trail helper and clears any live stroke before the base
     * class exits; the history itself is kept.
     */
    @Override
    public void onExit() {
        this.finishInteraction();
        this.recycleBitmap();
        this.mode = 0;
        if (this.touchHelper != null) {
            this.touchHelper.release();
            this.touchHelper = null;
        }
        this.currentTrace = null;
        this.touchPoints.clear();
        this.regionBounds = null;
        this.invalidateView();
        super.onExit();
    }

    /**
     * Builds a new snapshot filled from the latest one, so the caller adds its stroke to this
     * object rather than to the snapshot on the stack.
     */
    StringUtils snapshotTraces() {
        final StringUtils stringUtils = new StringUtils();
        if (!this.getHelper().isEmpty()) {
            final StringUtils stringUtils2 = this.getHelper().peek();
            if (stringUtils2 != null) {
                stringUtils.copyFrom(stringUtils2);
            }
        }
        return stringUtils;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // Only the second (current) event of the scroll is dispatched.
        return this.dispatchTouch(e2);
    }

    @Override
    public boolean onTouchCancel(final MotionEvent motionEvent) {
        return this.dispatchTouch(motionEvent);
    }

    /**
     * After stepping forward, redraws from the restored snapshot. Returns null when there is
     * nothing to redo.
     */
    @Override
    public AnnotationItem redo() {
        if (this.getHelper().canRedo()) {
            this.getHelper().redo();
            this.redrawAll();
            return AnnotationItem.of(true, null);
        }
        return null;
    }

    /**
     * Holder for the two control points around a corner; the instance is shared, so each call's
     * values last only until the next one.
     */
    public class ControlPoints
    {
        public PointF first;
        public PointF second;

        public ControlPoints set(final PointF first, final PointF second) {
            this.first = first;
            this.second = second;
            return this;
        }
    }
}
