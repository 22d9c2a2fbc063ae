/*
 * Turns a pen sample into a width ratio, from either pressure or speed, using two range
 * normalizers that are built lazily.
 */
package cn.norvavio.pdf.editor.ink.trace;

/**
 * 修正每个点的宽度 速度快就细 压力大的粗
 */
public class StrokeNormalizer {

    private Normalizer mPressureNormalizer;
    private Normalizer mSpeedNormalizer;

    private static final float HIGH_PRESSURE = 0.8f;
    private static final float LOW_PRESSURE = 0.1f;

    private static final float HIGH_SPEED = 2000f;
    private static final float LOW_SPEED = 300f;

    /**
     * 通过压力获取宽度
     */
    private float getWidthByPressure(float pressure) {
        if (mPressureNormalizer == null) {
            // Pressure 0.45 lies halfway between 0.1 and 0.8, so the ratio is 0.25.
            mPressureNormalizer = new RangeNormalizer(LOW_PRESSURE,
                    HIGH_PRESSURE, false);
        }
        return mPressureNormalizer.normalize(pressure);
    }

    private float getWidthBySpeed(float speed) {
        if (mSpeedNormalizer == null) {
            // Reversed, so faster strokes give a smaller ratio, and speeds below 300 give ratios
            // above 1.
            mSpeedNormalizer = new RangeNormalizer(LOW_SPEED, HIGH_SPEED, true);
        }
        return mSpeedNormalizer.normalize(speed);
    }

    /**
     * Only one input is used per call, and the other is ignored.
     */
    public float getAdjustedWidth(boolean isUseSpeed, final float pres, final float speed) {
        // 速度快就细
        return isUseSpeed ? getWidthBySpeed(speed) : getWidthByPressure(pres);
    }
}
