package cn.norvavio.pdf.editor.ink.data;

public class ColorTool {

    private static final int CHAR_NIGHT_COLOR = 0xFF9C9A9C;

    private static final float LIGHT_COLOR_SCALE = 0.6f;
    private static final int BACK_NIGHT_COLOR = 0xFF313131;

    public static int alpha(int c) {
        // Unsigned shift, so alpha stays in 0..255 even when the top bit is set.
        return c >>> 24;
    }

    public static int red(int c) {
        return (c >> 16) & 0xff;
    }

    public static int green(int c) {
        return (c >> 8) & 0xff;
    }

    public static int blue(int c) {
        return c & 0xff;
    }

    /**
     * Return a color-int from red, green, blue components.
     * The alpha component is implicity 255 (fully opaque).
     * These component values should be [0..255], but there is no
     * range check performed, so if they are out of range, the
     * returned color is undefined.
     * @param red  Red component [0..255] of the color
     * @param green Green component [0..255] of the color
     * @param blue  Blue component [0..255] of the color
     */
    public static int rgb(int red, int green, int blue) {
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    /**
     * Return a color-int from alpha, red, green, blue components.
     * These component values should be [0..255], but there is no
     * range check performed, so if they are out of range, the
     * returned color is undefined.
     * @param alpha Alpha component [0..255] of the color
     * @param red   Red component [0..255] of the color
     * @param green Green component [0..255] of the color
     * @param blue  Blue component [0..255] of the color
     */
    public static int argb(int alpha, int red, int green, int blue) {
        return  (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    public static int brightness(int color) {
        int r = red(color);
        int g = green(color);
        int b = blue(color);
        // Brightness is the largest of the three channels; alpha is ignored.
        return Math.max(b, Math.max(r, g));
    }

    public static int square(int x) {
        return x * x;
    }

    public static boolean isSimilarColor(int c1, int c2, int tolerance) {
        int r1 = red(c1);
        int r2 = red(c2);

        int g1 = green(c1);
        int g2 = green(c2);

        int b1 = blue(c1);
        int b2 = blue(c2);

        // Luminance-weighted squared distance
        float d = 0.2126f * square(r1 - r2) +
                0.7152f * square(g1 - g2) +
                0.0722f * square(b1 - b2);

        // Squared values are compared to avoid a square root. The weights add up to 1, so a pure
        // gray difference of 63 is just outside.
        return d < square(tolerance);
    }

    /**
     * Darkens each channel to 60%, keeping alpha. If that lands too close to the night background,
     * the darkened channels are inverted and scaled again. If that still matches, the fixed night
     * text color is returned. Example: black 0xFF000000 scales to 0, which is within 63 of 0x31.
     * It inverts to 153 per channel and returns 0xFF999999.
     */
    public static final int changeColorAtNightMode(int color){

        int alpha, red, green, blue;
        alpha = color >>> 24;
        red = (int) (((color >> 16) & 0xFF) * LIGHT_COLOR_SCALE);
        green = (int) (((color >> 8) & 0xFF) * LIGHT_COLOR_SCALE);
        blue = (int) ((color & 0xFF) * LIGHT_COLOR_SCALE);

        if (!isSimilarColor(BACK_NIGHT_COLOR, rgb(red, green, blue), 63)) {
            // Alpha is put back here because rgb() forces it to 255.
            return (alpha << 24) | (red << 16) | (green << 8) | (blue);
        } else {
            red = (int) ((255 - red) * LIGHT_COLOR_SCALE);
            green = (int) ((255 - green) * LIGHT_COLOR_SCALE);
            blue = (int) ((255 - blue) * LIGHT_COLOR_SCALE);
            if (!isSimilarColor(BACK_NIGHT_COLOR, rgb(red, green, blue), 63)) {
                return (alpha << 24) | (red << 16) | (green << 8) | (blue);
            } else {
                return CHAR_NIGHT_COLOR;
            }
        }
    }


}
