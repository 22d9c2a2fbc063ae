/*
 * Holds a four-cornered selection area as four mutable corner points and answers geometry
 * questions about it: containment, nearness to edges or edge midpoints, bounds, size and clamping.
 * setPoints and copyFrom load corners and recompute the cached rotation and flipped flag. The edge
 * moves, handle placement, clamping, expand and inset rely on those cached values, so corners
 * written directly through the public fields leave them stale until the next load. Rotated
 * operations use the shared Matrix to turn the corners upright about the quad's center, adjust
 * them there and map them back.
 */
package app.selection.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import app.pdfview.RectMath;
import cn.norvavio.pdf.share.DisplayConfig;

/**
 * Quadrilateral given by its four corners.
 */
public class Quad {

    // [x, y] for top left corner, top right, bottom right, bottom left.
    public final PointF leftTop = new PointF();

    public final PointF rightTop = new PointF();

    public final PointF rightBottom = new PointF();

    public final PointF leftBottom = new PointF();

    /**
     * Angle of the top edge from leftTop to rightTop, measured the way Matrix.postRotate measures
     * it, so rotating by its negative makes that edge point along +x; it lies between -90 and 270.
     */
    private float rotation; // degrees

    // minimum distance at which a point counts as near an edge
    private float tolerance = DisplayConfig.getPixelsPerDp() * 2;

    // true if the top edge is closer to horizontal than to vertical
    private boolean flipped;

    /**
     * Scratch matrix shared by clampPointInQuad, expand and inset; each use resets it first, so no
     * transform carries over between calls.
     */
    private Matrix matrix = new Matrix();

    /**
     * Reused by getBounds, so every call returns this same RectF with new values.
     */
    private final RectF bounds = new RectF();

    /**
     * Recomputes the rotation (in degrees) and the flipped flag from the corners.
     */
    private void updateRotation() {
        // Exactly equal coordinates are handled first so atan never sees a zero denominator;
        // coincident top corners count as unrotated.
        if (rightTop.x == leftTop.x
                && rightTop.y == leftTop.y) {
            rotation = 0;
        } else if (rightTop.x == leftTop.x) {
            if (rightTop.y > leftTop.y) {
                rotation = 90;
            } else {
                rotation = 270;
            }
        } else if (rightTop.y == leftTop.y) {
            if (rightTop.x > leftTop.x) {
                rotation = 0;
            } else {
                rotation = 180;
            }
        } else {
            // atan alone only gives -90 to 90 degrees; adding pi when the edge points left moves
            // it into the other half-turn. Example: leftTop (0,0) and rightTop (10,10) give
            // atan(1) = 45 degrees; rightTop (-10,10) gives atan(-1) + pi = 135 degrees.
            float f = (float) Math.atan(
                    (rightTop.y - leftTop.y)
                            / (rightTop.x - leftTop.x));
            if (rightTop.x < leftTop.x) {
                f += Math.PI;
            }
            rotation = f * 180F / 3.1415927F;
        }

        // In float arithmetic a vertical top edge makes the slope test below divide by zero and
        // yield infinity, and coincident top corners yield NaN; both compare false, so flipped
        // ends up false for them. Example: a top edge from (0,0) to (10,3) gives 0.3, so flipped
        // is true.
        if (rightTop.x - rightBottom.x == 0) {
            flipped = true;
        }
        if (rightTop.y - rightBottom.y == 0) {
            flipped = false;
        }
        // the slope of the top edge decides
        flipped = (Math.abs(rightTop.y - leftTop.y) /
                Math.abs(rightTop.x - leftTop.x)) < 1;

    }

    /**
     * Pulls each coordinate independently into [min + padding, max - padding], testing the lower
     * limit first, and returns a new two-element array. Example: bounds 0..100, padding 5, target
     * (-3, 120) becomes (5, 95).
     */
    private float[] clampToBounds(float minX, float minY, float maxX, float maxY, float targetX, float targetY, float padding) {
        float[] clamped = new float[]{targetX, targetY};
        if (targetX < minX + padding) {
            clamped[0] = minX + padding;
        } else if (targetX > maxX - padding) {
            clamped[0] = maxX - padding;
        }

        if (targetY < minY + padding) {
            clamped[1] = minY + padding;
        } else if (targetY > maxY - padding) {
            clamped[1] = maxY - padding;
        }

        return clamped;
    }

