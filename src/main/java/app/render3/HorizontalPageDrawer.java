/*
 * Draws the reflowed pages for side-by-side paging, where a horizontal offset from the reflow view
 * slides one page over another. On each frame draw reads the offset. A positive offset keeps the
 * slot 1 page in place and slides the slot 0 page in from the left, a negative one keeps slot 2 in
 * place and slides slot 1 out to the left, and zero shows slot 1 alone. The page that stays put is
 * clipped to the part left uncovered, and a shadow strip built once in the constructor is drawn
 * along the moving edge.
 */
package app.render3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.reflow2.RenderTile;

public class HorizontalPageDrawer extends PageDrawer {

    public HorizontalPageDrawer(ReflowPageRenderer renderer, PDFRenderView view, LoadingPainter loadingPainter) {
        super(renderer, view, loadingPainter);
        createShadow();
    }

    private Bitmap shadow = null;

    /**
     * Draws the page that stays put, clipped to the strip between the sliding page's edge and the
     * right side of the view. With width 1000, offset 300 keeps x 300 to 1000, and offset -300
     * gives left = 700 and keeps x 700 to 1000. Unlike drawPage, it needs only a bitmap rather
     * than a complete tile, and it falls back to the loading paint with caption when there is
     * none.
     */
    private void drawClippedPage(Canvas canvas, Rect clip, RenderTile rt, int page) {
        float offset = reflowLogic.getOffset();
        RectF rect = reflowLogic.getViewBounds();
        float width = rect.width();
        canvas.save();

        int left = (int) (offset>0? offset : offset + width);

        canvas.clipRect(left,
                0.0f, width,
                rect.height());

        boolean render = !(rt == null ||
                rt.getBitmap() == null ||
                viewLogic.isUnmarked(page));

        if (render) {
            // When isLoaded reports true for the page, the loading fill without text takes the
            // place of the bitmap.
            boolean loading = viewLogic.isLoaded(page);

            if (!loading) {

                canvas.drawBitmap(rt.getBitmap(), matrix, null);
                renderer.drawDecorPages(rt.getReflowData(), canvas, clip);
            } else {
                loadingPainter.drawFullLoading(canvas, false);
            }

        } else {

            // need loading
            loadingPainter.drawLoading(canvas);

        }
        canvas.restore();
    }

    /**
     * The shadow's left edge sits on the sliding page's edge: at offset when positive, or at width
     * plus offset when negative. It is stretched from its 5 pixel height to the full view height.
     */
    private void drawShadow(Canvas canvas) {
        if (shadow == null) return;
        float offset = reflowLogic.getOffset();
        RectF rect = reflowLogic.getViewBounds();
        int w = shadow.getWidth();
        clipBounds.setEmpty();

        if (offset>0) {
            clipBounds.set((int) offset,0,(int)offset + w, (int)rect.height());
        } else {
            clipBounds.set((int) (rect.width() + offset),0,
                    (int) (rect.width() + offset + w), (int)rect.height());
        }

        canvas.drawBitmap(shadow, null, clipBounds, null);
    }

    /**
     * Builds a strip 25dp wide and 5 pixels tall, 50 pixels wide at density 2. Three left-to-right
     * black-to-clear gradients are multiplied together, so the strip is darkest at its left edge
     * and fades to clear on the right. If creation throws, shadow stays null and drawShadow does
     * nothing.
     */
    private void createShadow() {
        float density2 = view.getContext().getResources().getDisplayMetrics().density;
        int w = (int) (25 * density2);
        try {
            shadow = Bitmap.createBitmap(w, 5, Bitmap.Config.ARGB_8888);


            LinearGradient baseGradient = new LinearGradient(0f, 0f, w, 0f, 0x4c000000, 0x00000000, Shader.TileMode.CLAMP);
            LinearGradient fadeGradient = new LinearGradient(0f, 0f, w, 0f, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
            LinearGradient outerGradient = new LinearGradient(0f, 0f, w, 0f, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
            ComposeShader innerShader = new ComposeShader(baseGradient, fadeGradient, PorterDuff.Mode.MULTIPLY);
            ComposeShader shader = new ComposeShader(outerGradient, innerShader, PorterDuff.Mode.MULTIPLY);
            Paint p = new Paint();
            p.setShader(shader);

            Canvas container = new Canvas(shadow);

            container.drawRect(0, 0, w, 5, p);
        } catch (Exception ex) {
            shadow = null;
        }
    }


    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    public void release() {
        super.release();
        if (shadow != null) {
            shadow.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas, final Rect clip) {
        super.draw(canvas, clip);

        float offset = reflowLogic.getOffset();
        float width = reflowLogic.getViewBounds().width();

        if (offset > 0) {

            // draw left page

            canvas.save();

            drawClippedPage(canvas, clip, viewLogic.getBitmapSlot(1), 1);

            drawShadow(canvas);
            // Moves slot 0 left by one view width less the offset. With width 1000 and offset 300
            // that is -700, so its right edge lands on x 300, where the shadow starts.
            canvas.translate(offset - width, 0.0f);
            drawPage(canvas, clip,viewLogic.getBitmapSlot(0),0);
            canvas.restore();


        } else if (offset < 0) {

            // draw right page
            canvas.save();
            drawClippedPage(canvas, clip,viewLogic.getBitmapSlot(2),2);

            drawShadow(canvas);

            // Slot 1 moves with the offset. At -300 it spans -300 to 700, and its right edge meets
            // the clip line of slot 2.
            canvas.translate(offset, 0.0f);



            drawPage(canvas, clip,viewLogic.getBitmapSlot(1),1);

            canvas.restore();

        } else {

            // With no offset, a full loading fill with caption replaces the page while the reflow
            // view reports loading.
            if (reflowLogic.isLoading()) {
                loadingPainter.drawLoading(canvas);
            } else {
                drawPage(canvas, clip,viewLogic.getBitmapSlot(1),1);
            }
        }

    }
}
