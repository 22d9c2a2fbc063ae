package xx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import ink.brush.Brush;

/**
 * Builds one stroke into a path, smoothed with quadratic curves through the point midpoints when
 * the brush fits to curve, else as straight lines, and draws it with the paint the brush set up.
 */
public class StrokePainter {

    protected Path path;
    protected Brush brush;
    protected float lastX;
    protected float lastY;
    protected float lastPressure;

    public void begin(Path path, Brush brush, float x, float y, float pressure) {
        this.path = path;
        this.brush = brush;
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        lastPressure = pressure;
    }

    public void addPoint(float x, float y, float pressure) {
        if (brush != null && brush.isFitToCurve()) {
            path.quadTo(lastX, lastY, (lastX + x) / 2f, (lastY + y) / 2f);
        } else {
            path.lineTo(x, y);
        }
        lastX = x;
        lastY = y;
        lastPressure = pressure;
    }

    /**
     * Brings the path out to the last point, which the curve only reaches at its midpoint.
     */
    public void finish(boolean clear) {
        if (brush != null && brush.isFitToCurve()) {
            path.lineTo(lastX, lastY);
        }
    }

    public void paint(Canvas canvas, Paint paint) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
