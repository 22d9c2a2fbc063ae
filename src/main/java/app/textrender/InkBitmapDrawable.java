/*
 * Turns an Ink object into a bitmap annotation for a page, drawing its strokes through a
 * StrokeRenderer created once in the constructor.
 */
package app.textrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.hp.hpl.inkml.Ink;

import ink.brush.StrokeRenderer;

import annotation.Annotation;

public class InkBitmapDrawable extends Annotation {

    private Ink ink;
    private StrokeRenderer renderer;

    /**
     * The renderer is only created for non-null ink. Without it, renderBitmap always returns null.
     */
    public InkBitmapDrawable(Ink ink, RectF rect, float scale, int pageIdx) {
        super(rect, scale, pageIdx);
        this.ink = ink;
        if (ink != null) {
            renderer = new StrokeRenderer(ink);
        }
    }

    @Override
    public Bitmap renderBitmap() {
        if (renderer == null) {
            return null;
        }

        // The renderer's brush width is shared state that lasts across calls. It is multiplied
        // here and divided back after drawing, even if drawing throws. With scale 4, the width
        // doubles and then halves.
        renderer.scaleWidth(scale / 2);

        Bitmap bitmap = null;
        try {
            RectF relativeBounds = getBounds();

            int w = (int) (relativeBounds.width() * scale);
            int h = (int) (relativeBounds.height() * scale);

            // padding on each side so wide strokes are not clipped
            int range = (int) Math.ceil(renderer.getBrushWidth() / 26.458334F);

            // Padding is added on both sides of each axis. A brush width of 53 gives range
            // ceil(2.003) = 3, so a 100×40 area becomes a 106×46 bitmap. The translate keeps the
            // strokes inside the padding.
            bitmap = Bitmap.createBitmap(w + (range << 1), h + (range << 1),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(range, range);
            renderer.drawToFit(canvas, w, h, false, 1f);
        } catch (Throwable ignored) {
        }

        renderer.scaleWidth(1 / (scale / 2));

        return bitmap;
    }

    @Override
    public String getId() {
        return this.ink.getKey();
    }
}
