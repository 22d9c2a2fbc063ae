/*
 * Evaluates a two-component path through knots, taking x from values[i][0] and y from
 * values[i][1], with one CurveSegment per pair of neighbouring knots. Each segment is either a
 * straight line or a quarter ellipse traversed at constant speed. Position queries first handle
 * times outside the knots: they extrapolate along the end tangent while clamped is true, and
 * otherwise pin to the end knot. Derivative queries always pin. All queries then scan for the
 * first segment whose end is at or after the time. Arc segments cache the sine and cosine of their
 * current angle in fields, so computeAngle must run before currentX, currentY, getDerivX or
 * getDerivY.
 */
package app.curve;

import java.util.Arrays;

public class PiecewiseCurve extends Curve {
    CurveSegment[] segments;

    /**
     * The constructor's times array itself, which getTimes returns as-is.
     */
    final private double[] knots;
    /**
     * When true, position queries outside the knots extrapolate linearly along the end tangent;
     * when false, they are pinned to the end knot.
     */
    private boolean clamped = true;

    /**
     * Construct the whole PiecewiseCurve.
     *
     * types- types of curve between two points
     * times- times of the points, as position on the timeline
     * values- positions of the points
     */
    public PiecewiseCurve(int[] types, double[] times, double[][] values) {
        // Needs at least two times. With one time, segments is empty and every query then indexes
        // segments[0].
        knots = times;
        segments = new CurveSegment[times.length - 1];
        // lastType remembers the last arc direction (1 or 2) so that code 3 can alternate. It
        // starts at 1, so the first code 3 yields 2.
        int lastType = 1;
        // an unknown type keeps the previous segment's type
        int segType = 1;
        for (int i = 0; i < segments.length; i++) {
            int start = i;
            int end = i + 1;

            // Segment i takes its kind from the type of its starting knot, so the type of the last
            // knot is never read.
            switch (types[start]) {
                // Code 0 makes a straight segment (3) without touching lastType, so an alternating
                // run continues across it.
                case 0:
                    segType = 3;
                    break;
                case 1:
                    segType = 1;
                    lastType = 1;
                    break;
                case 2:
                    segType = 2;
                    lastType = 2;
                    break;
                // For example, types {3, 0, 3, 3} give segments 2, 3, 1 and 2.
                case 3:
                    segType = (lastType == 1) ? 2 : 1;
                    lastType = segType;
                    break;
            }
            // Only the first two columns of each value row are read, as x and y.
            segments[i] = new CurveSegment(segType, times[start], times[end],
                    values[start][0], values[start][1], values[end][0], values[end][1]);
        }
    }

    /**
     * Returns x when d is 0 and y for any other d. A time exactly on an inner knot is taken from
     * the earlier segment, because the scan stops at the first end that is at or after the time.
     */
    @Override
    public double getPosition(double time, int d) {
        if (clamped) {
            // Before the first knot the result is the start point plus offset times the start
            // velocity. For example, a straight first segment from (0,0) at t=0 to (10,0) at t=2
            // has velocity (5,0), so t=-1 gives x=-5.
            if (time < segments[0].start) {
                double stime = segments[0].start;
                double offset = time - stime;
                if (segments[0].linear) {
                    double x = segments[0].interpX(stime) + offset * segments[0].getConstX(stime);
                    double y = segments[0].interpY(stime) + offset * segments[0].getConstY(stime);
                    return (d == 0) ? x : y;
                } else {
                    // For an arc, getDerivX and getDerivY give the tangent at the start angle
                    // scaled to the segment's speed.
                    segments[0].computeAngle(stime);
                    double x = segments[0].currentX() + offset * segments[0].getDerivX();
                    double y = segments[0].currentY() + offset * segments[0].getDerivY();
                    return (d == 0) ? x : y;
                }
            }
            if (time > segments[segments.length - 1].end) {
                double etime = segments[segments.length - 1].end;
                double offset = time - etime;
                int last = segments.length - 1;
                if (segments[last].linear) {
                    double x = segments[last].interpX(etime) + offset * segments[last].getConstX(etime);
                    double y = segments[last].interpY(etime) + offset * segments[last].getConstY(etime);
                    return (d == 0) ? x : y;
                } else {
                    segments[last].computeAngle(etime);
                    double x = segments[last].currentX() + offset * segments[last].getDerivX();
                    double y = segments[last].currentY() + offset * segments[last].getDerivY();
                    return (d == 0) ? x : y;
                }
            }
        } else {
            // Here times outside the knots are pinned, so the end point is returned unchanged.
            if (time < segments[0].start) {
                time = segments[0].start;
            } else if (time > segments[segments.length - 1].end) {
                time = segments[segments.length - 1].end;
            }
        }
        for (int i = 0; i < segments.length; i++) {
            CurveSegment segment = segments[i];
            if (time <= segment.end) {
                if (segments[i].linear) {
                    return (d == 0) ? segments[i].interpX(time) : segments[i].interpY(time);
                } else {
                    segments[i].computeAngle(time);
                    return (d == 0) ? segments[i].currentX() : segments[i].currentY();
                }
            }
        }
        // Reached only when no segment end is at or after the time, as with a NaN time, because
        // every comparison with NaN is false.
        return Double.NaN;
    }

