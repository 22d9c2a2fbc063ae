package vx;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import ink.brush.Brush;

/**
 * Sets a Paint up to draw with a brush: color and transparency, width, tip, and the raster
 * operation (maskPen draws as a highlighter, an eraser or clearPaint clears what is under it).
 */
public final class BrushPainter {

    private BrushPainter() {
    }

    /**
     * @param scale ink units per output pixel; a stroke is never drawn thinner than one pixel
     */
    public static void apply(Paint paint, Brush brush, float scale, boolean clearPaint, boolean isSelected) {
        paint.reset();
        paint.setAntiAlias(brush.isAntiAliased());
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(brush.getWidth(), scale));

        if (brush.getShape() == Brush.TipShape.rectangle) {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeJoin(Paint.Join.MITER);
        } else {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        int color = brush.getColor();
        int alpha = Color.alpha(color);
        if (alpha == 0) {
            alpha = brush.getTransparency();
        }
        paint.setColor(color);
        if (clearPaint || brush.isEraser()) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (brush.getRasterOp() == Brush.RasterOp.maskPen) {
            paint.setAlpha(Math.round(alpha * Brush.HIGH_LIHGT_TRANSPARENCY));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        } else {
            paint.setAlpha(alpha);
        }
    }
}
