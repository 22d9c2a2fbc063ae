/*
 * Paints a filled rounded rectangle whose paint carries a shadow layer set once from the
 * ShadowProperty. onBoundsChange insets the drawing rectangle by the property's padding on only
 * the sides flagged in its shadow side bits, leaving room for the shadow. draw then fills that
 * rectangle with corner radii rx and ry.
 */
package cn.norvavio.moffice.ktangram.common.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle in the given colour with a drop shadow, drawn inside the view bounds less
 * the property's padding. The view must use a software layer for the shadow to show.
 */
public class ShadowViewDrawable extends Drawable {
    private final ShadowProperty shadowProperty;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private final float rx;
    private final float ry;

    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float rx, float ry) {
        this.shadowProperty = shadowProperty;
        this.rx = rx;
        this.ry = ry;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The shadow radius, offsets and colour are read once here; later changes to the property
        // do not reach the paint.
        paint.setShadowLayer(shadowProperty.getShadowRadius(), shadowProperty.getShadowDx(),
                shadowProperty.getShadowDy(), shadowProperty.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        RectF padding = shadowProperty.getPaddingRect();
        int side = shadowProperty.getShadowSide();
        // For example, bounds 0,0,200,100 with padding 10 on every side and side flags LEFT|BOTTOM
        // give a rectangle of 10,0,200,90.
        drawRect.set(bounds.left + ((side & ShadowProperty.LEFT) != 0 ? padding.left : 0),
                bounds.top + ((side & ShadowProperty.TOP) != 0 ? padding.top : 0),
                bounds.right - ((side & ShadowProperty.RIGHT) != 0 ? padding.right : 0),
                bounds.bottom - ((side & ShadowProperty.BOTTOM) != 0 ? padding.bottom : 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(drawRect, rx, ry, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // invalidateSelf asks the host to redraw with the new alpha.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow and the rounded corners leave pixels only
        // partly covered.
        return PixelFormat.TRANSLUCENT;
    }
}
