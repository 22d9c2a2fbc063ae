package animation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Runs frame animations on the main thread one after another: each posted task gets one call per
 * frame until it reports that it is done, then the next queued task starts.
 */
public final class AnimationScheduler {

    /** One animation; onFrame moves it one step and answers whether more steps follow. */
    public interface FrameTask {
        boolean onFrame();
    }

    private static final long FRAME_MS = 16;
    private static final AnimationScheduler INSTANCE = new AnimationScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<FrameTask> queue = new ArrayDeque<>();
    private FrameTask current;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            FrameTask task = current;
            if (task == null) {
                return;
            }
            if (task.onFrame()) {
                handler.postDelayed(this, FRAME_MS);
            } else {
                startNext();
            }
        }
    };

    private AnimationScheduler() {
    }

    public static AnimationScheduler getInstance() {
        return INSTANCE;
    }

    /** True while an animation is running. */
    public boolean isBusy() {
        return current != null;
    }

    public void post(FrameTask task) {
        queue.add(task);
        if (current == null) {
            startNext();
        }
    }

    private void startNext() {
        current = queue.poll();
        if (current != null) {
            handler.post(frame);
        }
    }
}
