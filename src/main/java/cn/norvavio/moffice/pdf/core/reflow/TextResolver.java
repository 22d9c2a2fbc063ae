package cn.norvavio.moffice.pdf.core.reflow;

/**
 * The text area of a reflow screen: its left and top margins and its width and height, in pixels.
 */
public class TextResolver {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public TextResolver(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
