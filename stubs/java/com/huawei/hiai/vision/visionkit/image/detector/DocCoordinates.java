// Stand-in for the Huawei HiAI vision SDK (not served; its engine is a service of Huawei phones,
// absent here). A document's four corners.
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Point;

public class DocCoordinates {
    private final Point topLeft, topRight, bottomLeft, bottomRight;

    public DocCoordinates(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public Point getTopLeftCoordinate() {
        return topLeft;
    }

    public Point getTopRightCoordinate() {
        return topRight;
    }

    public Point getBottomLeftCoordinate() {
        return bottomLeft;
    }

    public Point getBottomRightCoordinate() {
        return bottomRight;
    }
}
