package editor.font;

/**
 * Command posted through FontViewModel.styleCommand. While enabled it counts as pending, and
 * clearPendingStyle turns it off in place.
 */
public class FontAction {

    private boolean enabled;

    /**
     * Holds a FontActionType ordinal, so reordering the enum changes what stored values mean.
     */
    private int type;

    public FontAction(int type, boolean enabled) {
        this.type = type;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public enum FontActionType {

        /**
         * Change font name
         */
        FONT_NAME,

        /**
         * Change font color
         */
        FONT_COLOR,

        /**
         * Change font size.
         */
        FONT_SIZE,

        /**
         * Set font style to bold type.
         */
        BOLD,

        /**
         * Set font style to italic type,
         */
        ITALIC,

        /**
         * Set font style to underline type.
         */
        UNDERLINE,

        /**
         * Set font style to strikethrough.
         */
        DEL_LINE
    }

}
