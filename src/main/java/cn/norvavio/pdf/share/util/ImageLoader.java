/*
 * Static helpers that build Glide requests from a context, an image source (URL, drawable
 * resource, Drawable or File) and a RequestOptions preset made by the option factories, then
 * deliver the result into an ImageView or a CustomTarget. Each call starts one independent request
 * whose lifetime Glide ties to the given context. loadImageAndFit adds a step after the bitmap
 * arrives: fitDrawableToView computes a scale matrix for a fixed 35 × 47 dp box and sets it on the
 * ImageView.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.context.ContextHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class ImageLoader {
    /**
     * 将图片加载到ImageView中
     */
    public static void loadImageAndFit(final Context context, final String url, final ImageView imageView, int placeholderId) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholderId))
                .apply(centerCropOptions())
                .into(new BitmapImageViewTarget(imageView) {
                    // Runs once the bitmap arrives; the request used centerCropOptions, so the
                    // image is fetched again on each call with neither memory nor disk cache.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        // getDrawable is read after setImageBitmap, so the matrix is fitted to the
                        // bitmap just delivered.
                        imageView.setImageBitmap(resource);
                        // The matrix only changes drawing when the ImageView's scale type is
                        // MATRIX.
                        fitDrawableToView(imageView.getDrawable(), imageView);
                    }
                });
    }


    /** Options with nothing set: Glide's own defaults. */
    public static com.bumptech.glide.request.RequestOptions defaultOptions() {
        // Each factory returns a new RequestOptions, so a caller can change the result without
        // affecting other callers.
        return new com.bumptech.glide.request.RequestOptions();
    }

    public static com.bumptech.glide.request.RequestOptions centerCropOptions() {
        // Applies no crop; memory and disk cache are both skipped, so the source is loaded fresh
        // each time.
        return new com.bumptech.glide.request.RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static com.bumptech.glide.request.RequestOptions cacheOptions() {
        // Center crop with AUTOMATIC disk caching; dataCacheOptions below has the same caching
        // without the crop, and centerCropDataOptions has the crop with no caching.
        return new com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    public static com.bumptech.glide.request.RequestOptions dataCacheOptions() {
        return new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    public static com.bumptech.glide.request.RequestOptions centerCropDataOptions() {
        return new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 加载本地资源
     */
    public static void loadResource(Context context, @DrawableRes int resourceId,
                                    ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        // The caller's options are applied as given, with no defaults added here.
        com.bumptech.glide.Glide.with(context)
                .load(resourceId)
                .apply(options)
                .into(imageView);
    }


    /**
     * 加载drawable
     */
    public static void loadDrawable(Context context, Drawable drawable, ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        com.bumptech.glide.Glide.with(context)
                .load(drawable)
                .apply(options)
                .into(imageView);
    }

    /** Loads the drawable at a square size of sizePx pixels. */
    public static void loadDrawable(Context context, Drawable drawable, ImageView imageView, com.bumptech.glide.request.RequestOptions options, int sizePx) {
        // clone keeps the caller's options unchanged, and override with one value sets both width
        // and height to sizePx, e.g. 96 gives a 96 × 96 request.
        loadDrawable(context, drawable, imageView, options.clone().override(sizePx));
    }

    public static void loadFile(Context context, File file, ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        com.bumptech.glide.Glide.with(context)
                .load(file)
                .apply(options)
                .into(imageView);
    }


    public static void loadUrl(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still bitmap, so an animated GIF URL shows only its first
        // frame.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }


    public static void loadUrlWithPlaceholder(Context context, String url,
                                              ImageView imageView, int placeholderId) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholderId))
                .into(imageView);
    }

    public static void loadUrlWithListener(Context context, String url,
                                           ImageView imageView, com.bumptech.glide.request.RequestListener<Drawable> listener) {
        // Without asBitmap the request yields a Drawable, which is why the listener is typed on
        // Drawable.
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .listener(listener)
                .into(imageView);
    }


    public static void loadUrlWithOptions(Context context, String url,
                                          ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithOptionsAndListener(Context context, String url,
                                                     ImageView imageView, com.bumptech.glide.request.RequestOptions options, com.bumptech.glide.request.RequestListener<Drawable> listener) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }


    /**
     * 加载bitmap
     */
    public static void loadBitmap(Context context, String url, com.bumptech.glide.request.RequestOptions options, CustomTarget<Bitmap> target) {
        // Options are applied before load, and the bitmap goes to the caller's target rather than
        // to a view.
        com.bumptech.glide.Glide.with(context).asBitmap().apply(options).load(url).into(target);
    }

    public static void loadGif(Context context, String url, ImageView imageView, com.bumptech.glide.request.RequestOptions options) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .load(url)
                .dontAnimate())
                .apply(options).into(imageView);
    }

    /**
     * error is set after apply, so this error drawable resource replaces any error image inside
     * options.
     */
    public static void loadDrawableWithError(Context context, Drawable drawable, ImageView imageView, com.bumptech.glide.request.RequestOptions options, int error) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .load(drawable)
                .apply(options)
                .error(error))
                .into(imageView);
    }

    /**
     * Same order as above: the error resource set here wins over one in options, and the URL is
     * given last.
     */
    public static void loadBitmapWithError(Context context, String url, com.bumptech.glide.request.RequestOptions options, int error, CustomTarget<Bitmap> target) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .apply(options)
                .error(error))
                .load(url).into(target);
    }

    /**
     * 按35x47dp的区域计算Drawable的缩放矩阵
     */
    private static void fitDrawableToView(Drawable drawable, ImageView view) {
        // At 2 px per dp the box is 70 × 94, ratio about 0.745: a 100 × 200 drawable (ratio 0.5)
        // scales by 70/100 = 0.7 to 70 × 140, top-left aligned and taller than the box, while a
        // 200 × 100 drawable (ratio 2) scales by 94/100 = 0.94 to 188 × 94 and shifts by (70 −
        // 188)/2 = −59 to centre horizontally.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        float drawRate = intrinsicWidth * 1.0f / intrinsicHeight;
        // The box size is fixed and comes from ContextHolder's context, not from the ImageView's
        // real size.
        int viewWidth = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 35);
        int viewHeight = DisplayUtil.dpToPxInt(ContextHolder.getContext(), 47);
        float viewRate = viewWidth * 1.0f / viewHeight;

        // Reset first so scaling starts from identity rather than adding to the existing
        // transform.
        Matrix matrix = view.getMatrix();
        matrix.reset();
        // Exact float equality; an equal ratio scales the same way as the width branch, so both
        // fill the box width.
        if (drawRate == viewRate) {
            //按viewRate 缩放
            float scaleRate = viewWidth * 1.0f / intrinsicWidth;
            matrix.postScale(scaleRate, scaleRate);
        } else if (drawRate < viewRate) {
            //按宽度撑满view
            float scaleRate = viewWidth * 1.0f / intrinsicWidth;
            matrix.postScale(scaleRate, scaleRate);
        } else {//  viewRate < drawRate
            //按高度撑满view，水平居中
            float scaleRate = viewHeight * 1.0f / intrinsicHeight;
            matrix.postScale(scaleRate, scaleRate);
            float x = (viewWidth - intrinsicWidth * scaleRate) / 2;
            matrix.postTranslate(x, 0);
        }
        view.setImageMatrix(matrix);
    }


}
