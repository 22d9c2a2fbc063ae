/*
 * Holds the start time, duration and end state that subclasses use to compute a Transformation per
 * frame. The end listener fires each time the animation changes to ended.
 */
package app.overlay2;

import android.os.SystemClock;
import android.view.animation.Transformation;

//Base for time-driven animations applied through a Transformation
public abstract class BaseAnimation {
    protected boolean ended;
    protected boolean reversed;

    protected AnimationEndListener endListener;

    protected int duration = 150;

    /**
     * Read from the thread's CPU clock at construction; restart replaces it with whatever clock
     * the caller passes.
     */
    protected long startTime = SystemClock.currentThreadTimeMillis();
    protected Transformation transformation = new Transformation();

    //Called once when the animation ends
    public interface AnimationEndListener {
        public void onAnimationEnd();
    }

    public void start() {
        // Records whether it was still running, then ends it at once, so start fires the end
        // listener unless it had already ended.
        reversed =!ended;
        end(true);
    }

    public Transformation getTransformation() {
        return transformation;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void restart(long startTime) {
        this.startTime = startTime;
        this.reversed = false;
        this.ended = false;
        transformation.clear();
    }

    public void end(boolean ended) {
        // Once ended, calls do nothing until restart clears the flag.
        if (this.ended) {
            return;
        }

        this.ended = ended;
        if (ended && endListener != null) {
            endListener.onAnimationEnd();
        }
    }

}
