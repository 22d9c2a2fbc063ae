/*
 * Refresh layout that blocks all touch input while a refresh runs and otherwise handles touches as
 * its parent does.
 */
package cn.norvavio.pdf.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;

public class CloudSwipeRefreshLayout extends KSwipeRefreshLayout {

    public CloudSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CloudSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // swallow all touches while refreshing
        if(isRefreshing()) {
            // Returning true marks the event consumed without dispatching it, so neither the
            // children nor the pull gesture see it.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }


}
