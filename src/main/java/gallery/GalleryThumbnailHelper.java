/*
 * Refreshes and rotates the page images shown in a gallery of scanned items. Each page is found by
 * searching the gallery for a view tagged with the item's origin path, and that page's image sits
 * in a PhotoView under R.id.img. reloadEditedImages loads each item's edited file into its page
 * through Glide and shows the current drawable until the load finishes. rotateCurrentImage copies
 * the visible bitmap onto a RotationImageView overlay and animates the overlay. When the animation
 * ends, it puts a 90 degree rotated copy into the PhotoView and passes that copy to ImageEditor.
 */
package gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.edit.ImageGalleryView;
import cn.norvavio.pdf.scanner.edit.ImageGalleryView.ImageGalleryAdapter;
import cn.norvavio.pdf.scanner.view.RotationImageView;
import cn.norvavio.pdf.scanner.view.photoview.PhotoView;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.Glide;

import app.animation.AnimationListenerAdapter;
import app.image.edit.ImageEditor;
import app.scan.core.BitmapUtils;
import scanner.model.ScanItem;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class GalleryThumbnailHelper {

    /**
     * The gallery's adapter supplies the ScanItems, and its view hierarchy holds the pages tagged
     * by origin path.
     */
    private final ImageGalleryView gallery;

    public GalleryThumbnailHelper(ImageGalleryView gallery) {
        this.gallery = gallery;
    }

    private ImageGalleryAdapter getGalleryAdapter() {
        return (ImageGalleryAdapter) gallery.getAdapter();
    }

    /**
     * Returns null, instead of throwing, when the PhotoView has no drawable or its drawable is not
     * a BitmapDrawable, because the catch absorbs the resulting NullPointerException or
     * ClassCastException.
     */
    private Bitmap extractBitmap(PhotoView photoView) {
        Bitmap bitmap;
        try {
            bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        } catch (Exception ignored) {
            bitmap = null;
        }
        return bitmap;
    }

    private int getCurrentPosition() {
        return gallery.getCurrentItem();
    }

    /**
     * Builds a 200 ms decelerating set that scales the view from the given factor to 1 and rotates
     * it from -90 to 0 degrees, both around the view's centre. The true flag makes the set's
     * interpolator apply to both child animations.
     */
    private Animation createTransitionAnimation(View target, float scale, Animation.AnimationListener listener) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, target.getWidth() / 2f, target.getHeight() / 2f);
        RotateAnimation rotateAnimation = new RotateAnimation(-90, 0, target.getWidth() / 2f, target.getHeight() / 2f);

        // The hardware layer set here stays on until rotateCurrentImage's end callback sets
        // LAYER_TYPE_NONE again.
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    public void reloadEditedImages() {
        final int count = getGalleryAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final ScanItem item = getGalleryAdapter().getItem(i);
            // Pages the gallery does not currently hold have no view with this tag, so only
            // attached pages are refreshed.
            View galleryItem = gallery.findViewWithTag(item.getOriginPath());
            if (galleryItem == null) {
                continue;
            }

            Context context = galleryItem.getContext();
            // Glide rejects a destroyed Activity, so pages whose context is a destroyed Activity
            // are skipped.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                continue;
            }

            final PhotoView photoView = galleryItem.findViewById(R.id.img);
            // The load has no fade and no transformation. The page's current drawable is shown as
            // the placeholder, so the page does not go blank while the edited file loads.
            Glide.with(context)
                    .asBitmap()
                    .load(item.getEditPath())
                    .apply(ImageLoader.dataCacheOptions())
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(photoView.getDrawable())
                    .skipMemoryCache(false)
                    .into(new CustomTarget<Bitmap>() {
                        // Nothing is cleared here, so the PhotoView keeps the bitmap it was last
                        // given.
                        @Override
                        public void onLoadCleared(Drawable drawable) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> t) {
                            // A recycled bitmap cannot be drawn, so the page keeps its old image
                            // in that case.
                            if (!bitmap.isRecycled()) {
                                photoView.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    /**
     * Returns early when the adapter has no item at the current position or the page's drawable
     * yields no bitmap.
     */
    public void rotateCurrentImage() {
        final int position = getCurrentPosition();
        final ScanItem scanItem = getGalleryAdapter().getItem(position);
        if (scanItem == null) {
            return;
        }

        View galleryItem = gallery.findViewWithTag(scanItem.getOriginPath());
        final PhotoView photoView = galleryItem.findViewById(R.id.img);
        final RotationImageView rotationView = galleryItem.findViewById(R.id.rotateImg);
        // Copying the PhotoView's padding keeps the overlay image aligned with the image it
        // covers.
        rotationView.setPadding(photoView.getPaddingLeft(), photoView.getPaddingTop(), photoView.getPaddingRight(), photoView.getPaddingBottom());
        final Bitmap bitmap = extractBitmap(photoView);
        if (bitmap == null) {
            return;
        }

        rotationView.setImageBitmap(bitmap);
        rotationView.setImageRotation(90.0f);
        // The rotated copy is made from the same source bitmap before the animation starts, but it
        // is shown only in onAnimationEnd.
        final Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, null, 90);
        // The overlay's current image scale is the start factor, so the image grows from that
        // scale to full size while it turns.
        rotationView.startAnimation(createTransitionAnimation(rotationView, rotationView.getImageScale(), new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay appears and the PhotoView hides only when the animation actually
                // starts, so the two are never visible together.
                rotationView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This undoes the hardware layer set in createTransitionAnimation before the
                // overlay is hidden again.
                rotationView.setLayerType(View.LAYER_TYPE_NONE, null);
                rotationView.setVisibility(View.INVISIBLE);
                photoView.setImageBitmap(rotated);
                photoView.setVisibility(View.VISIBLE);
                // ImageEditor receives the rotated bitmap for this item only after the page is
                // already showing it.
                ImageEditor.getInstance().rotateItem(rotated, scanItem, null);
            }
        }));
    }
}
