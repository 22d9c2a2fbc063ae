/*
 * Geometry for a four-corner crop shape stored as eight floats: top-left, top-right, bottom-left,
 * bottom-right, with x before y. isValidQuad builds the four edge lines and rejects a shape when
 * two adjacent edges lie on one line. normalizeQuad uses that check to replace such shapes with a
 * rectangle, then optionally maps the points through a matrix.
 */
package app.scan.core;

import android.graphics.Matrix;

public class QuadGeometry {

    /**
     * Reuses the input array when it has at least eight slots, so callers see the change. For
     * width 100, height 50 and an invalid input starting at (10,5), the result is
     * (10,5),(99,5),(10,49),(99,49). A first point not inside width-1 or height-1 falls back to 0.
     */
    public static float[] normalizeQuad(float[] inputPoints, Matrix assignMatrix, float width, float height) {
        float[] quad = inputPoints;
        if (!QuadGeometry.isValidQuad(quad)) {
            if (quad == null || quad.length < 8) {
                quad = new float[8];
            }
            quad[0] = (inputPoints == null || !(inputPoints[0] < width - 1)) ? 0 : inputPoints[0];
            quad[1] = (inputPoints == null || !(inputPoints[1] < height - 1)) ? 0 : inputPoints[1];

            quad[2] = width - 1;
            quad[3] = quad[1];

            quad[4] = quad[0];
            quad[5] = height - 1;

            quad[6] = quad[2];
            quad[7] = quad[5];
        }
        if (assignMatrix != null) {
            assignMatrix.mapPoints(quad);
        }
        return quad;
    }

    /**
     * Spans the whole image from (0,0) to (w-1,h-1); for example, 100x50 gives 0,0 99,0 0,49
     * 99,49.
     */
    public static float[] defaultQuad(float w, float h) {
        float left = 0.0f;
        float top = 0.0f;
        float[] points = new float[8];
        points[0] = left;
        points[1] = top;

        points[2] = w - 1;
        points[3] = top;

        points[4] = left;
        points[5] = h - 1;

        points[6] = points[2];
        points[7] = points[5];
        return points;
    }

    /**
     * 直线一般式 Ax + By + C = 0 的系数
     */
    private static class Line {
        float coefA;
        float coefB;
        float coefC;
    }

    /**
     * Coefficients of the line through both points; substituting either point gives 0. Two equal
     * points give all zeros, which intersectionType treats as coinciding with any line.
     */
    private static Line makeLine(float x1, float y1, float x2, float y2) {
        Line line = new Line();
        line.coefA = y2 - y1;
        line.coefB = x1 - x2;
        line.coefC = x2 * y1 - x1 * y2;
        return line;
    }

    /**
     * The edges are top (p1p2), right (p2p4), bottom (p4p3) and left (p3p1), checked in adjacent
     * pairs, and parallel or crossing edges pass. For example, (0,0),(10,0),(0,10),(20,0) fails
     * because the top and right edges both lie on the x-axis. Arrays whose length is not 8 are
     * invalid.
     */
    public static boolean isValidQuad(float[] points) {
        if (points == null || points.length != 8) {
            return false;
        }
        float x1 = points[0];
        float y1 = points[1];

        float x2 = points[2];
        float y2 = points[3];

        float x3 = points[4];
        float y3 = points[5];

        float x4 = points[6];
        float y4 = points[7];

        Line p1p2 = makeLine(x1, y1, x2, y2);
        Line p2p4 = makeLine(x2, y2, x4, y4);
        Line p4p3 = makeLine(x4, y4, x3, y3);
        Line p3p1 = makeLine(x3, y3, x1, y1);
        if (intersectionType(p1p2, p2p4) == 2 || intersectionType(p4p3, p2p4) == 2
                || intersectionType(p4p3, p3p1) == 2
                || intersectionType(p1p2, p3p1) == 2) {
            return false;
        } else {

            return true;

        }
    }

    /**
     * 0: 相交，1: 平行，2: 重合
     */
    private static int intersectionType(Line m, Line n) {
        // A zero cross product of the normals means the lines are parallel or coincident. They
        // coincide only if the C terms are proportional as well.
        if (isZero(m.coefA * n.coefB - n.coefA * m.coefB)) {
            if (isZero(m.coefA * n.coefC - n.coefA * m.coefC)
                    && isZero(m.coefB * n.coefC - n.coefB * m.coefC)) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    private static boolean isZero(double value) {
        // Absolute tolerance applied to the products computed above.
        return Math.abs(value) < 0.00000001;
    }
}
