/*
 * Holds static tables of Android resource ids for the picture-conversion themes; the theme tables
 * have five entries each, one per theme position, while the word table has two. Getters return the
 * arrays themselves, so any write by a caller changes them for every later caller. selectedIndex
 * is public static mutable state shared by all code that loads this class.
 */
package app.convert.pic;

import cn.norvavio.pdf.converter.library.R;

public class ConvertResources {
    private static final int[] thumbnails = {
            R.drawable.pdf_convert_pic_rainbow_bottom,
            R.drawable.pdf_convert_pic_chart_thumbnail,
            R.drawable.pdf_convert_pic_dark_thumbnail,
            R.drawable.pdf_convert_pic_lover_thumbnail,
            R.drawable.pdf_convert_pic_rainbow_thumbnail,
    };

    /**
     * Index 0 holds 0 instead of a drawable id, so the default theme (position 0, as
     * getDefaultTheme returns) has no top image, and 0 is not a valid Android resource id to load.
     */
    private static final int[] topImages = {
            0,
            R.drawable.pdf_convert_pic_chart_top,
            R.drawable.pdf_convert_pic_dark_top,
            R.drawable.pdf_convert_pic_lover_top,
            R.drawable.pdf_convert_pic_rainbow_top
    };

    /**
     * As with the top images, position 0 is 0, so the default theme has no bottom image.
     */
    private static final int[] bottomImages = {
            0,
            R.drawable.pdf_convert_pic_chart_bottom,
            R.drawable.pdf_convert_pic_dark_bottom,
            R.drawable.pdf_convert_pic_lover_bottom,
            R.drawable.pdf_convert_pic_rainbow_bottom
    };

    private static final int[] themeColors = {
            R.color.pdf_convert_pic_default,
            R.color.pdf_convert_pic_chart,
            R.color.pdf_convert_pic_dark,
            R.color.pdf_convert_pic_lover,
            R.color.pdf_convert_pic_rainbow
    };

    private static final int[] textColors = {
            R.color.pdf_convert_pic_bottom_card_text_color,
            R.color.pdf_convert_pic_bottom_card_text_color_chart,
            R.color.pdf_convert_pic_bottom_card_text_color_dark,
            R.color.pdf_convert_pic_bottom_card_text_color_lover,
            R.color.pdf_convert_pic_bottom_card_text_color_rainbow
    };

    /**
     * Only two entries, so this table is not indexed by theme position like the others.
     */
    private static final int[] words = {
            R.string.pdf_convert_pic_bottom_card_word_1st,
            R.string.pdf_convert_pic_bottom_card_word_2nd
    };

    public static int[] getThumbnails() {
        return themeColors;
    }

    public static int[] getTextColors() {
        return textColors;
    }

    public static int[] getWords() {
        return words;
    }

    public static int getDefaultTheme() {
        return 0;
    }

    public static int[] getThemeColors() {
        return thumbnails;
    }

    public static int[] getBottomImages() {
        return bottomImages;
    }

    public static int[] getTopImages() {
        return topImages;
    }

    /**
     * Public, static and unsynchronized, so any code can read or overwrite it, and the value lasts
     * as long as the class stays loaded rather than per screen.
     */
    public static int selectedIndex = 0;
}
