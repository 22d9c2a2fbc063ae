/*
 * A Glide bitmap transformation that resizes to the requested height while keeping the aspect
 * ratio, ignoring the requested width. All instances are equal and share one cache key.
 */
package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class ScaleToHeightTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {


    private static final String transformId = "cn.norvavio.pdf.share.util.a0";

    // 写入缓存键
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide's disk cache key takes these bytes, so a change to the scaling rule needs a new id
        // to keep old cached results from being reused.
        messageDigest.update(transformId.getBytes());
    }

    // 按目标高度等比缩放
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float scaleRate = 1.0f * outHeight / toTransform.getHeight();
        // E.g. 400 × 300 with outHeight 150 gives scale 0.5 and a 200 × 150 result; fractional
        // widths are truncated.
        int width = (int) (toTransform.getWidth() * scaleRate);
        return Bitmap.createScaledBitmap(toTransform, width, outHeight, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleToHeightTransform;
    }

    @Override
    public int hashCode() {
        return transformId.hashCode();
    }


}
