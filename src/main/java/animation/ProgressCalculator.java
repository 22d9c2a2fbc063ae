/*
 * Turns a clock time into an animation fraction from 0 to 1. start records the start time,
 * duration and delay. Each computeProgress call measures how far the clock is past the delayed
 * start and passes that through a linear interpolator.
 */
package animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.context.BuildConfig;
import app.log.Logger;

public class ProgressCalculator {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    private long delayTime = 0;

    private long startTime = -1;

    private long duration = 0;

    private Interpolator interpolator = null;

    public ProgressCalculator() {

        interpolator = new LinearInterpolator();
    }

    public float computeProgress(long currentTime) {

        // If start was never called, the first time seen here becomes the start time.
        if (startTime == -1) {
            startTime = currentTime;
        }


        float progress = -1;

        float percent = 0.0f;

        long localStartTime = startTime + delayTime;

        if (0 != duration) {

            // For example, with start 1000, delay 200 and duration 400, time 1400 gives
            // (1400-1200)/400 = 0.5. Times before 1200 give a negative value, which is clamped to
            // 0 below.
            percent = ((float) (currentTime - localStartTime)) / duration;
        } else {

            // zero duration: jump straight to start or end
            if (currentTime < localStartTime) {
                percent = 0.0f;
            } else {
                percent = 1.0f;
            }
        }


        progress = Math.max(Math.min(percent, 1.0f), 0.0f);

        if (progress >= 0.0f && progress <= 1.0f) {
            progress = interpolator.getInterpolation(progress);
        } else {
            progress = -1;
        }

        return progress;
    }


    public void start(long startTime, long duration, long delayTime) {
        if (DEBUG) {
            Logger.log("Calculator", "start " + startTime + " , duration = " + duration + " , delayTime = " + delayTime);
        }

        this.startTime = startTime;
        this.delayTime = delayTime;
        this.duration = duration;
    }


}
