/*
 * Font file extensions, each written with its leading dot.
 */
package pdf.font;

public class FontExtensions {

    public static final String[] extensions = {".ttf", ".ttc", ".eot", ".otf", ".fon", ".font", ".woff", ".woff2"};
}
