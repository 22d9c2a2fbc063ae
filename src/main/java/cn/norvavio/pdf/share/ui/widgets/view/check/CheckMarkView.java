/*
 * Holds a main colour and a checked flag, and any change redraws the view. onDraw fills a circle
 * at 80% of half the shorter side. While checked, it strokes a check mark whose colour contrasts
 * with the fill. The colour can come from a layout attribute; otherwise it stays black.
 */
package cn.norvavio.pdf.share.ui.widgets.view.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle of the main colour, with a check mark while checked.
 */
public class CheckMarkView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markPath = new Path();
    private int mainColor = Color.BLACK;
    private boolean checked;

    public CheckMarkView(Context context) {
        this(context, null);
    }

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // A swatch laid out in a layout (the font panel's colours) gives its colour there.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, cn.norvavio.pdf.share.R.styleable.CheckMarkView);
        mainColor = a.getColor(cn.norvavio.pdf.share.R.styleable.CheckMarkView_check_main_color, mainColor);
        // The typed array must be recycled once it has been read.
        a.recycle();
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int color) {
        mainColor = color;
        invalidate();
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
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 40 px square gives a radius of 16, leaving a 4 px margin.
        float r = Math.min(cx, cy) * 0.8f;
        fillPaint.setColor(mainColor);
        canvas.drawCircle(cx, cy, r, fillPaint);
        if (checked) {
            // A white mark on dark colours, a black one on light colours.
            double luminance = 0.299 * Color.red(mainColor) + 0.587 * Color.green(mainColor) + 0.114 * Color.blue(mainColor);
            markPaint.setColor(luminance > 186 ? Color.BLACK : Color.WHITE);
            markPath.reset();
            // The points are fractions of the radius, so the mark grows with the swatch.
            markPath.moveTo(cx - r * 0.45f, cy);
            markPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            markPath.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            canvas.drawPath(markPath, markPaint);
        }
    }
}
