/*
 * Installs a touch listener on a container's holder view that forwards every event to its virtual
 * view. A short press becomes a normal click, and a press held 500 ms becomes a long click with
 * haptic feedback. The listener and LongPressRunnable share the down point and the clickable and
 * longPressed flags. Down resets the flags and schedules the runnable, a move may cancel it, and
 * up clicks only if the runnable did not fire.
 */
package ui.touch;

import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.IContainer;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;

/**
 * 通用长按帮助
 */
public class LongPressTouchHelper {
    //是否可以点击
    protected boolean clickable = true;
    /**
     * Set by LongPressRunnable when its long click is handled, so that ACTION_UP skips the normal
     * click and one press never yields both.
     */
    protected boolean longPressed = false;
    protected IContainer holder;
    //上次触摸的点及按下时的点
    protected int lastX, lastY, downX, downY;
    //长按任务
    protected LongPressRunnable longPressTask;

    public LongPressTouchHelper(IContainer data) {
        this.holder = data;
        longPressTask = new LongPressRunnable();
        final View v = data.getHolderView();
        // Captured once here for hit testing and event forwarding, while clicks use
        // holder.getVirtualView() read at down and up time.
        final ViewBase vi = data.getVirtualView();
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The runnable acts only while this is false, so setting it true again on
                        // up or cancel disarms a task that is still pending.
                        clickable = false;
                        longPressed = false;
                        downX = (int) e.getX();
                        downY = (int) e.getY();
                        lastX = downX;
                        lastY = downY;
                        // The press is tracked and consumed only when the virtual view accepts the
                        // point; otherwise false is returned and nothing is scheduled.
                        if (vi.handleEvent(lastX, lastY)) {
                            Handler handler = v.getHandler();
                            // Drops any task still pending from an earlier press before the new
                            // 500 ms one is posted.
                            handler.removeCallbacks(longPressTask);
                            longPressTask.setVirtualView(holder.getVirtualView());
                            longPressTask.setView(v);
                            handler.postDelayed(longPressTask, 500);
                            vi.onTouch(view, e);
                            return true;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        int currentX = (int) e.getX();
                        int currentY = (int) e.getY();
                        // Distance is measured from the down point, not the last point. For
                        // example, (10,10) to (13,14) gives 5, and many small moves add up until
                        // they pass the slop and cancel the press.
                        double distance = Math.sqrt(Math.pow(currentX - downX, 2) + Math.pow(currentY - downY, 2));
                        // Passing the slop cancels only the long press; the later up still clicks
                        // at the down point.
                        if (distance > VafContext.SLOP) {
                            v.removeCallbacks(longPressTask);
                        }
                        lastX = currentX;
                        lastY = currentY;
                        vi.onTouch(view, e);
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        boolean handled = false;
                        ViewBase virtualView = holder.getVirtualView();
                        if (virtualView != null && !longPressed)
                            handled = virtualView.click(downX, downY, false);
                        if (handled)
                            v.playSoundEffect(SoundEffectConstants.CLICK);
                        vi.onTouch(view, e);
                        // The pending task is not removed on up; clearing the state here makes it
                        // do nothing if it runs later.
                        clickable = true;
                        return handled;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        vi.onTouch(view, e);
                        clickable = true;
                    }
                    break;
                }
                return false;
            }
        });
    }

    class LongPressRunnable implements Runnable {
        protected View view;
        protected ViewBase virtualView;

        public void setView(View view) {
            this.view = view;
        }

        public void setVirtualView(ViewBase vi) {
            this.virtualView = vi;
        }

        @Override
        public void run() {
            // The long click is tried first, and only a handled one sets longPressed and triggers
            // the haptic feedback.
            if (!clickable && virtualView != null && virtualView.click(downX, downY, true) && view != null) {
                longPressed = true;
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }
}
