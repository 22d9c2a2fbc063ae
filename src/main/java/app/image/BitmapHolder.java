/*
 * Pairs a bitmap with an integer index; only the bitmap has a getter.
 */
package app.image;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap bitmap;
    private int index;

    public BitmapHolder(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
