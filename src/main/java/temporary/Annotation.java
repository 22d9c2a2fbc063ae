package temporary;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A picture (such as a signature) placed on a page but not yet written into the PDF: its bounds
 * in the page's device space, its rotation in degrees and its image.
 */
public class Annotation {
    private final RectF bounds;
    private final float rotation;
    private final Bitmap bitmap;

    public Annotation(Bitmap bitmap, RectF bounds, float rotation) {
        this.bitmap = bitmap;
        this.bounds = new RectF(bounds);
        this.rotation = rotation;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getRotation() {
        return rotation;
    }

    /** A copy, which the caller may recycle. */
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
