/*
 * Holds the shared constants for ink drawing and pen settings: string keys and tip identifiers,
 * colors as ARGB ints, stroke widths, alpha levels and pen-mode codes. The class is only a
 * container of static final values with no behaviour. Two arrays, ALL_PEN_COLOR and
 * ALL_PEN_STROKE, are read together by index, so they must keep the same length and order.
 */
package cn.norvavio.pdf.editor.ink.data;

import android.graphics.Color;

public class InkDefaultValue {
    /**
     * String keys for the finger and stylus rules, the stylus touch window and the function guide;
     * the TIP_ constants that follow name tip identifiers by the same text as their constant
     * names.
     */
    public static final String INK_RULE_FINGER_AND_STYLUS_CLICK_SETTING = "ink_rule_finger_and_stylus_click_setting";
    public static final String INK_RULE_FINGER_AND_STYLUS_TOUCH = "ink_rule_finger_and_stylus_touch";
    public static final String INK_RULE_STYLUS = "ink_rule_style";
    public static final String INK_STYLUS_TOUCH_WINDOW = "ink_stylus_touch_window";
    public static final String PUBLIC_INK_FUNCTION_GUIDE_KEY = "_ink_function_guide";
    public static final String TIP_COVER_PEN = "TIP_COVER_PEN";
    public static final String TIP_ERASER = "TIP_ERASER";
    public static final String TIP_HIGHLIGHTER = "TIP_HIGHLIGHTER";
    public static final String TIP_INK_FIRST = "TIP_INK_FIRST";
    public static final String TIP_INK_SECOND = "TIP_INK_SECOND";
    public static final String TIP_INK_THIRD = "TIP_INK_THIRD";
    public static final String TIP_PEN = "TIP_PEN";
    public static final String TIP_WRITING = "TIP_WRITING";
    public static final float DEFAULT_INK_HIGHTLIGHTER_STROKE = 6.0f;
    public static final float MIN_STROKE = 0.4f;

    /**
     * Android colors are ARGB ints, so the leading FF in each of these literals makes the color
     * fully opaque.
     */
    public static final int DEFAULT_INK_HIGHTLIGHTER_RED_COLOR = 0XFFFF00FF;
    public static final int DEFAULT_INK_HIGHTLIGHTER_GREEN_COLOR = 0XFF64FF65;
    /**
     * Color.YELLOW is 0xFFFFFF00, so masking it with 0xFFFFFF00 leaves it unchanged and this
     * equals Color.YELLOW.
     */
    public static final int DEFAULT_INK_HIGHTLIGHTER_YELLOW_COLOR = Color.YELLOW & 0XFFFFFF00;

    /**
     * Parallel to ALL_PEN_STROKE: index i of each array describes one pen, so the three
     * highlighter colors pair with 6.0 and black, red and blue pair with 0.75; adding a color
     * needs a matching stroke.
     */
    public static final int[] ALL_PEN_COLOR = {DEFAULT_INK_HIGHTLIGHTER_YELLOW_COLOR, DEFAULT_INK_HIGHTLIGHTER_GREEN_COLOR, DEFAULT_INK_HIGHTLIGHTER_RED_COLOR, Color.BLACK, Color.RED, Color.BLUE};
    public static final float[] ALL_PEN_STROKE = {6.0f, 6.0f, 6.0f, 0.75f, 0.75f, 0.75f};

    public static final int DEFAULT_PDF_INK_COLOR = 0XFFFA5267;
    public static final int DEFAULT_PDF_INK_HIGHTLIGHTER_COLOR = Color.YELLOW & 0XFFFFFF00;
    public static final int DEFAULT_PDF_INK_ALPHA = 255;
    /**
     * Alpha runs from 0 to 255, so 64 draws highlighter ink at about a quarter opacity, against
     * 255 (opaque) for normal ink.
     */
    public static final int DEFAULT_PDF_INK_HIGH_LIGHT_ALPHA = 64;
    public static final float DEFAULT_PDF_INK_STROKE = 10.0f;
    public static final float DEFAULT_PDF_INK_HIGHTLIGHTER_STROKE = 12.0f;
    public static final float DEFAULT_PDF_INK_STROKE_PAD = 0.75f;

    public static final float DEFAULT_DASH_OVAL_INTERVAL_SCALE = 4.0f;
    public static final float DEFAULT_DASH_OVAL_STROKE = 1.0f;
    public static final int DEFAULT_INK_BLACK_COLOR = Color.BLACK;
    public static final int DEFAULT_INK_BLUE_COLOR = Color.BLUE;
    public static final int DEFAULT_INK_COLOR = Color.BLACK;
    public static final float DEFAULT_INK_COMMENT_STROKE = 0.0f;
    public static final int DEFAULT_INK_HIGHTLIGHTER_COLOR = Color.YELLOW;
    public static final int DEFAULT_INK_RED_COLOR = Color.RED;
    public static final float DEFAULT_INK_STROKE = 0.75f;
    public static final float DEFAULT_OFD_INK_STROKE = 6.0f;
    /**
     * Equal to PDF_PEN_SETTING_JUST_PEN below, so the default mode is the pen-only setting.
     */
    public static final int DEFAULT_PDF_PEN_MODE_PEN = 1;
    public static final int DEFAULT_PLAY_INK_COLOR = Color.RED;
    public static final float DEFAULT_PLAY_INK_STROKE = 2.25f;
    public static final float INK_HIT_DEVIATION = 10.0f;
    public static final String INK_TAB_TAG = "INK";
    /**
     * The three pen-setting codes 0, 1 and 2 are distinct ints and are compared by value.
     */
    public static final int PDF_PEN_IS_NOT_SETTING_PEN_AND_FINGER = 0;
    public static final int PDF_PEN_SETTING_JUST_PEN = 1;
    public static final int PDF_PEN_SETTING_PEN_AND_FINGER = 2;
    public static final float POINT_2_CM = 26.458334f;

    /**
     * Ascending stroke sizes; it contains DEFAULT_INK_STROKE (0.75), DEFAULT_PLAY_INK_STROKE
     * (2.25) and DEFAULT_OFD_INK_STROKE (6.0), so those defaults are among its listed steps.
     */
    public static final float[] INK_STROKE_POINTS = {0.25f, 0.5f, 0.75f, 1.0f, 1.5f, 2.25f, 3.0f, 4.5f, 6.0f};
    public static final int[] PDF_PEN_GESTURE_COLORS = {-16777216, -16777088, -8388608, -16744448, -39424, -8355712,
            -16776961, -65536, -10092699, -26368, -4144960, -13395457, -2726555, -6697984, -13312, -1, -6697729, -6683,
            -3342644, -13159, -16742400, -8355840, -12763813, -13434778, -10092442, -13382452, -256, -10066279,
            -10092340, -3407770, -16711681, -103, -6710785, -6736897, -52327, -3342337, -52, -3355393, -3368449, -26164};
}
