/*
 * Draws and drives a selection frame for editing a picture region on a PDF page. SelectionParams
 * holds the rectangle in page units. Each drawOverlay maps it to view pixels and draws eight
 * resize handles plus a rotate handle above the top edge. beginMove, beginResize and beginRotate
 * set one mode flag, and the drag and rotate calls change the page rectangle or angle and mark a
 * pending change. finishGesture commits through PageEditSession, repaints the dirty page region
 * and moves the picture menu. The handle array, anchor point and paints are reused between calls,
 * so returned points are overwritten by the next computation.
 */
package app.picture.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.editor.ui.TextEditManager;
import app.insert.SelectionParams;
import app.log.OptionalWrapper;
import app.pdf.page.PdfPageService;
import app.pdf.picmenu.PictureMenu;
import app.pdf.render.PdfPageRenderView;
import app.reader.tools.TouchEventTool;
import app.reader.touch.ReadModeManager;
import app.render.DecorPageLayer;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.snap.SnapHelper;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

import app.page.PageInfo;

import formfill.undo.UndoAction;

import app.decor.OverlayCallback;

import java.util.ArrayList;
import java.util.List;

import reader.render.ViewportTracker;

import render.check.RenderCondition;

public class AnnotationTransformer implements OverlayCallback {
    /**
     * All sizes below come from the pixel size of one dp. For example, with dp1 = 3 the handle
     * radius is 15 px, the menu top offset is 150 px and the rotate handle sits 60 px above the
     * top edge.
     */
    private final float density;
    private final float handleRadius;
    private final int minSizePx;
    private final float rotateOffset;
    private final Paint strokePaint;
    private final Paint textPaint;
    /**
     * Built as a TouchEventTool in the constructor; pushSelectionToOverlay gives it the display
     * rectangle, and attach and clearSelection dismiss it.
     */
    private PictureMenu overlayManager;

    /**
     * Null while nothing is selected. Its original rectangle is in page units, and dragBy,
     * dragHandle and the commit paths change it in place.
     */
    private SelectionParams selection;

    /**
     * Recomputed on every drawOverlay as the view rectangle, outset by handleRadius, so between
     * frames it can lag behind the selection.
     */
    private RectF boundsRect;
    private PageEditSession editSession;

    private final DashPathEffect dashEffect = new DashPathEffect(new float[]{20, 10}, 0);

    private static final int borderColor = ContextHolder.getContext()
            .getResources().getColor(R.color.pdf_text_editor_border_color);
    private static final int alignLineColor = ContextHolder.getContext()
            .getResources().getColor(R.color.pdf_text_editor_align_line_color);
    private final RectF arcRect = new RectF();
    private final RectF rotateRect = new RectF();

    private final Path arrowPath = new Path();
    private final PointF anchorPoint = new PointF();
    private final Path guidePath = new Path();
    private final List<Quad> snapTargets = new ArrayList<>();
    private final SnapHelper snapHelper = new SnapHelper();

    /**
     * Shared handle points, clockwise from the top-left: 0 top-left, 1 top-middle, 2 top-right, 3
     * right-middle, 4 bottom-right, 5 bottom-middle, 6 bottom-left, 7 left-middle; dragHandle uses
     * the same indexes.
     */
    private final PointF[] handles = new PointF[8];

    private boolean moving;
    private boolean resizing;
    private boolean rotating;
    private int rotation;
    /**
     * Baseline captured in beginRotate; the angle label shows rotation minus this value.
     */
    private int startRotation;
    /**
     * Set by invalidateRegion and consumed by flushRender, which then clears it.
     */
    private boolean needsRefresh;
    private float pivotX;
    private float pivotY;
    /**
     * Set by every drag, rotate, history or snap call; finishGesture commits only when it is true
     * and then clears it.
     */
    private boolean hasPendingChange;
    /**
     * Display rectangle snapshotted when a gesture begins, so the frame of the starting position
     * stays drawn while the live rectangle moves.
     */
    private RectF previewRect;