    /**
     * Follows the same cases as getPosition but writes x to v[0] and y to v[1], so v needs at
     * least two slots.
     */
    @Override
    public void getValues(double time, double[] v) {
        if (clamped) {
            if (time < segments[0].start) {
                double stime = segments[0].start;
                double offset = time - stime;
                if (segments[0].linear) {
                    v[0] = segments[0].interpX(stime) + offset * segments[0].getConstX(stime);
                    v[1] = segments[0].interpY(stime) + offset * segments[0].getConstY(stime);
                } else {
                    segments[0].computeAngle(stime);
                    v[0] = segments[0].currentX() + offset * segments[0].getDerivX();
                    v[1] = segments[0].currentY() + offset * segments[0].getDerivY();
                }
                return;
            }
            if (time > segments[segments.length - 1].end) {
                double etime = segments[segments.length - 1].end;
                double offset = time - etime;
                int last = segments.length - 1;
                if (segments[last].linear) {
                    v[0] = segments[last].interpX(etime) + offset * segments[last].getConstX(etime);
                    v[1] = segments[last].interpY(etime) + offset * segments[last].getConstY(etime);
                } else {
                    segments[last].computeAngle(time);
                    v[0] = segments[last].currentX() + offset * segments[last].getDerivX();
                    v[1] = segments[last].currentY() + offset * segments[last].getDerivY();
                }
                return;
            }
        } else {
            if (time < segments[0].start) {
                time = segments[0].start;
            }
            if (time > segments[segments.length - 1].end) {
                time = segments[segments.length - 1].end;
            }
        }
        for (int i = 0; i < segments.length; i++) {
            CurveSegment segment = segments[i];
            if (time <= segment.end) {
                if (segments[i].linear) {
                    v[0] = segments[i].interpX(time);
                    v[1] = segments[i].interpY(time);
                } else {
                    segments[i].computeAngle(time);
                    v[0] = segments[i].currentX();
                    v[1] = segments[i].currentY();
                }
                return;
            }
        }
    }

    /**
     * Float form of getValues: each component is computed in double and cast only at the end.
     */
    @Override
    public void getFloatValues(double time, float[] v) {
        if (clamped) {
            if (time < segments[0].start) {
                double stime = segments[0].start;
                double offset = time - stime;
                if (segments[0].linear) {
                    v[0] = (float) (segments[0].interpX(stime) + offset * segments[0].getConstX(stime));
                    v[1] = (float) (segments[0].interpY(stime) + offset * segments[0].getConstY(stime));
                } else {
                    segments[0].computeAngle(stime);
                    v[0] = (float) (segments[0].currentX() + offset * segments[0].getDerivX());
                    v[1] = (float) (segments[0].currentY() + offset * segments[0].getDerivY());
                }
                return;
            }
            if (time > segments[segments.length - 1].end) {
                double etime = segments[segments.length - 1].end;
                double offset = time - etime;
                int last = segments.length - 1;
                if (segments[last].linear) {
                    v[0] = (float) (segments[last].interpX(etime) + offset * segments[last].getConstX(etime));
                    v[1] = (float) (segments[last].interpY(etime) + offset * segments[last].getConstY(etime));
                } else {
                    segments[last].computeAngle(time);
                    v[0] = (float) (segments[last].currentX() + offset * segments[last].getDerivX());
                    v[1] = (float) (segments[last].currentY() + offset * segments[last].getDerivY());
                }
                return;
            }
        } else {
            if (time < segments[0].start) {
                time = segments[0].start;
            } else if (time > segments[segments.length - 1].end) {
                time = segments[segments.length - 1].end;
            }
        }
        for (int i = 0; i < segments.length; i++) {
            CurveSegment segment = segments[i];
            if (time <= segment.end) {
                if (segments[i].linear) {
                    v[0] = (float) segments[i].interpX(time);
                    v[1] = (float) segments[i].interpY(time);
                } else {
                    segments[i].computeAngle(time);
                    v[0] = (float) segments[i].currentX();
                    v[1] = (float) segments[i].currentY();
                }
                return;
            }
        }
    }

