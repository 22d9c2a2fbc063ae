/*
 * Draws signature annotations over the visible PDF pages and lets the user select one and touch
 * its corner controls. drawOverlay walks the visible page slots and paints each unlocked
 * annotation's bitmap at its screen rectangle. It then paints the selected annotation on top, with
 * a rotated border and scale, rotate and delete handles. hitTest first checks the selected
 * annotation's handles, then selects an unlocked annotation under the touch point. Drawing and hit
 * testing share the selection fields, and attach must run before either, because it creates the
 * bitmap cache, the paints and the view references.
 */
package pdf.fillsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import cn.norvavio.moffice.pdf.core.HitRegion;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.shell.ReaderManager;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.render.DecorPageLayer;
import app.pdf.page.PdfPageService;
import bitmap.cache.ThumbnailCache;

import app.decor.OverlayCallback;

import annotation.Annotation;
import temporary.PageAnnotations;

public class SignOverlay implements OverlayCallback {
    //delete
    //scale
    //rotate
    private Drawable deleteHandle;
    /**
     * These handle drawables stay null until drawSelection loads them, so hit testing finds no
     * handle before a selection has been drawn once.
     */
    private Drawable scaleHandle;
    private Drawable rotateHandle;

    private Paint fillPaint;
    private Paint strokePaint;
    private PDFRenderView renderView;
    private PdfPageScroller baseLogic;
    private ThumbnailCache cache;

    /**
     * -1 means no selection, and reset relies on this to report whether a selection existed.
     */
    private int selectedPage = -1;
    private Annotation selectedAnnot;
    /**
     * Both flags are only stored here for callers and are cleared by reset.
     */
    private boolean scaleActive;
    private boolean touchMoved;

    // corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom
    private boolean hitHandle(RectF rect, int corner, Drawable handle,
                              float x, float y){
        // A handle that has not been loaded yet never hits.
        if (handle == null) {
            return false;
        }
        // The corner is rotated about the rectangle's center, the same rotation drawSelection
        // applies to the canvas, so the hit box follows the drawn handle; selectedAnnot must be
        // non-null here.
        Matrix matrix = new Matrix();
        matrix.setRotate(selectedAnnot.getRotation(), rect.centerX(), rect.centerY());
        float[] point = new float[2];
        if (corner == 0){
            point[0] = rect.left;
            point[1] = rect.top;
        } else if (corner == 2){
            point[0] = rect.left;
            point[1] = rect.bottom;
        } else if (corner == 1){
            point[0] = rect.right;
            point[1] = rect.top;
        } else if (corner == 3){
            point[0] = rect.right;
            point[1] = rect.bottom;
        }
        matrix.mapPoints(point);

        // The hit box is the handle's intrinsic size centered on the rotated corner. For example,
        // a 40x40 handle at (100,100) accepts x and y in [80,120).
        float hw = handle.getIntrinsicWidth();
        float hh = handle.getIntrinsicHeight();
        float hx = point[0] - hw/2;
        float hy = point[1] - hh/2;
        float hr = point[0] + hw/2;
        float hb = point[1] + hh/2;
        // A handle with no positive width or height never hits, and an unknown corner tests around
        // (0,0).
        return hx < hr && hy < hb && x >= hx && x < hr && y >= hy && y < hb;
    }

    /**
     * A new DrawableHandle is built on each call, and it draws in whatever rotated frame the
     * caller has set on the canvas.
     */
    private void drawHandle(Canvas c, RectF rect, Drawable handle, int corner) {
        DrawableHandle drawableHandle = new DrawableHandle.Builder()
                .setCorner(corner)
                .setArea(rect)
                .setDrawable(handle)
                .build();
        drawableHandle.draw(c);
    }

    /**
     * Paints every unlocked annotation on the page except the selected one, which drawOverlay
     * paints afterwards so that it ends up on top.
     */
    private void drawPageAnnots(Canvas c, PageSlot slot, PDFPage page) {
        PageAnnotations pageAnnots = page.getRenderCache();
        if (pageAnnots == null || pageAnnots.getList() == null) {
            return;
        }

        int size = pageAnnots.getList().size();
        Annotation annot;
        for (int i = 0; i < size; i++) {
            annot = pageAnnots.getList().get(i);
            if (annot != null && annot != selectedAnnot) {
                if (annot.isLocked()) {
                    continue;
                }
                RectF r = annot.getBounds();
                PdfPageScroller logic = (PdfPageScroller) renderView.getBaseLogic();
                // Page-space bounds are mapped to screen coordinates, and a null result skips the
                // annotation.
                r = logic.getPageScreenRect(slot.pageIndex, r);
                if (r != null) {
                    // The clip keeps the bitmap inside its page slot, and restore undoes both the
                    // clip and the rotation that drawAnnotBitmap applies.
                    c.save();
                    c.clipRect(slot.bounds);
                    drawAnnotBitmap(c, annot, r);
                    c.restore();
                }
            }
        }
    }

