/*
 * Loads images into views and derives properties from bitmaps: a URL is resolved either to a local
 * drawable through SampleDataParser or to a remote file through Glide, and a bitmap can be tested
 * for overall brightness or have its colours inverted in place. The setClampBgDrawable overloads
 * form one chain, in which the String entry point sends the "${drawable." form to the resource-id
 * overload and downloads anything else on a KThread worker before handing the file to the File
 * overload. Both final overloads need the view's width; while it is still zero they can re-run
 * once after the next pre-draw. The background is always applied on the UI thread through
 * KThreadUtil.
 */
package cn.norvavio.moffice.ktangram.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ImageReader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.OneShotPreDrawListener;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tmall.wireless.tangram.util.ImageUtils;

import java.io.File;
import java.net.URLDecoder;

public class ImageUtil {

    /**
     * An empty or null url hides the view entirely. Otherwise the url is first tried as a string
     * that names a local drawable, which becomes the view's background; only when that yields null
     * is the url given to Tangram's ImageUtils loader.
     */
    public static <IMAGE extends ImageView> void doLoadImageUrl(IMAGE image, String url) {
        if (TextUtils.isEmpty(url)) {

            if (image != null) {
                image.setVisibility(View.GONE);
            }

        } else {

            Drawable sdrawable = SampleDataParser.stringRes2Drawable(image.getContext(), url);
            if (sdrawable != null) {
                image.setBackground(sdrawable);
            } else {
                ImageUtils.doLoadImageUrl(image, url);
            }

        }
    }

