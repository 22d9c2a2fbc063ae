/*
 * Mutable holder for an integer x, y position and a float scale.
 */
package app.scanner.shape;

public class PointScale {
    public int x;
    public int y;
    public float scale;
}