    /**
     * Draws the border and handles in the annotation's rotated frame, and grows the caller's
     * rectangle in place.
     */
    private void drawSelection(Annotation annot, Canvas c, RectF rect, float scale) {
        c.save();
        c.rotate(annot.getRotation(), rect.centerX(), rect.centerY());

        strokePaint.setColor(getBorderColor(annot.getRotation()));
        // The margin grows with zoom; at scale 1.5, for example, the border sits 15 units outside
        // the bounds on each side.
        float stroke = 10 * scale;
        rect.left -= stroke;
        rect.top -= stroke;
        rect.right += stroke;
        rect.bottom += stroke;

        c.drawRect(rect, strokePaint);
        // Handles are reloaded on every draw and kept in fields for hitTestHandles to measure:
        // scale goes at right-bottom, rotate at left-bottom and delete at right-top.
        scaleHandle = ContextCompat.getDrawable(renderView.getContext(), R.drawable.pdf_fill_sign_scale);
        drawHandle(c, rect, scaleHandle, 3);
        rotateHandle = ContextCompat.getDrawable(renderView.getContext(), R.drawable.pdf_fill_sign_rotate);
        drawHandle(c, rect, rotateHandle, 2);
        deleteHandle = ContextCompat.getDrawable(renderView.getContext(), R.drawable.delete_sign);
        drawHandle(c, rect, deleteHandle, 1);

        c.restore();
    }

    /**
     * The cache key is built from the annotation key and its integer page-space size. On a miss,
     * the annotation renders a bitmap, which is cached if it is non-null.
     */
    private void drawAnnotBitmap(Canvas c, Annotation annot, RectF r) {
        String cacheKey = cache.findCacheKey(annot.getKey(),
                (int) annot.getBounds().width(), (int) annot.getBounds().height());
        Bitmap bitmap = cache.getBitmap(cacheKey);
        if (bitmap == null) {
            bitmap = annot.getBitmap();
            if (bitmap != null) {
                cache.putBitmap(cacheKey, bitmap);
            }
        }
        if (bitmap != null) {
            // This rotation is not undone here, so callers wrap the call in save and restore.
            c.rotate(annot.getRotation(), r.centerX(), r.centerY());
            // The bitmap is stretched to fill the whole screen rectangle.
            c.drawBitmap(bitmap, null, r, strokePaint);
        }
    }

    /**
     * A nonzero rotation whose floored absolute value is a multiple of 90 gets the special color.
     * For example, -180 or 90.5 give the special color, while 0 and 45 give the normal one.
     */
    private int getBorderColor(float rotation) {
        boolean re90 = rotation != 0 && Math.floor(Math.abs(rotation)) % 90 == 0;
        int color = re90? SignColors.specialBorderColor : SignColors.borderColor;
        Context context = renderView.getContext();
        return context.getResources().getColor(color);
    }

    /**
     * Grows the rectangle in place by the same margin the border uses, then tests rotate, delete
     * and scale in that order, so the first hit wins where boxes overlap.
     */
    private HitRegion hitTestHandles(RectF rect, float x, float y, float stroke) {
        rect.left -= stroke;
        rect.top -= stroke;
        rect.right += stroke;
        rect.bottom += stroke;

        if (hitHandle(rect, 2, rotateHandle, x, y)){
            return HitRegion.LeftBottom;
        }
        else if (hitHandle(rect, 1, deleteHandle, x, y)){
            return HitRegion.RightTop;
        }
        else if (hitHandle(rect, 3, scaleHandle, x, y)){
            return HitRegion.RightBottom;
        }
        else {
            return HitRegion.None;
        }
    }

    //=======基类的函数=================================

