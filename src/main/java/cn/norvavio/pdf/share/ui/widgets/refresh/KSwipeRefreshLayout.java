/*
 * Subclasses SwipeRefreshLayout with no added behaviour; its two constructors let it be made in
 * code or inflated from a layout.
 */
package cn.norvavio.pdf.share.ui.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container.
 */
public class KSwipeRefreshLayout extends SwipeRefreshLayout {

    public KSwipeRefreshLayout(Context context) {
        super(context);
    }

    public KSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
