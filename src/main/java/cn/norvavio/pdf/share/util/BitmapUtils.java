/*
 * Bitmap helpers for PNG encoding to bytes, decoding a file at reduced resolution, measuring
 * memory size, drawing drawable resources into bitmaps, loading asynchronously through Glide and
 * saving to disk. decodeSampledBitmap reads only the bounds first, passes them to
 * calculateInSampleSize, then decodes again with that power-of-two factor. The save overloads end
 * in doSaveBitmap, which returns false rather than throwing on a null bitmap or a path that cannot
 * be opened.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.log.Logger;
import app.log.FileUtils;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * A null bitmap gives null, and the PNG is built fully in memory.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return stream.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @hide 计算图片压缩
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // A value of 1 means no downsampling, and it is kept when the image already fits within
        // reqWidth by reqHeight.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            while (inSampleSize != 0 && heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                // The factor doubles while both halved dimensions, divided by it, still exceed the
                // request. Example: 4000x3000 with a 500x500 request gives halves of 2000 and
                // 1500. Factor 2 gives 1000 and 750, both above 500, so the factor becomes 4. Then
                // 750/2 = 375 is not above 500, so 4 is returned. The != 0 check ends the loop if
                // doubling wraps to zero.
                inSampleSize = inSampleSize * 2;
            }
        }

        return inSampleSize;
    }

    /**
     * @param pathName
     * @param reqWidth
     * @param reqHeight
     * @hide 解码图片根据reqWidth及 reqWidth来优化内存使用
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * @param bitmap
     * @return 获得bitmap的lenght大小
     */
    public static int getBitmapSizeKb(Bitmap bitmap) {
        // Integer division truncates, so anything under 1024 bytes reports 0 and 1500 bytes
        // reports 1.
        return getBitmapByteCount(bitmap) / 1024;
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        // This counts the memory allocated for the pixels, which can exceed the current pixel data
        // when a bitmap has been reused.
        return bitmap.getAllocationByteCount();
    }

    public static Bitmap loadBitmapFromResource(Context context, @DrawableRes int resId) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Drawable drawable = context.getDrawable(resId);
            // The drawable must report a positive intrinsic width and height, because they size
            // the new bitmap, and it is then drawn over the whole canvas.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }

    public static void loadBitmap(Context context, Uri imageFileUri, int maxWidth, int maxHeight,
                                  final BitmapCallback callback) {
        if (context == null || imageFileUri == null || callback == null) {
            return;
        }
        // The image is requested at maxWidth by maxHeight through the CustomTarget. Any null
        // argument returns early, and a failed load reaches no override, so in both cases the
        // callback is never called.
        Glide.with(context)
                .asBitmap()
                .load(imageFileUri)
                .into(new CustomTarget<Bitmap>(maxWidth, maxHeight) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        callback.onBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }


    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, false);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean jpeg) {
        return doSaveBitmap(bitmap, filePath, jpeg);
    }

    //保存bitmap
    private static boolean doSaveBitmap(Bitmap bitmap, String filePath, boolean jpeg) {
        // Unlike the copy in BitmapFileUtils, a null bitmap returns false before any file is
        // created.
        if (bitmap == null) {
            return false;
        }

        FileOutputStream fout = null;
        try {
            File file = new File(filePath);
            // A missing file is created. If that or opening the stream throws, the error is logged
            // or printed, fout stays null and the result is false.
            if (!file.exists()) {
                file.createNewFile();
            }
            fout = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            Logger.error("BitmapUtils", "FileNotFoundException", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (fout == null) {
            return false;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        if (jpeg) {
            format = Bitmap.CompressFormat.JPEG;
        }
        boolean result = bitmap.compress(format, 100, fout);
        FileUtils.closeOutputStream(fout);
        return result;
    }
}