    /**
     * Copies coordinate values rather than sharing the other quad's PointF objects, then
     * recomputes rotation and flipped; tolerance is not copied.
     */
    public void copyFrom(Quad other) {
        leftTop.set(other.leftTop.x, other.leftTop.y);
        rightTop.set(other.rightTop.x, other.rightTop.y);
        rightBottom.set(other.rightBottom.x, other.rightBottom.y);
        leftBottom.set(other.leftBottom.x, other.leftBottom.y);
        updateRotation();
    }

    /**
     * @param points corners as x, y pairs: left top, right top, right bottom, left bottom.
     */
    public void setPoints(float[] points) {
        // Null or short arrays leave the quad unchanged; values past index 7 are ignored.
        if (points == null || points.length < 8) {
            return;
        }
        leftTop.set(points[0], points[1]);
        rightTop.set(points[2], points[3]);
        rightBottom.set(points[4], points[5]);
        leftBottom.set(points[6], points[7]);
        updateRotation();
    }

    /**
     * Sets the floor isNearEdge applies; smaller per-call tolerances are raised to it.
     */
    public void setTolerance(float newTolerance) {
        tolerance = newTolerance;
    }


    /**
     * Zeroes the corners so isEmpty reports true; rotation and flipped keep their previous values.
     */
    public void clear() {
        leftTop.set(0, 0);
        rightTop.set(0, 0);
        rightBottom.set(0, 0);
        leftBottom.set(0, 0);
    }


    /**
     * Moves the left edge to the target position along the top and bottom edges,
     * unless it would cross the right edge.
     *
     * @param absx The target position x after moving.
     * @param absy The target position y after moving.
     */
    public void moveLeftEdge(float absx, float absy, float tolerance) {
        // The tolerance parameter is used as given; the field set by setTolerance plays no part
        // here.
        float xnew, xnew2, ynew, ynew2;
        // With a near-horizontal top edge the side is placed by x: half the x-offset between
        // leftTop and leftBottom is kept, so the edge keeps its slant with its midpoint at absx,
        // and each corner slides along its own top or bottom edge line.
        if (flipped) {
            float wd2 = (leftTop.x - leftBottom.x) / 2f;
            // The target must stay on leftTop's side of rightTop.x by more than the tolerance.
            // Example: leftTop.x 0, rightTop.x 100, tolerance 5: absx 94 moves the edge, while
            // absx 96 leaves it in place.
            if ((leftTop.x < rightTop.x && absx + tolerance < rightTop.x)
                    || (leftTop.x > rightTop.x && absx - tolerance > rightTop.x)) {
                // leftTop is still in valid side (not crossed with originally opposite side)
                xnew = absx + wd2;
                xnew2 = absx - wd2;
                ynew = yOnTopEdge(xnew);
                ynew2 = yOnBottomEdge(xnew2);
            } else {
                // else leave corners on the same position
                xnew = leftTop.x;
                xnew2 = leftBottom.x;
                ynew = leftTop.y;
                ynew2 = leftBottom.y;
            }
        } else {
            // Otherwise the top edge is nearer vertical, so the same placement is done on y, and
            // the corners are slid along the edges with xOnTopEdge and xOnBottomEdge.
            float wd2 = (leftTop.y - leftBottom.y) / 2;
            if ((leftTop.y < rightTop.y && absy + tolerance < rightTop.y)
                    || (leftTop.y > rightTop.y && absy - tolerance > rightTop.y)) {
                // leftTop is still in valid side (not crossed with originally opposite side)
                ynew = absy + wd2;
                ynew2 = absy - wd2;
                xnew = xOnTopEdge(ynew);
                xnew2 = xOnBottomEdge(ynew2);
            } else {
                xnew = leftTop.x;
                xnew2 = leftBottom.x;
                ynew = leftTop.y;
                ynew2 = leftBottom.y;
            }
        }
        // Only the two left corners change; rotation and flipped are not recomputed.
        leftTop.x = xnew;
        leftTop.y = ynew;
        leftBottom.x = xnew2;
        leftBottom.y = ynew2;

    }

