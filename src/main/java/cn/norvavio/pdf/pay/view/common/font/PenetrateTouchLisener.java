/*
 * Used on the preview grids inside font rows so that a gesture starting in the grid stays with it
 * rather than going to the enclosing scrolling view.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Asks the parent not to intercept touches that start on the list.
 */
public class PenetrateTouchLisener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Sent again on each ACTION_DOWN because a ViewGroup clears the disallow flag at the
            // start of every new gesture.
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false never intercepts, so the list still handles its own scrolling and
        // clicks.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
