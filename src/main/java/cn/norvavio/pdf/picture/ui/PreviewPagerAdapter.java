/*
 * Pages through EditRecords full-screen. Each page is a new PhotoView, loaded from the record's
 * path with its current rotation applied. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged makes the pager destroy and rebuild its pages. That rebuild is how a
 * rotation or a removal reaches the screen. As a ViewModelCache listener, it drops a record
 * whenever the cache reports that record as removed.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.scan.ViewModelCache;
import app.log.Logger;
import app.camera.ImageTransformation;

import cn.norvavio.pdf.scanner.view.photoview.PhotoView;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

import callback.PlaceholderCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter implements ViewModelCache.CacheListener {
    private List<EditRecord> pictures = new ArrayList<>();
    private HashMap<Integer, PhotoView> photoViews = new HashMap<>();
    private Context context;
    private boolean needsRefresh = false;

    public PreviewPagerAdapter(Context context) {
        this.context = context;
    }

    private EditRecord getPictureAt(int pos) {
        return pictures.get(pos);
    }
    /**
     * Only the upper bound is checked, so the caller must pass a non-negative position. The
     * rotation is added to the record's running total, and the refresh redraws the page with it.
     */
    public void rotatePicture(int position, int rotation) {
        if (position < getCount()) {
            needsRefresh = true;
            EditRecord editRecord = getPictureAt(position);
            editRecord.addRotation(rotation);
            notifyDataSetChanged();
        }
    }

    /**
     * The elements are copied, so later changes to the caller's list do not reach the pager.
     */
    public void setPictures(ArrayList<EditRecord> pictureList) {
        pictures.clear();
        pictures.addAll(pictureList);
        notifyDataSetChanged();
    }

    @Override
    public void onRecordRemoved(EditRecord record) {
        // Removes by equals and then rebuilds the pages, so the pager shows one fewer page.
        pictures.remove(record);
        notifyDataSetChanged();
    }
    @Override
    public void onRecordChanged(EditRecord record) {}

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            PhotoView photoView = (PhotoView) object;
            // The drawable is cleared before removal, so the detached view no longer holds the
            // image.
            photoView.setImageDrawable(null);
            container.removeView(photoView);
            photoViews.remove(position);
            Logger.d(TAG, "destroyItem position : " + position);
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be re-created on each data change, not just the pages that changed.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EditRecord record = getPictureAt(position);
        String path = record.getPath();
        int rotation = record.getRotation();
        PhotoView photoView = new PhotoView(context);
        // The same rotation transformation is passed as both the required and the optional
        // transform of the Glide request.
        ImageTransformation transformation = new ImageTransformation(context, rotation);
        RequestOptions options = new RequestOptions()
                .transform(transformation)
                .optionalTransform(transformation);
        ImageLoader.loadUrlWithOptions(context, path, photoView, options);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the PhotoViews themselves, as returned by instantiateItem.
        return view == object;
    }
    PlaceholderCallback placeholderCallback = new PlaceholderCallback() {
    };
    public static final String TAG = "e";
}
