/*
 * Compares two floats for near-equality using a fixed absolute tolerance.
 */
package app.geometry;

import android.graphics.Matrix;
import android.graphics.RectF;

public class GeometryUtils {
    private static final Matrix matrix = new Matrix();
    private static final RectF rect = new RectF();

    /**
     * The tolerance is absolute, not relative: 1.0f and 1.0000005f match, but 0.1f and 0.100002f
     * differ by about 0.000002 and do not.
     */
    public static boolean nearlyEqual (float v1, float v2) {
        return Math.abs(v1 - v2) <= 0.000001f;
    }
}
