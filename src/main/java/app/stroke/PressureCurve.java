package app.stroke;

/**
 * Results are not clamped to [0, 1]; ExponentialPressureCurve can return more than 1.
 */
public interface PressureCurve {

    /**
     * Map the given value through the curve.
     *
     * @param normalizedPressure input value
     * @return Transformed value
     */
    float apply(float normalizedPressure);

}