    /**
     * Moves the right edge to the target position along the top and bottom edges,
     * unless it would cross the left edge.
     *
     * @param absx The target position x after moving.
     * @param absy The target position y after moving.
     */
    public void moveRightEdge(float absx, float absy, float tolerance) {
        float xnew, xnew2, ynew, ynew2;
        // Mirrors moveLeftEdge for the right corners, checking the target against leftTop instead
        // of rightTop.
        if (flipped) {
            float wd2 = (rightTop.x - rightBottom.x) / 2;
            if ((rightTop.x < leftTop.x && absx + tolerance < leftTop.x)
                    || (rightTop.x > leftTop.x && absx - tolerance > leftTop.x)) {
                // rightTop is still in valid side (not crossed with originally opposite side)
                xnew = absx + wd2;
                xnew2 = absx - wd2;
                ynew = yOnTopEdge(xnew);
                ynew2 = yOnBottomEdge(xnew2);
            } else {
                // else leave corners on the same position
                xnew = rightTop.x;
                xnew2 = rightBottom.x;
                ynew = rightTop.y;
                ynew2 = rightBottom.y;
            }
        } else {
            float wd2 = (rightTop.y - rightBottom.y) / 2;
            if ((rightTop.y < leftTop.y && absy + tolerance < leftTop.y)
                    || (rightTop.y > leftTop.y && absy - tolerance > leftTop.y)) {
                // rightTop is still in valid side (not crossed with originally opposite side)
                ynew = absy + wd2;
                ynew2 = absy - wd2;
                xnew = xOnTopEdge(ynew);
                xnew2 = xOnBottomEdge(ynew2);
            } else {
                xnew = rightTop.x;
                xnew2 = rightBottom.x;
                ynew = rightTop.y;
                ynew2 = rightBottom.y;
            }
        }
        // Only the right corners change; the cached rotation is left as it was.
        rightTop.x = xnew;
        rightTop.y = ynew;
        rightBottom.x = xnew2;
        rightBottom.y = ynew2;

    }


    /**
     * Length of the top edge rather than the horizontal extent; a top edge from (0,0) to (10,10)
     * gives about 14.14.
     */
    public float getWidth() {
        return (float) Math.sqrt(Math.pow(rightTop.x - leftTop.x, 2) + Math.pow(rightTop.y - leftTop.y, 2));
    }

    // Add the quadrangle as path to the given Path
    public void addToPath(Path path) {
        // Adds a closed contour in corner order without resetting the path, so repeated calls
        // accumulate contours.
        path.moveTo(leftTop.x, leftTop.y);
        path.lineTo(rightTop.x, rightTop.y);
        path.lineTo(rightBottom.x, rightBottom.y);
        path.lineTo(leftBottom.x, leftBottom.y);
        path.close();
    }


    /**
     * Average of the four corners; this is the pivot used by the rotated branches of
     * clampPointInQuad, expand and inset.
     */
    public float getCenterX() {
        return (leftTop.x + rightTop.x + rightBottom.x + leftBottom.x) / 4f;
    }

    public float getCenterY() {
        return (leftTop.y + rightTop.y + rightBottom.y + leftBottom.y) / 4f;
    }


    public boolean contains(float testx, float testy) {
        // Each value is the cross product of one edge, walked leftBottom, leftTop, rightTop,
        // rightBottom, with the vector from that edge's start to the test point. For a convex quad
        // the point is inside when all four share a sign, which accepts either winding, and a zero
        // for a point on an edge line fails both tests. Example: square
        // (0,0),(10,0),(10,10),(0,10) and point (5,5) give 50 for all four.
        float d1 = ((leftTop.x - leftBottom.x) * (testy - leftBottom.y) - (leftTop.y - leftBottom.y) * (testx - leftBottom.x));
        float d2 = ((rightTop.x - leftTop.x) * (testy - leftTop.y) - (rightTop.y - leftTop.y) * (testx - leftTop.x));
        float d3 = ((rightBottom.x - rightTop.x) * (testy - rightTop.y) - (rightBottom.y - rightTop.y) * (testx - rightTop.x));
        float d4 = ((leftBottom.x - rightBottom.x) * (testy - rightBottom.y) - (leftBottom.y - rightBottom.y) * (testx - rightBottom.x));
        return (d1 > 0 && d2 > 0 && d3 > 0 && d4 > 0)
                || (d1 < 0 && d2 < 0 && d3 < 0 && d4 < 0);
    }


    @Override
    public boolean equals(Object q) {
        // Compares only the four corner positions; rotation, flipped and tolerance are ignored.
        if (q == null) return false;
        if (!(q instanceof Quad)) return false;
        Quad qd = (Quad) q;
        return (qd.leftTop.equals(leftTop) &&
                qd.rightTop.equals(rightTop) &&
                qd.leftBottom.equals(leftBottom) &&
                qd.rightBottom.equals(rightBottom));
    }


