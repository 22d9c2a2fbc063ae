/*
 * Base adapter for a grid of PDF page thumbnails: it sizes each item cell to fit the chosen column
 * count, lets the subclass fill in the cell, and then asks ConvertManager to load the page image.
 * The column count comes from columnCount in portrait and is fixed at four in landscape. Because
 * the orientation is captured at construction, the host must call setOrientation on configuration
 * changes. The item count comes from the manager's page count.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import android.content.Context;
import android.content.res.Configuration;
import androidx.databinding.ViewDataBinding;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <p>缩略图列表adapter基类. </p>
 *
 */

public abstract class BaseThumbnailRecyclerAdapter<B extends ViewDataBinding> extends BaseRecyclerViewAdapter<B> {

    /** 列数 */
    protected int columnCount = 2;
    
    /**
     * Starts from the context's orientation at construction and changes only through
     * setOrientation; a landscape value forces four columns.
     */
    private int orientation = -1;
    
    /**
     * Guards columnCount between toggleColumnCount (write lock) and getColumnCount (read lock).
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseThumbnailRecyclerAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
        orientation = context.getResources().getConfiguration().orientation;
    }
    
    /**
     * The subclass binds its content before the placeholder background is cleared and the image
     * load starts, so the load always targets an already bound cell.
     */
    private void loadThumbnail(B vb, int item, boolean isSelect) {
        bindItemContent(vb, item);
        ImageView imageView = getImageView(vb);
        //清除占位背景图
        imageView.setBackground(null);
        //加载缩略图
        ConvertManager.getInstance().loadThumbnail(imageView, item, isSelect);
    }
    
    /**
     * 设置缩略图长宽
     * 
     * @param vb item的binding对象
     */
    private void applyItemSize(B vb) {
        // Width is the screen width minus a fixed dp margin, divided by the span count and
        // rounded; height is width times a page-shaped ratio. For example, at 1080px with 120dp at
        // density 3 (360px) and two spans: (1080-360)/2 = 360, and height is 360*1.4166666+0.5,
        // which truncates to 510. Any other span count leaves the params untouched.
        ViewGroup.LayoutParams lp = getItemLayoutParams(vb);
        int screenWidth = DisplayUtil.getScreenWidth(context);
        //设置宽高
        if (getSpanCount() == 2) {
            lp.width = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 120))
                    / 2f + 0.5f);
            lp.height = (int) (lp.width * 1.4166666f + 0.5f);
        } else if (getSpanCount() == 3) {
            lp.width = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 44))
                    / 3f + 0.5f);
            lp.height = (int) (lp.width * 1.4190476f + 0.5f);
        } else if (getSpanCount() == 4) {
            lp.width = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 160))
                    / 4f + 0.5f);
            lp.height = (int) (lp.width * 1.4166666f + 0.5f);
        }
    }
    
    /**
     * In landscape this returns 4 without taking the lock and ignores columnCount.
     */
    private int getColumnCount() {
        if (isLandscape()) {
            return 4;
        } else {
            lock.readLock().lock();
            try {
                return columnCount;
            } finally {
                lock.readLock().unlock();
            }
        }
    }
    
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Sizing runs before loading so the image view already has its final dimensions when the
     * thumbnail request starts.
     */
    @Override
    protected void bindItem(B t, int position) {
        applyItemSize(t);
        loadThumbnail(t, position, isSelectMode());
    }

    protected abstract ViewGroup.LayoutParams getItemLayoutParams(B t);

    protected abstract void bindItemContent(B vb, int position);

    protected abstract ImageView getImageView(B vb);
    
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected int getDataCount() {
        return ConvertManager.getInstance().getPageCount();
    }

    public int getSpanCount() {
        return getColumnCount();
    }

    protected abstract boolean isSelectMode();

    /**
     * Swaps only between 2 and 3; any other stored value stays as it is. It changes only the
     * stored count, so the caller must rebuild the layout manager afterwards.
     */
    public void toggleColumnCount() {
        lock.writeLock().lock();
        try {
            if (columnCount == 2) {
                columnCount = 3;
            } else if (columnCount == 3) {
                columnCount = 2;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
