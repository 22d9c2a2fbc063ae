/*
 * Abstract RecyclerView item touch listener that passes every touch event, intercepted or not, to
 * one GestureDetector. The detector is built on the first event with a default
 * SimpleOnGestureListener. The listener never claims events.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class ThumbTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;

    // Intercept hook: feeds the gesture detector without consuming the event.
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        detector(recyclerView).onTouchEvent(event);
        // Returning false leaves the list and its children to handle the event as usual.
        return false;
    }

    private GestureDetector detector(RecyclerView recyclerView) {
        // Built on first use because it needs a Context, which is taken from the RecyclerView.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener());
        }
        return gestureDetector;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        detector(recyclerView).onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disableIntercept) {

    }

}
