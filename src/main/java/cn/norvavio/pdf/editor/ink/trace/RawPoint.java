/*
 * Keeps a reusable pool of pen samples as a static linked stack: obtain pops a pooled point and
 * refills it, or allocates one when the pool is empty, and recycle pushes a point back.
 */
package cn.norvavio.pdf.editor.ink.trace;

/**
 * 存一下原始的几个点，复用池
 */
public class RawPoint {
    public float x;
    public float y;
    public float pressure;
    public float size;
    public float speed;
    private static RawPoint sTop;
    private RawPoint mNext;
    /**
     * Set while the point sits in the pool, so a second recycle cannot push it twice and link it
     * to itself.
     */
    private boolean mPooled;

    public RawPoint(float x, float y, float pres, float size, float speed) {
        this.x = x;
        this.y = y;
        this.pressure = pres;
        this.size = size;
        this.speed = speed;
    }

    public static void clear() {
        // Drops the whole pool; points already handed out stay usable.
        sTop = null;
    }

    public static RawPoint obtain(float x, float y, float pres, float size, float speed) {
        RawPoint result = sTop;
        if (result == null) {
            return new RawPoint(x, y, pres, size, speed);
        }

        sTop = result.mNext;
        result.x = x;
        result.y = y;
        result.pressure = pres;
        result.size = size;
        result.speed = speed;
        result.mNext = null;
        result.mPooled = false;
        return result;
    }

    /**
     * A point that is already in the pool is ignored.
     */
    public void recycle() {
        if (mPooled) {
            return;
        }
        mPooled = true;
        mNext = sTop;
        sTop = this;
    }
}
