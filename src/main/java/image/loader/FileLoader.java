/*
 * Loads images whose URI path names a local file, decoding the file at the request's size.
 */
package image.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import app.imageloader2.BitmapRequest;
import imageloader.BitmapDecoder;

import java.io.File;

/**
 * 文件加载器缺省实现
 */
public class FileLoader extends AbsLoader {

    @Override
    public Bitmap decodeBitmap(BitmapRequest request) {
        Uri uri = Uri.parse(request.imageUri);
        String filePath = uri.getPath();
        File file = new File(filePath);
        // A missing file yields null, which the base class shows as a load failure and does not
        // cache.
        if (!file.exists()) {
            return null;
        }
        request.useCache = true;
        return BitmapDecoder.getInstance()
                .decodeFile(file, request.getImageHeight(), request.getImageWidth());
    }
}
