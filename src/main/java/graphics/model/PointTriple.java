/*
 * Holds three mutable PointF values named start, control and end; setters change the held points
 * in place and getters return those same instances.
 */
package graphics.model;

import android.graphics.PointF;

public class PointTriple {
    private final PointF start;
    private final PointF control;
    private final PointF end;

    ///Creates a PointTriple with all points at 0, 0.
    public PointTriple() {
        start = new PointF();
        control = new PointF();
        end = new PointF();
    }

    public PointF getStart() {
        return start;
    }

    public PointF getControl() {
        return control;
    }

    public PointF getEnd() {
        return end;
    }

    public void setStart(float x, float y) {
        this.start.set(x, y);
    }

    public void setControl(float x, float y) {
        this.control.set(x, y);
    }

    public void setEnd(float x, float y) {
        this.end.set(x, y);
    }

    /**
     * Keeps the given PointF objects without copying, so changes made by the caller or by the
     * setters are seen on both sides.
     */
    public PointTriple(PointF start, PointF control, PointF end) {
        this.start = start;
        this.control = control;
        this.end = end;
    }
}
