/*
 * Holds the selection rectangle of the item being edited, together with the gesture flags set
 * while it is dragged or resized, and paints them. draw converts the bounds to screen space
 * through getScreenRect for pageIndex. It paints a translucent border while visible, and a filled
 * box with dashed guide lines across the whole screen during a move or resize. It also paints
 * resize handles: a ring when the mode is 5 and a bitmap at the right edge while resizing. The
 * class only stores state and renders it; the callers decide the geometry.
 */
package app.resize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.HitRegion;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class SelectionOverlay {
    /**
     * Outer radius of the painted handle: 9 dp converted to pixels.
     */
    private static final float handleRadius;
    /**
     * Stays -1 until a page is set; draw passes it straight to getScreenRect.
     */
    private int pageIndex = -1;
    /**
     * eventX and eventY hold the screen position of the last up event, which the menu's delete
     * action reads back.
     */
    private float eventX;
    private float eventY;
    /**
     * downX and downY hold the page coordinates of the last down event.
     */
    private float downX;
    private float downY;
    /**
     * Held by reference: setBounds stores the caller's object and offsetBounds changes it in
     * place.
     */
    private RectF bounds;
    /**
     * A value of 5 makes drawBorder add the round handle. Item types are also stored here.
     */
    private int mode;
    private boolean moving;
    private boolean enabled;
    private boolean resizing;
    private boolean editing;
    private boolean visible;
    private float scale;
    private final Rect handleRect;
    private final Path gridPath;
    private final Paint gridPaint;
    private final Paint fillPaint;
    private final Paint borderPaint;
    private final Paint handleOuterPaint;
    private final Paint handleInnerPaint;
    /**
     * Half the side of the square the handle bitmap is drawn into, read from a dimension resource.
     */
    private final float handleSize;
    private Bitmap handleBitmap;

    public SelectionOverlay() {
        this.bounds = new RectF();
        this.handleRect = new Rect();
        this.gridPath = new Path();
        this.gridPaint = new Paint();
        this.fillPaint = new Paint(1);
        this.fillPaint.setColor(-10592674);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAlpha(128);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(-10592674);
        this.borderPaint.setAlpha(128);
        this.handleOuterPaint = new Paint(1);
        this.handleOuterPaint.setColor(-1);
        this.handleOuterPaint.setStyle(Paint.Style.FILL);
        this.handleOuterPaint.setAntiAlias(true);
        this.handleInnerPaint = new Paint(1);
        this.handleInnerPaint.setColor(-10592674);
        this.handleInnerPaint.setStyle(Paint.Style.FILL);
        this.handleInnerPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStrokeWidth(2.0F);
        this.gridPaint.setColor(-12484615);
        this.gridPaint.setPathEffect(new DashPathEffect(new float[]{8.0F, 8.0F}, 0.0F));
        Resources res = ReaderManager.getInstance().getRenderView().getResources();
        this.handleSize = res.getDimension(R.dimen.writer_render_shape_handle_point_radius);
    }

    // Dashed lines along the selection edges across the whole screen
    private void drawGuideLines(Canvas canvas, RectF rect) {
        // Skipped when right or bottom is exactly 0.
        if (rect.right != 0.0F && rect.bottom != 0.0F) {
            int pageWidth = DisplayConfig.getScreenWidth();
            int pageHeight = DisplayConfig.getScreenHeight();
            this.gridPath.reset();
            this.gridPath.moveTo(0.0F, rect.top);
            this.gridPath.lineTo((float)pageWidth, rect.top);
            this.gridPath.moveTo(0.0F, rect.bottom);
            this.gridPath.lineTo((float)pageWidth, rect.bottom);
            this.gridPath.moveTo(rect.left, 0.0F);
            this.gridPath.lineTo(rect.left, (float)pageHeight);
            this.gridPath.moveTo(rect.right, 0.0F);
            this.gridPath.lineTo(rect.right, (float)pageHeight);
            canvas.drawPath(this.gridPath, this.gridPaint);
        }
    }

    private void drawHandle(Canvas canvas, float cx, float cy) {
        float r = handleRadius;
        canvas.drawCircle(cx, cy, r, this.handleOuterPaint);
        // The inner disc is 2 dp smaller, leaving a ring in the outer colour. At 3 px per dp the
        // outer radius is 27 and the inner radius 21.
        float inner = r - 2.0F * DisplayConfig.getPixelsPerDp();
        canvas.drawCircle(cx, cy, inner, this.handleInnerPaint);
    }

    private void drawHandleImage(Canvas canvas, PointF center) {
        canvas.save();
        Bitmap bitmap = this.loadHandleBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            // Coordinates are truncated to int, so the square can sit up to a pixel off the exact
            // centre.
            this.handleRect.set((int)(center.x - this.handleSize), (int)(center.y - this.handleSize), (int)(center.x + this.handleSize), (int)(center.y + this.handleSize));
            canvas.drawBitmap(bitmap, null, this.handleRect, null);
        }
        canvas.restore();
    }

    private void drawBorder(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, this.borderPaint);
        if (this.mode == 5) {
            this.drawHandle(canvas, rect.right, rect.centerY());
        }
    }

    private void drawSelection(Canvas canvas, RectF rect) {
        canvas.save();
        canvas.drawRect(rect, this.fillPaint);
        canvas.restore();
        this.drawGuideLines(canvas, rect);
    }

    /**
     * Directions not listed leave out unchanged.
     */
    private void computeHandlePoint(RectF r, HitRegion dir, PointF out) {
        switch (dir) {
            case LeftTop:
                out.set(r.left, r.top);
                break;
            case Left:
                out.set(r.left, r.centerY());
                break;
            case LeftBottom:
                out.set(r.left, r.bottom);
                break;
            case Top:
                out.set(r.centerX(), r.top);
                break;
            case Bottom:
                out.set(r.centerX(), r.bottom);
                break;
            case RightTop:
                out.set(r.right, r.top);
                break;
            case Right:
                out.set(r.right, r.centerY());
                break;
            case RightBottom:
                out.set(r.right, r.bottom);
                break;
            default:
                break;
        }

    }

    /**
     * Loaded once and cached. A null result is tried again on the next call.
     */
    private Bitmap loadHandleBitmap() {
        if (this.handleBitmap == null) {
            Context context = ReaderManager.getInstance().getRenderView().getContext();
            this.handleBitmap = BitmapUtils.loadBitmapFromResource(context, R.drawable.phone_public_hit_point_circle);
        }

        return this.handleBitmap;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public void setEventX(float value) {
        this.eventX = value;
    }

    public void setEventY(float value) {
        this.eventY = value;
    }

    public void setDownX(float value) {
        this.downX = value;
    }

    public void setDownY(float value) {
        this.downY = value;
    }

    /**
     * Null empties the RectF currently held, in place, so any other holder of that same object
     * sees it emptied too.
     */
    public void setBounds(RectF rect) {
        if (rect == null) {
            this.bounds.setEmpty();
        } else {
            this.bounds = rect;
        }

    }

    public void setMode(int m) {
        this.mode = m;
    }

    public void draw(Canvas canvas) {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        // Both parts need a non-null screen rect. The fill and guide lines show during a move or
        // resize even when visible is false.
        RectF rect = view.getReadMgrExpand().getScreenRect(this.pageIndex, this.bounds);
        if (rect != null && this.isVisible()) {
            this.drawBorder(canvas, rect);
        }

        if (rect != null && (this.isMoving() || this.isResizing())) {
            this.drawSelection(canvas, rect);
            if (this.isResizing()) {
                PointF centerPt = new PointF();
                this.computeHandlePoint(rect, HitRegion.Right, centerPt);
                this.drawHandleImage(canvas, centerPt);
            }
        }

    }

    public float getScale() {
        return this.scale;
    }

    public float getEventX() {
        return this.eventX;
    }

    public float getEventY() {
        return this.eventY;
    }

    public float getDownX() {
        return this.downX;
    }

    public float getDownY() {
        return this.downY;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isMoving() {
        return this.moving;
    }

    public boolean isResizing() {
        return this.resizing;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void offsetBounds(float dx, float dy) {
        this.bounds.offset(dx, dy);
    }

    /**
     * The moving flag, mode, scale and page index survive a reset.
     */
    public void reset() {
        this.setEditing(false);
        this.setEnabled(false);
        this.setResizing(false);
        this.setVisible(false);
        this.setBounds((RectF)null);
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    public void setPageIndex(int page) {
        this.pageIndex = page;
    }

    public void setMoving(boolean flag) {
        this.moving = flag;
    }

    public void setResizing(boolean flag) {
        this.resizing = flag;
    }

    public void setVisible(boolean flag) {
        this.visible = flag;
    }

    public void setEditing(boolean flag) {
        this.editing = flag;
    }

    static {
        handleRadius = 9.0F * DisplayConfig.getPixelsPerDp();
    }
}
