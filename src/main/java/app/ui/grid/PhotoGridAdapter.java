/*
 * Base for grid adapters that show page thumbnails. The item count comes from ThumbnailManager's
 * page total. Each bind first sizes the cell for the current column count, then lets the subclass
 * bind its content, and finally loads the preview. The column count is 4 in landscape and
 * otherwise the portrait count of 2 or 3, which a read/write lock guards between toggling and
 * reading.
 */
package app.ui.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.ui.BaseRecyclerAdapter;

import cn.norvavio.pdf.share.util.DisplayUtil;

import pdf.thumbnail.ThumbnailManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base adapter to display thumbnails.
 *
 */
public abstract class PhotoGridAdapter<B extends ViewDataBinding> extends BaseRecyclerAdapter<B> {
    /**
     * Portrait column count. toggleSpanCount switches it only between 2 and 3 and leaves any other
     * value unchanged.
     */
    protected int columnCount = 2;
    /**
     * Read from the context only in the constructor; after that, only setOrientation changes it.
     */
    private int orientation = -1;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public PhotoGridAdapter(Context context, int layout) {
        super(context, layout);
        orientation = context.getResources().getConfiguration().orientation;
    }

    protected abstract ImageView getImageView(B binding);

    /**
     * Binds the content of the given binding
     * @param binding the item binding
     * @param position the position of the item within the photo grid
     */
    protected abstract void bindContent(B binding, int position);

    /**
     * Provides the layout params of the item view; they get resized for the current span count
     * @param binding the item binding
     * @return layout params of the item view
     */
    protected abstract ViewGroup.LayoutParams createLayoutParams(B binding);

    protected abstract boolean shouldShowBadge();

    public int getSpanCount(){
        return computeSpanCount();
    }

    private int computeSpanCount(){
        if(isLandscape()){
            return 4;
        }else{
            try{
                lock.readLock().lock();
                return columnCount;
            }finally {
                lock.readLock().unlock();
            }
        }

    }

    /**
     * The write lock keeps computeSpanCount from reading a count that is halfway through an
     * update. Values other than 2 and 3 pass through unchanged.
     */
    public void toggleSpanCount() {
        try{
            lock.writeLock().lock();

            if (columnCount == 2) {
                columnCount = 3;
            } else if (columnCount == 3) {
                columnCount = 2;
            }
        }finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isLandscape(){
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The background is cleared before ThumbnailManager shows the preview for this position.
     */
    private void bindImage(B binding, int position, boolean showBadge) {
        bindContent(binding, position);
        ImageView imageView = getImageView(binding);
        imageView.setBackground(null);
        ThumbnailManager.getInstance().showPreview(imageView, position, showBadge);
    }

    /**
     * Each cell width is the screen width minus a fixed dp margin, divided by the span and
     * rounded. For example, a 1080 px screen at density 3 with span 2 gives (1080 - 360) / 2 = 360
     * px wide and 360 × 1.4166666 ≈ 510 px tall. A span other than 2, 3 or 4 leaves the params as
     * created.
     */
    private void applySize(B binding) {
        ViewGroup.LayoutParams layoutParams = createLayoutParams(binding);
        int totalWidth = DisplayUtil.getRealScreenWidth(context);
        if (getSpanCount() == 2) {
            layoutParams.width = (int) (((totalWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 120)) / 2f) + 0.5f);
            layoutParams.height = (int) (layoutParams.width * 1.4166666f + 0.5f);
        } else if (getSpanCount() == 3) {
            layoutParams.width = (int) (((totalWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 44)) / 3f) + 0.5f);
            layoutParams.height = (int) (layoutParams.width * 1.4190476f + 0.5f);
        } else if (getSpanCount() == 4){
            layoutParams.width = (int) (((totalWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 160)) / 4f) + 0.5f);
            layoutParams.height = (int) (layoutParams.width * 1.4166666f + 0.5f);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected int getDataCount() {
        return ThumbnailManager.getInstance().getTotalPageNum();
    }

    /**
     * Sizing runs before content binding, so the preview loads into a view that is already sized.
     */
    @Override
    protected void bindItem(B binding, int position) {
        applySize(binding);
        bindImage(binding, position, shouldShowBadge());
    }
}
