/*
 * Draws pageCount dots centred in the view, the one at selectedPage dark and the rest light, and
 * hides itself when there are fewer than two pages.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, with the selected page's dot filled.
 */
public class KSPageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selectedPage;

    public KSPageIndicatorView(Context context) {
        this(context, null);
    }

    public KSPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int count) {
        pageCount = count;
        // Keeps the selection within the new count: page 4 with a new count of 3 becomes 2, and a
        // count of 0 gives 0.
        selectedPage = Math.min(selectedPage, Math.max(0, count - 1));
        setVisibility(count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setSelectedPage(int page) {
        // Not clamped: a page outside 0 to pageCount minus one leaves every dot light.
        selectedPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        float total = pageCount * 2 * radius + (pageCount - 1) * gap;
        // Centres the row: at density 2 with 3 pages, dots of radius 6 and gaps of 16 span 68 px,
        // so in a 200 px view the centres fall at 72, 100 and 128.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selectedPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
