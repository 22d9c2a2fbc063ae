package interpolator;

import android.view.animation.Interpolator;

/** Ease-out curve of the reader's bar slides: fast at the start, slowing to rest. */
public class AnimInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest;
    }
}