    /**
     * Holds the last repainted page region, so the next repaint covers both the old and the new
     * position.
     */
    private final RectF dirtyRect = new RectF();
    private final PDFRenderView renderView;
    /**
     * -1 while no handle is being dragged.
     */
    private int activeHandle = -1;

    public AnnotationTransformer(PDFRenderView view) {
        renderView = view;
        int dp1 = DisplayUtil.dpToPxInt(view.getContext(), 1);
        density = dp1;
        handleRadius = 5 * density;
        minSizePx = (int) (50 * density);
        rotateOffset = 20 * density;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(alignLineColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp1);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(15 * density);

        overlayManager = new TouchEventTool(view);
        editSession = new PageEditSession();
    }

    /**
     * Returns the shared handles array itself, so every call overwrites the points held by earlier
     * callers. It returns null for null bounds.
     */
    private PointF[] computeHandles(RectF bounds) {
        if (bounds == null) return null;
        setHandle(0, bounds.left, bounds.top);
        setHandle(1, (bounds.left + bounds.right) / 2, bounds.top);
        setHandle(2, bounds.right, bounds.top);
        setHandle(3, bounds.right, (bounds.top + bounds.bottom) / 2);
        setHandle(4, bounds.right, bounds.bottom);
        setHandle(5, (bounds.left + bounds.right) / 2, bounds.bottom);
        setHandle(6, bounds.left, bounds.bottom);
        setHandle(7, bounds.left, (bounds.top + bounds.bottom) / 2);
        return handles;
    }

    /**
     * Allocates each PointF on first use and only updates it afterwards, which avoids allocating
     * while drawing.
     */
    private void setHandle(int idx, float x, float y) {
        PointF p = handles[idx];
        if (p == null) {
            handles[idx] = new PointF(x, y);
        } else {
            p.set(x, y);
        }
    }

    /**
     * 在当前选中区域上绘制半透明遮罩。
     */
    private void drawDimmedBounds(Canvas canvas) {
        // strokePaint is also used for the frame, so its style and color are saved here and
        // restored after the fill.
        Paint.Style origStyle = strokePaint.getStyle();
        int origColor = strokePaint.getColor();
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(0x4DFF3F00);
        canvas.drawRect(boundsRect, strokePaint);
        strokePaint.setStyle(origStyle);
        strokePaint.setColor(origColor);
    }

