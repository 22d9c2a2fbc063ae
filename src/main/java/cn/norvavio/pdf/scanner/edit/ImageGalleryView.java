/*
 * Swipeable pager of scanned pages that can end in a placeholder page whose add button asks for
 * more scans. `setData` appends the placeholder to the caller's list and hands the list to one
 * `ImageGalleryAdapter`, which keeps its own copy. Each page view is tagged with its item's origin
 * path, and `setItemBitmap` uses that tag to find the page and show a filtered bitmap. Scrolling
 * is turned off while a filtered image is shown and turned back on through the page's listener.
 * Changes made with `setData` or `removeItem` show only after `notifyDataChanged`, because every
 * page is then rebuilt.
 */
package cn.norvavio.pdf.scanner.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.norvavio.pdf.scanner.view.ImageGalleryItem;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;

import gallery.GalleryThumbnailHelper;

import scanner.model.ScanItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryView extends ZoomViewPager {
    private ImageGalleryAdapter adapter;

    /**
     * Sentinel for the trailing add page, recognised with `equals`; callers should not otherwise
     * place it in the data.
     */
    private final ScanItem placeholderItem = new ScanItem();
    /**
     * Has to be cleared with `disableAddItem` before `setData`; clearing it later leaves the
     * placeholder in the list while `getRealItemCount` counts it as a real page.
     */
    private boolean hasPlaceholder = true;
    private final GalleryThumbnailHelper imageGalleryUtil;
    private View.OnClickListener addClickListener;
    private View.OnClickListener deleteClickListener;

    public ImageGalleryView(Context context) {
        super(context);
        imageGalleryUtil = new GalleryThumbnailHelper(this);
    }

    public ImageGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageGalleryUtil = new GalleryThumbnailHelper(this);
    }

    public static class ImageGalleryAdapter extends PagerAdapter implements View.OnClickListener {
        private final List<ScanItem> items = new ArrayList<>();
        private final ScanItem placeholderItem;
        private final ImageGalleryView gallery;

        public ImageGalleryAdapter(Context context, List<ScanItem> items, ScanItem placeholderItem, ImageGalleryView gallery) {
            this.items.addAll(items);
            this.gallery = gallery;
            this.placeholderItem = placeholderItem;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ScanItem getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageGalleryItem view = new ImageGalleryItem(container.getContext());
            // The placeholder page has no image and gets the add-button handler; every other page
            // shows the item's edited image.
            if (items.get(position).equals(placeholderItem)) {
                view.setImagePath(null);
                view.setOnAddClick(v -> dispatchAddClick(position, v));
            } else {
                view.setImagePath(items.get(position).getEditPath());
            }
            container.addView(view);
            view.setListener(this::enableGalleryScroll);
            view.setOnDeleteClick(this);
            // This tag is the key that `setItemBitmap` uses to find the page view again.
            view.setTag(items.get(position).getOriginPath());
            return view;
        }

        private void dispatchAddClick(int position, View v) {
            // The `ViewPager` builds neighbouring pages in advance, so the add tap is passed on
            // only when the placeholder is the page on screen.
            if (gallery.getCurrentItem() == position) {
                if (gallery.addClickListener != null) {
                    gallery.addClickListener.onClick(v);
                }
            }
        }

        private void enableGalleryScroll() {
            gallery.setScrollable(true);
        }

        public void updateItems(List<ScanItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View v) {
            if (gallery.deleteClickListener != null) {
                gallery.deleteClickListener.onClick(v);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // `POSITION_NONE` makes every existing page get destroyed and rebuilt on
            // `notifyDataSetChanged`, so new items and order changes show up.
            return POSITION_NONE;
        }
    }

    public ArrayList<String> getPathKeys(List<ScanItem> originPaths) {
        if (originPaths == null) {
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        for (ScanItem one : originPaths) {
            if (!TextUtils.isEmpty(one.getPathKey())) {
                result.add(one.getPathKey());
            }
        }
        return result;
    }

    public void disableAddItem() {
        hasPlaceholder = false;
    }

    /** True once setData has given the gallery its pages. */
    public boolean isReady() {
        return adapter != null;
    }

    public boolean isAtLastPage() {
        if (!hasPlaceholder) {
            return false;
        }
        if (adapter != null) {
            // With a placeholder the last index is the add page; for example, a count of 4 (3
            // scans plus the placeholder) makes index 3 the last page.
            return getCurrentItem() >= adapter.getCount() - 1;
        } else {
            return true;
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(ScanItem item) {
        if (adapter != null) {
            // Only edits the adapter's list; call `notifyDataChanged` to update the pages on
            // screen.
            adapter.items.remove(item);
        }
    }

    public void setItemBitmap(ScanItem item, Bitmap bitmap) {
        if (adapter != null) {
            // Scrolling stays off until the page's listener calls `enableGalleryScroll`.
            setScrollable(false);
            View view = findViewWithTag(item.getOriginPath());
            if (view instanceof ImageGalleryItem) {
                ((ImageGalleryItem) view).showFilteredImage(bitmap);
            }
        }
    }

    public void refreshImageUtil() {
        imageGalleryUtil.reloadEditedImages();
    }

    public ScanItem getCurrentShowScanBean() {
        final int itemIndex = getCurrentItem();
        // will be null only if the index is invalid;
        return adapter.getItem(itemIndex);
    }

    public GalleryThumbnailHelper getImageGalleryUtil() {
        return imageGalleryUtil;
    }

    public ArrayList<String> getKesPaths() {
        return getPathKeys(adapter.items);
    }

    public int getRealItemCount() {
        if (hasPlaceholder) {
            // Leaves out the placeholder; for example, an adapter count of 4 gives 3. Needs
            // `setData` to have been called first.
            return adapter.getCount() - 1;
        } else {
            return adapter.getCount();
        }
    }

    /**
     * @param data non-null
     */
    public void setData(List<ScanItem> data) {
        if (hasPlaceholder) {
            // insert placeholder to the end
            data.remove(placeholderItem);
            data.add(placeholderItem);
        }
        if (adapter == null) {
            adapter = new ImageGalleryAdapter(getContext(), data, placeholderItem, this);
            setAdapter(adapter);
        } else {
            // Replaces the adapter's items without refreshing the pages; `notifyDataChanged` has
            // to follow.
            adapter.updateItems(data);
        }
    }

    public void setOnAddClick(View.OnClickListener clickListener) {
        this.addClickListener = clickListener;
    }

    public void setOnDeleteClick(View.OnClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }
}
