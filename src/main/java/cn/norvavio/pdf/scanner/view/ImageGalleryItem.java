/*
 * Displays one page of the gallery: an add-page prompt when the path is empty, otherwise the page
 * image loaded through Glide into a zoomable view with a delete button. showFilteredImage lays a
 * second image over the page and uncovers it from the right edge leftwards over one second. It
 * then moves that bitmap into the page view, clears the overlay and notifies the reveal listener.
 * Delete taps go to the page view, and add taps go to the listener set with setOnAddClick.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class ImageGalleryItem extends FrameLayout {

    public static interface RevealListener {
        void onRevealFinished();
    }

    private PhotoViewDelete photoView;
    private CustomTarget<Bitmap> loadTarget;

    private View addLayout;
    private TextView centerText;
    private ImageView filterImage;
    private RevealListener revealListener;
    private View.OnClickListener addClickListener;

    public ImageGalleryItem(Context context) {
        super(context);
        initView();
    }

    public ImageGalleryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageGalleryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.scan_preview_item, this);

        photoView = findViewById(R.id.img);
        addLayout = findViewById(R.id.add_layout);
        centerText = findViewById(R.id.center_text);
        filterImage = findViewById(R.id.filterImg);
        photoView.setDeleteDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scan_icon_page_del));
    }

    private void onAddClick(View view) {
        if (addClickListener != null) {
            addClickListener.onClick(view);
        }
    }

    public void showFilteredImage(final Bitmap bitmap) {
        filterImage.setImageBitmap(bitmap);
        // The overlay copies the page view's padding so the new image lines up with the one
        // beneath it.
        filterImage.setPadding(
                photoView.getPaddingLeft(),
                photoView.getPaddingTop(),
                photoView.getPaddingRight(),
                photoView.getPaddingBottom());

        // Geometry is captured once at the start, so a layout change during the wipe is not
        // followed.
        final int right = photoView.getRight();
        final int width = photoView.getRight() - photoView.getLeft();
        final int top = photoView.getTop();
        final int bottom = photoView.getBottom();

        final Rect clipRect = new Rect();
        // The clip starts one pixel wide at the right edge, so the overlay is practically hidden
        // when it becomes visible.
        clipRect.set(right - 1, top, right, bottom);

        filterImage.setClipBounds(clipRect);
        filterImage.setVisibility(View.VISIBLE);

        // Zoom is off during the wipe so the page beneath cannot move out of line with the
        // overlay.
        photoView.setZoomable(false);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // The clip's left edge slides from right to right minus width. With right 700 and
                // width 600, a value of 0.5 gives clipLeft 400, showing the right half of the new
                // image.
                int clipLeft = (int) (right - width * animatedValue);
                clipRect.set(clipLeft, top, right, bottom);

                filterImage.setClipBounds(clipRect);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A bitmap recycled during the wipe is not moved into the page view, but the
                // overlay is still cleared.
                if (!bitmap.isRecycled()) {
                    photoView.setImageBitmap(bitmap);
                }
                filterImage.setVisibility(View.GONE);

                photoView.setZoomable(true);
                filterImage.setImageBitmap(null);
                // The delete button, hidden for the wipe, comes back only when the page view is
                // visible, that is, not in add-page mode.
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setDeleteShow(true);
                }

                if (revealListener != null) {
                    revealListener.onRevealFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setDeleteShow(false);
                }
            }
        });
        animator.start();
    }

    public void setImagePath(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            photoView.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
            centerText.setText(R.string.pdf_scan_add_page);
            addLayout.setOnClickListener(this::onAddClick);
            // Removing the delete drawable also drops the padding PhotoViewDelete derived from it.
            photoView.setDeleteDrawable(null);
        } else {
            addLayout.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setDeleteDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scan_icon_page_del));
            // Clearing the previous target first stops an earlier, slower load from replacing this
            // page's image when the item is given a new path.
            Glide.with(photoView.getContext()).clear(loadTarget);
            loadTarget = Glide.with(photoView.getContext()).asBitmap().load(imagePath)
                    .apply(ImageLoader.dataCacheOptions()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    if (!bitmap.isRecycled()) {
                        photoView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // Called when Glide releases the bitmap. The placeholder replaces it so the
                    // view stops drawing a bitmap Glide may reuse.
                    photoView.setImageDrawable(placeholder);
                }
            });
        }
    }

    public void setListener(RevealListener listener) {
        this.revealListener = listener;
    }

    public void setOnAddClick(View.OnClickListener onAddClick) {
        this.addClickListener = onAddClick;
    }

    public void setOnDeleteClick(View.OnClickListener l) {
        if (photoView != null) {
            photoView.setOnDeleteClick(l);
        }
    }
}