    @Override
    public void drawOverlay(Canvas c, Rect viewportRect) {
        PDFPage page;
        // Only visible slots with a loaded page are painted. The selected annotation's bitmap is
        // clipped to its slot, but its border and handles are not.
        for (PageSlot slot : baseLogic.getPageList()) {
            if (!baseLogic.isPageVisible(slot.pageIndex)) {
                continue;
            }
            page = PdfPageService.getInstance().getPage(slot.pageIndex);
            if (page == null) {
                continue;
            }
            drawPageAnnots(c, slot, page);
            if (selectedPage == slot.pageIndex && selectedAnnot != null){
                RectF r = selectedAnnot.getBounds();
                PdfPageScroller logic = (PdfPageScroller) renderView.getBaseLogic();
                r = logic.getPageScreenRect(slot.pageIndex, r);
                if (r != null) {
                    c.save();
                    c.clipRect(slot.bounds);
                    drawAnnotBitmap(c, selectedAnnot, r);
                    c.restore();
                    float scale = renderView.getScrollMgr().getScale();
                    drawSelection(selectedAnnot, c, r, scale);
                }
            }
        }
    }

    @Override
    public void attach(DecorPageLayer pageLayer) {
        // Everything that draws or hit-tests depends on the cache, view and scroller set up here.
        cache = new ThumbnailCache();
        ReaderManager readerMgr = ReaderManager.getInstance();
        renderView = readerMgr.getComponent().getRenderView();
        baseLogic = (PdfPageScroller) renderView.getBaseLogic();

        //边框
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke style and width shape the selection border, and getBorderColor replaces this
        // color on each selection draw; the same paint is also used to draw bitmaps.
        strokePaint.setColor(0xFF5E5E5E);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);
        //填充
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        Context context = renderView.getContext();
        fillPaint.setColor(context.getResources().getColor(R.color.pdf_fill_writer_inner_color));
    }

    @Override
    public void detach(DecorPageLayer pageLayer) {
    }

    /**
     * Clears the selection and both flags, refreshes the view only if something was selected, and
     * returns whether it was.
     */
    public boolean reset() {
        boolean valid = (selectedPage > -1);
        selectedPage = -1;
        selectedAnnot = null;
        touchMoved = false;
        scaleActive = false;
        if (valid) {
            renderView.refresh();
        }
        return valid;
    }

    /**
     * Returns the selection only when it is on the given page, otherwise null.
     */
    public Annotation getAnnotation(int pageNumber) {
        return (selectedPage == pageNumber) ? selectedAnnot : null;
    }

    /**
     * A page with no annotations returns None before any handle test. Hitting a handle keeps the
     * current selection, and a miss returns None without clearing it.
     */
    public HitRegion hitTest(PdfPageScroller logic, PageSlot slot, float x, float y) {
        if (slot == null) {
            return HitRegion.None;
        }
        PDFPage page = PdfPageService.getInstance().getPage(slot.pageIndex);
        if (page == null) {
            return HitRegion.None;
        }

        PageAnnotations annots = page.getRenderCache();
        if (annots == null || annots.getList() == null ||
                annots.getList().size() <= 0) {
            return HitRegion.None;
        }

        if (selectedPage == slot.pageIndex && selectedAnnot != null && !selectedAnnot.isLocked()) {
            //先点击边框控制点
            RectF rect = logic.getVisibleRect(slot.pageIndex, selectedAnnot.getBounds());
            if (rect != null) {
                float scale = renderView.getScrollMgr().getScale();
                float handleSize = 10 * scale;
                HitRegion part = hitTestHandles(rect, x, y, handleSize);
                if (part != HitRegion.None) {
                    return part;
                }
            }
        }

        // Touch coordinates are converted to page space, the space that annotation bounds use,
        // before the search.
        float[] pagePos = logic.toPageCoords(slot, x, y);
        Annotation annot = annots.findAt(pagePos[0], pagePos[1]);
        // Locked annotations cannot be selected by touch, and any other annotation found becomes
        // the new selection.
        if (annot != null && !annot.isLocked()){
            select(slot.pageIndex, annot);
            return HitRegion.Region;
        }

        return HitRegion.None;
    }

    public boolean isScaleActive() {
        return scaleActive;
    }

    public boolean isTouchMoved() {
        return touchMoved;
    }

    public void setScaleActive(boolean active) {
        this.scaleActive = active;
    }

    public void setTouchMoved(boolean moved) {
        this.touchMoved = moved;
    }

    /**
     * Sets the selection without refreshing the view.
     */
    public void select(int pageNumber, Annotation annot) {
        selectedPage = pageNumber;
        selectedAnnot = annot;
    }
}
