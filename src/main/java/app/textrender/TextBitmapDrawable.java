package app.textrender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import annotation.Annotation;

/**
 * Renders a text string, horizontally and vertically centred, into a bitmap for a page annotation.
 */
public class TextBitmapDrawable extends Annotation {

    private String id;
    private String text;
    private Paint paint ;

    public TextBitmapDrawable(String text, String id, RectF rect, float scale, int pageIdx) {
        super(rect, scale, pageIdx);
        this.text = text;
        this.id = id;
        this.paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    }

    @Override
    public Bitmap renderBitmap() {
        if (paint == null) {
            return null;
        }

        Bitmap bitmap = null;
        RectF relativeBounds = getBounds();

        try {
            // The size uses a fixed factor of 3.5 instead of the scale given to the constructor.
            // Bounds of 100×20 give a 350×70 bitmap.
            int w = (int) (relativeBounds.width() * 3.5F);
            int h = (int) (relativeBounds.height() * 3.5F);

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The text size is 85% of the bitmap height, for example 59.5 for h = 70.
            paint.setTextSize(h * 0.85F);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // FontMetricsInt top is negative and bottom positive, so this puts the baseline where
            // the glyph box is centred vertically in h.
            int baseline = (h - fontMetrics.bottom - fontMetrics.top) / 2;

            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, w / 2, baseline, paint);

        } catch (Throwable ignored) {

        }

        return bitmap;
    }

    @Override
    public String getId() {
        return this.id;
    }
}
