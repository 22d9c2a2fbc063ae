/*
 * Holds a font's family, style, name and size, fixed at construction, plus a Typeface that is
 * exposed only through getTypeface.
 */
package graphics.model;

import android.graphics.Typeface;

public class FontSpec {
    private final String family;
    private final String style;
    private final String fontName;
    private final float size;
    private Typeface typeface;

    public FontSpec(String family, String style, String fontName, float size) {
        this.family = family;
        this.style = style;
        this.fontName = fontName;
        this.size = size;
    }

    public String getFamily() {
        return family;
    }

    public String getStyle() {
        return style;
    }

    /**
     * Returns the fontName argument, which is kept apart from family and style.
     */
    public String getName() {
        return fontName;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
