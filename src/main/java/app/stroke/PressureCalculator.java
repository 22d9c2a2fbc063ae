/*
 * Turns a stylus sample into a width factor with one of two lazily built curves. The device model
 * fixes the choice once per object: either speed, inverted over 300 to 2000, or pressure over 0.1
 * to 0.8.
 */
package app.stroke;

import android.os.Build;

public class PressureCalculator {

    private PressureCurve pressureCurve;

    private PressureCurve speedCurve;

    private boolean speedCurveEnabled = !Build.MODEL.equals("EBEN T9");

    private float applyPressureCurve(float value) {
        if (pressureCurve == null) {
            this.pressureCurve = new ExponentialPressureCurve(0.1f, 0.8f, false);
        }
        return this.pressureCurve.apply(value);
    }

    private float applySpeedCurve(float value) {
        if (speedCurve == null) {
            this.speedCurve = new ExponentialPressureCurve(300, 2000, true);
        }
        return this.speedCurve.apply(value);
    }

    public float computeWidth(float pressure, float size, float speed) {
        if (usesSpeedCurve()) {
            // Faster means thinner: speed 300 gives 1, 1150 gives 0.25, and 2000 or more gives the
            // 0.01 floor.
            return applySpeedCurve(speed);
        } else {
            return applyPressureCurve(pressure);
        }
    }

    public boolean usesSpeedCurve() {
        return speedCurveEnabled;
    }

}
