/*
 * A mutable 2D point with an integer direct code that tells handles apart, plus static geometry
 * helpers built on a shoelace triangle area. The fields are public and CropQuadrangle reads them
 * directly. equals and hashCode include direct, so two points at the same place with different
 * codes are not equal.
 */
package cn.norvavio.pdf.picture.data;

import java.io.Serializable;

/**
 * 带有方向，用于区分不同位置的点
 */
public class DirectedPoint implements Serializable {

    public float x = 0;

    public float y = 0;

    /**
     * Defaults to 1; setPoint(x, y) and the two-argument constructor leave it unchanged.
     */
    public int direct = 1;

    public DirectedPoint() {
    }

    public DirectedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public DirectedPoint(float x, float y, int direct) {
        this.x = x;
        this.y = y;
        this.direct = direct;
    }

    public DirectedPoint(DirectedPoint other) {
        x = other.x;
        y = other.y;
        direct = other.direct;
    }

    private static float distanceBetween(float x0, float y0, float x1, float y1) {
        float x = x1 - x0;
        float y = y1 - y0;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Shoelace formula, half the absolute cross-product sum. Example: (0,0), (4,0), (0,3) gives |4
     * * 3| / 2 = 6.
     */
    private static float triangleArea(DirectedPoint p0, DirectedPoint p1, DirectedPoint p2) {
        return Math.abs((p0.x * p1.y + p1.x * p2.y + p2.x * p0.y
                - p1.x * p0.y - p2.x * p1.y - p0.x * p2.y) / 2);
    }

    /**
     * Perpendicular distance from point to the infinite line through p1 and p2, found as twice the
     * triangle area over the base length; a base shorter than 1 gives 0. Example: point (0,3) and
     * line (0,0)-(4,0) give area 6, base 4, distance 3.
     */
    public static float pointToLineEx(DirectedPoint point, DirectedPoint p1, DirectedPoint p2) {
        float area = triangleArea(point, p1, p2);

        float dis = distanceBetween(p1.x, p1.y, p2.x, p2.y);
        if (dis < 1) {
            return 0;
        }
        return (2 * area) / dis;
    }

    /**
     * Distance to the segment, not the line: when the angle at one end is 90 degrees or more, the
     * distance to that end is returned; otherwise Heron's formula gives the height. A point on
     * either end gives 0.
     */
    @Deprecated
    public static float pointToLine(DirectedPoint point, DirectedPoint pLineTop,
                                    DirectedPoint pLineBottom) {
        float x1 = pLineTop.x;
        float y1 = pLineTop.y;
        float x2 = pLineBottom.x;
        float y2 = pLineBottom.y;
        float x0 = point.x;
        float y0 = point.y;
        float lineLength = distanceBetween(x1, y1, x2, y2);
        float a = distanceBetween(x1, y1, x0, y0);
        float b = distanceBetween(x2, y2, x0, y0);
        if (b <= 0.000001 || a <= 0.000001) {
            return 0;
        }
        if (lineLength <= 0.000001) {
            return a;
        }
        // b² ≥ L² + a² means the angle at the top end is 90 degrees or more, so that end is the
        // nearest point of the segment.
        if (b * b >= lineLength * lineLength + a * a) {
            return a;
        }
        if (a * a >= lineLength * lineLength + b * b) {
            return b;
        }
        float p = (lineLength + a + b) / 2;
        float area = (float) Math.sqrt(p * (p - lineLength) * (p - a) * (p - b));
        return (2 * area / lineLength);
    }

    /**
     * The point counts as inside or on the triangle when its three sub-triangle areas add up to
     * the whole within offset, since a point outside makes the sum larger. offset is in area
     * units, not pixels.
     */
    public static boolean inTriangle(DirectedPoint pOfNeed, DirectedPoint pT1, DirectedPoint pT2,
                                     DirectedPoint pT3, float offset) {
        float s = triangleArea(pT1, pT2, pT3);
        float s1 = triangleArea(pOfNeed, pT1, pT2);
        float s2 = triangleArea(pOfNeed, pT1, pT3);
        float s3 = triangleArea(pOfNeed, pT2, pT3);
        if (Math.abs(s - (s1 + s2 + s3)) < offset) {
            return true;
        }
        return false;
    }

    public boolean inTriangle(DirectedPoint p1, DirectedPoint p2, DirectedPoint p3, float offset) {
        return inTriangle(this, p1, p2, p3, offset);
    }

    public boolean contains(DirectedPoint point, float offset) {
        return contains(point.x, point.y, offset);
    }

    public boolean contains(float x, float y, float offset) {
        float dis = distance(x, y);
        return dis <= offset;
    }

    public float distance(float x, float y) {
        float x1 = (x - this.x);
        float y1 = (y - this.y);
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DirectedPoint) {
            DirectedPoint p = (DirectedPoint) obj;
            if (p.direct == direct && p.x == x && p.y == y) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = direct;
        // Zero maps to 0 so that 0.0f and -0.0f, which are equal under ==, also hash alike.
        result = 31 * result + (x == 0 ? 0 : Float.floatToIntBits(x));
        result = 31 * result + (y == 0 ? 0 : Float.floatToIntBits(y));
        return result;
    }

    public int getDirect() {
        return direct;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float pointToLine(DirectedPoint pLineTop, DirectedPoint pLineBottom) {
        return pointToLineEx(this, pLineTop, pLineBottom);
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setPoint(DirectedPoint point) {
        this.x = point.x;
        this.y = point.y;
        this.direct = point.direct;
    }

    public void setPoint(float x, float y, int direct) {
        this.x = x;
        this.y = y;
        this.direct = direct;
    }

    public void setX(float x) {
        // Casts to int, so setX(2.7f) stores 2.0; setPoint keeps fractions.
        this.x = (int) x;
    }

    public void setY(float y) {
        this.y = (int) y;
    }

    @Override
    public String toString() {
        String fX = "x = " + (x);
        String fY = "y = " + (y);
        String fD = "direct = " + direct;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(fX);
        builder.append(" ");

        builder.append(fY);
        builder.append(" ");
        builder.append(fD);
        builder.append("}");
        return builder.toString();
    }

}
