/*
 * Pen samples come from one shared pool of at most 32 points, locked on the pool itself. obtain()
 * fills a polled or new point, recycle() returns a point, and clear() drops every pooled point.
 */
package cn.norvavio.pdf.editor.ink.data;

import java.util.ArrayDeque;

/**
 * A pooled pen sample: position and stroke force. obtain() reuses recycled points, and clear()
 * empties the pool.
 */
public class WritingPoint {
    private static final int MAX_POOL_SIZE = 32;
    private static final ArrayDeque<WritingPoint> POOL = new ArrayDeque<>();

    public float x;
    public float y;
    public float f;

    private WritingPoint() {
    }

    public static WritingPoint obtain(float x, float y, float f) {
        WritingPoint point;
        synchronized (POOL) {
            point = POOL.poll();
        }
        // The pool was empty, so a fresh point is allocated.
        if (point == null) {
            point = new WritingPoint();
        }
        point.x = x;
        point.y = y;
        point.f = f;
        return point;
    }

    public void recycle() {
        synchronized (POOL) {
            // The contains check stops a point recycled twice from being handed to two callers
            // later.
            if (POOL.size() < MAX_POOL_SIZE && !POOL.contains(this)) {
                POOL.push(this);
            }
        }
    }

    public static void clear() {
        synchronized (POOL) {
            POOL.clear();
        }
    }
}
