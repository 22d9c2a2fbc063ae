/* Stand-in for the UltraViewPager library (com.tmall.ultraviewpager), which no registry serves: the members that served tangram 3.3.6 calls. */
package com.tmall.ultraviewpager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

/** Auto-scroll timer of a banner: each tick moves the listener to its next item and schedules the next tick. */
public class TimerHandler extends Handler {

    public interface TimerHandlerListener {
        int getNextItem();

        void callBack();
    }

    static final int MSG_TIMER_ID = 87108;

    private final long interval;
    private SparseIntArray specialInterval;
    private boolean isStopped = true;
    private TimerHandlerListener listener;

    public TimerHandler(TimerHandlerListener listener, long interval) {
        super(Looper.getMainLooper());
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_TIMER_ID && listener != null) {
            int nextIndex = listener.getNextItem();
            listener.callBack();
            tick(nextIndex);
        }
    }

    public void tick(int index) {
        sendEmptyMessageDelayed(MSG_TIMER_ID, getNextInterval(index));
    }

    private long getNextInterval(int index) {
        int special = specialInterval == null ? -1 : specialInterval.get(index, -1);
        return special > 0 ? special : interval;
    }

    public boolean isStopped() {
        return isStopped;
    }

    public void setStopped(boolean stopped) {
        isStopped = stopped;
    }

    public void setListener(TimerHandlerListener listener) {
        this.listener = listener;
    }

    public void setSpecialInterval(SparseIntArray specialInterval) {
        this.specialInterval = specialInterval;
    }
}
