/*
 * Fits its drawable into the padded content area with a hand-built matrix: scaled to fit keeping
 * the aspect ratio, centred, then rotated about the centre of the area. The matrix is rebuilt
 * whenever the drawable, the layout bounds or the rotation changes.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RotationImageView extends ImageView implements View.OnLayoutChangeListener {

    private Matrix imageMatrix = new Matrix();
    private float imageRotation = 0;
    private float imageScale = 1.0f;

    public RotationImageView(Context context) {
        super(context);
        init();
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);

        addOnLayoutChangeListener(this);
    }

    private boolean isRotated90Or270() {
        return imageRotation == 90 || imageRotation == 270;
    }

    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || imageMatrix == null) {
            return;
        }

        float imageWidth = getImageViewWidth();
        float imageHeight = getImageViewHeight();
        // Only exactly 90 or 270 swap the sides, so the rotated shape is what gets fitted; any
        // other angle fits the unrotated size.
        int bmpWidth = isRotated90Or270() ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
        int bmpHeight = isRotated90Or270() ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();

        imageMatrix.reset();
        // 图片缩放
        float scaleX = imageWidth / bmpWidth;
        float scaleY = imageHeight / bmpHeight;
        // The smaller scale fits both sides. Take content 1000x800 and a 400x1000 image at 90
        // degrees. The sides become 1000x400 and scale is min(1.0, 2.0) = 1.0. Then dx 300 and dy
        // -100 centre the image, and rotating about (500, 400) leaves it 1000 wide and 400 tall
        // inside the area.
        float scale = Math.min(scaleX, scaleY);
        imageMatrix.postScale(scale, scale);
        // 图片对齐到中心位置
        float dx = (imageWidth - drawable.getIntrinsicWidth() * scale) / 2;
        float dy = (imageHeight - drawable.getIntrinsicHeight() * scale) / 2;
        imageMatrix.postTranslate(dx, dy);
        // 图片旋转
        imageMatrix.postRotate(imageRotation, imageWidth / 2, imageHeight / 2);

        setImageMatrix(imageMatrix);
    }

    private int getImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getImageViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public float getImageRotation() {
        return imageRotation;
    }

    public float getImageScale() {
        return imageScale;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Before the first layout the size is zero and the scale comes out zero. This rebuild
        // replaces it once real bounds are known.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateImageMatrix();
        }
    }

    @Override
    public final void setImageBitmap(Bitmap bmp) {
        super.setImageBitmap(bmp);
        updateImageMatrix();
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    /**
     * 设置图片旋转角度
     */
    public void setImageRotation(float rotationDegrees) {
        // Java's % keeps the sign, so the angle is brought into [0, 360): 450 becomes 90 and -90
        // becomes 270.
        imageRotation = ((rotationDegrees % 360) + 360) % 360;
        updateImageMatrix();
    }
}
