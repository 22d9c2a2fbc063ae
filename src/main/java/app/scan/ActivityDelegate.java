/*
 * Supplies the whole-image crop outline that ImageProcessor falls back to when corner detection
 * finds nothing.
 */
package app.scan;

public class ActivityDelegate {


    public static float[] corners(float edgeWidth, float edgeHeight) {

        // For a width of 100 and a height of 50 this gives (0,0), (99,0), (0,49), (99,49).
        float[] padding = new float[8];
        padding[0] = 0;
        padding[1] = 0;
        padding[2] = edgeWidth - 1;
        padding[3] = 0;
        padding[4] = 0;
        padding[5] = edgeHeight - 1;
        padding[6] = edgeWidth - 1;
        padding[7] = edgeHeight - 1;

        return padding;
    }
}
