package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.readmode.ReadMode;

/**
 * Draws the page label ("3 / 12") of a reflow screen, centred at the bottom of an area of the
 * given size.
 */
public class PageRenderer {
    private final int pageCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float width;
    private float height;

    public PageRenderer(int pageCount) {
        this.pageCount = pageCount;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        paint.setTextSize(Math.max(1f, height / 20f));
    }

    public void draw(Canvas canvas, int page, ReadMode readMode) {
        paint.setColor(readMode.getFontColor());
        float baseline = canvas.getHeight() - paint.getTextSize();
        canvas.drawText(page + " / " + pageCount, width / 2f, baseline, paint);
    }
}
