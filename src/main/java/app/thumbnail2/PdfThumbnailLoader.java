/*
 * Produces thumbnail bitmaps for image requests. It reads a page index from the request URI and
 * asks the ThumbnailEngine to render that page. A tag on the target ImageView chooses between fill
 * and fit rendering.
 */
package app.thumbnail2;

import android.graphics.Bitmap;

import log.Logger;
import app.imageloader2.BitmapRequest;
import image.loader.AbsLoader;

public class PdfThumbnailLoader extends AbsLoader {

    private ThumbnailEngine owner;

    public PdfThumbnailLoader(ThumbnailEngine owner) {
        this.owner = owner;
    }

    private int parsePageIndex(String imageUrl) {
        // Uses the text after the last '#', so "doc#3" gives 3; a URI with no '#' gives -1, and a
        // non-numeric suffix throws NumberFormatException.
        String[] split = imageUrl.split("#");
        if (split.length > 1) {
            return Integer.valueOf(split[split.length - 1]);
        }
        return -1;
    }

    @Override
    protected Bitmap decodeBitmap(BitmapRequest bitmapRequest) {

        int pageIndex = parsePageIndex(bitmapRequest.imageUri);
        // A negative index means no page could be read, so no bitmap is returned.
        if (pageIndex < 0) {
            Logger.warn("PdfPvThumbnailLoader", "onLoadImage result.imageUri = " + bitmapRequest.imageUri);
            return null;
        }

        Object tag = bitmapRequest.getImageView().getTag(-1);

        // Tag -4 asks for a fit thumbnail; -2, any other integer, a non-integer tag or no tag all
        // give a fill thumbnail.
        if (tag != null && tag instanceof Integer) {
            int type = (int) tag;
            if (type == -2) {
                return owner.getFillThumbnail(pageIndex, bitmapRequest.getImageWidth(), bitmapRequest.getImageHeight());
            } else if (type == -4) {
                return owner.getFitThumbnail(pageIndex, bitmapRequest.getImageWidth(), bitmapRequest.getImageHeight());
            }
        }
        return owner.getFillThumbnail(pageIndex, bitmapRequest.getImageWidth(), bitmapRequest.getImageHeight());
    }
}