    /**
     * Solves y = mt * x + bt for the line through the two bottom corners; a vertical bottom edge
     * returns its x directly. Example: leftBottom (0,10) and rightBottom (10,20) give mt 1 and bt
     * 10, so y 15 yields x 5.
     */
    public float xOnBottomEdge(float y) {
        float dxt = rightBottom.x - leftBottom.x;
        if (dxt == 0) {
            return leftBottom.x;
        }
        float mt = (rightBottom.y - leftBottom.y) / dxt;
        float bt = (rightBottom.x * leftBottom.y - leftBottom.x * rightBottom.y) / dxt;
        return (y - bt) / mt;
    }


    /**
     * Evaluates the same bottom-edge line, y = mt * x + bt, at the given x.
     */
    public float yOnBottomEdge(float x) {
        return x * ((rightBottom.y - leftBottom.y) / (rightBottom.x - leftBottom.x))
                + (rightBottom.x * leftBottom.y - leftBottom.x * rightBottom.y) / (rightBottom.x - leftBottom.x);
    }


    /**
     * Same line solve as xOnBottomEdge, using leftTop and rightTop.
     */
    public float xOnTopEdge(float y) {
        float dxt = rightTop.x - leftTop.x;
        if (dxt == 0) {
            return leftTop.x;
        }
        float mt = (rightTop.y - leftTop.y) / dxt;
        float bt = (rightTop.x * leftTop.y - leftTop.x * rightTop.y) / dxt;
        return (y - bt) / mt;
    }


    public float yOnTopEdge(float x) {
        return x * ((rightTop.y - leftTop.y) / (rightTop.x - leftTop.x))
                + (rightTop.x * leftTop.y - leftTop.x * rightTop.y) / (rightTop.x - leftTop.x);
    }


    // Returns the angle this quad is rotated. 0 == horizontal

    public float getRotation() {
        return rotation;
    }


    // Return the smallest rectangle that covers the whole quad.


    public RectF getBounds() {
        // Takes the min and max over all four corners, so any rotation or corner order is covered.
        bounds.left = Math.min(Math.min(leftTop.x, leftBottom.x), Math.min(rightTop.x, rightBottom.x));
        bounds.top = Math.min(Math.min(leftTop.y, leftBottom.y), Math.min(rightTop.y, rightBottom.y));
        bounds.right = Math.max(Math.max(leftTop.x, leftBottom.x), Math.max(rightTop.x, rightBottom.x));
        bounds.bottom = Math.max(Math.max(leftTop.y, leftBottom.y), Math.max(rightTop.y, rightBottom.y));
        return bounds;
    }

    /**
     * Returns the press point if it lies inside and away from the edges.
     * Otherwise the point is moved onto the nearer top/bottom (or side) edge
     * and then shifted towards the center.
     */
    public float[] getHandlePosition(float pressx, float pressy, float tolerance) {
        float handleX = pressx;
        float handleY = pressy;
        // The press is kept as it is only when strictly inside and farther than the tolerance from
        // every edge.
        if (isNearEdge(handleX, handleY, tolerance) || !contains(pressx, pressy)) {
            // Inward offset that keeps the handle off the edge; it scales with both the tolerance
            // and the screen density.
            float iwd2 = 4 * DisplayConfig.getPixelsPerDp() * tolerance;
            // Near-horizontal top edge: x is kept, y snaps to whichever of the top or bottom edge
            // lines is nearer, and then moves iwd2 toward the center. Example: edges at y 0 and
            // 100, press (30, -5) and iwd2 8 give (30, 8).
            if (flipped) {
                handleX = pressx;
                float handleYTop = yOnTopEdge(handleX);
                float handleYBottom = yOnBottomEdge(handleX);
                handleY = (Math.abs(handleYTop - pressy) < Math.abs(handleYBottom - pressy))
                        ? handleYTop : handleYBottom;
                handleY += (handleY < getCenterY()) ? +iwd2 : -iwd2;
            } else {
                // Otherwise the same snapping runs on x against the top and bottom edge lines.
                handleY = pressy;
                float handleXBottom = xOnBottomEdge(handleY);
                float handleXTop = xOnTopEdge(handleY);
                handleX = (Math.abs(handleXTop - pressx) < Math.abs(handleXBottom - pressx))
                        ? handleXTop : handleXBottom;
                handleX += (handleX < getCenterX()) ? +iwd2 : -iwd2;
            }
        }

        return new float[]{handleX, handleY};
    }

