/*
 * Erases ink strokes under touch, either cutting them where a dragged eraser passes or deleting
 * whole strokes on a tap. During a drag, handleTouch snapshots the traces on down and grows
 * unionRegion with one rectangle per move segment longer than 8 units; on up or cancel,
 * commitErase runs performPartialErase, which splits each stroke into the runs of points outside
 * that region and hands the edited snapshot back to the controller. Scratch objects such as
 * eraserRegion, eraserStroke and pendingErasures are reused across calls rather than allocated per
 * gesture. Taps go through eraseAt instead.
 */
package app.ink;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import app.analytics.EditEvents;
import app.context.BuildConfig;
import app.log.FileUtils;
import app.log.Logger;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;

import annotationsupport.AnnotationTaskQueue;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationDefaults;
import annotation.ui2.AnnotationUtil;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.page.PageInfo;
import check.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InkEraser {
    /**
     * Snapshot of the controller's traces taken on ACTION_DOWN; a completed commitErase sets it to
     * null, after which further moves of the same gesture do nothing.
     */
    private StringUtils currentInk = null;
    private InkLogic controller = null;
    /**
     * Screen bounds of the annotation hit on down or a later move; touch points are clamped into
     * it before conversion, and null means no target yet.
     */
    private RectF touchBounds = null;
    private PageInfo currentPage = null;
    /**
     * Current eraser segment, from the last anchor point to the newest point far enough away.
     */
    private EraserPath eraserStroke = new EraserPath();
    /**
     * Scratch region overwritten by every pathToRegion call, which returns this same instance each
     * time.
     */
    private Region eraserRegion = new Region();
    /**
     * Clip used when turning eraser paths into regions: the display size, or empty when no render
     * view existed at construction.
     */
    private Region viewRegion = new Region();
    /**
     * All eraser segments of the current gesture merged together; emptied only on ACTION_DOWN.
     */
    private Region unionRegion = new Region();
    /**
     * Reused list of strokes to change, refilled by each performPartialErase.
     */
    private List<EraseInkInfo> pendingErasures = new ArrayList<EraseInkInfo>();

    private static final boolean DEBUG = BuildConfig.DEBUG;


    public InkEraser(InkLogic controller) {
        this.controller = controller;
        PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
        viewRegion.setEmpty();
        if (renderView != null) {
            viewRegion.set(0, 0, DisplayUtil.getDisplayWidth(renderView.getContext()), DisplayUtil.getDisplayHeight(renderView.getContext()));
        }
    }

    /**
     * Converts the eraser rectangle to a region clipped by viewRegion; checkState throws if the
     * result is empty, for example when the segment lies wholly outside the clip or the clip
     * itself is empty.
     */
    private Region pathToRegion(Path path) {
        eraserRegion.setEmpty();
        eraserRegion.setPath(path, viewRegion);
        Preconditions.checkState(!eraserRegion.isEmpty());
        return eraserRegion;
    }

    /**
     * Builds a new stroke from points startIndex up to, but not including, endIndex of the
     * original, with its path rebuilt; returns null only when that range is empty. Run [4,5]
     * therefore arrives as subList(4, 6).
     */
    private InkStroke createSubStroke(InkStroke originPenData, int startIndex, int endIndex) {
        InkStroke subTrace = InkStroke.copyStroke(originPenData, false);
        subTrace.points.addAll(originPenData.points.subList(startIndex, endIndex));
        if (!subTrace.points.isEmpty()) {
            rebuildStrokePath(subTrace);
            return subTrace;
        }
        return null;
    }

    /**
     * Per-stroke erase result. eraseState ORs bit 1 for any point outside the eraser region and
     * 0x10 for any point inside, so 17 means partly covered, 16 fully covered and 1 untouched.
     * notContainRangeIndexList holds inclusive start/end index pairs of the runs of points that
     * survive.
     */
    private class EraseInkInfo {
        private int eraseState = 0;
        private int targetPenDataIndex = -1;
        private InkStroke targetPenData = null;
        private List<Integer> notContainRangeIndexList = new ArrayList<Integer>();

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("[ eraseState = ").append(eraseStateName(eraseState));
            s.append(" , targetPenDataIndex = ").append(targetPenDataIndex);
            s.append(" , eraserNotContainRangeIndexList = ").append(notContainRangeIndexList);
            s.append(" , eraserNotContainRangeIndexList size = ").append(notContainRangeIndexList.size());
            if (targetPenData != null) {
                s.append(" , targetPenData size = ").append(targetPenData.points.size());
            }
            s.append("]");
            return s.toString();
        }
    }

    /**
     * One straight segment of the eraser track as start and end coordinates plus a width; -1 marks
     * an unset coordinate.
     */
    private class EraserPath {
        private float eraserWidth = -1.0f;
        private float startX = -1.0f;
        private float startY = -1.0f;
        private float endX = -1.0f;
        private float endY = -1.0f;

        private Path path = null;

        private EraserPath() {
            this.path = new Path();
        }

        /**
         * Builds a rectangle eraserWidth wide centred on the segment: the normalised direction is
         * turned 90 degrees and scaled by half the width to offset both ends. Example: start
         * (0,0), end (10,0), width 4 gives direction (1,0), perpendicular (0,-1) and corners
         * (10,-2), (10,2), (0,2), (0,-2). Start and end must differ, since a zero length divides
         * by zero; handleTouch calls it only after isFarEnough.
         */
        private Path buildPath() {
            // Widths of 1 or less are rejected, so getEraserSize must report more than 1.
            Preconditions.checkArgument(eraserWidth > 1.0f);

            Path path = this.path;
            float eraserHalfWidth = eraserWidth / 2;
            //Vector used to draw the eraser line
            PointF vector = new PointF(endX - startX, endY - startY);
            float length = vector.length();
            vector.x /= length;
            vector.y /= length;
            // Perpendicular vector
            PointF halfVerticalVector = new PointF(vector.y, -vector.x);
            //Corner points, offset by half the eraser width on both sides of each end
            PointF p1 = new PointF(halfVerticalVector.x * eraserHalfWidth,
                    halfVerticalVector.y * eraserHalfWidth);
            PointF p2 = new PointF(endX + p1.x, endY + p1.y);
            // p1 first holds the offset; it is negated and replaced by the corner on the other
            // side of the end point.
            p1.x = -p1.x;
            p1.y = -p1.y;
            p1 = new PointF(endX + p1.x, endY + p1.y);

            PointF p4 = new PointF(halfVerticalVector.x * eraserHalfWidth,
                    halfVerticalVector.y * eraserHalfWidth);
            PointF p3 = new PointF(startX + p4.x, startY + p4.y);
            p4.x = -p4.x;
            p4.y = -p4.y;
            p4 = new PointF(startX + p4.x, startY + p4.y);

            // The same Path object serves every segment, so it is reset before drawing.
            path.reset();
            path.moveTo(p2.x, p2.y);
            //Thick Path
            path.lineTo(p1.x, p1.y);
            path.lineTo(p4.x, p4.y);
            path.lineTo(p3.x, p3.y);
            path.close();
            return path;
        }

        /**
         * Marks every coordinate unset and empties the path; the width is kept.
         */
        private void clearPath() {
            path.reset();
            startX = startY = endX = endY = -1.0f;
        }

        private void setWidth(float width) {
            eraserWidth = width;
        }
    }


    /**
     * Handles one event of a drag erase. Coordinates are raised to at least 0, then clamped into
     * touchBounds so the eraser cannot leave the hit annotation. When inProcess is true, a move
     * applies the accumulated region at once instead of extending it.
     */
    private void handleTouch(MotionEvent event, boolean inProcess) {
        float x = event.getX();
        float y = event.getY();
        x = Math.max(0, x);
        y = Math.max(0, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Everything the gesture needs is captured here: the traces to edit, the hit
                // annotation's bounds and its page; the union is emptied so earlier gestures do
                // not carry over.
                currentInk = controller.snapshotTraces();
                touchBounds = controller.hitAnnotation(x, y);
                currentPage = controller.getPageCache(x, y);
                eraserStroke.clearPath();
                unionRegion.setEmpty();
                if (currentPage != null && touchBounds != null) {
                    x = Math.min(Math.max(x, touchBounds.left), touchBounds.right);
                    y = Math.min(Math.max(y, touchBounds.top), touchBounds.bottom);
                    PointF point = controller.toPagePoint(x, y);
                    eraserStroke.startY = point.y;
                    eraserStroke.startX = point.x;
                }
                // The width is read on every down, so a size change takes effect from the next
                // gesture.
                eraserStroke.setWidth(controller.getEraserSize()+0.0f);
                break;

            case MotionEvent.ACTION_MOVE:
                if (inProcess) {
                    commitErase (currentInk);
                } else {
                    // Nothing to erase, or the snapshot was already committed earlier in this
                    // gesture.
                    if (currentInk == null || currentInk.getStrokes().isEmpty()) {
                        break;
                    }
                    // No target yet: retry the hit at this point and wait for the next move before
                    // building a segment.
                    if (touchBounds == null || currentPage == null) {
                        touchBounds = controller.hitAnnotation(x, y);
                        if (touchBounds != null) {
                            x = Math.min(Math.max(x, touchBounds.left), touchBounds.right);
                            y = Math.min(Math.max(y, touchBounds.top), touchBounds.bottom);
                            currentPage = controller.getPageCache(x, y);
                        }
                        break;
                    }

                    x = Math.min(Math.max(x, touchBounds.left), touchBounds.right);
                    y = Math.min(Math.max(y, touchBounds.top), touchBounds.bottom);
                    PointF point = controller.toPagePoint(x, y);
                    // Points the controller cannot convert are skipped.
                    if (point == null) break;
                    // The -1 sentinel means down set no anchor, so this point becomes the segment
                    // start.
                    if (eraserStroke.startX == -1 || eraserStroke.startY == -1) {
                        eraserStroke.startX = point.x;
                        eraserStroke.startY = point.y;
                    }
                    // A segment is added only once the point is more than 8 units from the anchor;
                    // shorter moves keep the anchor. Example: anchor (0,0), then moves to (4,4)
                    // and (6,8): the first (about 5.7) is skipped, the second (10) adds a
                    // rectangle.
                    if (isFarEnough(eraserStroke.startX, eraserStroke.startY, point.x, point.y)) {
                        eraserStroke.endX = point.x;
                        eraserStroke.endY = point.y;
                        Path path = eraserStroke.buildPath();
                        Region region = pathToRegion(path);
                        unionRegion.op(region, Region.Op.UNION);
                        // The anchor moves to this point so the next rectangle continues where
                        // this one ended.
                        eraserStroke.clearPath();
                        eraserStroke.startX = point.x;
                        eraserStroke.startY = point.y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In multi mode the merged eraser outline is also drawn through
                // addTransformedPath.
                if (AnnotationDefaults.isMultiMode && currentPage != null) {
                    Path boundPath = unionRegion.getBoundaryPath();
                    addTransformedPath(boundPath, currentPage.pageIndex);
                }

                // Cancel commits as well as up, so a cancelled gesture still applies what was
                // erased.
                commitErase (currentInk);
                // Cleared so the next gesture starts without a target.
                touchBounds = null;
                currentPage = null;
                eraserStroke.clearPath();
                break;
            default:
                break;
        }
    }


    /**
     * Applies unionRegion to the snapshot on the current page. Without a snapshot or page it
     * returns before clearing currentInk or reporting. Otherwise controller.addTrace gets the
     * edited snapshot only when some stroke changed, but the erase event is reported either way.
     */
    private void commitErase(StringUtils currentTrace) {
        StringUtils ink = currentTrace;
        if (ink == null || currentPage == null) return;
        ink = performPartialErase(unionRegion, currentPage.pageIndex, ink);
        if (ink != null) {
            controller.addTrace(ink);
        }
        currentInk = null;
        reportEraseEvent();
    }

    /**
     * Transforms the outline by the render view's matrix for pageIndex and hands it to
     * controller.drawDebugPath; does nothing outside multi mode or without a render view.
     */
    private void addTransformedPath(Path boundPath, int pageIndex) {
        if (!AnnotationDefaults.isMultiMode) {
            return;
        }
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (null == renderView) {
            return;
        }
        Matrix matrix = renderView.getReadMgrExpand().getPageMatrix(pageIndex);
        Path result = new Path();
        boundPath.transform(matrix, result);
        controller.drawDebugPath(result);
    }

    /**
     * Classifies every stroke on pageIndex against the eraser region and returns the edited
     * snapshot, or null when nothing changes. Synchronized, so two calls cannot refill the shared
     * pendingErasures list at once.
     */
    private synchronized StringUtils performPartialErase(Region eraserRegion, int pageIndex, StringUtils result) {
        //Get all strokes of the current ink
        List<InkStroke> traceList = result.getStrokes();
        // No region or no strokes gives null, so the caller adds nothing.
        if (eraserRegion == null || traceList == null || traceList.isEmpty()) return null;
        //For each stroke on the current page, collect the index ranges of points outside the eraser region
        pendingErasures.clear();
        for (InkStroke trace : traceList) {
            Preconditions.checkNotNull(trace);
            Preconditions.checkNotNull(trace.points);
            // Strokes on other pages, or whose bounds miss the region, are skipped before the
            // per-point test.
            if (!isStrokeInRegion(pageIndex, trace, eraserRegion)) continue;
            EraseInkInfo eraseInkInfo = new EraseInkInfo();
            // The index is stored rather than the stroke; doPartialErase looks it up again in the
            // same list.
            eraseInkInfo.targetPenDataIndex = traceList.indexOf(trace);
            for (int i = 0; i < trace.points.size(); i++) {
                PointF p = trace.points.get(i);
                int size = eraseInkInfo.notContainRangeIndexList.size();
                // Points are truncated to integers for Region.contains. A point outside opens a
                // run when the list size is even; a point inside closes the open run at i - 1.
                // Example: points 0..5 with 2 and 3 inside give [0,1,4].
                if (!eraserRegion.contains((int) p.x, (int) p.y)) {
                    eraseInkInfo.eraseState |= 1;
                    if (size % 2 == 0) {
                        eraseInkInfo.notContainRangeIndexList.add(i);
                    }
                } else {
                    eraseInkInfo.eraseState |= 0x10;
                    if (!eraseInkInfo.notContainRangeIndexList.isEmpty() && size % 2 == 1) {
                        eraseInkInfo.notContainRangeIndexList.add(i - 1);
                    }
                }
            }

            // A run still open at the last point is closed there, so the example above becomes
            // [0,1,4,5]; untouched strokes never need this since they are dropped next.
            if (eraseInkInfo.eraseState == 17) {
                if (eraseInkInfo.notContainRangeIndexList.size() % 2 == 1) {
                    eraseInkInfo.notContainRangeIndexList.add(trace.points.size() - 1);
                }
            }
            // Strokes with no point inside are left alone; every other state, including full and
            // partial cover, is queued.
            if (eraseInkInfo.eraseState != 1) {
                pendingErasures.add(eraseInkInfo);
            } else {
                if (DEBUG) {
                    Logger.debug("InkEraser", "performPartialErase Ignore, reason: "
                            + eraseStateName(eraseInkInfo.eraseState));
                }
            }
        }

        return doPartialErase(result, pendingErasures);
    }

    private String eraseStateName(int eraseState) {
        switch (eraseState) {
            case 17:
                return "FLAG_ERASER_STATE_CONTAIN_PARTIAL";
            case 16:
                return "FLAG_ERASER_STATE_CONTAIN_All";
            case 1:
                return "FLAG_ERASER_STATE_CONTAIN_NO";
            default:
                return "FLAG_ERASER_STATE_UNKNOWN";
        }
    }

    /**
     * Removes each queued stroke from the snapshot and, for partly covered ones, adds one
     * sub-stroke per surviving run; fully covered strokes are only removed. An empty queue returns
     * null, so commitErase then skips addTrace.
     */
    private StringUtils doPartialErase(StringUtils result, List<EraseInkInfo> eraseInfoList) {
        if (eraseInfoList.size() == 0) return null;
        Preconditions.checkNotNull(result);
        result.setStatus(3);
        // All targets are resolved by index before any removal, because removing and adding
        // strokes shifts indices in the same list.
        for (EraseInkInfo eraseInkInfo : eraseInfoList) {
            eraseInkInfo.targetPenData = result.getStrokes().get(eraseInkInfo.targetPenDataIndex);
        }
        if (DEBUG) {
            Logger.debug("InkEraser", "================doPartialErase start================");
            Logger.debug("InkEraser", "doPartialErase need erase ink trace count = "
                    + eraseInfoList.size());
        }
        for (EraseInkInfo eraseInkInfo : eraseInfoList) {
            //Remove the original stroke from the data source; fails if it is not present.
            Preconditions.checkArgument(result.getStrokes().remove(eraseInkInfo.targetPenData));
            if (DEBUG) {
                Logger.debug("InkEraser", "doPartialErase EraseInkInfo = " + eraseInkInfo);
            }

            if (eraseInkInfo.eraseState == 17) {
                List<Integer> indexList = eraseInkInfo.notContainRangeIndexList;
                // Pairs must be complete; an odd count fails here.
                Preconditions.checkArgument(indexList.size() % 2 == 0);
                for (int i = 0; i < indexList.size() / 2; i++) {
                    int fromIndex = indexList.get(2 * i);
                    // The stored end is inclusive, so 1 is added to get subList's exclusive end.
                    int toIndex = eraseInkInfo.notContainRangeIndexList.get(2 * i + 1) + 1;
                    if (DEBUG) {
                        Logger.debug("InkEraser", "doPartialErase fromIndex = " + fromIndex
                                + " , toIndex = " + toIndex);
                    }
                    // Runs of a single point are dropped; a pair [3,3] gives toIndex 4 and a count
                    // of 1.
                    if ((toIndex - fromIndex) < 2) {
                        if (DEBUG) {
                            Logger.warn("InkEraser", "doPartialErase Ignore, the points count is less than 2");
                        }
                        continue;
                    }
                    InkStroke subTrace = createSubStroke(eraseInkInfo.targetPenData, fromIndex, toIndex);
                    if (subTrace != null) {
                        result.addStroke(subTrace);
                    } else {
                        if (DEBUG) {
                            Logger.warn("InkEraser", "doPartialErase Failed, reason: penData create error !!!");
                        }
                    }
                }
            } else if (eraseInkInfo.eraseState == 16) {
                //no op
            } else {
                if (DEBUG) {
                    Logger.warn("InkEraser", "doPartialErase Failed, reason: error state !!!");
                }
            }
        }
        if (DEBUG) {
            Logger.debug("InkEraser", "+++++++++++++++++++doPartialErase end+++++++++++++++++++\n");
        }
        return result;
    }


    /**
     * Sends one analytics event for the eraser, filled from the open document and its source;
     * nothing is sent when no document is open.
     */
    private void reportEraseEvent() {
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        if (doc == null) {
            return;
        }
        EditEvents.newBuilder()
                .module("annotate_rubber")
                .action("add")
                .fileSize(FileUtils.getFormattedSize(doc.getFile()))
                .pageCount("" + doc.getPageCount())
                .fileMd5(doc.getPathMd5())
                .source("annotate")
                .sourceType(DocumentManager.getInstance().getSourceType())
                .sourceDetail(DocumentManager.getInstance().getSourceDetail())
                .mode("edit")
                .fileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .extra("")
                .readingMode(ReadingModeHelper.currentModeName())
                .special(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .report();
    }

    /**
     * Tests only the bounding rectangle from controller.computeBounds, not the drawn shape, so a
     * point near a curve's bend can count as inside.
     */
    private boolean containsPoint(float x, float y, Path path) {
        Preconditions.checkNotNull(path);
        RectF rectF = controller.computeBounds(path, true);
        return rectF.contains(x, y);
    }

    /**
     * Compares squared distance with r squared, avoiding a square root; a point exactly r away
     * counts as within.
     */
    private boolean isWithinRadius(PointF a, PointF b, float r) {
        return Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2) <= Math.pow(r, 2);
    }

    /**
     * Strictly more than 8 units apart; a distance of exactly 8 returns false.
     */
    private boolean isFarEnough(float x1, float y1, float x2, float y2) {
        final float MIN_DISTANCE = 8.0f;
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) > MIN_DISTANCE;
    }

    /**
     * Cheap pre-filter: false for strokes on other pages, or when the stroke's bounds, mapped by
     * getPageRect and rounded, lie wholly outside a non-empty region per quickReject. Strokes of 3
     * or fewer points skip the bounds test and always reach the per-point check; larger ones
     * return false when there is no render view.
     */
    private boolean isStrokeInRegion(int pageIndex, InkStroke stroke, Region eraserRegion) {
        if (stroke.pageIndex != pageIndex) {
            return false;
        }
        if (stroke.points.size() > 3) {
            RectF penBounds = controller.computeBounds(stroke.path, false);
            PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
            if (renderView == null) return false;
            RectF pdfBound = renderView.getReadMgrExpand().getPageRect(stroke.pageIndex, penBounds);
            // Adding 0.5 before the int cast rounds non-negative edges to the nearest integer, so
            // 10.6 becomes 11.
            Rect rect = new Rect((int)(pdfBound.left + 0.5), (int)(pdfBound.top + 0.5), (int)(pdfBound.right + 0.5), (int)(pdfBound.bottom + 0.5));
            if (!eraserRegion.isEmpty() && !rect.isEmpty()
                    && rect.width() > 0 && rect.height() > 0 && eraserRegion.quickReject(rect)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Redraws a stroke's path from its points as mapped by AnnotationUtil.mapPointsToScreen. In
     * multi mode each point becomes a circle of half the eraser size; otherwise a polyline is
     * drawn, whose first lineTo is a zero-length step onto the start. With no render view the path
     * is left untouched.
     */
    private void rebuildStrokePath(InkStroke trace) {
        Preconditions.checkState(!trace.points.isEmpty());
        PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) return;
        List<PointF> mappedPoints = AnnotationUtil.mapPointsToScreen(trace.pageIndex, trace.points, renderView);
        PointF from = mappedPoints.get(0);
        trace.path.reset();
        trace.path.moveTo(from.x, from.y);
        for (PointF toPoint : mappedPoints) {
            if (AnnotationDefaults.isMultiMode) {
                trace.path.addCircle(toPoint.x, toPoint.y, controller.getEraserSize()/2.0f, Path.Direction.CW);
            } else {
                trace.path.lineTo(toPoint.x, toPoint.y);
            }
        }
        controller.drawPathBounds(trace.path);
    }

    /**
     * Always returns true, so the event counts as consumed whatever the action; taps are ignored
     * while inProcess is set.
     */
    boolean onTouch(MotionEvent event, int action, boolean inProcess) {
        // 2: erase the parts of strokes under the eraser path; 1: remove a whole stroke on tap
        if (action == 2) {
            handleTouch(event, inProcess);
        } else if (action == 1 && !inProcess) {
            eraseAt(event.getX(), event.getY());
        }
        return true;
    }


    /**
     * Deletes whole strokes at a tap: a stroke goes when the raw tap lies in its path bounds and
     * any of its points is within half the stroke width of the converted tap point. One tap can
     * remove several strokes, each removal calling addTrace with the same snapshot.
     */
    private void eraseAt(float x, float y) {
        PointF p = controller.toPagePoint(x, y);
        StringUtils ink = controller.snapshotTraces();
        List<InkStroke> traces = ink.getStrokes();
        if (p == null || traces == null) return;

        for (Iterator<InkStroke> it = traces.iterator(); it.hasNext(); ) {
            InkStroke trace = it.next();
            if (trace == null) continue;
            if (trace.points == null) continue;
            if (containsPoint(x, y, trace.path)) {
                for (PointF point : trace.points) {
                    // break stops scanning this stroke's points once it is removed, so it.remove
                    // runs at most once per stroke.
                    if (isWithinRadius(p, point, trace.width / 2.0f)) {
                        it.remove();
                        ink.setStatus(2);
                        controller.addTrace(ink);
                        break;
                    }
                }
            }
        }
    }
}
