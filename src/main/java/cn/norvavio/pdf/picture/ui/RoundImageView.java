/*
 * Draws its drawable clipped to a rounded rectangle, scaled to cover the whole view and centred,
 * then strokes an optional border on top. The clip uses an offscreen layer: an opaque round rect
 * is drawn first, and the bitmap is then drawn with SRC_IN so it shows only where that rect is.
 * maskPaint is shared between the two steps, so its transfer mode is set and cleared within each
 * draw. The setters only store values, which take effect on the next draw.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.pdf.picture.R;

public class RoundImageView extends AppCompatImageView {
    private int radius;
    private int borderColor;
    private int borderWidth;

    private Paint maskPaint;
    private Xfermode xferMode;
    private Paint strokePaint;
    private Matrix imageMatrix;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.round_image_view);
        // The default of 9 is raw pixels, not dp. A border color of 0 (transparent) or a width of
        // -1 means "unset", and drawBorder then skips the border.
        radius = typedArray.getDimensionPixelOffset(R.styleable.round_image_view_round_image_radius, 9);
        borderColor = typedArray.getColor(R.styleable.round_image_view_round_image_border_color, 0);
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.round_image_view_round_image_border_width, -1);
        typedArray.recycle();
        imageMatrix = new Matrix();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the image only where the rounded mask has already been drawn.
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * The stroke is centred on a rect inset by 1 px, so part of a wide border falls outside the
     * view. With width 4, 2 px lie outside the rect and 1 px of that is clipped.
     */
    private void drawBorder(Canvas canvas) {
        if (borderColor == 0 || borderWidth == -1) {
            return;
        }
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        Rect bounds = canvas.getClipBounds();
        strokePaint.reset();
        strokePaint.setColor(borderColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(borderWidth);
        strokePaint.setAntiAlias(true);
        RectF rect = new RectF(bounds.left + 1, bounds.top + 1, bounds.right - 1, bounds.bottom - 1);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    /**
     * A BitmapDrawable's own bitmap is used directly. Any other drawable is rendered into a new
     * ARGB_8888 bitmap on every draw, at its intrinsic size or at the view size when it has none.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a cover transform: scale by the larger axis ratio, then centre. For a 200x100 view
     * and a 400x400 image: sx 0.5, sy 0.25, scale 0.5 → 200x200, dy (100 - 200) / 2 = -50, so 50
     * px are cut from the top and bottom.
     */
    private void resetMatrix() {
        imageMatrix.reset();
        if (getDrawable() == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Before layout the size is 0, and the matrix stays at identity.
        if (width == 0 || height == 0) {
            return;
        }

        Drawable drawable = getDrawable();
        int dWidth = drawable.getIntrinsicWidth() <= 0 ? width : drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight() <= 0 ? height : drawable.getIntrinsicHeight();

        float sx = width / (float) dWidth;
        float sy = height / (float) dHeight;

        float pScale = Math.max(sx, sy);
        imageMatrix.postScale(pScale, pScale);

        float dx = (width - dWidth * pScale) / 2;
        float dy = (height - dHeight * pScale) / 2;

        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        try {
            // The mask and image are composited in their own layer, so SRC_IN clips against the
            // mask only, not against what is already on the canvas.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, maskPaint);
            // The transfer mode is switched only after the mask is drawn; the mask itself must be
            // drawn normally.
            maskPaint.setXfermode(xferMode);
            resetMatrix();
            Bitmap bitmap = drawableToBitmap(getDrawable());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, imageMatrix, maskPaint);
            }
            // Cleared so the next onDraw draws the mask without SRC_IN.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        }catch (Throwable t){
            t.printStackTrace();
        }

        // Drawn after the layer is restored, so the border is not clipped by the mask.
        drawBorder(canvas);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
