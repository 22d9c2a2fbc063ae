/*
 * Decodes image-loader requests for PDF pages. It reads the page index from the URI tail, and
 * picks thumbnail or preview rendering from the ImageView tag under key -1, which ThumbnailManager
 * sets before loading.
 */
package pdf.thumbnail;

import android.graphics.Bitmap;

import app.imageloader2.BitmapRequest;
import app.log.Logger;
import image.loader.AbsLoader;

/**
 * @description 定义文档缩略图和预览图加载器
 */
public class PdfThumbnailLoader extends AbsLoader {

    /**
     * Takes the text after the last '#', e.g. "...resolutionType=-4#3" gives 3. A URI without '#'
     * gives -1, and a non-numeric tail throws NumberFormatException.
     */
    private int parsePageIndex(String imageUri) {
        String[] values = imageUri.split("#");
        if (values.length > 1) {
            return Integer.valueOf(values[values.length - 1]);
        }
        return -1;
    }

    @Override
    protected Bitmap decodeBitmap(BitmapRequest request) {
        int pageIndex = parsePageIndex(request.imageUri);
        if (pageIndex < 0) {
            Logger.warn("PdfPvThumbnailLoader", "onLoadImage result.imageUri = " + request.imageUri);
            return null;
        }

        // Only a tag of -4 selects renderThumbnail; a missing tag, a non-Integer tag or any other
        // value falls back to renderPreview. ThumbnailManager converts the 0-based index.
        Object zoomMode = request.getImageView().getTag(-1);
        if (null == zoomMode
                || !(zoomMode instanceof Integer)) {
            return ThumbnailManager.getInstance().renderPreview(pageIndex,
                    request.getImageWidth(), request.getImageHeight());
        }
        int zoomMode_ = (int) zoomMode;
        if (zoomMode_ == -2) {
            return ThumbnailManager.getInstance().renderPreview(pageIndex,
                    request.getImageWidth(), request.getImageHeight());
        }
        if (zoomMode_ == -4) {
            return ThumbnailManager.getInstance().renderThumbnail(pageIndex,
                    request.getImageWidth(), request.getImageHeight());
        }
        return ThumbnailManager.getInstance().renderPreview(pageIndex,
                request.getImageWidth(), request.getImageHeight());
    }
}
