/*
 * Callbacks for scroll start and stop, fling start and end, scale change and reset, plus two
 * methods through which the listener returns a target point and an adjusted scale factor.
 */
package pdf.scroll;

public abstract interface ScrollListener {
    public abstract void onScrollStart(float x, float y);

    public abstract void onScaleChanged(float scale, float paramFloat2, float paramFloat3);

    public abstract void onScrollStopped();

    public abstract void onFlingStart();

    public abstract void onFlingEnd();

    public abstract void onReset();

    public abstract float[] computeTarget(float paramFloat1, float paramFloat2, boolean paramBoolean);

    public abstract float computeScaleFactor(float scale);
}
