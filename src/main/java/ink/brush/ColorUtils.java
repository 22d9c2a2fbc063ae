package ink.brush;

public class ColorUtils {
    /**
     * @param value argb color
     * @return darkened argb color (alpha kept), or a fixed grey if contrast stays too low
     */
    public static final int darken(int value) {
        // Each channel is scaled by 0.6. Example: 0xFF808080 gives channels of 76, too close to
        // 0x31 (49). The inverse, 107, is still too close, so the result is the fixed grey.
        float dampen = .6f;
        // The unsigned shift keeps alpha in the range 0 to 255.
        int transparency = (value >>> 24);
        int red = (int) (((value >> 16) & 0xFF) * dampen);
        int green = (int) (((value >> 8) & 0xFF) * dampen);
        int blue = (int) ((value & 0xFF) * dampen);
        final int CONTRAST_THRESHOLD = 63;
        int test = 0xFF313131;
        boolean notEnoghContrast = isCloseColor(test, toArgb(red, green, blue), CONTRAST_THRESHOLD);
        if (notEnoghContrast) {
            // too close to the dark reference - darken the inverse instead
            red = (int) ((255 - red) * dampen);
            green = (int) ((255 - green) * dampen);
            blue = (int) ((255 - blue) * dampen);
            notEnoghContrast = isCloseColor(test, toArgb(red, green, blue), CONTRAST_THRESHOLD);
        }
        if (notEnoghContrast)
            // not helping - fall back to a fixed grey
            return 0xFF9C9A9C;
        else {
            return transparency << 24 | red << 16 | green << 8 | blue;
        }
    }

    public static int getBlue(int value) {
        return value & 0xff;
    }

    public static int getGreen(int value) {
        return (value >> 8) & 0xff;
    }

    /**
     * @param c1 argb color to compare
     * @param c2 argb color to compare
     * @return whether colors are within threshold
     */
    public static boolean isCloseColor(final int c1, final int c2, final int threshold) {
        final int r1 = getRed(c1), r2 = getRed(c2);
        final int g1 = getGreen(c1), g2 = getGreen(c2);
        final int b1 = getBlue(c1), b2 = getBlue(c2);
        final float alpha = .2126f, beta = .7152f, gamma = .0722f;
        // Squared channel differences are weighted by the Rec. 709 luminance coefficients. Alpha
        // is ignored. Comparing against the squared threshold keeps the threshold in channel
        // units.
        float dr = square(r1 - r2) * alpha + square(g1 - g2) * beta + square(b1 - b2) * gamma;
        return dr < square(threshold);
    }

    public static int getRed(int value) {
        return (value >> 16) & 0xff;
    }

    public static int toArgb(int red, int green, int blue) {
        // Inputs are not masked, so each must be in the range 0 to 255. The result is always
        // opaque.
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    public static int square(int i) {
        return i * i;
    }

}
