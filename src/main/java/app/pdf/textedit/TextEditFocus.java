/*
 * Keeps a character range inside the focused editable text block on the page at the host's cursor
 * index. It copies that range into the page editor's selection and draws it as translucent word
 * quads with two teardrop drag handles. setRange is the hub: it stores the range, pushes it to the
 * editor, and then either rebuilds the quad list or clears it. A drag starts with containsPoint,
 * which picks the start or end handle and seeds dragPos; repeated intersects calls then move that
 * end of the range, and isHit consumes the hit flag. The quad list is the same object that the
 * listener receives.
 */
package app.pdf.textedit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.pdfview.RectMath;
import app.selection.core.HitResult;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadShape;
import app.selection.core.SelectionGroup;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;

import app.page.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class TextEditFocus implements SelectionGroup {
    /**
     * Five-unit-wide strips attached to the outer edge of the first and last word quads,
     * recomputed on every draw; before the first draw they hold default points.
     */
    private final Quad leftHandle = new Quad();
    private final Quad rightHandle = new Quad();

    /**
     * Scratch paths: arrowPath is rebuilt every draw, and quadPath is reset and reused for each
     * quad and handle.
     */
    private final Path arrowPath = new Path();
    private final Paint borderPaint = new Paint();
    private final Path quadPath = new Path();

    /**
     * Set by containsPoint and cleared once by isHit; isDragging reports it, and intersects only
     * works while it is true.
     */
    private boolean hit;
    /**
     * 1 means the start handle was grabbed, 2 the end handle, and 0 neither.
     */
    private int hitSide;
    /**
     * Range in the editor's index space without the one-step shift setRange applies to the start;
     * both at -1 means empty.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Running coordinate along the drag axis (y for axis-aligned quads, x otherwise), seeded in
     * containsPoint and reduced by each intersects call.
     */
    private float dragPos;
    /**
     * True after onSelectionDone or a moveBy that found a word; containsPoint refuses touches
     * while it is false, and isReadOnly returns it.
     */
    private boolean active;
    private SelectionGroupListener listener;
    /**
     * Word quads for indices startIndex..endIndex inclusive; it is cleared and refilled in place,
     * never replaced.
     */
    private final List<QuadShape> rects;
    private final PDFRenderView renderView;
    private TextEditor host;
    private PDFPageEditor pageEditor;


    /**
     * The document and render view are looked up once here, so the instance stays bound to the
     * document open at construction time. The range starts empty.
     */
    public TextEditFocus(TextEditor host) {
        this.host = host;
        pageEditor = DocumentManager.getInstance().getDocument().getPageEditor();
        endIndex = startIndex = -1;
        rects = new ArrayList<>();
        renderView = ReaderManager.getInstance().getComponent().getRenderView();
        borderPaint.setColor(renderView.getResources().getColor(R.color.pdf_focus_text_editor_border_color));
        borderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Empties the list and tells the listener; because the listener gets the same list object, it
     * sees the empty state.
     */
    private void notifyRectsChanged() {
        rects.clear();
        if (listener != null) {
            listener.onItemsChanged(rects);
        }
    }

    /**
     * Builds a teardrop: a line from the origin to (27,0), then a 270° arc of radius 27 around
     * (27,27) ending at (0,27), closed back to the origin. After draw rotates it 45°, the pointed
     * corner faces up and the circle hangs straight below it.
     */
    private void buildArrowPath() {
        arrowPath.reset();
        arrowPath.moveTo(0, 0);
        // 箭头头部
        arrowPath.lineTo(27, 0);
        // 箭头尾部圆弧
        arrowPath.arcTo(new RectF(0f, 0f, 54f, 54f), -90, 270);

        arrowPath.close();
    }

    /**
     * The strip runs 5 units right of the quad's right edge, and its far corners take y from the
     * quad's own top and bottom edge lines, so it follows sloped text. For example, a right-top
     * corner at (100,50) on a rising edge gives a far corner at x 105 with y read from that edge.
     */
    private void updateRightHandle(Quad quad) {
        rightHandle.leftTop.x = quad.rightTop.x;
        rightHandle.leftTop.y = quad.rightTop.y;
        rightHandle.rightTop.x = quad.rightTop.x + 5;
        rightHandle.rightTop.y = quad.yOnTopEdge(rightHandle.rightTop.x);
        rightHandle.leftBottom.x = quad.rightBottom.x;
        rightHandle.leftBottom.y = quad.rightBottom.y;
        rightHandle.rightBottom.x = quad.rightBottom.x + 5;
        rightHandle.rightBottom.y = quad.yOnBottomEdge(rightHandle.rightBottom.x);
    }

    /**
     * Mirror of updateRightHandle: the strip extends 5 units left of the quad's left edge.
     */
    private void updateLeftHandle(Quad quad) {
        leftHandle.rightTop.x = quad.leftTop.x;
        leftHandle.rightTop.y = quad.leftTop.y;
        leftHandle.leftTop.x = quad.leftTop.x - 5;
        leftHandle.leftTop.y = quad.yOnTopEdge(leftHandle.leftTop.x);

        leftHandle.rightBottom.x = quad.leftBottom.x;
        leftHandle.rightBottom.y = quad.leftBottom.y;
        leftHandle.leftBottom.x = quad.leftBottom.x - 5;
        leftHandle.leftBottom.y = quad.yOnBottomEdge(leftHandle.leftBottom.x);
    }

    /**
     * Returns null when the touch misses every page or the editor reports a negative index. The
     * page is taken from the host's cursor index rather than the hit page; the two ints become
     * start and end in selectAt.
     */
    private int[] pointToPage(float viewX, float viewY) {
        HitResult result = PageViewUtils.hitTest(ReaderManager.getInstance().getComponent().getRenderView(), viewX, viewY);
        if (result.page == null) {
            return null;
        }
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        int[] index = new int[2];
        pageEditor.getWordIndexAt(page, result.viewX, result.viewY, index);
        if (index[0] < 0 || index[1] < 0) {
            return null;
        }
        return index;
    }

    /**
     * 判断当前触点是否在手柄按钮附近.
     *
     * @param rect 手柄按钮
     * @param x    触点X
     * @param y    触点Y
     * @return 是否在手柄按钮附近
     */
    private boolean isNearHandle(Quad rect, float x, float y) {
        final float scale = renderView.getScrollMgr().getScale();
        RectF bounds = rect.getBounds();
        float w = bounds.width();
        // The threshold scales with zoom: at scale 2 it is 80. A quad that narrow or narrower is
        // widened by 80 on each side, so a 30-wide word becomes 190 wide for hit purposes.
        final float HARD_HINT = 40f * scale;
        if (w <= HARD_HINT) {
            bounds.inset(-40f * scale, 0);
        }
        // 触点与手柄按钮中心之间的距离小于40像素(随缩放)
        return (RectMath.distance(bounds.centerX(), bounds.bottom + 27, x, y) < HARD_HINT)
                // 或触点落在(扩大后的)边界内
                || bounds.contains(x, y);
    }

    /**
     * Rebuilding notifies the listener twice, first with the emptied list and then with the filled
     * one. No quads are collected when the page has no view info. Indices whose word quad is null
     * are skipped.
     */
    private void collectRects() {
        notifyRectsChanged();
        PDFRenderView renderView = ReaderManager.getInstance().getComponent().getRenderView();
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        PageInfo info = PageViewUtils.getPage(renderView, host.getCursorIndex());
        if (info != null) {
            for (int i = startIndex; i <= endIndex; i++) {
                float[] points = pageEditor.getWordQuad(page, i);
                if (points != null) {
                    rects.add(new QuadShape(host.getCursorIndex(), points));
                }
            }
        }
        if (listener != null) {
            listener.onItemsChanged(rects);
        }
    }

    private boolean selectAt(float viewX, float viewY) {
        int[] index = pointToPage(viewX, viewY);
        if (index == null) {
            return false;
        }
        setRange(index[0], index[1]);
        return true;
    }

    /**
     * Quads are filled at alpha 100. The handles are then placed from the first and last quad (the
     * same quad when only one exists), and arrows and strips are painted at full alpha.
     */
    @Override
    public void draw(Canvas canvas) {
        if (rects == null || rects.isEmpty()) {
            return;
        }
        borderPaint.setAlpha(100);
        for (int i = 0; i < rects.size(); i++) {
            Quad quad = rects.get(i).getQuad(renderView);
            quadPath.reset();
            quadPath.moveTo(quad.leftTop.x, quad.leftTop.y);
            quadPath.lineTo(quad.rightTop.x, quad.rightTop.y);
            quadPath.lineTo(quad.rightBottom.x, quad.rightBottom.y);
            quadPath.lineTo(quad.leftBottom.x, quad.leftBottom.y);
            canvas.drawPath(quadPath, borderPaint);
            if (i == 0) {
                updateLeftHandle(quad);
            }
            if (i == rects.size() - 1) {
                updateRightHandle(quad);
            }
        }
        borderPaint.setAlpha(255);

        buildArrowPath();
        canvas.save();
        // Each arrow's point sits at the bottom centre of its handle strip.
        canvas.translate(leftHandle.getCenterX(), leftHandle.getBounds().bottom);
        canvas.rotate(45f);
        canvas.drawPath(arrowPath, borderPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(rightHandle.getCenterX(), rightHandle.getBounds().bottom);
        canvas.rotate(45f);
        canvas.drawPath(arrowPath, borderPaint);
        canvas.restore();

        quadPath.reset();
        leftHandle.addToPath(quadPath);
        canvas.drawPath(quadPath, borderPaint);

        quadPath.reset();
        rightHandle.addToPath(quadPath);
        canvas.drawPath(quadPath, borderPaint);
    }

    /**
     * Starting at 0 means setRange applies no shift, so the editor selection spans from 0 to the
     * focus character count.
     */
    @Override
    public void onSelectionDone() {
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        // 选中全部字符
        setRange(0, pageEditor.getFocusCharCount(page));
        active = true;
    }

    @Override
    public boolean containsPoint(float viewX, float viewY) {
        // With no drag candidate, hit is cleared in the same statement so isDragging also turns
        // false.
        if (host.isEmpty() || !active || rects.isEmpty()) {
            return (hit = false);
        }

        Quad from = rects.get(0).getQuad(renderView);
        Quad to = rects.get(rects.size() - 1).getQuad(renderView);
        // 记录点击到开始还是结束手柄
        double distFrom = RectMath.distance(viewX, viewY, from.getBounds().left, from.getBounds().centerY());
        double distTo = RectMath.distance(viewX, viewY, to.getBounds().right, to.getBounds().centerY());
        hitSide = distFrom < distTo ? 1 : 2;
        if (hitSide == 1 && isNearHandle(from, viewX, viewY)) {
            // dragPos starts at the quad centre along the drag axis, which intersects then shifts.
            dragPos = from.isAxisAligned() ? from.getBounds().centerY() : from.getBounds().centerX();
            hit = true;
        } else if (hitSide == 2 && isNearHandle(to, viewX, viewY)) {
            dragPos = from.isAxisAligned() ? to.getBounds().centerY() : to.getBounds().centerX();
            hit = true;
        } else {
            hitSide = 0;
            hit = false;
        }
        return hit;
    }

    @Override
    public void clear() {
        // hit is left untouched here, and the editor selection is not reset; only setRange(-1,-1)
        // does both the editor reset and this clear.
        hitSide = 0;
        active = false;
        startIndex = endIndex = -1;
        notifyRectsChanged();
    }

    @Override
    public void setListener(SelectionGroup.SelectionGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void hideHandles() {
        // Routes through setRange so the editor selection is cleared as well as the quads.
        setRange(-1, -1);
    }

    @Override
    public String getTextContent() {
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        // Uses the same start shift as setRange, so the text matches the editor selection: a
        // startIndex of 5 reads from 4 to endIndex.
        return pageEditor.getTextByRange(page, startIndex != 0 ? startIndex - 1 : 0, endIndex);
    }

    @Override
    public void moveBy(float viewX, float viewY) {
        // Outside the host the range is kept and only active drops, which makes later
        // containsPoint calls fail.
        if (host.containsPoint(viewX, viewY)) {
            active = selectAt(viewX, viewY);
        } else {
            active = false;
        }
    }

    @Override
    public void finish() {
        if (!isEmpty()) {
            collectRects();
        }
    }

    @Override
    public boolean isDragging() {
        return hit;
    }

    @Override
    public boolean isEmpty() {
        // True only when both ends are -1; a range with just one end at -1 counts as non-empty.
        return !(startIndex != -1 || endIndex != -1);
    }

    @Override
    public int[] getRange() {
        // Reports the editor-side range, with the start shifted down by one unless it is 0.
        return new int[]{startIndex == 0 ? 0 : startIndex - 1, endIndex};
    }

    @Override
    public RectF getBounds() {
        // With no quads the result stays an empty rect at 0,0.
        RectF bounds = new RectF();
        for (QuadShape rect : rects) {
            bounds.union(rect.getQuad(renderView).getBounds());
        }
        return bounds;
    }

    @Override
    public List<QuadShape> getItems() {
        // Returns the live list, which later range changes clear and refill.
        return rects;
    }

    @Override
    public boolean intersects(float left, float top, float right, float bottom) {
        // Only a grabbed handle can move the range, and isHit clearing the flag ends this.
        if (rects.isEmpty() || !isDragging()) {
            return false;
        }
        PDFRenderView view = ReaderManager.getInstance().getComponent().getRenderView();
        if (view == null) {
            return false;
        }
        PageInfo info = PageViewUtils.getPage(view, host.getCursorIndex());
        if (info == null) {
            return false;
        }
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        float[] quads = pageEditor.getFocusQuad(page);
        if (quads == null) {
            return false;
        }
        Quad quad = new Quad();
        quad.setPoints(PageViewUtils.transformPoints(view, info, quads));
        float x;
        float y;
        // Axis-aligned focus text drags along y using the bottom argument; other text drags along
        // x using the right argument. For example, dragPos 300 with bottom 10 becomes 290.
        if (quad.isAxisAligned()) {
            y = dragPos = dragPos - bottom;
            x = left;
        } else {
            x = dragPos = dragPos - right;
            y = top;
        }
        float[] pt = quad.getHandlePosition(x, y, ReaderManager.getInstance().getComponent().getRenderView().getScrollMgr().getScale());
        HitResult hit = PageViewUtils.hitTest(renderView, pt[0], pt[1]);
        int charIndex = pageEditor.getCharIndexAt(page, hit.viewX, hit.viewY);
        // Each handle may only move up to the other end, so the range never inverts; a crossing
        // move leaves the range unchanged.
        if (hitSide == 2) {
            if (startIndex <= charIndex) {
                setRange(startIndex, charIndex);
            }
        } else {
            if (charIndex <= endIndex) {
                setRange(charIndex, endIndex);
            }
        }
        if (listener != null) {
            listener.onRectChanged(pt[0], pt[1], left, top);
        }
        // Returns true once the drag was processed, even if the range did not change.
        return true;
    }

    @Override
    public void commitChanges() {
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        // Applies the shifted range to the editor before sending key code 8 with modifier 0 to the
        // focused page.
        pageEditor.setSelection(page, startIndex != 0 ? startIndex - 1 : 0, endIndex);
        pageEditor.onKeyDown(page, 8, 0);
    }

    @Override
    public boolean isHit(float x, float y) {
        // One-shot: a single true is returned per containsPoint hit, after which isDragging also
        // reports false.
        if (hit) {
            hit = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return active;
    }

    public void setRange(int start, int end) {
        // An unchanged range skips the editor call and the listener notifications.
        if (startIndex == start && endIndex == end) {
            return;
        }
        startIndex = start;
        endIndex = end;
        PDFPage page = PdfPageService.getInstance().getPage(host.getCursorIndex());
        if (start == -1 && end == -1) {
            // (-1,-1) is sent to the editor as start -1 with a second value of 0 before the local
            // state is cleared.
            pageEditor.setSelection(page, start, 0);
            clear();
        } else {
            // The editor receives the start one lower unless it is 0, for example start 3 and end
            // 9 become 2 and 9, while the stored indices stay unshifted.
            pageEditor.setSelection(page, start != 0 ? start - 1 : 0, end);
            collectRects();
        }
    }

}