    public float[] clampPointInQuad(float targetX, float targetY, float padding) {
        // Upright quads clamp directly, with leftTop and rightBottom as the minimum and maximum
        // corners.
        if (isAxisAligned()) {
            return clampToBounds(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y, targetX, targetY, padding);
        }

        // leftTop and rightBottom are carried through the rotation so that they become the bounds
        // in the upright frame; this uses the cached angle, so the quad must have been loaded
        // through setPoints or copyFrom.
        float[] pts = new float[]{
                leftTop.x, leftTop.y,
                rightBottom.x, rightBottom.y,
                targetX, targetY
        };
        matrix.reset();
        matrix.postTranslate(-getCenterX(), -getCenterY());
        matrix.postRotate(-rotation);
        matrix.mapPoints(pts);
        // The clamp returns a fresh two-value array, so the mapping back moves just the clamped
        // point, which is what the method returns.
        pts = clampToBounds(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5], padding);
        matrix.reset();
        matrix.postRotate(rotation);
        matrix.postTranslate(getCenterX(), getCenterY());
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * Length of the right edge, from rightTop to rightBottom.
     */
    public float getHeight() {
        return (float) Math.sqrt(Math.pow(rightTop.x - rightBottom.x, 2) + Math.pow(rightTop.y - rightBottom.y, 2));
    }

    /**
     * Enlarge this {@link Quad} in x and y direction
     * Note that the center stays unchanged
     */

    public void expand(float xAmount, float yAmount) {
        // For an upright quad the corners move straight out along the axes; the edges keep their
        // direction, so the cached rotation stays valid.
        if (isAxisAligned()) {
            leftTop.x -= xAmount;
            leftTop.y -= yAmount;
            rightTop.x += xAmount;
            rightTop.y -= yAmount;
            rightBottom.x += xAmount;
            rightBottom.y += yAmount;
            leftBottom.x -= xAmount;
            leftBottom.y += yAmount;
        } else {
            // Otherwise the corners are turned upright about the center, grown there and turned
            // back. The center is read before any corner changes, so the same pivot is used both
            // ways, and setPoints then stores the corners and re-derives rotation. Example: a 10
            // by 4 quad expanded by (2, 1) becomes 14 by 6.
            float[] pts = new float[]{
                    leftTop.x, leftTop.y,
                    rightTop.x, rightTop.y,
                    rightBottom.x, rightBottom.y,
                    leftBottom.x, leftBottom.y
            };
            matrix.reset();
            matrix.postTranslate(-getCenterX(), -getCenterY());
            matrix.postRotate(-rotation);
            matrix.mapPoints(pts);
            pts[0] -= xAmount;
            pts[1] -= yAmount;
            pts[2] += xAmount;
            pts[3] -= yAmount;
            pts[4] += xAmount;
            pts[5] += yAmount;
            pts[6] -= xAmount;
            pts[7] += yAmount;
            matrix.reset();
            matrix.postRotate(rotation);
            matrix.postTranslate(getCenterX(), getCenterY());
            matrix.mapPoints(pts);
            setPoints(pts);
        }
    }

    // Returns true if this quad is empty, i.e. if all four corners have the coordinates (0,0)
    public boolean isEmpty() {
        return ((leftTop.x == (float) 0) && (leftTop.y == (float) 0)
                && (rightTop.x == (float) 0) && (rightTop.y == (float) 0)
                && (leftBottom.x == (float) 0) && (leftBottom.y == (float) 0)
                && (rightBottom.x == (float) 0) && (rightBottom.y == (float) 0)
        );

    }

    /**
     * Returns true if this quad is upright, i.e. if it has no rotation
     */
    public boolean isAxisAligned() {
        // Uses the cached rotation, so a quad turned 180 degrees is not treated as upright.
        return RectMath.nearlyEquals(rotation, 0);
    }

    public boolean isDegenerate() {
        // Checks only the top and right edge lengths, which are zero when their two corners
        // coincide.
        return getWidth() <= 0 || getHeight() <= 0;
    }


    public boolean isNearEdge(float testx, float testy, float tolerance) {
        double dist;
        // The effective tolerance is the larger of the argument and the field, which is 2 dp
        // unless changed by setTolerance. Edges are tested bottom, right, left, top, returning on
        // the first within range; the test is strict, so a distance equal to the tolerance does
        // not count as near.
        tolerance = Math.max(tolerance, this.tolerance);

        dist = RectMath.distancePointToSegment(leftBottom.x, leftBottom.y,
                rightBottom.x, rightBottom.y, testx, testy);
        if (dist < tolerance) {
            return true;
        }

        dist = RectMath.distancePointToSegment(rightTop.x, rightTop.y,
                rightBottom.x, rightBottom.y, testx, testy);
        if (dist < tolerance) {
            return true;
        }

        dist = RectMath.distancePointToSegment(leftTop.x, leftTop.y,
                leftBottom.x, leftBottom.y, testx, testy);
        if (dist < tolerance) {
            return true;
        }

        dist = RectMath.distancePointToSegment(leftTop.x, leftTop.y,
                rightTop.x, rightTop.y, testx, testy);
        return dist < tolerance;
    }

