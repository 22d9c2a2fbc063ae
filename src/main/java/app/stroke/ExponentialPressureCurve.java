/*
 * Maps a value's position in a min to max range, optionally inverted, through a square or
 * square-root curve.
 */
package app.stroke;

public class ExponentialPressureCurve implements PressureCurve {

    private float minValue;
    private float maxValue;
    private boolean inverted;

    public ExponentialPressureCurve(float min, float max, boolean invert) {
        this.minValue = min;
        this.maxValue = max;
        this.inverted = invert;
    }

    @Override
    public float apply(float value) {
        // For example, min 0.1, max 0.8 and value 0.45 give progress 0.5, which is squared to
        // 0.25.
        float progress = value - minValue;
        progress /= maxValue - minValue;
        if (inverted) progress = 1 - progress;

        // Above 1 the square root grows slowly; otherwise the 0.1 floor keeps the output at 0.01
        // or more.
        if (progress > 1) {
            progress = (float) Math.sqrt(progress);
        } else {
            if (progress < 0.1f)
                progress = 0.1f;
            progress = progress * progress;
        }

        return progress;
    }
}
