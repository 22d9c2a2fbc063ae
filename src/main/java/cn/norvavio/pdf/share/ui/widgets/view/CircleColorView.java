/*
 * Draws a circle in one colour that fits the smaller side of the view. When the view is selected,
 * the fill shrinks and a ring of the same colour is stroked around it, leaving a gap between them.
 * A new colour or a change of selection redraws the view at once.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch; the selected one has a ring around it.
 */
public class CircleColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringPaint.getStrokeWidth();
        // The ring stroke is centred on r, so subtracting the stroke width keeps the ring inside
        // the view; e.g. a 48 px square at density 2 gives a ring width of 4, r of 20 and a
        // selected fill of radius 12.
        float r = Math.min(cx, cy) - ring;
        fillPaint.setColor(color);
        canvas.drawCircle(cx, cy, isSelected() ? r - 2 * ring : r, fillPaint);
        if (isSelected()) {
            ringPaint.setColor(color);
            canvas.drawCircle(cx, cy, r, ringPaint);
        }
    }
}
