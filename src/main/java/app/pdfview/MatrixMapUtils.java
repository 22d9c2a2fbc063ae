/*
 * Maps points and rects between coordinate spaces: one helper runs a full Matrix over a point in
 * place, the other undoes only the scale and translation read from a matrix value array.
 */
package app.pdfview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class MatrixMapUtils{
    public static void mapPoint(Matrix inverseMatrix,PointF pt){
        float[] ptArray={pt.x,pt.y};
        inverseMatrix.mapPoints(ptArray);
        pt.x=ptArray[0];
        pt.y=ptArray[1];
    }

    /**
     * Indices 0, 2, 4 and 5 are scaleX, transX, scaleY and transY in Android's layout, and skew is
     * ignored; with scale 2 and transX 10, a left of 30 becomes 10.
     */
    public static void inverseMapRect(RectF temp,RectF rect,float[] matrix){
        temp.left=(rect.left-matrix[2])/matrix[0];
        temp.right=(rect.right-matrix[2])/matrix[0];
        temp.top=(rect.top-matrix[5])/matrix[4];
        temp.bottom=(rect.bottom-matrix[5])/matrix[4];
    }
}
