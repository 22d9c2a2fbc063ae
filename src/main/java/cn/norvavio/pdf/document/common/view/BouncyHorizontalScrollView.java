/*
 * Lets the horizontal scroll view be dragged up to 40 dp past either end. The limit is converted
 * to pixels once, in the constructor. Every overScrollBy call then uses it in place of the
 * horizontal overscroll distance, and the vertical limit passes through unchanged.
 */
package cn.norvavio.pdf.document.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that may be dragged a little past either end and springs back.
 */
public class BouncyHorizontalScrollView extends HorizontalScrollView {
    private static final int MAX_OVERSCROLL_DP = 40;
    private final int maxOverscroll;

    public BouncyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density scales dp to pixels: 40 dp at density 2.0 gives 80 px, and the cast drops any
        // fraction.
        maxOverscroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverscroll, maxOverScrollY, isTouchEvent);
    }
}