    /**
     * Ignores clamped and pins time to the knot range. Beyond the ends it therefore returns the
     * end segment's velocity, which is the same slope getPosition extrapolates with.
     */
    @Override
    public double getDerivative(double time, int d) {
        double start = segments[0].start;
        if (time < start) {
            time = start;
        }
        if (time > segments[segments.length - 1].end) {
            time = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            CurveSegment segment = segments[i];
            if (time <= segment.end) {
                if (segments[i].linear) {
                    return (d == 0) ? segments[i].getConstX(time) : segments[i].getConstY(time);
                } else {
                    segments[i].computeAngle(time);
                    return (d == 0) ? segments[i].getDerivX() : segments[i].getDerivY();
                }
            }
        }
        return Double.NaN;
    }

    /**
     * Two-slot form of getDerivative: v[0] receives dx/dt and v[1] receives dy/dt.
     */
    @Override
    public void getDerivatives(double time, double[] v) {
        double start = segments[0].start;
        if (time < start) {
            time = start;
        } else if (time > segments[segments.length - 1].end) {
            time = segments[segments.length - 1].end;
        }
        for (int i = 0; i < segments.length; i++) {
            CurveSegment segment = segments[i];
            if (time <= segment.end) {
                if (segments[i].linear) {
                    v[0] = segments[i].getConstX(time);
                    v[1] = segments[i].getConstY(time);
                } else {
                    segments[i].computeAngle(time);
                    v[0] = segments[i].getDerivX();
                    v[1] = segments[i].getDerivY();
                }
                return;
            }
        }
    }

    /**
     * Returns the constructor's array, not a copy. Segments keep their own start and end, so
     * changing this array alters only what callers read here.
     */
    @Override
    public double[] getTimes() {
        return knots;
    }

    /**
     * One piece between two knots. It is either a straight line interpolated in time, or a quarter
     * of an axis-aligned ellipse whose angle is reparameterised by arc length so that the point
     * moves at constant speed.
     */
    private static class CurveSegment {

        boolean linear = false;

        /**
         * A reversed arc (type 1) changes y first and x last; a forward arc changes x first.
         */
        boolean reversed;

        /**
         * Static table of normalised cumulative chord lengths at 91 angles, from 0 to 90 degrees
         * in 1-degree steps. Every buildLookup rewrites it, and only the per-segment lookup keeps
         * the result.
         */
        private static double[] arcLengthTable = new double[91];
        double x0;
        double x1;
        double y0;
        double y1;
        /**
         * lookup[i] is the angle fraction (0 to 1 of 90 degrees) at which i percent of the arc
         * length has been covered. Built only for arcs.
         */
        double[] lookup;
        double start;
        double end;
        double invSpan;
        /**
         * For arcs, baseX and baseY are the ellipse centre; for straight segments, they hold the
         * constant velocity instead.
         */
        double baseX;
        double baseY;
        double xAmp;
        /**
         * arcScale is arc length divided by duration, the speed at which the segment is traversed.
         */
        double arcScale;
        double yAmp;
        double arcLength;
        double sinAngle;
        double cosAngle;

