/*
 * Fallback loader for unsupported schemes. Decoding always yields null and logs the URI, so
 * requests end with the failure placeholder.
 */
package image.loader;

import android.graphics.Bitmap;

import app.imageloader2.BitmapRequest;
import imageloader.ImageLogger;

public class NullLoader extends AbsLoader {

    @Override
    public Bitmap decodeBitmap(BitmapRequest request) {
        // 空的加载器不加载
        ImageLogger.logInfo("NullLoader", "onLoadImage wrong schema, your image uri is : " + request.imageUri);
        return null;
    }
}