    /**
     * Only a BitmapDrawable is accepted; any other Drawable subclass makes the cast throw
     * ClassCastException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * Returns true when the picture is light on average. It sums each colour channel over every
     * pixel, then converts the channel means to one luminance value and compares it with 192.
     */
    public static boolean getBitmapPixColor(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        long R = 0, G = 0, B = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int pixel = bitmap.getPixel(x, y);
                R += Color.red(pixel);
                G += Color.green(pixel);
                B += Color.blue(pixel);
            }
        }
        // The 0.299/0.587/0.114 luma weights are applied to the channel totals before dividing by
        // the pixel count. For example, an all-white bitmap gives 255, so the method returns true,
        // and a uniform 128 grey gives 128, so it returns false.
        int gray = (int) ((0.299 * R + 0.587 * G + 0.114 * B) / ((long) w * h)); // 灰度化
        return gray > 192;
    }

    private static int[] pixelStore;
    private static ImageReader imageReader;
    private static int[] originalPixels;
    //store the index of the pixel currently processed when iterating through the array of pixels.
    private static int index;
    private static int row;
    private static int column;

    /**
     * invertBitmap keeps its working variables in these static fields, so every call overwrites
     * them and their values remain after the call.
     */
    private static int[] pixels;
    private static int alpha;
    private static int red;
    private static int green;
    private static int blue;
    private static int width;
    private static int height;
    private static int pixel;

    /**
     * The pixels are copied into an int array, each RGB channel is replaced by 255 minus itself
     * with alpha unchanged, and the array is written back. Because it uses setPixels, the bitmap
     * must be mutable.
     */
    public static Bitmap invertBitmap(Bitmap bitmap) {

        //Taking the width and height of the bitmap.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        //we'll store pixels of original image in the following array
        pixels = new int[width * height];

        //storing the pixels
        bitmap.getPixels(pixels, 0,
                width,  //offset, stride
                0, 0,   //x, y
                width, height); //width, height

        index = 0; row = 0;

        while (row < height) {
            // The index is recomputed from the row at the start of each row, so each row starts at
            // row * width in the row-major array filled by getPixels with stride width.
            index = row * width;
            column = 0;
            while (column < width) {
                pixel = pixels[index];

                // Each pixel is packed ARGB. For example, 0xFF336699 keeps alpha 0xFF and becomes
                // 0xFFCC9966, since 0x33→0xCC, 0x66→0x99 and 0x99→0x66.
                alpha = (pixel >> 24) & 0xff;
                red = 0xff - ((pixel >> 16) & 0xff);
                green = 0xff - ((pixel >> 8) & 0xff);
                blue = 0xff - (pixel & 0xff);

                //storing the pixel to the pixel index in the array - going left to right.
                pixels[index] = alpha << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff);

                index += 1;
                column += 1;
            }

            //moving on to the next row.
            row += 1;
        }

        //applying the inverted pixels by updating the bitmap
        bitmap.setPixels(pixels, 0, width,  //pixels array to copy, offset, stride
                0, 0,   //x and y
                width, height); //width and height

        // The same Bitmap instance that was passed in is returned, now holding the inverted
        // pixels.
        return bitmap;
    }

    /**
     * sourceUrl 如果前缀： ${drawable.camera_illustration}  在 res/drawable 寻址  否则是 image url;
     * clampX 是否以宽度为基础变换伸放图片
     * @param targetView
     * @param sourceUrl
     * @param bgClampReference
     * @param clampX
     * @param waitForLayout
     */
    public static void setClampBgDrawable(final View targetView, String sourceUrl, final Resources bgClampReference, boolean clampX, boolean waitForLayout) {

        // Nothing is loaded without a source string and a target view.
        if (TextUtils.isEmpty(sourceUrl) || targetView == null) {
            return;
        }

        try {

            // A "${drawable.xxx}" reference is converted to a resource id and handled at once on
            // the calling thread, with the caller's clampX and waitForLayout.
            if (sourceUrl.startsWith("${drawable.")) {
                setClampBgDrawable(targetView, SampleDataParser.stringDrawable2Id(targetView.getContext(), sourceUrl), clampX, waitForLayout);
                return;
            } else {
                // Any other string is treated as a URL-encoded image address and decoded as UTF-8
                // before download.
                String imgUrl2 = URLDecoder.decode(sourceUrl, "UTF-8");

                KThread.threadExecute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The Glide get() blocks until the file is downloaded at its original
                            // size, which is why it runs inside the KThread worker and not on the
                            // caller's thread.
                            File imageFile = Glide.with(SampleDataParser.getContext()).download(imgUrl2)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            DebugLog.d("SampleDataParser", "imageFile: " + imageFile.getAbsolutePath());
                            // On this path the file is always width-clamped and may wait for
                            // layout, whatever clampX and waitForLayout the caller passed.
                            setClampBgDrawable(targetView, imageFile, true, true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

        } catch (Exception e) {
            // A failure to decode the URL is logged, and the view is left unchanged.
            DebugLog.e("SampleDataParser", e.getMessage(), e);
        }
    }

    /**
     * 设置最终图片，按目标宽度换算资源密度进行解码；
     * @param targetView
     * @param drawableId
     * @param clampX
     * @param waitForLayout
     */
    public static void setClampBgDrawable(final View targetView, int drawableId, boolean clampX, boolean waitForLayout) {

        boolean hasValidSize = false;
        int referenceWidth = 0;
        // For a RecyclerView the width of its LayoutManager is the reference, and for other views
        // the view's own width is used. A width of 0 means the view has not been laid out yet.
        if (targetView instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) targetView).getLayoutManager();
            if (lm != null) {
                referenceWidth = lm.getWidth();
            }
        } else {
            referenceWidth = targetView.getWidth();
        }

        if (referenceWidth > 0) {
            hasValidSize = true;
        }

        if (hasValidSize) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds, to learn the image's width without
            // allocating pixels.
            options.inJustDecodeBounds = true;

            {
                BitmapFactory.decodeResource(targetView.getContext().getResources(), drawableId, options);
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            DisplayMetrics dm = targetView.getContext().getResources().getDisplayMetrics();
            options2.inDensity = dm.densityDpi;
            // The target density is chosen so that the decoded width matches the reference width,
            // and integer division truncates. For example, at 480 dpi with an image reported 540
            // px wide and a 1080 px reference, inTargetDensity = 1080*480/540 = 960, so the
            // decoder scales by 960/480 = 2.
            options2.inTargetDensity = referenceWidth * options2.inDensity / options.outWidth;


            final Bitmap bitmap = BitmapFactory.decodeResource(targetView.getContext().getResources(), drawableId, options2);

            BitmapDrawable ddrawable = new BitmapDrawable(targetView.getContext().getResources(), bitmap);
            ddrawable.setDither(true);

            // The decode may run on a worker thread, so setting the background is posted to the UI
            // thread.
            KThreadUtil.runInUiThread(new Runnable() {
                @Override
                public void run() {

                    targetView.setBackground(ddrawable);
                }
            });
        } else {

            if (waitForLayout) {
                // Without a size, the method optionally retries once after the next pre-draw, on a
                // worker thread. The retry passes waitForLayout=false, so a width still at zero
                // then leaves the background unset.
                OneShotPreDrawListener.add(targetView,
                        () -> {
                            KThread.threadExecute(new Runnable() {
                                @Override
                                public void run() {
                                    setClampBgDrawable(targetView, drawableId, clampX,false);
                                }
                            });
                        });
            }

        }

    }

    /**
     * 设置最终图片，clampX 时以宽度为基础变换伸放；
     * @param targetView
     * @param imageFile
     * @param clampX
     * @param waitForLayout
     */
    public static void setClampBgDrawable(final View targetView, final File imageFile, boolean clampX, boolean waitForLayout) {

        boolean hasValidSize = false;
        int referenceWidth = 0;
        if (targetView instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) targetView).getLayoutManager();
            if (lm != null) {
                referenceWidth = lm.getWidth();
            }
        } else {
            referenceWidth = targetView.getWidth();
        }

        if (referenceWidth > 0) {
            hasValidSize = true;
        }

        if (hasValidSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // The file is decoded at full size. A file that BitmapFactory cannot decode returns
            // null and leaves the view unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap == null) {
                return;
            }

            Bitmap bitmap2 = bitmap;
            if (clampX) {
                // The bitmap is scaled to the reference width with its height in proportion and
                // without filtering. For example, a 720×360 image with a 1080 px reference becomes
                // 1080×540.
                bitmap2 = Bitmap.createScaledBitmap(bitmap, referenceWidth, (int) (((float) referenceWidth / (float) (bitmap.getWidth())) * (float) bitmap.getHeight()), false);
            }

            BitmapDrawable ddrawable = new BitmapDrawable(targetView.getContext().getResources(), bitmap2);
            // With CLAMP set on both axes, the drawable is drawn through a shader at the bitmap's
            // size. Any area of the view beyond the bitmap repeats its edge pixels instead of
            // stretching the image.
            ddrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            ddrawable.setDither(false);

            KThreadUtil.runInUiThread(new Runnable() {
                @Override
                public void run() {

                    targetView.setBackground(ddrawable);
                }
            });
        } else {

            if (waitForLayout) {
                // This is the same single deferred retry as in the resource-id overload, reusing
                // the same file.
                OneShotPreDrawListener.add(targetView,
                        () -> {
                            KThread.threadExecute(new Runnable() {
                                @Override
                                public void run() {
                                    setClampBgDrawable(targetView, imageFile, clampX,false);
                                }
                            });
                        });
            }

        }

    }

}
