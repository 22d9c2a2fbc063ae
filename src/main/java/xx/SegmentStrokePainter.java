package xx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import ink.brush.Brush;

/**
 * Draws a stroke as short pieces, each as wide as the brush times the pressure at its points, so
 * the line thickens and thins with the pen. While accumulating, the pieces already built are kept
 * and a later draw of the same growing trace only adds the points after getSegmentIndex().
 */
public class SegmentStrokePainter extends StrokePainter {

    private static final float MIN_PRESSURE = 0.1f;

    private final ArrayList<Path> segments = new ArrayList<>();
    private final ArrayList<Float> widths = new ArrayList<>();
    private final Path tail = new Path();
    private float tailWidth;
    private float baseWidth;
    private float midX;
    private float midY;
    private int segmentIndex;
    private boolean accumulating;

    @Override
    public void begin(Path path, Brush brush, float x, float y, float pressure) {
        clearCache();
        this.path = path;
        this.brush = brush;
        baseWidth = brush.getWidth();
        lastX = midX = x;
        lastY = midY = y;
        lastPressure = pressure;
        tail.reset();
    }

    /** Continues the cached stroke from its last point. */
    public void startNewSegment() {
        tail.reset();
    }

    @Override
    public void addPoint(float x, float y, float pressure) {
        float mx = (lastX + x) / 2f;
        float my = (lastY + y) / 2f;
        Path segment = new Path();
        segment.moveTo(midX, midY);
        segment.quadTo(lastX, lastY, mx, my);
        segments.add(segment);
        widths.add(widthAt((lastPressure + pressure) / 2f));
        midX = mx;
        midY = my;
        lastX = x;
        lastY = y;
        lastPressure = pressure;
        segmentIndex++;
    }

    @Override
    public void finish(boolean clear) {
        tail.reset();
        tail.moveTo(midX, midY);
        tail.lineTo(lastX, lastY);
        tailWidth = widthAt(lastPressure);
    }

    @Override
    public void paint(Canvas canvas, Paint paint) {
        float strokeWidth = paint.getStrokeWidth();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < segments.size(); i++) {
            paint.setStrokeWidth(widths.get(i));
            canvas.drawPath(segments.get(i), paint);
        }
        paint.setStrokeWidth(tailWidth);
        canvas.drawPath(tail, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        if (!accumulating) {
            clearCache();
        }
    }

    /** Index of the last trace point already in the cached pieces; 0 when nothing is cached. */
    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setAccumulating(boolean accumulating) {
        this.accumulating = accumulating;
    }

    /** Drops the cached pieces, e.g. after the brush width changed, so the next draw rebuilds them. */
    public void clearCache() {
        segments.clear();
        widths.clear();
        segmentIndex = 0;
    }

    private float widthAt(float pressure) {
        return baseWidth * Math.max(MIN_PRESSURE, Math.min(1f, Math.abs(pressure)));
    }
}
