/*
 * Fades a Transformation's alpha linearly from a start value to an end value over the duration.
 */
package app.overlay2;

import android.view.animation.Transformation;

public class FadeAnimation extends BaseAnimation {

    private float startAlpha;
    private float endAlpha;

    public FadeAnimation(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.transformation.setTransformationType(Transformation.TYPE_ALPHA);
    }

    @Override
    public void start() {
        // super.start ends the animation right away, which leaves the transformation at its final
        // alpha.
        this.transformation.setAlpha(endAlpha);
        super.start();
    }

    public void updateAlpha(long currentTime) {
        // Fraction of the duration elapsed, clamped only at 1: start 1, end 0, duration 500 and
        // 250ms elapsed give 0.5 and alpha 0.5.
        float input = (currentTime - startTime) * 1.0f / duration;

        if (input >= 1.0f) {
            input = 1.0f;
        }

        float alpha = startAlpha + (endAlpha - startAlpha) * input;
        transformation.setAlpha(alpha);

        if (input == 1.0f) {
            end(true);
        }
    }


}
