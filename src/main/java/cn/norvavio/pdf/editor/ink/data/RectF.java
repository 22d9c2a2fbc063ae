package cn.norvavio.pdf.editor.ink.data;

import java.util.ArrayDeque;

/**
 * A RectF taken from a small pool: obtain() hands out a cleared rect, recycle() gives it back.
 */
public class RectF extends android.graphics.RectF {
    private static final int MAX_POOL_SIZE = 16;
    private static final ArrayDeque<RectF> POOL = new ArrayDeque<>();

    private RectF() {
    }

    public static RectF obtain() {
        synchronized (POOL) {
            RectF rect = POOL.poll();
            if (rect != null) {
                rect.setEmpty();
                return rect;
            }
        }
        return new RectF();
    }

    public void recycle() {
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE && !POOL.contains(this)) {
                POOL.push(this);
            }
        }
    }
}
