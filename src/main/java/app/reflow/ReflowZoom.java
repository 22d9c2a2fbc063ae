/*
 * Computes a density-based reflow scale shared through static fields.
 */
package app.reflow;

import android.content.Context;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class ReflowZoom {
    static float pixelScale;
    public static float zoom = 10.0f;

    public static float computeScale(Context context) {
        if (context != null) {
            // E.g. density 3 gives pixelScale 50, and at zoom 10 a scale of 5.
            pixelScale = 170.0f * (100.0f / 1020.0f) * DisplayUtil.getDensity(context);
            return pixelScale / zoom;
        }
        return 0f;
    }

    public static void setZoom(float z) {
        zoom = z;
    }
}
