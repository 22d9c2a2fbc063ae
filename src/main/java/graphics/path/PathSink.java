/*
 * Receives path segments as lines, quadratic curves and cubic curves, each ending at the given end
 * point.
 */
package graphics.path;

public interface PathSink {
    void lineTo(float endX, float endY);

    void quadTo(float controlX, float controlY, float endX, float endY);

    void cubicTo(float controlX1, float controlY1, float controlX2, float controlY2, float endX, float endY);
}
