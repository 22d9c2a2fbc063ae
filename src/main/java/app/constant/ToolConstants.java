/*
 * Public integer mode codes; the class defines only these four values.
 */
package app.constant;

public class ToolConstants {
    public static final int MODE_NONE = 0;
    public static final int MODE_SIX = 6;
    public static final int MODE_THIRTY_FIVE = 35;
    public static final int MODE_THIRTY_NINE = 39;
}
