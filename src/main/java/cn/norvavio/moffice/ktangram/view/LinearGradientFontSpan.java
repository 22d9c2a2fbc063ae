/*
 * Span that draws its text with a linear gradient shader, either left to right across the measured
 * width or top to bottom from ascent to descent. The draw method uses the width that getSize
 * cached in mSize, so it relies on getSize having measured the same range first.
 */
package cn.norvavio.moffice.ktangram.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {
    private int[] colors;
    private boolean isLeftToRight = true;
    private int mSize;

    public LinearGradientFontSpan(int[] linearGradientColors, boolean isLeftToRight){
        colors = linearGradientColors;
        this.isLeftToRight = isLeftToRight;
    }

    /**
     * Leaves colors null, so colors must be supplied before drawing.
     */
    public LinearGradientFontSpan() {

    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return mSize = (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (isLeftToRight) {
            paint.setShader(new LinearGradient(x, 0, x + mSize, 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            // The gradient spans the text's height from y + ascent to y + descent, and ascent is
            // negative above the baseline.
            paint.setShader(new LinearGradient(0, y + paint.ascent(), 0, y + paint.descent(), colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawText(text, start, end, x, y, paint);
    }

    public void setLeftToRight(boolean leftToRight) {
        isLeftToRight = leftToRight;
    }
}
