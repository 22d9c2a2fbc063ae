/*
 * Rotates a bitmap that Glide loads by a fixed number of degrees, and gives Glide the equality,
 * hash and disk-cache key it needs, so results for different rotations are cached apart while
 * equal rotations share an entry.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Turns a loaded picture by the rotation that the user gave it, in degrees.
 */
public class ImageTransformation extends BitmapTransformation {

    private static final String ID = "app.camera.ImageTransformation";

    private final int rotation;

    public ImageTransformation(Context context, int rotation) {
        // Normalises to 0..359 so that equal turns give one cache key: -90 gives ((-90 % 360) +
        // 360) % 360 = 270, and 450 gives 90.
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Handing back the input bitmap tells Glide that nothing changed.
        if (rotation == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).rotation == rotation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + rotation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The key is the ID bytes followed by the rotation as four big-endian bytes, so keys
        // differ only where rotations differ.
        messageDigest.update(ByteBuffer.allocate(4).putInt(rotation).array());
    }
}
