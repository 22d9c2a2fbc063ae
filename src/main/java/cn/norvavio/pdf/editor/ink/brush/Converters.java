/*
 * Maps a Brush onto an Android Paint: stroke cap from tip shape, fill or stroke style, stroke
 * width and blending mode.
 */
package cn.norvavio.pdf.editor.ink.brush;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import cn.norvavio.pdf.editor.ink.brush.Brush.RasterOp;
import cn.norvavio.pdf.editor.ink.brush.Brush.Shape;

public class Converters {
    public static void convertPaint(Paint paint, Brush brush, float strokeWidth) {
        convertPaint(paint, brush, strokeWidth, false, false);
    }

    /**
     * Returns ROUND for ellipse and drop and SQUARE for rectangle. Any other shape, including
     * null, gets BUTT.
     */
    public static Cap getCap(Brush brush) {
        if (brush.getShape() == Shape.ellipse || brush.getShape() == Shape.drop) {
            return Cap.ROUND;
        }
        if (brush.getShape() == Shape.rectangle) {
            return Cap.SQUARE;
        }
        return Cap.BUTT;
    }

    public static void convertPaint(Paint paint, Brush brush, float strokeWidth, boolean isDraft, boolean forceStrokeWidth) {
        paint.setAntiAlias(true);
        paint.setColor(brush.getColor());
        paint.setStrokeCap(getCap(brush));
        paint.setStrokeJoin(Join.ROUND);
        // Rectangle tips and pressure brushes are filled shapes. In that branch the paint's
        // existing stroke width is left as it was.
        if (brush.getShape() == Shape.rectangle || brush.getMaxFChannel() > 0.0f) {
            paint.setStyle(Style.FILL);
        } else {
            paint.setStyle(Style.STROKE);
            if (forceStrokeWidth) {
                paint.setStrokeWidth(strokeWidth);
            } else {
                // The wider of the two widths wins, so a stroke width of 2 with a brush width of 3
                // draws at 3.
                paint.setStrokeWidth(Math.max(strokeWidth, brush.getWidth()));
            }
        }
        RasterOp op = brush.getRasterOp();
        if (op == RasterOp.copyPen) {
            paint.setXfermode(null);
        } else if (op == RasterOp.maskPen) {
            if (isDraft) {
                paint.setXfermode(null);
            } else {
                paint.setXfermode(new PorterDuffXfermode(Mode.DARKEN));
            }
        } else {
            paint.setXfermode(new PorterDuffXfermode(Mode.DARKEN));
        }
    }
}
