package render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A canvas on a page bitmap that also carries the paper texture to draw behind the text. */
public class ReflowCanvas extends Canvas {

    private Bitmap backgroundBitmap;

    public ReflowCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }
}
