/*
 * Fits a preview bitmap inside a padded view and converts between screen and bitmap coordinates.
 * layout computes one uniform scale and the on-screen bounds, then updateMatrix builds a rotation
 * about the view centre and its inverse. The getters hand out these same objects, which later
 * layout calls change in place.
 */
package app.scanner.shape;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.pdf.picture.data.CropQuadrangle;

public class ImageMatrix {

    private float scale;
    private RectF bounds = new RectF();
    private Matrix matrix = new Matrix();
    private Matrix inverseMatrix = new Matrix();
    private boolean rotated;

    private boolean isQuarterTurn(int rotation) {
        return (rotation == 90 || rotation == 270);
    }

    /**
     * Inverse of imageToScreenX; layout must run first, because scale stays 0 until then.
     */
    public float screenToImageX(float xScreen) {
        return (xScreen - bounds.left) / scale;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScale() {
        return scale;
    }

    public Matrix getInverseMatrix() {
        return inverseMatrix;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float imageToScreenX(float xImage) {
        return xImage * scale + bounds.left;
    }

    public float imageToScreenY(float yImage) {
        return yImage * scale + bounds.top;
    }

    public float screenToImageY(float yScreen) {
        return (yScreen - bounds.top) / scale;
    }

    public void layout(float paddingLeft, float paddingTop, int viewWidth, int viewHeight,
        CropQuadrangle mShape) {
        int rotation = mShape.getRotation();
        Bitmap sourceBitmap = mShape.getPreviewBitmap();
        if (sourceBitmap == null) {
            return;
        }
        float dw = viewWidth - paddingLeft;
        float dh = viewHeight - paddingTop;
        float bmSizeWidth = sourceBitmap.getWidth();
        float bmSizeHeight = sourceBitmap.getHeight();
        rotated = isQuarterTurn(rotation);

        // For a quarter turn the bitmap width is fitted to the view height and vice versa; e.g. a
        // 2000x1000 bitmap in a 1000x800 view gives min(0.5, 0.8) = 0.5 unrotated, or
        // min(800/2000, 1000/1000) = 0.4 when turned 90.
        float scaleX = rotated ? dh / bmSizeWidth : dw / bmSizeWidth;
        float scaleY = rotated ? dw / bmSizeHeight : dh / bmSizeHeight;
        float fitScale = Math.min(scaleX, scaleY);

        // Centres the unrotated bitmap: in the 0.5 case with no padding, top = (800 - 500) / 2 =
        // 150 and bottom = 150 + 999 * 0.5 = 649.5.
        bounds.top = (dh - bmSizeHeight * fitScale + paddingTop) / 2;
        bounds.bottom = bounds.top + (bmSizeHeight - 1) * fitScale;
        bounds.left = (dw - bmSizeWidth * fitScale + paddingLeft) / 2;
        bounds.right = bounds.left + (bmSizeWidth - 1) * fitScale;
        scale = fitScale;
        updateMatrix(rotation, viewWidth, viewHeight);
    }

    public void updateMatrix(int rotation, int viewWidth, int viewHeight) {
        inverseMatrix.reset();
        inverseMatrix
            .postRotate(-rotation, viewWidth / 2.0f, viewHeight / 2.0f);

        matrix.reset();
        matrix.postRotate(rotation, viewWidth / 2.0f, viewHeight / 2.0f);
    }
}
