/*
 * Holds a stroke width in dp and a checked flag. Each setter redraws the view, and onDraw turns
 * the width into pixels by the screen density.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line-width swatch: a horizontal line as thick as the stroke, on a light frame while checked.
 */
public class CheckLineView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineStroke = 1f;
    private boolean checked;

    public CheckLineView(Context context) {
        this(context, null);
    }

    public CheckLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Translucent black, so the frame tints whatever lies behind it.
        framePaint.setColor(0x1F000000);
    }

    public void setLineStroke(float stroke) {
        lineStroke = stroke;
        invalidate();
    }

    public float getLineStroke() {
        return lineStroke;
    }

    public boolean isChecked() {
        return checked;
    }

    public void check() {
        checked = true;
        invalidate();
    }

    public void uncheck() {
        checked = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (checked) {
            float radius = 4 * density;
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, framePaint);
        }
        // For example, a stroke of 3 at density 2 draws 6 px.
        linePaint.setStrokeWidth(lineStroke * density);
        float y = getHeight() / 2f;
        // Round caps reach half the stroke past each end, so an inset of at least the full stroke,
        // and never less than 8 dp, keeps them inside; e.g. a stroke of 12 at density 2 gives a 24
        // px width and a 24 px inset.
        float inset = Math.max(lineStroke * density, 8 * density);
        canvas.drawLine(inset, y, getWidth() - inset, y, linePaint);
    }
}
