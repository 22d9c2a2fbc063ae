package annotation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

/**
 * A picture file placed on a page as a signature. The bitmap is decoded at the bounds times the
 * scale, so a large photo is not held at full size.
 */
public class FileThumbnail extends Annotation {

    private final String path;

    public FileThumbnail(String path, RectF rect, float scale, int pageIndex) {
        super(rect, scale, pageIndex);
        this.path = path;
    }

    @Override
    public Bitmap renderBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int targetWidth = Math.max(1, (int) (rect.width() * scale));
        int sample = 1;
        while (options.outWidth / (sample * 2) >= targetWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public String getId() {
        return path;
    }

    public String getPath() {
        return path;
    }
}
