/*
 * Base for brushes that fill a stroke shape with an anti-aliased paint. setColor and
 * setStrokeWidth update both the paint and the protected copies that subclasses and Painter read,
 * such as strokeWidth.
 */
package cn.norvavio.pdf.viewer.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import brush.Brush;

public abstract class StrokeBrush implements Brush {
    protected int strokeWidth;
    protected Paint paint;
    protected int color;

    public StrokeBrush() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        this.color = color;
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        strokeWidth = width;
    }

    public abstract void draw(Canvas canvas);
}
