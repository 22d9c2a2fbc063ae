/*
 * Holds a width and height pair in pixels as public mutable fields.
 */
package app.scan.core;

public class ImageSize {
    public int width;

    public int height;

    public ImageSize(int w, int h) {
        width = w;
        height = h;
    }
}
