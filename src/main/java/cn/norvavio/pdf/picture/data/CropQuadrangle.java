/*
 * Holds a crop region over a picture as four corner handles and four edge-midpoint handles,
 * together with the picture's width and height, a rotation, a quadrangle flag and a preview bitmap
 * that is not serialized. Corners are written through setAllPoints, the corner setters or the
 * corner constructor, which copy coordinates into the existing point objects and then call
 * updateCenterPoint so the midpoints follow; the midpoint setters instead take the caller's
 * object. hitTest finds the nearest handle to a touch, judgeQuadrangle checks the corner layout,
 * and selectedAll and isSelectedAll map the corners to the full picture rectangle. equals compares
 * rotation and corners, and hashCode uses corners only.
 */
package cn.norvavio.pdf.picture.data;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CropQuadrangle implements Serializable {

    /**
     * Degrees; setRotation's remainder keeps it inside (-360, 360), and it takes part in equals.
     */
    private int rotation;

    /**
     * setAllPoints gives the corners direct codes 1 LT, 3 RT, 2 LB and 4 RB, and updateCenterPoint
     * gives 6 TC, 7 BC, 8 LC and 9 RC. The corner objects are never reassigned, so references
     * returned by the corner getters keep tracking later edits.
     */
    private DirectedPoint
            pLT = new DirectedPoint(),
    //Left and top 左上点
    pRT = new DirectedPoint(), //Right and top 右上点
    pRB = new DirectedPoint(), //right and bottom 右下点
    pLB = new DirectedPoint(), //Left and bottom 左下点
    pTC = new DirectedPoint(), //center and top 顶部中点
    pBC = new DirectedPoint(), //center and bottom 底部中点
    pLC = new DirectedPoint(), //left and center 左侧中点
    pRC = new DirectedPoint();//right and center 右侧中点

    /**
     * Picture size in the same coordinate space as the points; selectedAll and isSelectedAll treat
     * (width, height) as the bottom-right corner.
     */
    private int mFullPointWidth; //整图宽
    private int mFullPointHeight; //整图高

    /**
     * Only stored and returned here; judgeQuadrangle does not write it.
     */
    private boolean isQuadrangle = true;

    /**
     * Transient, so it is left out when the object is serialized and comes back null after
     * deserialization.
     */
    private transient Bitmap previewBitmap;

    public CropQuadrangle() {

    }

    /**
     * allPoints is read as x,y pairs in the order LT, RT, LB, RB, so it needs at least 8 entries.
     */
    public CropQuadrangle(float[] allPoints, int fullPointWidth, int fullPointHeight) {
        setAllPoints(allPoints, fullPointWidth, fullPointHeight);
    }

    /**
     * The parameter order lt, lb, rt, rb differs from setAllPoints' LT, RT, LB, RB order, and the
     * corners take the callers' direct codes as they are rather than 1 to 4.
     */
    public CropQuadrangle(DirectedPoint lt, DirectedPoint lb, DirectedPoint rt, DirectedPoint rb,
            int pointwidth, int pointheight) {

        pLT.setPoint(lt);
        pRT.setPoint(rt);
        pRB.setPoint(rb);
        pLB.setPoint(lb);
        updateCenterPoint();

        mFullPointWidth = pointwidth;
        mFullPointHeight = pointheight;
    }

    /**
     * Intersects the line through points 0 and 1 with the line through points 2 and 3 in
     * slope-intercept form y = kx + b. Example: (0,0)-(2,2) gives k1 = 1, b1 = 0; (0,2)-(2,0)
     * gives k2 = -1, b2 = 2; then x = (0 - 2) / (-1 - 1) = 1 and y = 1. A null array or one
     * shorter than 4 gives null.
     */
    private DirectedPoint computeIntersection(DirectedPoint[] directedPoints) {
        if (directedPoints == null || directedPoints.length < 4) {
            return null;
        }
        float k1 = (directedPoints[0].y - directedPoints[1].y) / (directedPoints[0].x - directedPoints[1].x);
        float b1 = directedPoints[0].y - k1 * directedPoints[0].x;
        //求b1就是把p0.y换算回直线的y值, 再减去他的k值乘以p0.x

        float k2 = (directedPoints[2].y - directedPoints[3].y) / (directedPoints[2].x - directedPoints[3].x);
        float b2 = directedPoints[2].y - k2 * directedPoints[2].x;

        //联立1,2,交点: (b1-b2)/(k2-k1)
        float x = (b1 - b2) / (k2 - k1);
        float y = k1 * x + b1;
        return new DirectedPoint(x, y);
    }

    /**
     * Uses the same two slopes as computeIntersection; judgeQuadrangle calls it first, so parallel
     * pairs, where k2 - k1 would be 0 in the intersection formula, never reach that step.
     */
    private boolean slopesDiffer(DirectedPoint[] directedPoints) {
        if (directedPoints == null || directedPoints.length < 4) {
            return false;
        }
        float k1 = (directedPoints[0].y - directedPoints[1].y) / (directedPoints[0].x - directedPoints[1].x);
        float k2 = (directedPoints[2].y - directedPoints[3].y) / (directedPoints[2].x - directedPoints[3].x);
        return k1 != k2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CropQuadrangle) {
            CropQuadrangle p = (CropQuadrangle) obj;
            // Each corner is compared by DirectedPoint.equals, so x, y and direct must all match;
            // midpoints, picture size, the quadrangle flag and the bitmap are ignored.
            if (p.getRotation() == getRotation()
                    && p.pLT.equals(pLT)
                    && p.pLB.equals(pLB)
                    && p.pRT.equals(pRT)
                    && p.pRB.equals(pRB)
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packs the midpoints in the order LC, BC, RC, TC, which differs from the corner array's
     * order.
     */
    public float[] getBorderCenterPoints() {
        float[] points = new float[8];
        points[0] = pLC.x; //LC 0 1
        points[1] = pLC.y;

        points[2] = pBC.x; //BC 2 3
        points[3] = pBC.y;

        points[4] = pRC.x;  //RC 4 5
        points[5] = pRC.y;

        points[6] = pTC.x; //TC 6 7
        points[7] = pTC.y;

        return points;
    }

    /**
     * Packs the corners as LT, RT, LB, RB, the same order setAllPoints reads, so the array can be
     * passed back to it unchanged.
     */
    public float[] getBorderCornerPoints() {
        float[] points = new float[8];
        points[0] = pLT.x; //0 1
        points[1] = pLT.y;

        points[2] = pRT.x;
        points[3] = pRT.y;

        points[4] = pLB.x;
        points[5] = pLB.y;

        points[6] = pRB.x;
        points[7] = pRB.y;
        return points;
    }

    public int getFullPointHeight() {
        return mFullPointHeight;
    }

    public int getFullPointWidth() {
        return mFullPointWidth;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public DirectedPoint getpBC() {
        return pBC;
    }

    public DirectedPoint getpLB() {
        return pLB;
    }

    public DirectedPoint getpLC() {
        return pLC;
    }

    public DirectedPoint getpLT() {
        return pLT;
    }

    public DirectedPoint getpRB() {
        return pRB;
    }

    public DirectedPoint getpRC() {
        return pRC;
    }

    public DirectedPoint getpRT() {
        return pRT;
    }

    public DirectedPoint getpTC() {
        return pTC;
    }

    @Override
    public int hashCode() {
        // Adds each corner's x + y and truncates the sum to int, so fractions are lost, but
        // corners that are equal under equals still give the same code. Example with all corners
        // at the origin: 629 * 37 = 23273, * 37 = 861101, * 37 = 31860737.
        int code = 629;
        code = (int) (code + pLT.getX() + pLT.getY());
        code *= 37;
        code = (int) (code + pRT.getX() + pRT.getY());
        code *= 37;
        code = (int) (code + pRB.getX() + pRB.getY());
        code *= 37;
        code = (int) (code + pLB.getX() + pLB.getY());
        return code;
    }

    public DirectedPoint hitTest(float x, float y, float offset) {
        // Corners come before midpoints in this list; because the test below is strict, the
        // earlier handle wins a distance tie. The live field is returned, not a copy, or null when
        // no handle is within offset.
        DirectedPoint[] tPoints = new DirectedPoint[]{pLT, pRT, pLB, pRB, pTC, pBC, pRC, pLC};
        float minDis = Float.MAX_VALUE;
        DirectedPoint outPoint = null;
        int len = tPoints.length;
        for (int i = 0; i < len; i++) {
            float d = tPoints[i].distance(x, y);
            // Example with offset 20: LT at distance 5 is taken first, then TC at distance 3
            // replaces it as the closer handle.
            if (minDis > d && d <= offset) {
                outPoint = tPoints[i];
                minDis = d;
            }
        }
        return outPoint;
    }

    public boolean isQuadrangle() {
        return isQuadrangle;
    }

    /**
     * points1 pairs the top edge LT-RT with the bottom edge LB-RB, and points2 pairs the left edge
     * LT-LB with the right edge RT-RB. If either pair has equal slopes the result is true at once.
     * Otherwise each pair's lines are intersected, and the result is false when an intersection
     * falls inside the bounding box of either edge of its pair.
     */
    public boolean judgeQuadrangle() {
        // 判断斜率
        DirectedPoint[] points1 = new DirectedPoint[] {pLT, pRT, pLB, pRB};
        DirectedPoint[] points2 = new DirectedPoint[] {pLT, pLB, pRT, pRB};
        // Equal slopes mean a pair of parallel opposite edges, as in a rectangle, which is
        // accepted without the box tests.
        if (!slopesDiffer(points1) || !slopesDiffer(points2)) {
            return true;
        }
        //算出交点1
        DirectedPoint intersectionPoint1 = computeIntersection(points1);
        if (intersectionPoint1 == null) {
            return false;
        }

        //算出交点2
        DirectedPoint intersectionPoint2 = computeIntersection(points2);
        if (intersectionPoint2 == null) {
            return false;
        }

        // 判断交点是否在两端点内
        // 判断点1的交点是否在两端点内
        if (intersectionPoint1.x >= Math.min(pLT.x, pRT.x) && intersectionPoint1.x <= Math.max(pLT.x, pRT.x) &&
                intersectionPoint1.y >= Math.min(pLT.y, pRT.y) && intersectionPoint1.y <= Math.max(pLT.y, pRT.y)) {
            // The box test is inclusive, so an intersection lying exactly on an edge's end also
            // counts.
            return false;
        }
        if (intersectionPoint1.x >= Math.min(pLB.x, pRB.x) && intersectionPoint1.x <= Math.max(pLB.x, pRB.x) &&
                intersectionPoint1.y >= Math.min(pLB.y, pRB.y) && intersectionPoint1.y <= Math.max(pLB.y, pRB.y)) {
            return false;
        }

        // 判断点2的交点是否在两端点内
        if (intersectionPoint2.x >= Math.min(pLT.x, pLB.x) && intersectionPoint2.x <= Math.max(pLT.x, pLB.x) &&
                intersectionPoint2.y >= Math.min(pLT.y, pLB.y) && intersectionPoint2.y <= Math.max(pLT.y, pLB.y)) {
            // Example: LT(0,0), RT(10,0), LB(10,10), RB(0,12). The top/bottom lines meet at
            // (60,0), outside both boxes, but the left/right lines meet near (5.45, 5.45), inside
            // the LT-LB box, so the result is false.
            return false;
        }
        if (intersectionPoint2.x >= Math.min(pRT.x, pRB.x) && intersectionPoint2.x <= Math.max(pRT.x, pRB.x) &&
                intersectionPoint2.y >= Math.min(pRT.y, pRB.y) && intersectionPoint2.y <= Math.max(pRT.y, pRB.y)) {
            return false;
        }

        // Both intersections lie outside the boxes of all four edges.
        return true;
    }

    /**
     * True when the corners are those selectedAll() sets: the whole picture.
     */
    public boolean isSelectedAll() {
        // Uses exact float equality, so a corner off by a fraction of a pixel does not count as
        // the full picture.
        float w = getFullPointWidth(), h = getFullPointHeight();
        return pLT.x == 0 && pLT.y == 0 && pRT.x == w && pRT.y == 0
                && pLB.x == 0 && pLB.y == h && pRB.x == w && pRB.y == h;
    }

    /**
     * Keeps the current width and height; the array order LT, RT, LB, RB matches what setAllPoints
     * reads.
     */
    public void selectedAll() {
        setAllPoints(new float[] {
                0, 0, getFullPointWidth(), 0,0, getFullPointHeight(),getFullPointWidth(), getFullPointHeight()
        });
    }

    /**
     * Overwrites the corners in place with the fixed codes 1, 3, 2, 4 and recomputes the midpoints
     * before storing the size.
     */
    public void setAllPoints(float[] allPoints, int fullPointWidth, int fullPointHeight) {

        pLT.setPoint(
                allPoints[0], allPoints[1],
                1
        );

        pRT.setPoint(
                allPoints[2], allPoints[3],
                3
        );

        pLB.setPoint(
                allPoints[4], allPoints[5],
                2
        );

        pRB.setPoint(
                allPoints[6], allPoints[7],
                4
        );

        updateCenterPoint();
        mFullPointWidth = fullPointWidth;
        mFullPointHeight = fullPointHeight;
    }

    public void setFullPointHeight(int fullPointHeight) {
        mFullPointHeight = fullPointHeight;
    }

    public void setFullPointWidth(int fullPointWidth) {
        mFullPointWidth = fullPointWidth;
    }

    public void setIsQuadrangle(boolean quadrangle) {
        isQuadrangle = quadrangle;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

    public void setRotation(int rotation) {
        // Example: 450 becomes 90, and -90 stays -90 because Java's remainder keeps the sign.
        this.rotation = rotation % 360;
    }

    /**
     * Unlike the corner setters, the midpoint setters store the caller's object itself, so a later
     * updateCenterPoint writes into that shared object. Each of these setters returns true.
     */
    public boolean setpBC(DirectedPoint pBC) {
        this.pBC = pBC;
        return true;
    }

    /**
     * Copies x, y and direct into the existing corner and then moves all four midpoints to match.
     */
    public boolean setpLB(DirectedPoint pLB) {
        this.pLB.setPoint(pLB);
        updateCenterPoint();
        return true;
    }

    public boolean setpLC(DirectedPoint pLC) {
        this.pLC = pLC;
        return true;
    }

    public boolean setpLT(DirectedPoint pLT) {
        this.pLT.setPoint(pLT);
        updateCenterPoint();
        return true;
    }

    public boolean setpRB(DirectedPoint pRB) {
        this.pRB.setPoint(pRB);
        updateCenterPoint();
        return true;
    }

    public boolean setpRC(DirectedPoint pRC) {
        this.pRC = pRC;
        return true;
    }

    public boolean setpRT(DirectedPoint pRT) {
        this.pRT.setPoint(pRT);
        updateCenterPoint();
        return true;
    }

    public boolean setpTC(DirectedPoint pTC) {
        this.pTC = pTC;
        return true;

    }

    @Override
    public String toString() {
        // Prints rotation and the corners in the order LT, RT, RB, LB; midpoints and size are left
        // out.
        String rotateTip = "rotation = " + rotation;
        String ltTip = "pLT = " + pLT.toString();
        String rtTip = "pRT = " + pRT.toString();
        String rbTip = "pRB = " + pRB.toString();
        String lbTip = "pLB = " + pLB.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append(rotateTip);
        builder.append(" ");
        builder.append(ltTip);
        builder.append(" ");
        builder.append(rtTip);
        builder.append(" ");
        builder.append(rbTip);
        builder.append(" ");
        builder.append(lbTip);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Each midpoint is the average of its edge's two corners; for example, LT(0,0) and RT(10,4)
     * give TC(5,2). It has to run after any corner change so that hitTest and
     * getBorderCenterPoints see the current handles.
     */
    public void updateCenterPoint() {

        pTC.setPoint(
                (pRT.x + pLT.x) / 2.0f,
                (pRT.y + pLT.y) / 2.0f,
                6
        );

        pBC.setPoint(
                (pRB.x + pLB.x) / 2.0f,
                (pRB.y + pLB.y) / 2.0f,
                7
        );

        pRC.setPoint(
                (pRT.x + pRB.x) / 2.0f,
                (pRT.y + pRB.y) / 2.0f,
                9
        );

        pLC.setPoint(
                (pLT.x + pLB.x) / 2.0f,
                (pLT.y + pLB.y) / 2.0f,
                8
        );
    }

    /**
     * Same as the three-argument form but leaves the picture size untouched, which selectedAll
     * relies on.
     */
    public void setAllPoints(float[] allPoints) {
        pLT.setPoint(
                allPoints[0], allPoints[1],
                1
        );

        pRT.setPoint(
                allPoints[2], allPoints[3],
                3
        );

        pLB.setPoint(
                allPoints[4], allPoints[5],
                2
        );

        pRB.setPoint(
                allPoints[6], allPoints[7],
                4
        );

        updateCenterPoint();
    }
}
