/*
 * Draws a drawable at its intrinsic size, centered on one chosen corner of a rectangle. The
 * Builder collects the drawable, the rectangle and a corner index. draw then translates a reused
 * matrix so the drawable's center lands on that corner, and paints it inside a saved canvas state.
 */
package pdf.fillsign;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableHandle {
    // 0: left-top, 1: right-top, 2: left-bottom, 3: right-bottom
    private int corner;
    /**
     * This is the builder's rectangle object itself, not a copy, so changes the caller makes to it
     * later move the handle.
     */
    private RectF area;
    private Drawable drawable;
    /**
     * Reused across draw calls and reset at the start of each one, so translations never pile up.
     */
    private Matrix matrix;
    private Rect drawBounds;

    public DrawableHandle(Builder builder){
        this.drawable = builder.drawable;
        this.area = builder.area;
        this.corner = builder.corner;
        this.matrix = new Matrix();
        this.drawBounds = new Rect();
    }

    public void draw(Canvas c){
        matrix.reset();
        float x, y;
        if (corner == 0) {
            x = area.left;
            y = area.top;
        } else if (corner == 2) {
            x = area.left;
            y = area.bottom;
        } else if (corner == 1) {
            x = area.right;
            y = area.top;
        } else if (corner == 3) {
            x = area.right;
            y = area.bottom;
        } else {
            // A corner outside 0..3 draws nothing.
            return;
        }

        // center the drawable on the chosen corner
        matrix.postTranslate(x - (getDrawableWidth()>>1), y - (getDrawableHeight()>>1));
        // The bounds start at the origin because the matrix supplies the offset. For example, a
        // 40x30 drawable on corner (100,200) is translated by (100-20, 200-15) = (80,185).
        drawBounds.set(0, 0, getDrawableWidth(), getDrawableHeight());
        // Save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        c.concat(matrix);
        drawable.setBounds(drawBounds);
        drawable.draw(c);
        c.restore();
    }

    public int getDrawableHeight(){
        return drawable.getIntrinsicHeight();
    }

    public int getDrawableWidth(){
        return drawable.getIntrinsicWidth();
    }

    /**
     * Corner defaults to 0 (left-top), while area and drawable stay null until set, and draw needs
     * both of them.
     */
    public static class Builder{
        private int corner;
        private RectF area;
        private Drawable drawable;

        public DrawableHandle build(){
            return new DrawableHandle(this);
        }

        public Builder setDrawable(Drawable drawable){
            this.drawable = drawable;
            return this;
        }

        public Builder setCorner(int corner){
            this.corner = corner;
            return this;
        }

        public Builder setArea(RectF area){
            this.area = area;
            return this;
        }
    }
}
