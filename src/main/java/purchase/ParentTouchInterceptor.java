/*
 * Stops a RecyclerView's ancestors from taking over its gestures by asking them, on each
 * touch-down, not to intercept.
 */
package purchase;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 父容器拦截消息用这个
 */
public class ParentTouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Ancestors clear this request at each new down, so it is made again for every gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // 通知所有父容器不要拦截本控件的事件
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false lets the RecyclerView handle the touch itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