    public boolean isNearLeftHandle(float pressx, float pressy, float tolerance) {
        // The left handle is the midpoint of the left edge; only the passed tolerance applies
        // here, with a strict comparison.
        float startX = (leftTop.x + leftBottom.x) / 2.0f;
        float startY = (leftTop.y + leftBottom.y) / 2.0f;
        return RectMath.distance(startX, startY, pressx, pressy) < tolerance;
    }

    public boolean isNearRightHandle(float pressx, float pressy, float tolerance) {
        // Same test against the midpoint of the right edge.
        float startX = (rightTop.x + rightBottom.x) / 2.0f;
        float startY = (rightTop.y + rightBottom.y) / 2.0f;
        return RectMath.distance(startX, startY, pressx, pressy) < tolerance;
    }


    public boolean isRectangle() {
        // Compares coordinates directly, so it is true only for a rectangle whose sides are
        // parallel to the axes; a rotated rectangle gives false.
        return RectMath.nearlyEquals(leftTop.x, leftBottom.x)
                && RectMath.nearlyEquals(leftTop.y, rightTop.y)
                && RectMath.nearlyEquals(rightBottom.x, rightTop.x)
                && RectMath.nearlyEquals(rightBottom.y, leftBottom.y);
    }


    public void translate(float x, float y) {
        // Shifts all corners alike, so rotation and flipped stay correct without being recomputed.
        leftTop.offset(x, y);
        rightTop.offset(x, y);
        rightBottom.offset(x, y);
        leftBottom.offset(x, y);
    }

    public void inflate(float dxy) {
        // Moves the corners outward along the screen axes regardless of rotation, unlike expand,
        // which works in the quad's own frame.
        leftTop.x -= dxy;
        leftTop.y -= dxy;
        rightTop.x += dxy;
        rightTop.y -= dxy;

        leftBottom.x -= dxy;
        leftBottom.y += dxy;
        rightBottom.x += dxy;
        rightBottom.y += dxy;
    }


    public void inset(float px, float py) {
        // w and h are the top and right edge lengths; capping each inset at (size - 1) / 2 leaves
        // at least one unit. Example: w 10 and px 6 give 12 > 9, so px becomes 4.5 and the width
        // shrinks to 1.
        float w = getWidth();
        float h = getHeight();

        // Do not deflate a rectangle beyond its center
        if (px * 2 > w - 1) px = (w - 1) / 2;
        if (py * 2 > h - 1) py = (h - 1) / 2;

        if (isAxisAligned()) {
            leftTop.x += px;
            leftTop.y += py;
            rightTop.x -= px;
            rightTop.y += py;
            rightBottom.x -= px;
            rightBottom.y -= py;
            leftBottom.x += px;
            leftBottom.y -= py;
        } else {
            // Rotated quads are inset in the upright frame in the same way as expand, and
            // setPoints refreshes the rotation.
            matrix.reset();
            matrix.postTranslate(-getCenterX(), -getCenterY());
            matrix.postRotate(-rotation);

            float[] pts = new float[]{
                    leftTop.x, leftTop.y,
                    rightTop.x, rightTop.y,
                    rightBottom.x, rightBottom.y,
                    leftBottom.x, leftBottom.y
            };
            matrix.mapPoints(pts);
            pts[0] += px;
            pts[1] += py;
            pts[2] -= px;
            pts[3] += py;
            pts[4] -= px;
            pts[5] -= py;
            pts[6] += px;
            pts[7] -= py;
            matrix.reset();
            matrix.postRotate(rotation);
            matrix.postTranslate(getCenterX(), getCenterY());
            matrix.mapPoints(pts);
            setPoints(pts);
        }
    }

    @Override
    public String toString() {
        // Lists the corners in the same order as the array that setPoints takes.
        return "LeftTop = ("
                + leftTop.x + "," + leftTop.y
                + ") RightTop = ("
                + rightTop.x + "," + rightTop.y
                + ") RightBottom = ("
                + rightBottom.x + "," + rightBottom.y
                + ") LeftBottom = ("
                + leftBottom.x + "," + leftBottom.y + ")";
    }
}
