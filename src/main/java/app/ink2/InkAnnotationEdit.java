/*
 * Lets the user move or resize an existing ink annotation on a PDF page. It draws a screen-space
 * frame with four corner handles, and touch events from the gesture callbacks flow through
 * handleTouch, which changes screenValidRect. When the drag is released, the old ink traces are
 * stripped from the annotation. The cached strokes are then remapped from the old display rect
 * onto the new frame with a rect-to-rect matrix and written back, either right away or after the
 * next render pass. Each committed change stores copied strokes as an InkOperation on the undo
 * stack, and undo and redo replay those operations. onEnter fills the shared state (pageCache,
 * both rects, penDataList) that most other steps read.
 */
package app.ink2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.ink.InkStroke;

import app.log.Logger;

import app.annot.edit.BaseAnnotationEdit;
import app.annot.edit.PointData;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationDefaults;
import annotation.ui2.AnnotationUtil;

import app.pdfview.MatrixMapUtils;
import app.pdfview.RectMath;

import app.pdf.session.DocumentManager;

import app.render.OverlayDrawer;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.page.PageInfo;

import check.Preconditions;

import pdf.annotation.AnnotationItem;

import pdf.render.state.PageStateManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InkAnnotationEdit extends BaseAnnotationEdit<PointData, InkOperation, PDFAnnotation> {

    /**
     * When false, every debug log branch is skipped.
     */
    private static final boolean DEBUG = false;
    private PDFRenderView renderView = null;
    private Path path = null;
    private Paint strokePaint = null;
    /**
     * Current frame of the annotation in screen pixels. It is drawn, hit-tested, moved and resized
     * here, and emptied by reset.
     */
    private RectF screenValidRect = null;
    /**
     * Display rect of the annotation in page coordinates, as last read by updateScreenRect. It is
     * the source rect of the remap matrix.
     */
    private RectF annotationRect = new RectF();
    /**
     * Strokes read from the annotation in page coordinates. They feed undo snapshots and the style
     * reported by createEditState.
     */
    private List<InkStroke> penDataList = null;
    /**
     * The same strokes with points mapped to screen coordinates. They are rebuilt by loadHitInks
     * and dropped at the start of every updateAnnotationData.
     */
    private List<HitInk> hitInks = null;
    private Paint fillPaint = null;

    /**
     * The four handle hit rects are recomputed around the frame corners on every onDraw. They stay
     * null until the first draw, so containsPoint treats them as misses.
     */
    private RectF handleTopLeft = null;
    private RectF handleTopRight = null;
    private RectF handleBottomLeft = null;
    private RectF handleBottomRight = null;
    /**
     * Drag origin for the next delta. onTouchMove advances it only when a move is accepted.
     */
    private float touchDownX = 0.0F;
    private float touchDownY = 0.0F;
    /**
     * Set when a gesture starts outside the frame or a second pointer lands. Move events are then
     * swallowed until up or cancel.
     */
    private boolean isMultiTouch = false;
    private PageInfo pageCache = null;
    /**
     * Set by isInbound when a handle is hit, and cleared on touch up. It chooses resize over move.
     */
    private boolean isScaleMode = false;
    private static final float handleRadius = AnnotationDefaults.radius;
    /**
     * Smallest width or height a resize may produce, in pixels. For example, at 3 px per dp this
     * is 150.
     */
    private static final float minRectSize = 50.0F * DisplayConfig.getPixelsPerDp();
    /**
     * Read lazily from ViewConfiguration on the first slop check.
     */
    private int touchSlop = 0;
    private Point downPoint = new Point();
    private boolean isMoving = false;

    /**
     * Set by onEnter. The first finished drag afterwards removes traces with a page refresh and
     * defers the stroke update to a render callback.
     */
    private boolean needRefresh = false;

    /**
     * True once the render callback has performed its update. Later drags then commit immediately
     * on release.
     */
    private boolean inkUpdatePending = false;
    private OverlayDrawer renderCallback = null;

    /**
     * Snaps the frame on every touch up.
     */
    private PageRectSnapper boundsTracker = null;

    public InkAnnotationEdit() {
        super();
        initPaints();
    }

    /**
     * Strips every ink trace from the annotation, so the page no longer draws the old strokes.
     * With needRefresh, the annotation's dirty region is repainted, using the same stopHandler,
     * setAnnotation, refresh sequence as the other commit paths.
     */
    private void removeInkTrace(boolean needRefresh) {
        if (annotation == null) {
            return;
        }
        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "removeInkTraceAndUpdateAnnotation needRefresh = " + needRefresh);

        }
        if (needRefresh) {
            int pageNum = annotation.getPageNum();
            stopHandler();
            setAnnotation(annotation);
            annotation.removeAllInkTrace();
            refreshAnnotation(pageNum, drawHelper.getDirtyRect());
            stopHandler();
        } else {
            annotation.removeAllInkTrace();
        }
    }

    /**
     * Clears the page cache, cached strokes and both rects, then redraws. penDataList is cleared
     * in place, which leaves undo entries intact because they hold copies. It needs
     * screenValidRect, so it cannot run after dispose.
     */
    private void resetState() {
        stopHandler();
        pageCache = null;
        if (penDataList != null) {
            penDataList.clear();
        }
        screenValidRect.set(0.0F, 0.0F, 0.0F, 0.0F);
        annotationRect.set(0.0F, 0.0F, 0.0F, 0.0F);

        refreshView();
    }

    /**
     * Detaches the one-shot render drawer if one is registered. Nulling the field marks that no
     * deferred update is waiting.
     */
    private void clearRenderCallback() {
        if (renderCallback != null) {
            renderView.getRender().removeDrawer(renderCallback);
            renderCallback = null;
        }
    }

    /**
     * Copies the colour (annotType) and width (left) into every cached stroke, so later snapshots
     * and createEditState carry the new style. If the annotation has a native handle, it also
     * writes both values to the annotation, regenerates its appearance and repaints the dirty
     * region.
     */
    private void applyProperties(PointData info) {
        if (penDataList != null && !penDataList.isEmpty()) {
            Iterator<InkStroke> it = penDataList.iterator();
            while (it.hasNext()) {
                InkStroke penData = it.next();
                penData.color = info.annotType;
                penData.width = info.left;
            }
        }
        // The cached strokes are already updated at this point even when there is no handle.
        if (!hasValidId(annotation)) {
            return;
        }
        stopHandler();
        setAnnotation(annotation);
        annotation.setColor(info.annotType);
        annotation.setBorderWidth(info.left);
        annotation.generateAppearance();
        setAnnotation(annotation);
        int pageNum = annotation.getPageNum();

        refreshAnnotation(pageNum, drawHelper.getDirtyRect());
        stopHandler();
    }

    /**
     * Commits a finished drag. It remaps the cached strokes onto the current frame, reloads the
     * frame and screen strokes from the annotation, repaints, and pushes a user undo entry. If
     * there are no strokes, or AnnotationUtil reports no update, nothing is pushed.
     */
    private void updateInkAndAnnotation() {
        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "updateInkAndUpdateAnnotationData ");

        }
        if (this.penDataList == null || this.penDataList.isEmpty()) {
            return;
        }
        stopHandler();
        setAnnotation(annotation);
        boolean updated = updateInkTrace(this.penDataList, this.annotation);
        if (updated) {
            updateAnnotationData(this.annotation, this.pageCache);
            setAnnotation(annotation);
            refreshAnnotation(annotation.getPageNum(), drawHelper.getDirtyRect());
            pushStack(this.penDataList, false);
        }

        stopHandler();
    }

    /**
     * Works on copies, so penDataList keeps its old coordinates and undo entries are untouched.
     * For example, with annotationRect (100,100,200,200) and a frame mapping to (100,100,300,200),
     * point (150,150) becomes (200,150). Returns false when there are no strokes or no matrix.
     */
    private boolean updateInkTrace(List<InkStroke> penDataList, PDFAnnotation annotation) {
        if (penDataList == null || penDataList.isEmpty()) {
            return false;
        }

        Matrix annotMatrix = getAnnotationMatrix();

        if (annotMatrix == null) {
            Logger.error("InkAnnotationEdit", "updateInkTrace error,  annotMatrix is null ");
            return false;
        }

        List<InkStroke> copiedList = copyInkList(penDataList);

        for (InkStroke penData : copiedList) {
            for (PointF pointF : penData.points) {
                MatrixMapUtils.mapPoint(annotMatrix, pointF);
            }
            // The drag may end on another page, because touch down re-reads the page under the
            // finger, so each stroke is retagged with the cached page.
            if (this.pageCache != null && this.pageCache.pageIndex != penData.pageIndex) {
                penData.pageIndex = this.pageCache.pageIndex;
            }
        }

        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "updateInkTrace ");
        }

        this.annotation.removeAllInkTrace();
        return AnnotationUtil.updateInkTrace(copiedList, annotation);
    }

    /**
     * Adopts annot as the current annotation and drops the screen-mapped strokes. It recomputes
     * the screen frame, and reloads the strokes only when the frame resolves; a null annotation or
     * page cache is only logged.
     */
    private void updateAnnotationData(PDFAnnotation annot, PageInfo pageCache) {
        annotation = annot;
        if (this.hitInks != null) {
            this.hitInks.clear();
            this.hitInks = null;
        }
        if ((annot == null) || (pageCache == null)) {
            Logger.error("InkAnnotationEdit", "updatePDFAnnotationData: annotation or pageCache is null");
            return;
        }
        if (updateScreenRect(annot, pageCache.pageIndex)) {
            loadHitInks(annotation);
        }
    }

    private void updatePageCacheForPage(int pageNum) {
        PageInfo info = renderView.getReadMgrExpand().getPageInfo(pageNum);
        setPageCache(info);
    }

    /**
     * getPageAt may give null when the point is off every page. The current cache is then kept.
     */
    private void updatePageCacheAt(float x, float y) {
        PageInfo info = renderView.getReadMgrExpand().getPageAt(x, y);

        if (info != null) {
            setPageCache(info);
        }
    }

    /**
     * Reads the display rect into annotationRect and converts it to screen space. Returns false
     * when the annotation has no page, its rect is empty, or no screen rect results; only that
     * last case empties the frame. Page numbers are 1-based.
     */
    private boolean updateScreenRect(PDFAnnotation annot, int pageNum) {
        Preconditions.checkNotNull("annotation is null", annot);
        Preconditions.checkArgument("pageNum < 1", pageNum > 0);

        if (annot.getPage() == null) {
            return false;


        }
        this.annotationRect = annot.getDisplayRect();
        if (this.annotationRect.isEmpty()) {
            return false;
        }

        RectF screenRect = renderView.getReadMgrExpand().getScreenRect(pageNum, annotationRect);
        if (screenRect == null) {
            Logger.error("InkAnnotationEdit", "error , reason : screen rect is null");
            screenValidRect.setEmpty();
            return false;
        }
        screenValidRect.set(screenRect);

        return true;
    }

    /**
     * The handle hit at touch down decides which two edges take the delta. The result is clamped
     * to the page bounds and rejected (null) when either side falls below minRectSize. For
     * example, with minRectSize 150, rect (100,100,300,300) and the bottom-right handle dragged by
     * (-60,-10), the width is 140, so it returns null. rect is modified even on rejection, so
     * callers pass a copy.
     */
    private RectF scaleRect(float x, float y, RectF rect) {
        float dx = x - touchDownX;
        float dy = y - touchDownY;

        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        if (containsPoint(handleTopLeft, touchDownX, touchDownY)) {
            left += dx;
            top += dy;
        } else if (containsPoint(handleTopRight, touchDownX, touchDownY)) {
            top += dy;
            right += dx;
        } else if (containsPoint(handleBottomLeft, touchDownX, touchDownY)) {
            left += dx;
            bottom += dy;
        } else if (containsPoint(handleBottomRight, touchDownX, touchDownY)) {
            right += dx;
            bottom += dy;
        }

        // pageCache must be set; touch down fills it.
        RectF pageRect = this.pageCache.getBounds();

        if (left < pageRect.left) {
            left = pageRect.left;
        }

        if (top < pageRect.top) {
            top = pageRect.top;
        }
        if (right > pageRect.right) {
            right = pageRect.right;
        }
        if (bottom > pageRect.bottom) {
            bottom = pageRect.bottom;
        }

        rect.set(left, top, right, bottom);

        if (rect.width() < minRectSize || rect.height() < minRectSize) {
            return null;
        }
        return rect;
    }

    /**
     * Each axis delta is zeroed on its own if it would push an edge past the page, so the frame
     * slides along an edge instead of stopping. For example, page left 0, rect left 10, dx -30
     * gives dx 0 while dy still applies. The moved rect is then checked by isOutOfBounds.
     */
    private RectF moveRect(float x, float y, RectF rect) {
        float dx = x - touchDownX;
        float dy = y - touchDownY;

        RectF pageRect = this.pageCache.getBounds();


        if (rect.left + dx < pageRect.left) {
            dx = 0.0F;
        }
        if (rect.right + dx > pageRect.right) {
            dx = 0.0F;
        }
        if (rect.top + dy < pageRect.top) {
            dy = 0.0F;
        }

        if (rect.bottom + dy > pageRect.bottom) {
            dy = 0.0F;
        }
        rect.offset(dx, dy);

        if (isOutOfBounds(rect)) {
            return null;
        }
        return rect;
    }

    private RectF resizeOrMove(float x, float y, RectF src) {
        return this.isScaleMode ?
                scaleRect(x, y, src) : moveRect(x, y, src);
    }

    /**
     * Only a non-null argument can count as a change: either nothing is cached yet or the
     * pageIndex differs.
     */
    private boolean isPageChanged(PageInfo pageCache) {
        if ((this.pageCache == null) && (pageCache != null)) {
            return true;
        }
        if ((pageCache != null) && (this.pageCache != null) && (pageCache.pageIndex != this.pageCache.pageIndex)) {
            return true;
        }

        return false;
    }

    private boolean isValidOperation(InkOperation inkOperation) {
        return inkOperation != null;
    }

    /**
     * Deep copy through copyFrom, so edits to the result never touch the source strokes.
     */
    private List<InkStroke> copyInkList(List<InkStroke> penDataList) {
        Preconditions.checkNotNull(penDataList);

        List<InkStroke> list = new ArrayList(penDataList.size());
        list.clear();
        Iterator<InkStroke> it = penDataList.iterator();
        while (it.hasNext()) {
            InkStroke penData = it.next();
            InkStroke stroke = new InkStroke();
            stroke.copyFrom(penData);
            list.add(stroke);
        }
        return list;
    }

    /**
     * Deletes the native annotation. With needRefresh, its dirty region is repainted through the
     * usual handler sequence.
     */
    private void deleteAnnotation(boolean needRefresh) {
        if (annotation == null) {
            return;
        }

        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "deleteAnnotation needRefresh = " + needRefresh);

        }
        if (needRefresh) {
            int pageNum = annotation.getPageNum();
            stopHandler();
            setAnnotation(annotation);
            annotation.delete();
            refreshAnnotation(pageNum, drawHelper.getDirtyRect());
            stopHandler();
        } else {
            annotation.delete();
        }
    }

    /**
     * Rebuilds the four handle hit rects from the current frame on each draw, so hit testing
     * follows the last drawn position. Each handle is a circle of radius iconPadding centred on a
     * frame corner, and all four are filled in one path.
     */
    private void drawHandles(Canvas canvas, Direction direction) {
        if (path == null) {
            return;
        }
        path.reset();
        float x = screenValidRect.left;
        float y = screenValidRect.top;

        handleTopLeft = createHandleRect(x, y);
        this.path.addCircle(x, y, AnnotationDefaults.iconPadding, direction);

        x = screenValidRect.right;
        y = screenValidRect.top;
        handleTopRight = createHandleRect(x, y);
        this.path.addCircle(x, y, AnnotationDefaults.iconPadding, direction);

        x = screenValidRect.left;
        y = screenValidRect.bottom;
        handleBottomLeft = createHandleRect(x, y);
        this.path.addCircle(x, y, AnnotationDefaults.iconPadding, direction);

        x = screenValidRect.right;
        y = screenValidRect.bottom;
        handleBottomRight = createHandleRect(x, y);
        this.path.addCircle(x, y, AnnotationDefaults.iconPadding, direction);

        canvas.drawPath(this.path, fillPaint);
    }

    /**
     * Each edge is inset at both ends by iconPadding plus half the stroke width, so the line stops
     * at the handle circle's edge instead of crossing the handle.
     */
    private void drawBorder(Canvas canvas, Direction direction) {
        if (path == null) {
            return;
        }
        path.reset();

        float inset = AnnotationDefaults.iconPadding + AnnotationDefaults.strokeBase / 2.0F;

        float x = screenValidRect.left;
        float y = screenValidRect.top;

        this.path.moveTo(x + inset, y);
        this.path.lineTo(screenValidRect.right - inset, y);
        this.path.moveTo(x + inset, screenValidRect.bottom);
        this.path.lineTo(screenValidRect.right - inset, screenValidRect.bottom);
        this.path.moveTo(x, y + inset);
        this.path.lineTo(x, screenValidRect.bottom - inset);

        this.path.moveTo(screenValidRect.right, y + inset);
        this.path.lineTo(screenValidRect.right, screenValidRect.bottom - inset);

        canvas.drawPath(this.path, strokePaint);
    }

    /**
     * Replays an undo or redo entry. State is reset first so the frame and strokes are reloaded
     * from the annotation afterwards.
     */
    private void executeOperation(InkOperation inkOperation) {
        resetState();

        if (!isValidOperation(inkOperation)) {
            Logger.error("InkAnnotationEdit", "execute Ignore, because of IllegalArgument");
        } else {
            if (inkOperation.isDelete) {
                deleteAnnotation(true);
            } else {
                executeModify(inkOperation, annotation);
            }
        }
    }


    /**
     * An annotation failing isAnnotationValid gets the operation's strokes written into it, and
     * the cache and frame are reloaded. Otherwise the frame is reloaded before updateInkTrace,
     * because resetState emptied screenValidRect and annotationRect, which the remap matrix reads.
     * It is reloaded again after a successful update so the frame matches the new traces.
     */
    private void executeModify(InkOperation inkOperation, PDFAnnotation annotation) {

        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "execute modify op");
        }

        if (!isAnnotationValid(annotation)) {
            annotation = recreateAnnotation(inkOperation, annotation);
            if (annotation != null) {
                // pageCache here holds the page number.
                int pageCache = annotation.getPageNum();
                updatePageCacheForPage(pageCache);
                updateAnnotationData(annotation, this.pageCache);

                stopHandler();
                setAnnotation(annotation);
                refreshAnnotation(annotation.getPageNum(), drawHelper.getDirtyRect());
                stopHandler();
            }
        } else {
            stopHandler();
            setAnnotation(annotation);
            List inkTraceList = inkOperation.inks;

            if (!inkTraceList.isEmpty()) {
                int pageNum = annotation.getPageNum();
                updatePageCacheForPage(pageNum);
                updateAnnotationData(annotation, this.pageCache);

                boolean updated = updateInkTrace(inkTraceList, annotation);

                if (updated) {
                    updateAnnotationData(annotation, this.pageCache);
                    setAnnotation(this.annotation);
                    refreshAnnotation(this.annotation.getPageNum(), drawHelper.getDirtyRect());
                }
            }
            stopHandler();
        }
    }

    /**
     * Converts the frame's corners back to page coordinates and builds a matrix mapping
     * annotationRect onto that rect. FILL scales x and y independently, so a resize may change the
     * aspect ratio. Returns null if either corner converts to null.
     */
    private Matrix getAnnotationMatrix() {
        Matrix matrix = new Matrix();

        PointF pdfTopLeft = screenToPdfPoint(screenValidRect.left, screenValidRect.top);
        PointF pdfBottomRight = screenToPdfPoint(screenValidRect.right, screenValidRect.bottom);

        if ((pdfTopLeft == null) || (pdfBottomRight == null)) {
            Logger.error("InkAnnotationEdit", "error, getAnnotationTransformMatrix failed mScreenValidRectF = " + screenValidRect);
            return null;
        }

        RectF pdfRect = new RectF(pdfTopLeft.x, pdfTopLeft.y, pdfBottomRight.x, pdfBottomRight.y);

        matrix.setRectToRect(annotationRect, pdfRect, ScaleToFit.FILL);

        return matrix;
    }

    private PointF screenToPdfPoint(float x, float y) {
        return renderView.getReadMgrExpand().getPagePoint(x, y);
    }

    /**
     * Builds one InkStroke per ink trace index, tagged with the annotation's page. Returns null
     * when there are no traces; the annotation must be valid.
     */
    private List<InkStroke> getPenDataList(PDFAnnotation annotation) {
        Preconditions.checkNotNull(annotation);
        Preconditions.assertTrue(annotation.isValid());

        int inkTraceCount = annotation.getInkTraceCount();
        List penDataList = new ArrayList(inkTraceCount);
        for (int i = 0; i < inkTraceCount; i++) {
            InkStroke penData = InkStroke.fromAnnotation(annotation, i, annotation.getPageNum());
            penDataList.add(penData);
        }
        if (penDataList.isEmpty()) {
            Logger.error("InkAnnotationEdit", "getPenDataList error, mPenDataList is empty ");
            return null;
        }
        return penDataList;
    }

    /**
     * Hit square centred on a corner with half-side iconPadding plus handleRadius, larger than the
     * drawn circle to make grabbing easier.
     */
    private RectF createHandleRect(float x, float y) {
        return new RectF(x - AnnotationDefaults.iconPadding - handleRadius, y - AnnotationDefaults.iconPadding - handleRadius,
                x + AnnotationDefaults.iconPadding + handleRadius, y + AnnotationDefaults.iconPadding + handleRadius);
    }

    private List<PointF> convertPoints(int pageNum, List<PointF> pdfPoints) {
        return AnnotationUtil.mapPointsToScreen(pageNum, pdfPoints, renderView);
    }

    private int getPageCount() {
        return DocumentManager.getInstance().getDocument().getPageCount();
    }

    /**
     * Records the drag origin and updates the page cache to the page under the finger.
     */
    private void onTouchDown(MotionEvent event) {
        this.touchDownX = event.getX();
        this.touchDownY = event.getY();

        updatePageCacheAt(this.touchDownX, this.touchDownY);
    }

    /**
     * Works on a copy, so a rejected result (null, empty or unchanged) leaves the frame alone. The
     * origin advances only on an accepted move, so rejected movement adds up into the next delta.
     */
    private void onTouchMove(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();

        RectF outRect = resizeOrMove(currentX, currentY, new RectF(this.screenValidRect));

        if ((outRect == null) || (outRect.isEmpty()) || (this.screenValidRect.equals(outRect))) {
            Logger.error("InkAnnotationEdit", "onTouchMove outRect Ignore outRect = " + outRect);

            return;
        }

        this.touchDownX = currentX;
        this.touchDownY = currentY;
        setScreenRect(outRect);
    }

    /**
     * Snaps the final frame, then clears the drag origin and resize mode for the next gesture.
     */
    private void onTouchUp(MotionEvent event) {
        boundsTracker.snapRect(screenValidRect);

        touchDownX = 0.0F;
        touchDownY = 0.0F;
        isScaleMode = false;
    }

    /**
     * Also creates the stroke list, fetches the render view and builds the snapper. The fill paint
     * draws the handles and the stroke paint draws the border, in the same colour.
     */
    private void initPaints() {
        penDataList = new ArrayList();

        renderView = AnnotationController.getInstance().getRenderView();

        boundsTracker = new PageRectSnapper(this);

        this.path = new Path();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setColor(-14511623);
        this.fillPaint.setStyle(Style.FILL_AND_STROKE);
        this.fillPaint.setDither(true);

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-14511623);
        this.strokePaint.setStyle(Style.STROKE);
        this.strokePaint.setStrokeWidth(AnnotationDefaults.strokeBase);

        this.screenValidRect = new RectF();
    }


    /**
     * Seeds an empty undo stack with the strokes as they were on entry, without adding to the
     * controller history, so undo can return to the original shape.
     */
    private void reapplyStack() {
        if (getUndoStack().isEmpty()) {
            pushStackOperation(penDataList, false, false);
        }
    }

    /**
     * needRefresh makes the first drag after entry take the deferred, render-synchronised commit
     * path.
     */
    private void onPageAttached(PDFPage.HitResult hitResult, PageInfo pageInfo) {
        setPageCache(pageInfo);
        updateAnnotationData(annotation, pageInfo);
        this.needRefresh = true;
    }

    /**
     * Reloads strokes from the annotation and builds their screen-space twins. If no strokes load,
     * hitInks is left as updateAnnotationData set it.
     */
    private void loadHitInks(PDFAnnotation annotation) {
        int pageNum = annotation.getPageNum();
        if (penDataList != null) {
            this.penDataList.clear();
        }
        this.penDataList = getPenDataList(annotation);

        if ((this.penDataList == null) || (this.penDataList.isEmpty())) {
            Logger.error("InkAnnotationEdit", "hitInk error, mPenDataList is empty ");
            return;
        }

        List<HitInk> hitInks = new ArrayList<HitInk>(this.penDataList.size());

        for (InkStroke penData : this.penDataList) {
            List<PointF> points = convertPoints(pageNum, penData.points);
            hitInks.add(new HitInk(points, penData));
        }
        this.hitInks = hitInks;
    }

    /**
     * A zero handle means no native annotation object.
     */
    private boolean hasValidId(PDFAnnotation annotation) {
        return (annotation != null) && (annotation.getHandle() != 0L);
    }

    /**
     * Compares against the down point per axis. Once either offset exceeds the slop, isMoving
     * latches true; down and release reset it.
     */
    private boolean isMovingBeyondSlop(float x, float y) {
        if (this.touchSlop <= 0) {
            this.touchSlop = ViewConfiguration.get(this.renderView.getContext()).getScaledTouchSlop();
        }
        float distanceX = downPoint.x - x;
        float distanceY = downPoint.y - y;

        if ((Math.abs(distanceX) > this.touchSlop) || (Math.abs(distanceY) > this.touchSlop)) {
            this.isMoving = true;
            return true;
        }
        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "is not Moving because of too small slop");

        }
        return false;
    }

    /**
     * In form mode, or with a single page, the rect must lie fully inside the page. Otherwise only
     * page 1 checks its top edge (out when the rect top is at or above the page top) and only the
     * last page checks its bottom edge, so middle pages never report out. For example, page 1 with
     * page top 50 and rect top 50 returns true.
     */
    private boolean isOutOfBounds(RectF screenRectF) {
        if ((pageCache == null) || (screenRectF == null)) {
            return false;
        }

        RectF pageScreenValidRectF = pageCache.getBounds();

        boolean isFormMode = PageStateManager.getInstance().isFormMode();

        if (isFormMode) {
            return !pageScreenValidRectF.contains(screenRectF);
        }

        float left = screenRectF.left;
        float top = screenRectF.top;
        float right = screenRectF.right;
        float bottom = screenRectF.bottom;

        int startPageNum = pageCache.pageIndex;
        int pageCount4 = getPageCount();

        if (pageCount4 == 1) {
            return !pageScreenValidRectF.contains(left, top, right, bottom);
        }


        if (startPageNum == 1) {
            return pageScreenValidRectF.top >= top;
        }

        if (startPageNum == pageCount4) {
            return pageScreenValidRectF.bottom <= bottom;
        }

        return false;
    }

    /**
     * Pairs a stroke with its points in screen coordinates.
     */
    private class HitInk {
        public List<PointF> points;
        public InkStroke penData;

        public HitInk(List<PointF> points, InkStroke penData) {
            this.points = points;
            this.penData = penData;

        }

    }


    /**
     * Null-safe, so handles not yet drawn never match.
     */
    private boolean containsPoint(RectF rect, float x, float y) {
        return (rect != null) && (rect.contains(x, y));
    }

    /**
     * The cases are MotionEvent masked actions: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6
     * pointer up. Returning false lets the event go to other handlers.
     */
    private boolean handleTouch(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();


        switch (event.getActionMasked()) {
            // A touch outside the frame and handles is given up, and isMultiTouch makes later
            // moves of this gesture be ignored.
            case 0:

                this.isMoving = false;
                downPoint.set((int) curX, (int) curY);

                if (isInbound(curX, curY)) {
                    onTouchDown(event);
                } else {
                    isMultiTouch = true;
                    return false;
                }
                break;
            // After a real drag, the old traces are removed first. On the first drag after entry,
            // a render callback then does the update once the repaint is drawn. Later drags have
            // inkUpdatePending set and commit straight away.
            case 1:
                this.setEnabled(true);
                this.isMultiTouch = false;
                onTouchUp(event);
                if (this.isMoving) {
                    this.isMoving = false;

                    removeInkTrace(this.needRefresh);
                    if (this.needRefresh) {
                        this.needRefresh = false;
                        registerRenderCallback();
                    }
                    if (this.inkUpdatePending) {
                        updateInkAndAnnotation();
                    }
                }
                break;
            // Moves inside the touch slop are consumed without changing the frame. The view is
            // disabled while dragging and enabled again on up or cancel.
            case 2:

                if (this.isMultiTouch) {
                    return true;
                }

                if (!isMovingBeyondSlop(curX, curY)) {
                    return true;
                }
                this.setEnabled(false);
                onTouchMove(event);

                break;
            case 5:

                isMultiTouch = true;
                return false;
            case 6:
                return false;
            // Cancel ends the gesture exactly like up, so a drag already made is still committed.
            case 3:
                this.setEnabled(true);
                this.isMultiTouch = false;
                onTouchUp(event);
                if (this.isMoving) {
                    this.isMoving = false;

                    removeInkTrace(this.needRefresh);
                    if (this.needRefresh) {
                        this.needRefresh = false;
                        registerRenderCallback();
                    }
                    if (this.inkUpdatePending) {
                        updateInkAndAnnotation();
                    }
                }
                break;
            default:
                if (DEBUG) {
                    Logger.debug("InkAnnotationEdit", "Ignoring " + event);
                }
                return false;
        }

        return true;
    }

    private void pushStack(List<InkStroke> ink, boolean isDelete) {
        pushStackOperation(ink, isDelete, true);
    }

    /**
     * Stores a copy so later edits to penDataList do not alter the entry. fromUser also records
     * this editor in the controller history; an empty or null list stores nothing.
     */
    private void pushStackOperation(List<InkStroke> ink, boolean isDelete, boolean fromUser) {
        if ((ink == null) || (ink.isEmpty())) {
            Logger.debug("InkAnnotationEdit", "pushStack Ignore , Illegal Argument");
            return;
        }
        List<InkStroke> listCopy = copyInkList(ink);
        InkOperation op = new InkOperation(listCopy, isDelete);

        getUndoStack().push(op);

        if (fromUser) {
            AnnotationController.getInstance().addHistory(this);
        }
    }

    /**
     * Needs a non-empty stroke list. Copies of the strokes are written into the given annotation,
     * which is returned as is.
     */
    private PDFAnnotation recreateAnnotation(InkOperation operation, PDFAnnotation annotation) {
        Preconditions.assertTrue(!(operation.inks.isEmpty()));

        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "recreateAnnotationAndAddInkTrace inkAnnotationInfo");
        }
        AnnotationUtil.updateInkTrace(copyInkList(operation.inks), annotation);
        return annotation;
    }

    /**
     * Page numbers are 1-based. A known dirty rect refreshes only that region; otherwise the whole
     * page is refreshed.
     */
    private void refreshAnnotation(int pageNum, RectF annotationRect) {
        if (pageNum <= 0) {
            Logger.error("InkAnnotationEdit", "refreshAnnotation error mPageCache is null");
            return;
        }

        if (DEBUG) {
            Logger.debug("InkAnnotationEdit", "refreshAnnotation ");

        }

        if (annotationRect != null) {
            AnnotationUtil.refreshRegion(pageNum, annotationRect);

        } else {
            AnnotationUtil.refreshPages(pageNum);
        }
    }

    /**
     * With forceRefresh, setAnnotation is called only while the handle and page are still valid
     * before the repaint.
     */
    private void refreshAnnotationDisplay(boolean forceRefresh) {
        if (!hasValidId(annotation)) {
            Logger.error("InkAnnotationEdit", "refreshAnnotation error mAnnotation is null");
            return;
        }
        int pageNum = annotation.getPageNum();
        stopHandler();

        if (forceRefresh) {
            boolean valid = (annotation.getHandle() != 0L) && (annotation.getPage().isValid());

            if (valid) {
                setAnnotation(annotation);
            }
        }
        refreshAnnotation(pageNum, drawHelper.getDirtyRect());
        stopHandler();
    }

    /**
     * One-shot drawer. On the next overlay draw it detaches itself and, if no update ran yet,
     * commits the strokes, so the commit follows the repaint of the trace-free page.
     */
    private void registerRenderCallback() {
        renderCallback = new OverlayDrawer() {
            @Override
            public void drawOverlay(Canvas canvas) {

                if (DEBUG) {
                    Logger.debug("InkAnnotationEdit", "onRenderFinish ");
                }
                clearRenderCallback();
                if (!inkUpdatePending) {
                    updateInkAndAnnotation();
                    inkUpdatePending = true;
                }
            }
        };
        renderView.getRender().addDrawer(renderCallback);
    }

    /**
     * A callback still registered means a drag was released but never committed, so it is
     * committed here before the final repaint and reset.
     */
    @Override
    public void onExit() {

        super.onExit();

        needRefresh = false;
        inkUpdatePending = false;

        if (renderCallback != null) {
            clearRenderCallback();
            updateInkAndAnnotation();
        }
        refreshAnnotationDisplay(false);
        resetState();
    }

    /**
     * e2 is the current event of the scroll.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return this.handleTouch(e2);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return this.handleTouch(event);
    }

    @Override
    public PDFAnnotation.AnnotationType getType() {
        return PDFAnnotation.AnnotationType.Ink;
    }

    /**
     * Steps the stack back, then replays the operation peek returns. The seed from reapplyStack
     * lets this reach the entry state. Returns null when nothing can be undone.
     */
    @Override
    public AnnotationItem undo() {
        if (getUndoStack().canUndo()) {
            getUndoStack().undo();

            InkOperation operation = getUndoStack().peek();
            this.executeOperation(operation);

            return AnnotationItem.of(true, annotation);
        }
        return null;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return this.handleTouch(event);
    }

    /**
     * Reads the width before applying the style. Only a width change recomputes the frame, since
     * the border width can change the display rect. An undo entry is pushed either way.
     */
    @Override
    public void applyStyle(PointData data) {
        float originWidth = this.annotation.getBorderWidth();
        this.applyProperties(data);
        float newWidth = data.left;

        if (!RectMath.nearlyEquals(originWidth, newWidth)) {
            updateScreenRect(annotation, annotation.getPageNum());
            refreshView();
        }
        pushStack(this.penDataList, false);
    }

    @Override
    protected void onUpdate() {
        updateAnnotationData(annotation, pageCache);
        refreshView();
    }

    /**
     * Null or same-page info never replaces the cache.
     */
    public void setPageCache(PageInfo pageCache) {
        if (isPageChanged(pageCache)) {
            this.pageCache = pageCache;
            if (DEBUG) {
                Logger.debug("InkAnnotationEdit", "updateAnnotationPageCache mPageCache = " + this.pageCache);
            }
        }
    }

    /**
     * Stores the passed object itself rather than a copy, so the caller must not reuse it. Returns
     * false for null or an equal rect.
     */
    public boolean setScreenRect(RectF rect) {
        if ((rect == null) || (rect.equals(screenValidRect))) {
            return false;
        }

        screenValidRect = rect;
        refreshView();
        return true;
    }

    public PageInfo getPageCache() {
        return this.pageCache;
    }

    /**
     * The snapshot is pushed with isDelete true before deleting, so undo and redo have the strokes
     * to replay.
     */
    @Override
    public void delete() {
        pushStack(this.penDataList, true);
        deleteAnnotation(true);
        resetState();

        super.delete();
    }

    @Override
    public AnnotationItem redo() {
        if (getUndoStack().canRedo()) {
            getUndoStack().redo();
            InkOperation op = getUndoStack().peek();
            executeOperation(op);
            return AnnotationItem.of(true, annotation);
        }
        return null;
    }

    /**
     * Returns the live frame object.
     */
    @Override
    public RectF getBounds() {
        return screenValidRect;
    }

    @Override
    public void onReset() {
        screenValidRect.setEmpty();
        refreshView();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Direction direction = Direction.CW;
        drawHandles(canvas, direction);

        drawBorder(canvas, direction);
    }

    /**
     * Nulls the view, paints, frame and annotation, so this editor cannot be used again
     * afterwards.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (penDataList != null) {
            penDataList.clear();
            penDataList = null;
        }
        if (boundsTracker != null) {
            boundsTracker.release();
            boundsTracker = null;
        }
        renderView = null;
        path = null;
        fillPaint = null;
        strokePaint = null;
        screenValidRect = null;
        handleTopLeft = null;
        handleTopRight = null;
        handleBottomLeft = null;
        handleBottomRight = null;
        annotation = null;
    }

    /**
     * The first stroke's colour and width stand for the whole annotation. Returns null when there
     * are no strokes.
     */
    @Override
    public PointData createEditState() {
        PointData info = new PointData();

        if (penDataList == null) {
            return null;
        }
        if (penDataList.isEmpty()) {
            return null;
        }

        info.annotType = penDataList.get(0).color;
        info.left = penDataList.get(0).width;
        info.annotType = penDataList.get(0).color;
        info.left = penDataList.get(0).width;
        return info;
    }

    /**
     * A handle hit is tested first and sets isScaleMode as a side effect, so the isInbound call on
     * touch down decides resize versus move. The frame interior is tested next, then the base
     * class.
     */
    @Override
    public boolean isInbound(float x, float y) {
        if (containsPoint(handleTopLeft, x, y)
                || containsPoint(handleTopRight, x, y)
                || containsPoint(handleBottomLeft, x, y)
                || containsPoint(handleBottomRight, x, y)) {
            this.isScaleMode = true;

            if (DEBUG) {
                Logger.debug("InkAnnotationEdit", "isInbound mIsScaleMode = true");
            }
            return true;
        }

        if (containsPoint(screenValidRect, x, y)) {
            return true;
        }
        return super.isInbound(x, y);
    }

    /**
     * Order matters: the page cache and frame are loaded before drawing, and the undo stack is
     * seeded last from the loaded strokes.
     */
    @Override
    public void onEnter(PDFPage.HitResult hitResult, PageInfo pageInfo) {
        super.onEnter(hitResult, pageInfo);
        this.onPageAttached(hitResult, pageInfo);
        this.refreshView();
        this.reapplyStack();
    }

}
