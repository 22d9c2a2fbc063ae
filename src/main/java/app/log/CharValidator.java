package app.log;

public final class CharValidator {

    private CharValidator() {
    }

    /**
     * Whether typed text may hold the character: not half of a surrogate pair (emoji and other
     * characters beyond the basic plane) and not a control character other than a line break.
     */
    public static boolean isAllowedChar(char ch) {
        if (Character.isSurrogate(ch)) {
            return false;
        }
        return ch == '\n' || !Character.isISOControl(ch);
    }
}