        CurveSegment(int type, double start, double end, double x0, double y0, double x1, double y1) {
            // Code 1 gives a reversed arc and code 3 a straight line; any other code gives a
            // forward arc.
            reversed = type == 1;

            this.start = start;
            this.end = end;
            invSpan = 1.0 / (end - start);
            if (3 == type) {
                linear = true;
            }
            double dx = x1 - x0;
            double dy = y1 - y0;
            if (!linear) {
                // A change under 0.001 in x or y makes the ellipse nearly a straight line, so such
                // a segment is treated as linear.
                if ((Math.abs(dx) < .001)) {
                    linear = true;
                }
                if ((Math.abs(dy) < .001)) {
                    linear = true;
                }
            }
            if (linear) {
                this.x0 = x0;
                this.x1 = x1;
                this.y0 = y0;
                this.y1 = y1;
                arcLength = Math.hypot(dy, dx);
                arcScale = arcLength * invSpan;
                double totalTime = this.end - this.start;
                // For example, going from (0,0) to (6,8) over 2 time units gives baseX 3, baseY 4,
                // arcLength 10 and arcScale 5.
                baseX = dx / totalTime;
                baseY = dy / totalTime;
                return;
            }
            lookup = new double[101];

            // Signs make the arc start at (x0,y0) and end at (x1,y1). Forward, x = x0 + dx*sin a
            // and y = y1 - dy*cos a, which give (x0,y0) at a = 0 and (x1,y1) at a = pi/2.
            // Reversed, the centre is (x1,y0) and the angle runs from pi/2 down to 0.
            xAmp = dx * (reversed ? -1 : 1);
            yAmp = dy * (reversed ? 1 : -1); // reversed

            baseX = reversed ? x1 : x0;
            baseY = reversed ? y0 : y1;

            // buildLookup also sets arcLength, which the next line needs.
            buildLookup(x0, y0, x1, y1);

            arcScale = arcLength * invSpan;
        }
        /**
         * Samples the quarter ellipse (sin a * dx, cos a * (y0 - y1)) at each table angle and
         * accumulates chord lengths, whose sum approximates the arc length. Entry 0 is never
         * written and stays 0, so after division by the sum the table rises from 0 to 1.
         */
        private void buildLookup(double x0, double y0, double x1, double y1) {

            double x = x1 - x0;
            double y = y0 - y1;
            double px = 0;
            double py = 0;
            double sum = 0;
            for (int i = 0; i < arcLengthTable.length; i++) {
                double angle = (90.0 * i) / (arcLengthTable.length - 1);
                angle = Math.toRadians(angle);
                double sin1 = Math.sin(angle);
                double cos1 = Math.cos(angle);
                double x2 = sin1 * x;
                double y2 = cos1 * y;
                if (i > 0) {
                    sum += Math.hypot(x2 - px, y2 - py);
                    arcLengthTable[i] = sum;
                }
                px = x2;
                py = y2;
            }
            arcLength = sum;
            for (int i = 0; i < arcLengthTable.length; i++) {
                arcLengthTable[i] /= sum;
            }
            // Inverts the table: for each arc fraction i/100 it finds the angle fraction by binary
            // search, interpolating between the two neighbouring samples.
            for (int i = 0; i < lookup.length; i++) {
                double percent = (double) i / (lookup.length - 1);
                int index = Arrays.binarySearch(arcLengthTable, percent);
                if (index >= 0) {
                    lookup[i] = index / (double) (arcLengthTable.length - 1);
                } else if (index == -1) {
                    lookup[i] = 0;
                } else {
                    // A miss returns minus the insertion point minus 1, so after negation index-1
                    // is the first entry above percent and index-2 the last entry below it. For
                    // example, percent between entries 44 and 45 with t = 0.3 gives 44.3/90.
                    index = -index;

                    double lower = arcLengthTable[index - 2];
                    double upper = arcLengthTable[index - 1];
                    double range = upper - lower;
                    double t = (percent - lower) / range;
                    lookup[i] = (index - 2 + t) / (double) (arcLengthTable.length - 1);
                }
            }
        }

        /**
         * Interpolates lookup linearly, returning 0 and 1 outside (0,1). The clamp keeps pos+1
         * within the array. For example, 0.255 gives post 25.5, halfway between lookup[25] and
         * lookup[26].
         */
        double lookupArc(double percent) {
            if (percent <= 0) {
                return 0;
            }
            if (percent >= 1) {
                return 1;
            }
            double post = percent * (lookup.length - 1);
            int pos = (int) post;
            double off = post - pos;
            return lookup[pos] + off * (lookup[pos + 1] - lookup[pos]);
        }

        /**
         * Converts time into the fraction of arc length covered, measured from end when reversed,
         * then into an angle in [0, pi/2], and stores its sine and cosine.
         */
        void computeAngle(double time) {
            double p;
            p = (reversed ? end - time : time - start) * invSpan;
            double angle = lookupArc(p) * Math.PI / 2;
            sinAngle = Math.sin(angle);
            cosAngle = Math.cos(angle);
        }
        /**
         * dsinAngle and dcosAngle are dx/da and dy/da of the ellipse. Dividing by their length
         * gives a unit tangent, and arcScale sets the speed. Reversed arcs negate the result
         * because their angle falls as time rises.
         */
        double getDerivX() {
            double dsinAngle = xAmp * cosAngle;
            double dcosAngle = -yAmp * sinAngle;
            double dist = Math.hypot(dsinAngle, dcosAngle);
            return ((reversed) ? -dsinAngle : dsinAngle) * (arcScale / dist);
        }
        double getDerivY() {
            double dsinAngle = xAmp * cosAngle;
            double dcosAngle = -yAmp * sinAngle;
            double dist = Math.hypot(dsinAngle, dcosAngle);
            return ((reversed) ? -dcosAngle : dcosAngle) * (arcScale / dist);
        }
        double currentX() {
            return baseX + xAmp * sinAngle;
        }
        double currentY() {
            return baseY + yAmp * cosAngle;
        }
        /**
         * Meant for straight segments, where baseX and baseY are velocities, so the time argument
         * has no effect.
         */
        public double getConstX(double time) {
            return baseX;
        }
        public double getConstY(double time) {
            return baseY;
        }

        /**
         * Interpolates by the fraction (time - start)/(end - start) without clamping, so it also
         * extrapolates.
         */
        public double interpX(double time) {
            time = (time - start) * invSpan;
            return (x0 + time * (x1 - x0));
        }

        public double interpY(double time) {
            time = (time - start) * invSpan;
            return (y0 + time * (y1 - y0));
        }
    }
}
