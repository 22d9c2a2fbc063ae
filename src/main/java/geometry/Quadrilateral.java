/*
 * Holds the four corner points of a quadrilateral, which Gson names top_left, top_right,
 * bottom_left and bottom_right. scale multiplies every corner in place. The copy constructor makes
 * new Point objects, so a copy can be scaled without touching the original.
 */
package geometry;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

/**
 * Quadrilateral model.
 */
public class Quadrilateral {
    @SerializedName("top_left")
    private Point topLeft;

    @SerializedName("top_right")
    private Point topRight;

    @SerializedName("bottom_left")
    private Point bottomLeft;

    @SerializedName("bottom_right")
    private Point bottomRight;

    public Quadrilateral(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    /**
     * Every corner must be non-null, or this throws NullPointerException.
     */
    public void scale(float scale) {
        // Point coordinates are ints, so each compound multiply truncates toward zero: x = 5 with
        // scale 1.5 gives 7.5 and stores 7.
        topLeft.x *= scale;
        topLeft.y *= scale;

        topRight.x *= scale;
        topRight.y *= scale;

        bottomLeft.x *= scale;
        bottomLeft.y *= scale;

        bottomRight.x *= scale;
        bottomRight.y *= scale;
    }

    public Quadrilateral(Quadrilateral quadrilateral) {
        this.topLeft = new Point(quadrilateral.topLeft);
        this.topRight = new Point(quadrilateral.topRight);
        this.bottomLeft = new Point(quadrilateral.bottomLeft);
        this.bottomRight = new Point(quadrilateral.bottomRight);
    }
}
