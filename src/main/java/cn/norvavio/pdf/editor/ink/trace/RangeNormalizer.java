/*
 * Maps a value to a width ratio by its position within a min to max range, optionally reversed,
 * and then reshapes that position.
 */
package cn.norvavio.pdf.editor.ink.trace;

public class RangeNormalizer implements Normalizer {
    private float mMin = 0;
    private float mMax = 1;
    private boolean mReverse; // 当为true时 反转Min和Max

    private static final float MIN_NORM = 0.1f; // 最小的宽度比例值

    public RangeNormalizer(float min, float max, boolean reverse) {
        mMin = min;
        mMax = max;
        mReverse = reverse;
    }

    @Override
    public float normalize(float value) {
        float range = (mMax - mMin);
        // Example: with min 300, max 2000 and reverse set, 1150 gives 0.5, then 0.5, then 0.25;
        // values past the far end clamp to 0.1 and give 0.01, while results above 1 go through a
        // square root.
        float afterNorm = (value - mMin) / range;
        if (mReverse) {
            afterNorm = 1 - afterNorm;
        }
        if (afterNorm > 1) {
            return (float) Math.sqrt(afterNorm);
        } else {
            if (afterNorm < MIN_NORM) {
                afterNorm = MIN_NORM;
            }
            return afterNorm * afterNorm;
        }
    }
}
