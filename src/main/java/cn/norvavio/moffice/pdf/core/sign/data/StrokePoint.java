package cn.norvavio.moffice.pdf.core.sign.data;

import java.util.ArrayDeque;

/**
 * A point of a pen stroke with its width (or pressure) f. obtain and recycle share a small pool.
 */
public class StrokePoint {
    private static final int POOL_SIZE = 32;
    private static final ArrayDeque<StrokePoint> POOL = new ArrayDeque<>();

    public float x;
    public float y;
    public float f;

    public StrokePoint(float x, float y, float f) {
        this.x = x;
        this.y = y;
        this.f = f;
    }

    public static StrokePoint obtain(float x, float y, float f) {
        StrokePoint point;
        synchronized (POOL) {
            point = POOL.pollFirst();
        }
        if (point == null) {
            return new StrokePoint(x, y, f);
        }
        point.x = x;
        point.y = y;
        point.f = f;
        return point;
    }

    public void recycle() {
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE && !POOL.contains(this)) {
                POOL.addFirst(this);
            }
        }
    }
}
