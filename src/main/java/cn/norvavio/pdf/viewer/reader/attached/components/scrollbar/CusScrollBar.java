/*
 * Scroll, zoom and fling all call showBriefly, which turns the thumb on and re-arms one delayed
 * hide task. Continuous motion therefore keeps the thumb visible, and it hides 1.5 s after the
 * last event. onPageChanged and updateRect only store state and redraw. onDraw places the thumb
 * from the current page and the document's page count. setShowing reports each real change to the
 * render view before it redraws.
 */
package cn.norvavio.pdf.viewer.reader.attached.components.scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.pdf.session.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * A thin thumb along the right edge of the reading area that shows which page is on screen. It
 * appears when the pages move and fades out a while after they stop; the render view knows
 * whether it is showing.
 */
public class CusScrollBar extends View {
    private static final long HIDE_DELAY_MS = 1500L;

    private final PDFRenderView renderView;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private final RectF thumb = new RectF();
    private final float thumbWidth;
    private final float thumbHeight;
    private int currentPage = 1;
    /**
     * This value is mirrored to the render view each time it flips.
     */
    private boolean showing;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setShowing(false);
        }
    };

    public CusScrollBar(Context context, PDFRenderView renderView) {
        super(context);
        this.renderView = renderView;
        float density = context.getResources().getDisplayMetrics().density;
        thumbWidth = 4 * density;
        thumbHeight = 40 * density;
        thumbPaint.setColor(Color.argb(0x99, 0x66, 0x66, 0x66));
    }

    /** The reading area in this view's coordinates; the thumb runs down its right edge. */
    public void updateRect(RectF viewRect) {
        area.set(viewRect);
        invalidate();
    }

    /** page is 1-based. */
    public void onPageChanged(int page) {
        currentPage = page;
        invalidate();
    }

    public void onScroll(float vOffset, float hOffset) {
        showBriefly();
    }

    public void onZoom(float ratio, float pivotX, float pivotY) {
        showBriefly();
    }

    public void onFling(float velocityY, float velocityX) {
        showBriefly();
    }

    public void onReset() {
        removeCallbacks(hideRunnable);
        setShowing(false);
    }

    private void showBriefly() {
        setShowing(true);
        // Removing the task first leaves at most one hide pending, so the delay restarts on every
        // call.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    private void setShowing(boolean showing) {
        if (this.showing != showing) {
            this.showing = showing;
            if (renderView != null) {
                renderView.setFastScrollBarShowing(showing);
            }
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This drops a pending hide so it cannot run after the view has left the window.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pageCount = DocumentManager.getInstance().getPageCount();
        // Nothing is drawn while the thumb is hidden, when the document has no pages, or when the
        // area is no taller than the thumb, because then there is no track for it to move along.
        if (!showing || pageCount <= 0 || area.height() <= thumbHeight) {
            return;
        }
        // Page 1 maps to the top and the last page to the bottom. A one-page document pins the
        // thumb to the top and avoids dividing by zero. For example, page 3 of 5 gives 0.5, so
        // with a 440 px area and a 40 px thumb at density 1 the top is area.top + 200.
        float fraction = pageCount == 1 ? 0f : (currentPage - 1) / (float) (pageCount - 1);
        // The clamp keeps a page number outside 1..pageCount from pushing the thumb out of the
        // area.
        fraction = Math.max(0f, Math.min(1f, fraction));
        float top = area.top + (area.height() - thumbHeight) * fraction;
        // The thumb is one thumb width wide and sits one thumb width in from the right edge.
        thumb.set(area.right - thumbWidth * 2, top, area.right - thumbWidth, top + thumbHeight);
        canvas.drawRoundRect(thumb, thumbWidth / 2, thumbWidth / 2, thumbPaint);
    }
}
