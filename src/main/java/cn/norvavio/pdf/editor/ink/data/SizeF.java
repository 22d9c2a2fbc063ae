/*
 * Mutable float width and height pair with value equality, settable in place or at construction.
 */
package cn.norvavio.pdf.editor.ink.data;

public class SizeF {
    public float width;
    public float height;

    public SizeF(){
    }

    @Override
    public boolean equals(Object obj) {
        // Uses primitive ==, so NaN fields never match and 0.0f matches -0.0f.
        return obj instanceof SizeF && width == ((SizeF) obj).width && height == ((SizeF) obj).height;
    }

    @Override
    public int hashCode() {
        // Truncates the sum, so 1.5x2.5 and 2x2 both hash to 4.
        return (int) (width + height);
    }

    public void set(float w, float h) {
        this.width = w;
        this.height = h;
    }

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
