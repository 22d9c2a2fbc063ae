/*
 * Shared drawing constants: four size steps, and dp-based measures converted to pixels once when
 * the class is first loaded, plus two flags fixed at false.
 */
package annotation.ui2;

import cn.norvavio.pdf.share.DisplayConfig;

public class AnnotationDefaults {
    public static final float[] sizes = new float[]{
            2.0F,
            6.0F,
            9.0F,
            14.0F
    };

    /**
     * Scaled by pixels per dp, so at 3 pixels per dp strokeBase is 3 and radius and margin are
     * both 18.
     */
    public static final float strokeBase = DisplayConfig.getPixelsPerDp() * 1.0F;

    public static final float iconPadding = DisplayConfig.getPixelsPerDp() * 5.0F;
    public static final float radius = DisplayConfig.getPixelsPerDp() * 6.0F;
    public static final float margin = DisplayConfig.getPixelsPerDp() * 6.0F;

    public static final boolean enabled;

    /**
     * Draws the eraser's outline and points over the page while erasing.
     */
    public static final boolean isMultiMode;

    static {
        enabled = false;
        isMultiMode = false;
    }
}
