/*
 * Holds one character's Lottie shape groups, size, width and font, and hashes character, style and
 * family so a lookup key needs no instance.
 */
package graphics.model;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public class GlyphCharacter {
    private final List<ShapeGroup> shapes;
    private final char character;
    private final double sizeValue;
    private final double width;
    private final String fontFamily;
    private final String fontStyle;

    public GlyphCharacter(List<ShapeGroup> shapes, char character, double sizeValue, double width,
                   String fontFamily, String fontStyle) {
        this.shapes = shapes;
        this.character = character;
        this.sizeValue = sizeValue;
        this.width = width;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
    }

    /**
     * Example for 'A' (65): 0 becomes 65, then 31*65 plus the style hash, then that times 31 plus
     * the family hash, with int overflow wrapping; a null style or family throws
     * NullPointerException.
     */
    public static int hash(char character, String fontStyle, String fontFamily) {
        int result = 0;
        result = 31 * result + character;
        result = 31 * result + fontStyle.hashCode();
        result = 31 * result + fontFamily.hashCode();
        return result;
    }

    public List<ShapeGroup> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return hash(this.character, this.fontStyle, this.fontFamily);
    }
}
