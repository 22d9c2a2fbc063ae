/*
 * Paints the placeholders shown while a reflowed page has no usable bitmap: a fill of the clip, a
 * fill of the canvas-size rectangle, or a fixed-size bar, each with an optional centred loading
 * caption. The constructor sets up four paints once. The fill and font colors come from the given
 * ReadMode, and the bar colors come from app resources; the drawing methods only read these
 * paints. The context is kept for the caption string, so any draw with text must come before
 * release.
 */
package app.render3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.norvavio.pdf.viewer.R;

import app.context.ClipboardStub;
import app.readmode.ReadMode;
import check.Preconditions;

public class LoadingPainter {
    private Context context;
    private Bitmap tileBitmap;
    private Paint tilePaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint captionPaint;
    private ReadMode colors;

    /**
     * Both sizes are computed once, when the class is initialised, so ClipboardStub must hold the
     * display density before LoadingPainter is first used.
     */
    private static final float bodyTextSize = dp(15);
    private static final float captionTextSize = spToPx(12);

    /**
     * Scales by density and adds 0.5 without truncating, so dp(15) at density 2 is 30.5.
     */
    protected static float dp(final int value) {
        return ClipboardStub.getInstance().density * value + 0.5f;
    }

    public LoadingPainter(Context context, ReadMode colors) {
        this.context = context;
        this.colors = colors;
        initTilePaint();
        initTextPaint();
        initBackgroundPaint();
        initCaptionPaint();
    }

    @Deprecated
    private Bitmap getTileBitmap() {
        return tileBitmap;
    }

    /**
     * Returns the baseline y that centres the glyph box vertically in a band of the given height.
     * FontMetrics top is negative and bottom positive, so height 158, top -30 and bottom 8 give 79
     * + 11 = 90.
     */
    private float baselineOffset(float height, Paint paint) {
        Preconditions.checkNotNull(paint);
        if (paint == null) {
            return height / 2.0f;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        return  height / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
    }

    private void initTilePaint() {
        if (tilePaint == null) {
            tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        // With no tile bitmap the paint takes the ReadMode back color; a live bitmap would instead
        // be tiled in both directions.
        Bitmap bitmap = getTileBitmap();

        if (bitmap != null && !bitmap.isRecycled()) {
            tilePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT));
        } else {
            tilePaint.setColor(colors.getBackColor());
        }
    }

    private void initBackgroundPaint() {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }
        int color = context.getResources().getColor(R.color.WPPPadEditModeBackgroundColor);
        backgroundPaint.setColor(color);
    }

    private void initCaptionPaint() {
        if (captionPaint == null) {
            captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        captionPaint.setTextSize(captionTextSize);
        captionPaint.setTextAlign(Paint.Align.CENTER);
        int color = context.getResources().getColor(R.color.descriptionColor);
        captionPaint.setColor(color);
    }

    private void initTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        textPaint.setTextSize(bodyTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(colors.getFontColor());
    }


    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 12sp at
     * scaled density 2.9 is 34.8, which becomes 35.3 and then 35.
     */
    public static int spToPx(float spValue) {
        float scaledDensity = ClipboardStub.getInstance().scaledDensity;
        return (int)(spValue * scaledDensity + 0.5f);
    }

    public void drawTileLoading(Canvas canvas, boolean showText) {
        canvas.save();
        canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), tilePaint);
        canvas.restore();

        if (showText) {
            // The text baseline, not its middle, sits at the canvas centre.
            canvas.drawText(context.getString(R.string.public_loading),
                  canvas.getWidth() / 2, canvas.getHeight() / 2, textPaint);
        }
    }

    /**
     * A repeated call only reassigns nulls, since the bitmap is tested for null and cleared on the
     * first call.
     */
    public void release() {
        if (tileBitmap != null) {
            tileBitmap.recycle();
        }

        tileBitmap = null;

         context = null;
    }

    public void drawLoading(Canvas canvas) {
        drawFullLoading(canvas, true);
    }

    public void drawFullLoading(Canvas canvas,boolean showText) {
        // drawPaint fills the whole current clip, while drawTileLoading fills a rectangle the size
        // of the canvas.
        canvas.drawPaint(tilePaint);
        if (showText) {
            canvas.drawText(context.getString(R.string.public_loading),
                    canvas.getWidth() / 2, canvas.getHeight() / 2, textPaint);
        }
    }

    public void drawSizedLoading(Canvas canvas, float width, float height, boolean showText) {
        // Drawn at the current canvas origin, so callers translate first to place the bar.
        canvas.drawRect(0,0, width, height, backgroundPaint);
        if (showText) {
            canvas.drawText(context.getString(R.string.public_loading),
                    width / 2.0f, baselineOffset(height,captionPaint), captionPaint);
        }
    }

}