    // 绘制 8 个手柄与旋转手柄。
    private void drawHandles(Canvas canvas, RectF bounds, float radius) {
        // The reset clears any dash effect left by drawGuides and any earlier style, so handles
        // are drawn solid and filled.
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(alignLineColor);
        strokePaint.setStyle(Paint.Style.FILL);
        PointF[] hs = computeHandles(bounds);
        for (PointF h : hs) {
            canvas.drawCircle(h.x, h.y, radius, strokePaint);
        }

        // The rotate handle is joined by a line to the top-middle handle (index 1) and drawn at
        // twice the handle radius.
        PointF hRot = computeRotateHandle(bounds);
        canvas.drawLine(hRot.x, hRot.y, hs[1].x, hs[1].y, strokePaint);
        canvas.drawCircle(hRot.x, hRot.y, radius * 2f, strokePaint);

        int color = strokePaint.getColor();
        strokePaint.setColor(Color.WHITE);
        // 在旋转手柄上绘制箭头三角形与圆弧。
        arrowPath.reset();
        // The white triangle sits at the arc's open end. The arc starts at the bottom (90°) and
        // sweeps 270° clockwise to the right side (0°), where the triangle at x + radius forms the
        // arrowhead.
        arrowPath.moveTo(hRot.x + radius / 4, hRot.y);
        arrowPath.lineTo(hRot.x + radius + strokePaint.getStrokeWidth() / 2f, hRot.y);
        arrowPath.lineTo(hRot.x + radius, hRot.y + radius * 2f / 3f);
        arrowPath.close();
        canvas.drawPath(arrowPath, strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        arcRect.set(hRot.x, hRot.y, hRot.x, hRot.y);
        arcRect.inset(-radius, -radius);
        canvas.drawArc(arcRect, 90, 270, false, strokePaint);
        // Only the color is restored; the style stays STROKE for the drawing that follows.
        strokePaint.setColor(color);
    }

    public PictureMenu getOverlayManager() {
        return overlayManager;
    }

    /**
     * Returns null when the params, their page info, the view or its read manager are missing.
     * Otherwise it maps the page rectangle to view pixels and outsets it by handleRadius, so the
     * handles sit outside the content. For example, a mapped (100,200,300,400) with a 15 px radius
     * becomes (85,185,315,415).
     */
    private RectF computeDisplayRect(SelectionParams params) {
        PageInfo pageCache = OptionalWrapper.ofNullable(params).map(SelectionParams::getCache).orNull();
        if (pageCache == null || renderView == null) {
            return null;
        }
        int pageIndex = pageCache.pageIndex;
        RectF viewRect = params.getOriginalRect();
        ReadModeManager rm = renderView.getReadMgrExpand();
        if (rm == null) {
            return null;
        }
        RectF displayRect = rm.getPageRectF(pageIndex, viewRect);
        if (displayRect != null) {
            float margin = handleRadius;
            displayRect.inset(-margin, -margin);
        }
        return displayRect;
    }

    /**
     * Gives the rectangle from the last drawOverlay, not a fresh mapping.
     */
    public RectF getBoundsRect() {
        if (selection == null) {
            return null;
        }
        return boundsRect;
    }

    public PDFPage getPage() {
        return editSession != null ? editSession.getPage() : null;
    }

    /**
     * The returned array is the shared one and changes on the next handle computation.
     */
    public PointF[] getHandles() {
        if (selection == null || boundsRect == null) {
            return null;
        }
        return computeHandles(boundsRect);
    }

    public float getHandleRadius() {
        return handleRadius;
    }

    /**
     * Reuses anchorPoint, so the point returned is overwritten by the next call.
     */
    private PointF computeRotateHandle(RectF bounds) {
        if (bounds == null) {
            return null;
        }
        anchorPoint.set((bounds.left + bounds.right) / 2f, bounds.top - rotateOffset);
        return anchorPoint;
    }

    public PointF getRotateHandlePoint() {
        if (selection == null || boundsRect == null) {
            return null;
        }
        return computeRotateHandle(boundsRect);
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isResizing() {
        return resizing;
    }

    public boolean isRotating() {
        return rotating;
    }

    public boolean isActive() {
        return moving || resizing || rotating;
    }

    public float getSessionScale() {
        return editSession.getScale();
    }

    /**
     * dx and dy are view-pixel deltas. They are negated and divided by the view scale to get page
     * units.
     */
    public void dragBy(float dx, float dy, MotionEvent motionEvent) {
        if (selection == null || editSession == null) {
            return;
        }
        hasPendingChange = true;
        PageInfo pageCache = selection.getCache();
        float viewScale = renderView.getReadMgrExpand().getScale();
        RectF bounds = selection.getOriginalRect();
        // 每次拖动都重新计算吸附参考线。
        updateSnapGuides(bounds, motionEvent);
        float scaledDx = -dx / viewScale;
        float scaledDy = -dy / viewScale;
        // The clamps keep at least margin of the rectangle on the page. The left edge cannot pass
        // pageW - margin and the right edge cannot fall below margin. For example, with pageW 600,
        // margin 5, left 590 and a step of 10, the step is cut to 5 and left ends at 595.
        float margin = handleRadius / viewScale;
        float pageW = pageCache.pageWidth;
        float pageH = pageCache.pageHeight;
        if (bounds.left + scaledDx > pageW - margin) {
            scaledDx = pageW - margin - bounds.left;
        } else if (bounds.right + scaledDx < margin) {
            scaledDx = margin - bounds.right;
        }
        if (bounds.top + scaledDy > pageH - margin) {
            scaledDy = pageH - margin - bounds.top;
        } else if (bounds.bottom + scaledDy < margin) {
            scaledDy = margin - bounds.bottom;
        }
        bounds.offset(scaledDx, scaledDy);
        renderView.refresh();
    }

    /**
     * Moves the left edge, but not past the right edge minus margin or the page width minus
     * margin, so the width stays at least margin. For example, with right 100, margin 5, left 90
     * and a step of 10, the limit is 95 and left becomes 95. Moving left has no lower bound.
     */
    private void resizeLeft(RectF bounds, float dxScaled, float pageW, float margin) {
        float limit = Math.min(bounds.right - margin, pageW - margin);
        bounds.left += bounds.left + dxScaled > limit
                ? limit - bounds.left
                : dxScaled;
    }

    /**
     * Same rule as resizeLeft, applied vertically: the top edge stops at margin above the bottom
     * and at margin above the page's bottom edge.
     */
    private void resizeTop(RectF bounds, float dyScaled, float pageH, float margin) {
        float limit = Math.min(bounds.bottom - margin, pageH - margin);
        bounds.top += bounds.top + dyScaled > limit
                ? limit - bounds.top
                : dyScaled;
    }

    /**
     * Moves the right edge, but not below the left edge plus margin or below margin itself.
     */
    private void resizeRight(RectF bounds, float dxScaled, float margin) {
        float limit = Math.max(bounds.left + margin, margin);
        bounds.right += bounds.right + dxScaled < limit
                ? limit - bounds.right
                : dxScaled;
    }

    /**
     * Vertical counterpart of resizeRight for the bottom edge.
     */
    private void resizeBottom(RectF bounds, float dyScaled, float margin) {
        float limit = Math.max(bounds.top + margin, margin);
        bounds.bottom += bounds.bottom + dyScaled < limit
                ? limit - bounds.bottom
                : dyScaled;
    }

    /**
     * minSize is passed to the menu as its top offset before it is shown.
     */
    private void pushSelectionToOverlay(RectF rect, int minSize) {
        overlayManager.setPictureRect(rect);
        overlayManager.setTopOffset(minSize);
        overlayManager.showDefault();
    }

    private void setAttachedViewVisible(boolean visible) {
        AttachedViewBase avBase = AttachedViewManager.getInstance().getCurrentAttachedView();
        if (avBase == null) {
            return;
        }
        if (visible) {
            avBase.showToolView();
        } else {
            avBase.hideToolView();
        }
    }

    private String formatAngleLabel() {
        // 角度差不大于 0 时加 360，便于显示为正值。
        int delta = rotation - startRotation;
        if (delta <= 0) {
            delta += 360;
        }
        return delta + "°";
    }

    // 根据当前旋转角度绘制提示文本，随手柄旋转而更新。
    private void drawAngleLabel(Canvas canvas) {
        // A 50 × 32 dp box centred on the pivot is raised 80 dp. It is then pushed back inside the
        // canvas sideways, and vertically below the visible rectangle's top or above the canvas
        // bottom. The text baseline at centre plus a third of the text size roughly centres the
        // label.
        if (!rotating) {
            return;
        }
        String label = formatAngleLabel();
        float textHeight = textPaint.getTextSize();
        float textWidth = textPaint.measureText(label);
        float halfWidth = 50 * density / 2;
        float halfHeight = density * 32 / 2;
        rotateRect.set(pivotX - halfWidth, pivotY - halfHeight,
                pivotX + halfWidth, pivotY + halfHeight);
        rotateRect.offset(0, density * -80);
        RectF visibleRect = ViewportTracker.getInstance().getVisibleRect();
        if (rotateRect.left < 0) {
            rotateRect.offset(-rotateRect.left, 0);
        } else if (rotateRect.right > canvas.getWidth()) {
            rotateRect.offset(canvas.getWidth() - rotateRect.right, 0);
        }
        if (rotateRect.top < visibleRect.top) {
            rotateRect.offset(0, visibleRect.top - rotateRect.top);
        } else if (rotateRect.bottom > canvas.getHeight()) {
            rotateRect.offset(0, canvas.getHeight() - rotateRect.bottom);
        }
        textPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(rotateRect, density * 4, density * 4, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(label, rotateRect.centerX() - textWidth / 2, rotateRect.centerY() + textHeight / 3, textPaint);
        drawPivot(canvas, pivotX, pivotY);
    }

    // 移动时绘制吸附参考线。
    private void drawGuides(Canvas canvas) {
        // Draws only while moving, and only after a snap produced at least one guide line.
        if (!isMoving() || guidePath.isEmpty()) {
            return;
        }
        strokePaint.setPathEffect(dashEffect);
        strokePaint.setColor(alignLineColor);
        canvas.drawPath(guidePath, strokePaint);
    }

    // 计算吸附参考线。
    private void updateSnapGuides(RectF bounds, MotionEvent motionEvent) {
        // With no page info, the previous guides are kept. Otherwise the snap candidates are
        // rebuilt from the document's quads on this page on every call.
        int page = selection.getCache() == null ? -1 : selection.getCache().pageIndex;
        if (page < 0) {
            return;
        }
        snapTargets.clear();
        snapTargets.addAll(TextEditManager.getInstance().getDocumentState().getPageQuads(page));
        guidePath.reset();
        // The rectangle's corners as x,y pairs, clockwise from the top-left.
        float[] quad = new float[8];
        quad[0] = bounds.left;
        quad[1] = bounds.top;
        quad[2] = bounds.right;
        quad[3] = bounds.top;
        quad[4] = bounds.right;
        quad[5] = bounds.bottom;
        quad[6] = bounds.left;
        quad[7] = bounds.bottom;
        // 将矩形转换为Quad，用于与吸附候选比较。
        Quad rectQuad = new QuadShape(page, quad).getQuad(renderView);
        // The rectangle is converted before this check, but with no candidates the guide path
        // stays empty.
        if (snapTargets.isEmpty()) {
            return;
        }
        // result[0] is the x of a vertical guide and result[1] the y of a horizontal one; a
        // negative value means no line on that axis. Lines span the full screen.
        float[] result = snapHelper.snapMove(snapTargets, rectQuad, motionEvent);
        guidePath.reset();
        if (result[0] >= 0) {
            guidePath.moveTo(result[0], 0);
            guidePath.lineTo(result[0], DisplayConfig.getScreenHeight());
        }
        if (result[1] >= 0) {
            guidePath.moveTo(0, result[1]);
            guidePath.lineTo(DisplayConfig.getScreenWidth(), result[1]);
        }
    }

    /**
     * Resetting first clears the other mode flags, the angle and the active handle, so at most one
     * mode is on at a time.
     */
    public void beginMove(boolean enable) {
        resetGestureState();
        moving = enable;
        previewRect = computeDisplayRect(selection);
        renderView.refresh();
    }

    /**
     * Does nothing when there is no session or the session refuses the page. Otherwise the anchor
     * is the rectangle's centre, the region is repainted and the menu is placed.
     */
    public void createSelection(PDFPage pdfPage, Bitmap bitmap, RectF rect) {
        if (editSession == null || !editSession.startEdit(pdfPage, bitmap, rect)) {
            return;
        }
        ReadModeManager readMgr = renderView.getReadMgrExpand();
        PageInfo pageCache = readMgr.getPageInfo(pdfPage.getPageNumber());
        float[] anchor = new float[]{rect.centerX(), rect.centerY()};
        selection = new SelectionParams(pageCache, anchor, rect);
        invalidateSelection();
        pushSelectionToOverlay(computeDisplayRect(selection), minSizePx);
    }

    public void beginResize(boolean enable, int handleIndex) {
        resetGestureState();
        resizing = enable;
        activeHandle = handleIndex;
        previewRect = computeDisplayRect(selection);
        renderView.refresh();
    }

    /**
     * Sets the angle and commits it at once through applyRotation, without a gesture.
     */
    public void setRotation(int degrees) {
        rotation = degrees;
        applyRotation();
    }

    /**
     * Only previews the angle: drawOverlay rotates the dim fill by it, and finishGesture commits
     * it.
     */
    public void updateRotation(int degrees, float pivotX, float pivotY) {
        hasPendingChange = true;
        rotation = degrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        renderView.refresh();
    }

    // 旋转结束后应用提交的旋转角度，并刷新选中框。
    private boolean applyRotation() {
        // Passes the negated angle to the session. On success, it copies the session's bounds into
        // the selection's page rectangle, moves the menu, repaints and flushes. Both paths reset
        // gesture state, so rotation is 0 afterwards.
        if (editSession != null && editSession.deleteAt(-rotation)) {
            resetGestureState();
            RectF newRect = editSession.getBounds();
            if (newRect != null) {
                selection.getOriginalRect().set(newRect);
                pushSelectionToOverlay(computeDisplayRect(selection), minSizePx);
                invalidateSelection();
                flushRender();
                return true;
            }
        }
        resetGestureState();
        renderView.refresh();
        return false;
    }

    public void beginRotate(boolean enable, float pivotX, float pivotY) {
        resetGestureState();
        rotating = enable;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        previewRect = computeDisplayRect(selection);
        // The starting value for the angle label comes from the session here.
        startRotation = editSession.getPageNumber();
        renderView.refresh();
    }

    /**
     * Gives the session a copy of the page rectangle. The menu is then placed with boundsRect from
     * the last frame, not a fresh mapping.
     */
    public void applyBitmap(Bitmap bitmap) {
        if (editSession == null || selection == null) {
            return;
        }
        RectF target = selection.getOriginalRect();
        editSession.updateRender(bitmap, new RectF(target));
        invalidateSelection();
        pushSelectionToOverlay(boundsRect, minSizePx);
    }

    /**
     * Corner handles move two edges and middle handles one. Any index other than 0–6 is handled as
     * the left-middle handle.
     */
    public void dragHandle(int handleIndex, float dx, float dy) {
        if (selection == null || editSession == null) {
            return;
        }
        hasPendingChange = true;
        activeHandle = handleIndex;
        PageInfo p = selection.getCache();
        float scale = renderView.getReadMgrExpand().getScale();
        RectF r = selection.getOriginalRect();
        float ddx = -dx / scale, ddy = -dy / scale;
        float min = handleRadius / scale;
        float pw = p.pageWidth, ph = p.pageHeight;
        if (handleIndex == 0) {
            resizeLeft(r, ddx, pw, min);
            resizeTop(r, ddy, ph, min);
        } else if (handleIndex == 1) {
            resizeTop(r, ddy, ph, min);
        } else if (handleIndex == 2) {
            resizeTop(r, ddy, ph, min);
            resizeRight(r, ddx, min);
        } else if (handleIndex == 3) {
            resizeRight(r, ddx, min);
        } else if (handleIndex == 4) {
            resizeRight(r, ddx, min);
            resizeBottom(r, ddy, min);
        } else if (handleIndex == 5) {
            resizeBottom(r, ddy, min);
        } else if (handleIndex == 6) {
            resizeBottom(r, ddy, min);
            resizeLeft(r, ddx, pw, min);
        } else {
            resizeLeft(r, ddx, pw, min);
        }
        renderView.refresh();
    }

    /**
     * forward calls rotateRight and otherwise rotateLeft, then adopts the session's new bounds. It
     * needs a live session and a selection.
     */
    public void stepHistory(boolean forward) {
        hasPendingChange = true;
        if (forward) {
            editSession.rotateRight();
        } else {
            editSession.rotateLeft();
        }
        RectF newRect = editSession.getBounds();
        if (newRect == null) {
            return;
        }
        selection.getOriginalRect().set(newRect);
        pushSelectionToOverlay(computeDisplayRect(selection), minSizePx);
        invalidateSelection();
    }

    /**
     * A null value clears the selection and shows the attached tool view again. Otherwise
     * selection is stored before the session check, so it is set even after release.
     */
    public void setSelection(SelectionParams params) {
        if (params == null) {
            clearSelection();
            setAttachedViewVisible(true);
            return;
        }
        selection = params;
        PDFPage pdfPage = PdfPageService.getInstance().getPage(params.getCache().pageIndex);
        PageEditSession session = editSession;
        if (session == null) {
            return;
        }
        session.startEditAt(pdfPage, params.getOriginalPoint());
        renderView.refresh();
        // Seeding dirtyRect with the starting rectangle makes the first repaint also cover the old
        // position.
        dirtyRect.set(params.getOriginalRect());
        pushSelectionToOverlay(computeDisplayRect(selection), minSizePx);
        setAttachedViewVisible(false);
    }

    public void setGridSnap(boolean snap, float rotation, boolean vertical) {
        hasPendingChange = true;
        editSession.scaleTo(snap, rotation, vertical);
    }

    public void commitRotate() {
        if (editSession != null && editSession.enlarge()) {
            invalidateSelection();
            applyCurrentSelection();
        }
    }

    public void commitResize() {
        if (editSession != null && editSession.shrink()) {
            invalidateSelection();
            applyCurrentSelection();
        }
    }

    /**
     * 移动或缩放结束时，将最新矩形提交给编辑会话。
     */
    private boolean commitMove() {
        // Gives the session a copy, so later drags do not change what was committed. It is used
        // for both move and resize.
        RectF rect = selection.getOriginalRect();
        if (editSession != null && editSession.moveSelection(new RectF(rect))) {
            invalidateSelection();
            applyCurrentSelection();
            return true;
        }
        return false;
    }

    public void applyCurrentSelection() {
        if (selection != null && boundsRect != null) {
            pushSelectionToOverlay(boundsRect, minSizePx);
        }
    }

    /**
     * boundsRect is recomputed each frame. While moving or resizing, the start frame gets handles
     * and the live rectangle is dimmed, with a highlight on the active handle. While rotating, the
     * start frame uses the border color and the canvas turns about the live centre before dimming.
     * Save and restore keep that rotation off the label and guides drawn afterwards.
     */
    @Override
    public void drawOverlay(Canvas canvas, Rect visibleArea) {
        if (selection == null) {
            return;
        }
        boundsRect = computeDisplayRect(selection);
        if (boundsRect == null) {
            return;
        }
        int sc = canvas.save();
        if ((moving || resizing) && previewRect != null) {
            canvas.drawRect(previewRect, strokePaint);
            drawHandles(canvas, previewRect, handleRadius);
            if (activeHandle >= 0) {
                PointF[] activeHandles = computeHandles(boundsRect);
                drawPivotAt(canvas, activeHandles[activeHandle]);
            }
            drawDimmedBounds(canvas);
        } else if (rotating && previewRect != null) {
            int color = strokePaint.getColor();
            strokePaint.setColor(borderColor);
            canvas.drawRect(previewRect, strokePaint);
            strokePaint.setColor(color);
            canvas.rotate(rotation, boundsRect.centerX(), boundsRect.centerY());
            drawDimmedBounds(canvas);
        } else {
            canvas.drawRect(boundsRect, strokePaint);
            drawHandles(canvas, boundsRect, handleRadius);
        }
        canvas.restoreToCount(sc);
        drawAngleLabel(canvas);
        drawGuides(canvas);
    }

    private void drawPivot(Canvas canvas, float cx, float cy) {
        int color = strokePaint.getColor();
        strokePaint.setColor(0x4DFF3F00);
        Paint.Style style = strokePaint.getStyle();
        strokePaint.setStyle(Paint.Style.FILL);
        // The pivot highlight is a 40 dp circle in the same translucent fill as the dimmed bounds.
        canvas.drawCircle(cx, cy, density * 40, strokePaint);
        strokePaint.setColor(color);
        strokePaint.setStyle(style);
    }

    private void drawPivotAt(Canvas canvas, PointF point) {
        drawPivot(canvas, point.x, point.y);
    }

    /**
     * Always clears the guides and the snap helper's last touch. Without a pending change, it
     * resets, refreshes and returns false. Otherwise rotation is checked first, and move and
     * resize both commit through commitMove after logging.
     */
    public boolean finishGesture() {
        guidePath.reset();
        snapHelper.resetLastTouch();
        if (!hasPendingChange) {
            resetGestureState();
            renderView.refresh();
            return false;
        }
        hasPendingChange = false;
        if (isRotating()) {
            return applyRotation();
        } else if (isMoving()) {
            EventLogger.getInstance().logEditGraphAdjustPress("move");
            resetGestureState();
            return commitMove();
        } else if (isResizing()) {
            EventLogger.getInstance().logEditGraphAdjustPress("size");
            resetGestureState();
            return commitMove();
        }
        return false;
    }

    /**
     * When the session commits, the region is repainted and the selection is ended.
     */
    public void refreshAfterChange() {
        if (editSession != null && editSession.tryCommit()) {
            invalidateSelection();
            clearSelection();
        }
    }

    public void onItemSelected(UndoAction action) {
        // The cast throws ClassCastException for any other action type.
        RenderCondition renderCondition = (RenderCondition) action;
        if (!renderCondition.isValid()) {
            return;
        }
        int pageIndex = renderCondition.getPage().getKind();
        RectF bounds = renderCondition.getInitialRect();
        // dirtyRect starts at the initial rectangle, so invalidateRegion repaints its union with
        // the result, or only the initial area when there is no result.
        dirtyRect.set(bounds);
        RectF resultRect = renderCondition.getResultRect();
        RectF target = resultRect != null ? resultRect : bounds;
        clearSelection();
        invalidateRegion(pageIndex, target);
    }

    /**
     * Attaching a layer dismisses the picture menu.
     */
    @Override
    public void attach(DecorPageLayer layer) {
        overlayManager.dismiss();
    }

    @Override
    public void detach(DecorPageLayer layer) {

    }

    public void clearSelection() {
        if (selection != null) {
            renderView.refresh();
        }
        // flushRender needs getPage, so it runs before the session is released.
        if (editSession != null) {
            flushRender();
            editSession.release();
        }
        overlayManager.dismiss();
        selection = null;
        boundsRect = null;
        resetGestureState();
    }

    // 重绘当前页面中选中矩形所在的区域。
    private void invalidateSelection() {
        PDFPage currentPage = getPage();
        if (currentPage == null || selection == null) {
            return;
        }
        invalidateRegion(currentPage.getPageNumber(), selection.getOriginalRect());
    }

    private void invalidateRegion(int page, RectF region) {
        // The repaint covers the union of the last region and this one. dirtyRect is then reset to
        // this region. For example, last (10,10,50,50), new (40,40,80,80) and density 3 repaint
        // (7,7,83,83) and keep (40,40,80,80).
        dirtyRect.union(region);
        // 向外扩一个逻辑像素，确保像素边缘的重绘不会被裁剪。
        dirtyRect.inset(-density, -density);
        DecorPageLayer render = renderView.getRender();
        // Only a PdfPageRenderView render gets the page repaint; needsRefresh is set either way.
        if (render instanceof PdfPageRenderView) {
            ((PdfPageRenderView) render).renderPage(page, dirtyRect);
        }
        dirtyRect.set(region);
        needsRefresh = true;
    }

    // 若有待刷新的区域，通知渲染层刷新当前页面。
    private void flushRender() {
        PDFPage currentPage = getPage();
        // Points the render at the session's page once after a repaint, then clears the flag.
        if (needsRefresh && currentPage != null) {
            ((PdfPageRenderView) renderView.getRender()).setPageIndex(currentPage.getPageNumber());
            needsRefresh = false;
        }
    }

    // 统一重置所有手势状态。
    private void resetGestureState() {
        // Leaves hasPendingChange and previewRect alone; finishGesture clears the first, and each
        // begin call replaces the second.
        rotating = false;
        resizing = false;
        moving = false;
        activeHandle = -1;
        rotation = 0;
    }

    /**
     * Afterwards the methods that check editSession return early.
     */
    public void release() {
        if (editSession != null) {
            editSession.reset();
        }
        editSession = null;
    }
}
