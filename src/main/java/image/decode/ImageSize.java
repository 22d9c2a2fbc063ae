/*
 * Width and height limits that stay -1 until a caller sets them.
 */
package image.decode;

public class ImageSize {
    public int width = -1;
    public int height = -1;
}
