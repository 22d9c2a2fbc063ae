package cn.norvavio.moffice.pdf.core.reflow;

/**
 * The text area of a reflow screen: the view less the four margins that the reader hands
 * (ReflowPageLoader's left, top, right and bottom margins), in pixels.
 */
public class TextResolver {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private int width;
    private int height;

    public TextResolver(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Sizes the area inside a view of the given size. */
    void setView(int viewWidth, int viewHeight) {
        width = Math.max(1, viewWidth - left - right);
        height = Math.max(1, viewHeight - top - bottom);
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
