/*
 * Paints a white background with grey tiles in alternate cells, then fills the whole view with the
 * chosen colour on top, so a partly transparent colour lets the checks show through. setPaintColor
 * stores the colour and asks for a redraw.
 */
package cn.norvavio.pdf.share.ui.widgets.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a colour over a grey and white checkerboard, so its transparency can be seen.
 */
public class AlphaTileView extends View {
    private final Paint tilePaint = new Paint();
    private final Paint colorPaint = new Paint();
    private int tileSize;

    public AlphaTileView(Context context) {
        this(context, null);
    }

    public AlphaTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tiles are 5 dp square, for example 10 px at density 2.
        tileSize = Math.round(5 * getResources().getDisplayMetrics().density);
        tilePaint.setColor(0xFFCCCCCC);
        colorPaint.setColor(Color.TRANSPARENT);
    }

    public void setPaintColor(int color) {
        colorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        for (int y = 0; y < getHeight(); y += tileSize) {
            // Odd rows start one tile in, which makes the checker: with 10 px tiles, row y=0 draws
            // at x 0, 20, 40 and row y=10 at x 10, 30, 50.
            for (int x = (y / tileSize) % 2 * tileSize; x < getWidth(); x += 2 * tileSize) {
                canvas.drawRect(x, y, x + tileSize, y + tileSize, tilePaint);
            }
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaint);
    }
}
