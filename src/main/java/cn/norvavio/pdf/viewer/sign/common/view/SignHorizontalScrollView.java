/*
 * Horizontal scroller that leaves single-finger drags to its children. On a down event, a true
 * from the base intercept check is turned into false, so the down is not intercepted there. An
 * IllegalArgumentException thrown while deciding interception is printed and treated as no
 * interception. In its own onTouchEvent, a one-pointer move returns false without scrolling, so
 * only gestures with two or more pointers scroll it.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 重写HorizontalScrollView
 */
public class SignHorizontalScrollView extends HorizontalScrollView {
    private boolean       scrollable = true;
    private boolean       released   = true;

    public SignHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (super.onInterceptTouchEvent(ev)) {
                    return false;
                }
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A single-pointer move is declined; moves with more pointers reach the base class and
            // scroll.
            if (event.getPointerCount() == 1) {
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            released = true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnScollChangedListener(ScrollChangedListener listener) {

    }

    public interface ScrollChangedListener {

    }
}
