/*
 * Draws reflowed pages stacked top to bottom for continuous scrolling. Each frame reads the
 * vertical offset from the ReflowView. A positive offset places slot 0 above slot 1, a negative
 * one shifts slot 1 up with the following page below it, and zero shows slot 1 over slot 2. A
 * loading listener registered in the constructor tracks whether more text is loading. While it is,
 * a fixed bar with a loading caption takes the top or bottom edge and the pages are laid out
 * around it. Tiles whose stored bounds fall outside the canvas are skipped.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.log.Logger;
import app.reflow.ReflowView;
import app.reflow2.PageIndexUtil;
import app.reflow2.RenderTile;

public class VerticalPageDrawer extends PageDrawer {

    /**
     * 52.67dp converted to pixels, about 158 at density 3.
     */
    private final float loadingBarHeight;
    private Paint debugPaint = null;

    public VerticalPageDrawer(ReflowPageRenderer renderer, PDFRenderView view) {
        super(renderer, view);
        reflowLogic.addLoadingListener(loadingListener);
        loadingBarHeight = DisplayUtil.dpToPx(view.getContext(), 52.67f);
        initDebugPaint();
    }

    /**
     * Set and cleared only by the listener below, and read when each frame is laid out.
     */
    private boolean loadingActive = false;

    private ReflowView.LoadingListener loadingListener = new ReflowView.LoadingListener() {
        @Override
        public void onLoading(int pageIndex) {
            if (debug) {
                Logger.info("ReflowRenderVDrawer", "onLoading ------------" + PageIndexUtil.describePage(pageIndex));
            }
            // Refreshes only on a change of state, so repeated onLoading calls while already
            // loading cause no extra redraw.
            if (!loadingActive) {
                loadingActive = true;
                renderer.onScrollChanged(reflowLogic.getOffset());
            }
        }

        @Override
        public void onLoadingFinish(int pageIndex) {
            if (debug) {
                Logger.info("ReflowRenderVDrawer", "onLoadingFinish ++++++++++++" + PageIndexUtil.describePage(pageIndex));
            }
            if (loadingActive) {
                loadingActive = false;

                // Clearing the flag before the refresh makes the next frame use the layout without
                // the bar.
                renderer.onScrollChanged(reflowLogic.getOffset());
            }
        }
    };

    /**
     * Without a loading bar, three pages are stacked starting one height above the offset. With
     * height 2000 and offset 500, slot 0 spans -1500 to 500, the following page 500 to 2500, and
     * the one after starts at 2500. drawPage skips any whose tile lies off screen.
     */
    private void drawOffsetDown(Canvas canvas, Rect clip, float offset , float height) {

        if (!loadingActive) {
            canvas.save();

            canvas.translate(0.0f, offset - height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(0),0);
            int nextPage = PageIndexUtil.nextPage(0);
            canvas.translate(0.0f, height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(nextPage),nextPage);
            int previous = PageIndexUtil.nextPage(nextPage);
            canvas.translate(0.0f, height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(previous),previous);
            canvas.restore();
        } else {
            // The bar sits at the top and offset is ignored. Translations add up, so with a bar of
            // 158 and height 2000, slot 1 starts at 158 and the next page at 2158.
            canvas.save();
            loadingPainter.drawSizedLoading(canvas,canvas.getWidth(),
                    loadingBarHeight,
                    true);
            canvas.translate(0.0f, loadingBarHeight);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(1),1);
            int next = PageIndexUtil.nextPage(1);
            canvas.translate(0.0f, height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(next),next);
            canvas.restore();
        }

    }

    /**
     * With no offset, slot 1 fills the view and slot 2 starts one height below. While the
     * ReflowView reports loading, a full loading fill with caption replaces both.
     */
    private void drawStatic(Canvas canvas, Rect clip,  float height) {
        if (reflowLogic.isLoading()) {
            loadingPainter.drawLoading(canvas);
        } else {
            canvas.save();
            drawPage(canvas, clip,viewLogic.getBitmapSlot(1),1);
            canvas.translate(0.0f, height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(2),2);
            canvas.restore();
        }
    }

    /**
     * Without the bar, height 2000 and offset -500 place slot 1 from -500 to 1500, with the next
     * page starting at 1500.
     */
    private void drawOffsetUp(Canvas canvas, Rect clip, float offset , float height) {
        if (!loadingActive) {
            canvas.save();
            // draw top page
            canvas.translate(0.0f, offset);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(1),1);
            // draw next page
            int next = PageIndexUtil.nextPage(1);
            canvas.translate(0.0f, height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(next),next);
            canvas.restore();
        } else {
            canvas.save();
            // The bar sits on the bottom edge and the pages stack upward from it, with the offset
            // ignored. With canvas height 2000 and a bar of 158, the bar starts at 1842, the page
            // after slot 0 spans -158 to 1842, and slot 0 sits one more height above.
            canvas.translate(0.0f, canvas.getHeight() - loadingBarHeight);
            loadingPainter.drawSizedLoading(canvas,canvas.getWidth(),
                    loadingBarHeight,
                    true);

            int next = PageIndexUtil.nextPage(0);
            canvas.translate(0.0f, -height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(next),next);

            canvas.translate(0.0f, -height);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(0),0);
            canvas.restore();
        }
    }

    /**
     * A null tile, or one with empty bounds, counts as on screen, so drawPage still paints its
     * loading fill. Otherwise the tile's own stored bounds are compared with the canvas height,
     * independent of the current translation.
     */
    private boolean isInScreen(final Canvas canvas, final RenderTile rt) {
        if (rt != null && !rt.getBounds().isEmpty()) {
            final RectF rectInScreen = rt.getBounds();
            if (rectInScreen.top > canvas.getHeight()
                    || rectInScreen.bottom < 0) {
                Logger.info("ReflowRenderVDrawer", "drawBitmap Ignore, reason : drawRect is out of screen");
                return false;
            }
        }
        return true;
    }

    private void initDebugPaint() {
        if (debug) {
            debugPaint = new Paint();
            debugPaint.setTextSize(60);
            debugPaint.setDither(true);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setColor(Color.YELLOW);
            debugPaint.setStrokeWidth(5.0f);
        }
    }

        @Override
    protected boolean isVertical() {
        return true;
    }

    @Override
    public void release() {
        // Removed before super.release, which sets reflowLogic to null.
        reflowLogic.removeLoadingListener(loadingListener);
        super.release();
    }

    @Override
    public void draw(Canvas canvas, final Rect clip) {

        if (debug) {
            Logger.info("ReflowRenderVDrawer", "doDraw ==============start===============");
        }
        super.draw(canvas, clip);

        float offset = reflowLogic.getOffset();
        float height = reflowLogic.getViewBounds().height();
        float width = reflowLogic.getViewBounds().width();

        if (offset > 0) {


            drawOffsetDown(canvas, clip , offset , height);

        } else if (offset < 0) {

            drawOffsetUp(canvas,clip,offset,height);
        } else {


            drawStatic(canvas, clip, height);
        }

        // Debug overlay: the offset as red text and a yellow frame just inside the canvas edges.
        if (debug) {
            int validWidth = canvas.getWidth();
            int validHeight = canvas.getHeight();
            int devWidth = DisplayUtil.getRealScreenWidth(view.getContext());
            int devHeight = DisplayUtil.getRealScreenHeight(view.getContext());

            Logger.info("ReflowRenderVDrawer", "doDraw "
                    + "offset = " + offset
                    + " , width = " + width
                    + " , height = " + height
                    + " , validWidth = " + validWidth
                    + " , validHeight = " + validHeight
                    + " , devWidth = " + devWidth
                    + " , devHeight = " + devHeight);

            debugPaint.setColor(Color.RED);
            canvas.drawText("offset : " + offset, 100, 200, debugPaint);

            debugPaint.setColor(Color.YELLOW);
            canvas.drawRect(5, 5, validWidth - 5, validHeight - 5, debugPaint);

            Logger.info("ReflowRenderVDrawer", "doDraw ============== end ===============");
        }


    }

    @Override
    protected void drawPage(Canvas canvas, Rect clip, RenderTile rt, int page) {

        // An off-screen tile draws nothing at all, not even a loading fill.
        if (!isInScreen(canvas, rt)) {
            Logger.info("ReflowRenderVDrawer", "drawBitmap Ignore, reason : drawRect is out of screen");
            return;
        }

        super.drawPage(canvas, clip, rt, page);

        if (debug) {
            debugPaint.setColor(Color.BLUE);
            canvas.drawRect(8, 8, reflowLogic.getViewBounds().width() - 8, reflowLogic.getViewBounds().height() - 8, debugPaint);
        }
    }

}
