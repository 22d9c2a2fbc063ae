package reader.render;

public class ThemeColors {
    /**
     * Returns a packed ARGB color int. Every mode other than 16 gets the same default color.
     */
    public static int backgroundColorFor(int readerMode) {
        // mode 16 is the night reading mode
        if (readerMode == 16)
            return -14211291;
        return -1579033;
    }
}
