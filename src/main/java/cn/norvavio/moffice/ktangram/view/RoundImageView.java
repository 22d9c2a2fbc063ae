/*
 * Image view that draws its drawable cropped to fill the view and clipped to a rounded rectangle.
 * The radius comes from the cell's "radius" param or from setRadius. onDraw paints a rounded-rect
 * mask into an offscreen layer. It then draws the drawable as a bitmap with SRC_IN, so pixels
 * survive only inside the mask. resetMatrix supplies the centre-crop transform used for that
 * bitmap.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.tmall.wireless.tangram.structure.BaseCell;

public class RoundImageView extends KtImageView {

    //圆角半径
    private int mBorderRadius;

    private Paint  mPaint;
    private Matrix matrix;
    private Xfermode mXfermode;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        matrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // SRC_IN keeps the source pixels only where the destination, the rounded rect, has already
        // been drawn.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 绘制imageview圆角的关键部分
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the image appears only through this method.
        if (getDrawable() == null) {
            return;
        }
        // The offscreen layer makes SRC_IN composite against the mask alone and not against
        // content already on the canvas.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        try {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // The mask is drawn while the xfermode is null, because the finally block resets it
            // after every draw.
            canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
            mPaint.setXfermode(mXfermode);
            resetMatrix();
            Bitmap bitmap = drawableToBitmap(getDrawable());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, mPaint);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            mPaint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    /**
     * 从cell中读取圆角半径
     */
    @Override
    public void postBindView(BaseCell cell) {
        super.postBindView(cell);
        mBorderRadius = getCell().optIntParam("radius");
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size take the view's size. A new bitmap is then allocated
        // on every draw, and a zero size makes createBitmap throw, which onDraw's catch absorbs.
        if (intrinsicWidth <= 0 ) {
            intrinsicWidth = getWidth();
        }
        if (intrinsicHeight <= 0 ) {
            intrinsicHeight = getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    private void resetMatrix() {
        matrix.reset();
        if (getDrawable() == null) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A view that has not been laid out keeps the identity matrix.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        Drawable d = getDrawable();
        int dWidth = d.getIntrinsicWidth();
        int dHeight = d.getIntrinsicHeight();
        if (dWidth <= 0) {
            dWidth = viewWidth;
        }
        if (dHeight <= 0) {
            dHeight = viewHeight;
        }
        // The larger ratio makes the drawable cover the whole view. For example, a 200x100 view
        // and a 100x100 drawable give scale 2, a 200x200 image and dy = -50, so 50px is cut from
        // the top and from the bottom.
        float scale = Math.max((float) viewWidth / dWidth, (float) viewHeight / dHeight);
        // 设置缩放比例
        matrix.postScale(scale, scale);
        // 居中显示
        float dx = (viewWidth - dWidth * scale) / 2;
        float dy = (viewHeight - dHeight * scale) / 2;
        matrix.postTranslate(dx, dy);
    }

    public void setRadius(int radius) {
        this.mBorderRadius = radius;
    }
}
