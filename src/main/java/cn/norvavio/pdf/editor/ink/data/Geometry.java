/*
 * Static 2D helpers for ink hit-testing. They measure a point's distance to a line or to another
 * point, test whether two segments strictly cross, and test whether a point falls within a circle
 * or within a segment's coordinate span. One helper finds the foot of the perpendicular from a
 * point to a line.
 */
package cn.norvavio.pdf.editor.ink.data;

public final class Geometry {

    private Geometry() {

    }

    /********************** 点p到直线的距离 ****************************/
    // px , py 为检测点的坐标
    // x1,y1,x2,y2为定点的start和end点
    // 点到直线的距离=(x2-x1)*(y1-py)- (x1-px)*(y2-y1) / sqrt((x2-x1)^2+ (y2-y1)^2)
    // 以上公式得出的distance是个矢量，是个有方向的东西 ，如果点在直线上，则次distance为0
    // 要解决本应用中的问题不需要知道距离的方向
    /********************************************************************/
    public static boolean isIntersectCircle(float x1, float y1, float x2,
            float y2, float px, float py, float threshold) {
        float dy = y1 - y2;
        float dx = x1 - x2;
        // Measures distance to the infinite line through both points, not the segment. If the two
        // points coincide, the division yields NaN or infinity and the result is false.
        return Math.abs(px * dy - py * dx + x1 * y2 - y1 * x2)
                / (float) Math.sqrt(dy * dy + dx * dx) < threshold;
    }

    // returns false if the points are collinear
    public static boolean isIntersectLine(float x1, float y1, float x2,
            float y2, float x3, float y3, float x4, float y4) {
        float v1 = getParalArea(x3, y3, x1, y1, x2, y2); // 判断(x3, y3)是否在(x1,y1)->(x2,y2)之间
        float v2 = getParalArea(x4, y4, x1, y1, x2, y2); // 判断(x4, y4)是否在(x1,y1)->(x2,y2)之间
        // A negative product means the two points lie strictly on opposite sides, so touching or
        // collinear cases give false.
        boolean b1 = v1 * v2 < 0;

        // 对换位置,判断(x1,y1),(x2,y2)是否在(x3, y3)->(x4, y4)之间
        v1 = getParalArea(x3, y3, x4, y4, x1, y1);
        v2 = getParalArea(x3, y3, x4, y4, x2, y2);
        boolean b2 = v1 * v2 < 0;

        // Both segments must straddle each other's line for a true result.
        return b1 && b2;
    }

    // 面积向量
    public static float getParalArea(float a, float b, float c, float d,
            float e, float f) {
        // (ab), (cd), (ef)
        return (a - e) * (d - f) - (b - f) * (c - e);
    }

    public static float[] getDot(float x, float y, float m, float n, float p1,
            float p2) {
        float[] result = new float[2];
        float k1 = x - m;
        float k2 = y - n;
        // Vertical and horizontal lines are handled directly, which also avoids dividing by zero
        // for k1 below.
        if (0 == k1) {
            result[0] = x;
            result[1] = p2;
            return result;
        } else if (0 == k2) {
            result[0] = p1;
            result[1] = y;
            return result;
        }

        float k3 = k1 * k2 * (p2 - n) + p1 * k1 * k1 + k2 * k2 * m;
        float k32 = k1 * k1 + k2 * k2;
        float a = 0;
        float b = 0;
        // Projects (p1,p2) onto the line. For example, line (0,0)-(1,1) with point (2,0) gives
        // k1=k2=-1, k3=2 and k32=2, so a=1, b=1 and the foot is (1,1).
        a = k3 / k32;
        b = k2 / k1 * (a - m) + n;
        result[0] = a;
        result[1] = b;
        return result;
    }

    /**
     * 点是否在里弧内
     * 
     * @param px
     *            点的x坐标
     * @param py
     *            点的y坐标
     * @param x1
     *            圆心的x坐标
     * @param y1
     *            圆心的y坐标
     * @param diameter
     *            圆的直径
     */
    public static boolean isInCircle(float px, float py, float x1, float y1,
            float diameter) {
        float radius = diameter;
        float x = px;
        float y = py;
        float a = x1;
        float b = y1;
        // Compares squared distance with the square of the passed value, avoiding a square root; a
        // point exactly on the boundary counts as inside.
        float of = (x - a) * (x - a) + (y - b) * (y - b);
        return radius * radius >= of;
    }

    public static float getPointDistance(float x1, float y1, float x2, float y2) {
        float p1 = Math.abs(x1 - x2);
        float p2 = Math.abs(y1 - y2);
        return (float) Math.sqrt(p1 * p1 + p2 * p2);
    }

    public static boolean isInLineAB(float x1, float y1, float x2, float y2,
            float px, float py) {
        // Only the x range is checked unless the segment is vertical, in which case the y range is
        // checked. Bounds are inclusive, and coinciding endpoints yield false.
        if (x1 != x2) {
            if ((x1 < x2) && ((px >= x1) && (px <= x2))) {
                return true;
            } else if ((x2 < x1) && ((px >= x2) && (px <= x1))) {
                return true;
            }
        } else {
            if ((y1 < y2) && ((py >= y1) && (py <= y2))) {
                return true;
            } else if ((y2 < y1) && ((py >= y2) && (py <= y1))) {
                return true;
            }
        }
        return false;
    }
}
