/*
 * Base for shapes stored as a flat array of x, y coordinates, normally eight values for four
 * corners, tagged with an integer type; equality and hashing both read the type and the exact
 * coordinate bits.
 */
package app.selection.core;

import java.util.Arrays;

public abstract class Shape {

    protected float[] points;

    protected final int type;

    public Shape(int type, float[] points) {
        // A null array becomes eight zeros, which isEmpty reports as empty.
        if (points == null) {
            points = new float[8];
        }
        this.points = points;
        this.type = type;
    }

    /**
     * Returns the stored array itself, so writes through it change this shape.
     */
    public float[] getPoints() {
        return points;
    }

    public int getType() {
        return type;
    }

    public boolean isEmpty() {
        if (points == null) {
            return true;
        }

        try {
            // Empty means the first eight values are all zero; later values are not checked, and a
            // shorter array throws and is caught as empty.
            return points[0] == 0.0f
                    && points[0] == points[1]
                    && points[0] == points[2]
                    && points[0] == points[3]
                    && points[0] == points[4]
                    && points[0] == points[5]
                    && points[0] == points[6]
                    && points[0] == points[7];
        } catch (ArrayIndexOutOfBoundsException e) {
            // too few coordinates count as empty
            return true;
        }
    }

    /**
     * Stores the caller's array without copying; null is ignored.
     */
    public void setPoints(float[] points) {
        if (points == null) {
            return;
        }
        this.points = points;
    }

    @Override
    public boolean equals(Object obj) {
        // Only QuadShape instances with a matching type and length can be equal. Eight values
        // compare with Float.compare, so NaN matches NaN but 0.0 differs from -0.0, and any other
        // non-zero length is unequal.
        if (!(obj instanceof QuadShape)) {
            return false;
        }
        Shape rect = (QuadShape) obj;
        if (type != rect.type) {
            return false;
        }
        if (points.length != rect.points.length) {
            return false;
        }
        if (points.length == 8) {
            return Float.compare(points[0], rect.points[0]) == 0
                    && Float.compare(points[1], rect.points[1]) == 0
                    && Float.compare(points[2], rect.points[2]) == 0
                    && Float.compare(points[3], rect.points[3]) == 0
                    && Float.compare(points[4], rect.points[4]) == 0
                    && Float.compare(points[5], rect.points[5]) == 0
                    && Float.compare(points[6], rect.points[6]) == 0
                    && Float.compare(points[7], rect.points[7]) == 0;
        } else if (points.length == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Arrays.hashCode hashes the float bits, separating values the same way Float.compare
        // does, which keeps the hash consistent with equals.
        return com.google.common.base.Objects.hashCode(getType()) * prime + Arrays.hashCode(getPoints());
    }
}
