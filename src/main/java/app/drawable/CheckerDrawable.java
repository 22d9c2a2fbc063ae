/*
 * Paints an endless two-color checkerboard. buildTile draws one bitmap of 2×2 cells once, and draw
 * fills any area with it through a repeating BitmapShader on the shared paint. Both constructors
 * copy the tile size and colors, either from a default builder or from a given one, and then build
 * the tile, so later changes to a builder do not affect a drawable already made. Alpha and color
 * filter are applied to the same paint.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CheckerDrawable extends Drawable {
    /**
     * Carries the repeating tile shader; draw, setAlpha and setColorFilter all act on it.
     */
    private Paint paint;
    private int tileSize;
    private int firstColor;
    private int secondColor;

    public CheckerDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        CheckerDrawableBuilder builder = new CheckerDrawableBuilder();
        tileSize = builder.getTileSize();
        firstColor = builder.getFirstColor();
        secondColor = builder.getSecondColor();
        buildTile();
    }

    /**
     * Offsets the caller's rect in place, so each call moves it relative to where the previous
     * call left it.
     */
    private void drawTile(Canvas canvas, Rect rect, Paint paint, int startX, int startY) {
        rect.offset(startX, startY);
        canvas.drawRect(rect, paint);
    }

    public CheckerDrawable(CheckerDrawableBuilder builder) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tileSize = builder.getTileSize();
        firstColor = builder.getFirstColor();
        secondColor = builder.getSecondColor();
        buildTile();
    }

    private void buildTile() {
        // The bitmap holds two cells per side; with the default size of 25 it is 50×50 pixels.
        // tileSize must be positive, because createBitmap rejects a zero or negative width.
        Bitmap bitmap = Bitmap.createBitmap(tileSize * 2, tileSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, tileSize, tileSize);
        Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tilePaint.setStyle(Paint.Style.FILL);
        tilePaint.setColor(firstColor);
        // Trace with size 25: the rect goes to (0,0)-(25,25) and then to (25,25)-(50,50) in the
        // first color; it then moves to (0,25)-(25,50) and to (25,0)-(50,25) in the second color,
        // filling the other diagonal.
        drawTile(canvas, rect, tilePaint, 0, 0);
        drawTile(canvas, rect, tilePaint, tileSize, tileSize);
        tilePaint.setColor(secondColor);
        drawTile(canvas, rect, tilePaint, -tileSize, 0);
        drawTile(canvas, rect, tilePaint, tileSize, -tileSize);
        // REPEAT on both axes tiles the bitmap across the whole canvas, starting from its origin.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        // drawPaint fills the entire clip, not just getBounds(), with the repeating shader.
        canvas.drawPaint(paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public static class CheckerDrawableBuilder {
        private int tileSize;
        private int firstColor;
        private int secondColor;

        public CheckerDrawableBuilder() {
            // Defaults are 25-pixel cells, opaque white and a light gray.
            this.tileSize = 25;
            this.firstColor = 0xFFFFFFFF;
            this.secondColor = 0xFFCBCBCB;
        }

        /**
         * Builds from the current settings; the setters return this, so calls can be chained.
         */
        public CheckerDrawable build() {
            return new CheckerDrawable(this);
        }

        public int getSecondColor() {
            return secondColor;
        }

        public int getFirstColor() {
            return firstColor;
        }

        public int getTileSize() {
            return tileSize;
        }

        public CheckerDrawableBuilder setSecondColor(int secondColor) {
            this.secondColor = secondColor;
            return this;
        }

        public CheckerDrawableBuilder setFirstColor(int firstColor) {
            this.firstColor = firstColor;
            return this;
        }

        public CheckerDrawableBuilder setTileSize(int tileSize) {
            this.tileSize = tileSize;
            return this;
        }
    }
}
