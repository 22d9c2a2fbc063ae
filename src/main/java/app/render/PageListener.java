/*
 * Receives page-start and page-bitmap notifications from DecorPageLayer's notify methods.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface PageListener {
    void onPageStart(int pageNo);

    void onPageBitmap(int pageNo, Bitmap b, Rect rect);
}
