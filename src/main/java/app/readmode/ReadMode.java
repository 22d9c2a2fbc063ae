package app.readmode;

import reader.render.ThemeColors;

/**
 * The colors of a reading background mode: the page background and the text drawn on it. Mode 16
 * is night reading; every other mode reads in day colors.
 */
public final class ReadMode {

    private static final int NIGHT_MODE = 16;

    public static final ReadMode DEFAULT = new ReadMode(1, 0xFF333333);
    private static final ReadMode NIGHT = new ReadMode(NIGHT_MODE, 0xFFB4B4B4);

    private final int mode;
    private final int fontColor;

    private ReadMode(int mode, int fontColor) {
        this.mode = mode;
        this.fontColor = fontColor;
    }

    public static ReadMode getBGFromMode(int mode) {
        return mode == NIGHT_MODE ? NIGHT : DEFAULT;
    }

    public boolean isNightMode() {
        return mode == NIGHT_MODE;
    }

    public int getBackColor() {
        return ThemeColors.backgroundColorFor(mode);
    }

    public int getFontColor() {
        return fontColor;
    }

    /** color with its alpha replaced by alpha (0..255). */
    public int alpha(int alpha, int color) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
