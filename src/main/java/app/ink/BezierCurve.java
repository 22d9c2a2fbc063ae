/*
 * Holds the four points of a cubic Bezier curve and estimates its length by sampling; setPoints
 * returns this so calls can be chained.
 */
package app.ink;

import android.graphics.PointF;

public class BezierCurve {
    public PointF startPoint;
    public PointF controlPoint1;
    public PointF controlPoint2;
    public PointF endPoint;


    public BezierCurve setPoints(PointF startPoint, PointF controlPoint1, PointF controlPoint2, PointF endPoint) {
        this.startPoint = startPoint;
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.endPoint = endPoint;
        return this;
    }

    /**
     * Samples the curve at t = 0, 0.1 … 1 (11 points) and sums the straight distances between
     * neighbours, which is never more than the true length. Example: all points on the x axis at
     * 0, 3, 7 and 10 give a length of 10. All four points must be set first.
     */
    public float approximateLength() {
        float arcLength = 0;

        double px = 0;
        double po = 0;
        int sects = 10;
        for (int i = 0; i <= sects; i++)
        {
            float t = (float) i / sects;
            //getting position of the point on the bezier curve at time t.
            double ax = bezierValue(t, startPoint.x, controlPoint1.x, controlPoint2.x, endPoint.x);
            double ay = bezierValue(t, startPoint.y, controlPoint1.y, controlPoint2.y, endPoint.y);
            // The first sample only records the previous point.
            if(i > 0){
                double a = ax - px;
                double b = ay - po;
                double c = Math.sqrt((a * a) + (b * b));
                arcLength += c;
            }
            px = ax;
            po = ay;
        }

        return arcLength;
    }

    //Equation for calculating the position for cubic bezier curve.
    private double bezierValue(float t, float start, float control1, float control2, float end) {
        // Bernstein weights for one coordinate; at t = 0.5 they are 1/8, 3/8, 3/8 and 1/8.
        double td = t;
        double u = 1.0 - td;
        return
                start * u * u * u +
                        3.0 * control1 * u * u * td +
                        3.0 * control2 * u * td * td +
                        end * t * t * t;
    }

}
