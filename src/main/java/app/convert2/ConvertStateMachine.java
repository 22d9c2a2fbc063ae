/*
 * Keeps the current stage of one conversion and a finished flag, which transitionTo,
 * updateProgress, onError, start and cancel change under the instance lock. Each listener call is
 * posted to the main looper, so listeners run later, on the main thread, in posting order. start
 * enters the first stage once, and each transitionTo finishes the current stage with onExecute
 * before entering the next. An error or a cancel goes through stop, which cancels the current
 * stage and enters a CancelState.
 */
package app.convert2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.convert3.ConvertTaskInfo;
import converter.ConvertControl;
import converter.Converter;
import net.calranix.state.CancelState;

/**
 * Runs one server conversion through its stages, 1 pre-upload to 6 download, and tells the
 * listeners, on the main thread, of its progress and of its result, error or cancel. After any of
 * those three it ignores the stages; an error or a cancel also asks the server to drop the job.
 */
public class ConvertStateMachine<T extends ConvertTaskInfo> {

    /**
     * Serves both as the divisor of the overall percent and as the stage whose end produces the
     * result.
     */
    private static final int LAST_STAGE = 6;

    private final T params;
    /**
     * Copy-on-write, so addListener on another thread cannot disturb a main-thread loop over the
     * list.
     */
    private final List<Converter> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConvertState current;
    private boolean finished;

    public ConvertStateMachine(T params) {
        this.params = params;
    }

    public T getParams() {
        return params;
    }

    public void addListener(Converter listener) {
        listeners.add(listener);
    }

    private interface Call {
        void on(Converter listener);
    }

    private void notifyListeners(Call call) {
        // The list is read when the post runs, so a listener added before then also gets this
        // call.
        mainHandler.post(() -> {
            for (Converter listener : listeners) {
                call.on(listener);
            }
        });
    }

    private void enter(ConvertState next) {
        // current is set before the hooks run, so during them it already refers to next.
        current = next;
        next.onExit();
        next.onEnter();
    }

    /** Ends the current stage and starts next. */
    public synchronized void transitionTo(ConvertState next) {
        if (finished) {
            return;
        }
        // current is null before the first stage, so the first transition has nothing to finish.
        if (current != null) {
            current.onExecute();
        }
        enter(next);
    }

    /**
     * progress (0..1) of stage; running is false once the stage is done. The listeners get the
     * progress of the whole conversion in percent.
     */
    public synchronized void updateProgress(int stage, float progress, boolean running) {
        if (finished) {
            return;
        }
        float done = Math.max(0f, Math.min(1f, progress));
        // Each stage is a sixth of the whole: stage 3 at 0.5 gives (2 + 0.5) * 100 / 6 = 41.67,
        // cut to 41, and stage 6 at 1 gives 100.
        int percent = (int) ((stage - 1 + done) * 100 / LAST_STAGE);
        Converter.ConvertProgress update = new Converter.ConvertProgress.ConvertProgressBuilder()
                .setStep(stage)
                .setProgress(percent)
                .setConvertRecord(params.getConvertRecord())
                .build();
        notifyListeners(listener -> listener.onProgress(update));
        if (stage == LAST_STAGE && !running) {
            // Set before the result is posted, so later progress updates, errors and cancels are
            // dropped.
            finished = true;
            File target = new File(params.getResultPath());
            Converter.ConvertResult result = new Converter.ConvertResult.ConvertResultBuilder()
                    .setSrcFile(params.getSrcFile())
                    .setTargetFile(target)
                    .setOutputFiles(Collections.singletonList(target))
                    .setOutputName(target.getName())
                    .setDeviceId(params.getErrorMessage())
                    .setUserId(params.getExtra())
                    .setItem(params.getConverterItem())
                    .build();
            notifyListeners(listener -> listener.onResult(result));
        }
    }

    public synchronized void onError(int errorCode) {
        if (finished) {
            return;
        }
        stop(errorCode);
        Converter.ConvertError error = new Converter.ConvertError.ConvertErrorBuilder()
                .setErrorCode(errorCode)
                .setConvertRecord(params.getConvertRecord())
                .build();
        notifyListeners(listener -> listener.onError(error));
    }

    synchronized void start(ConvertState first) {
        // Ignored once a stage exists or the machine has finished, so start enters the first stage
        // at most once.
        if (!finished && current == null) {
            enter(first);
        }
    }

    synchronized void cancel() {
        if (finished) {
            return;
        }
        stop(0);
        notifyListeners(Converter::onCancel);
    }

    private void stop(int errorCode) {
        // With finished set, later transitionTo calls are ignored, so the CancelState stays
        // current.
        finished = true;
        if (current != null) {
            current.cancel();
        }
        enter(new CancelState(this, errorCode));
    }

    void publishControl(ConvertControl control) {
        notifyListeners(listener -> listener.onControl(control));
    }
}
