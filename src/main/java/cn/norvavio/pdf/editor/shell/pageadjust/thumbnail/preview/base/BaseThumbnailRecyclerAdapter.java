/*
 * Extends the movable-list adapter for page thumbnails laid out in a grid of 2, 3 or 4 columns.
 * Each bind first sizes the row from the screen width and the current column count, then lets
 * subclasses fill the footer and the page content. Landscape forces 4 columns. Otherwise the
 * stored count applies, toggled between 2 and 3 and guarded by a read-write lock.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base;

import android.content.Context;
import android.content.res.Configuration;
import androidx.databinding.ViewDataBinding;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseThumbnailRecyclerAdapter<VM, B extends ViewDataBinding> extends BaseMoveRecyclerAdapter<VM, B> {

    /**
     * -1表示尚未初始化，此时为非横屏模式；1为竖屏模式，2为横屏模式
     */
    private int orientation = -1;

    /**
     * 非横屏模式下默认2列显示，横屏模式下固定4列
     */
    protected int columnCount = 2;

    private ReentrantReadWriteLock columnLock;

    public BaseThumbnailRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
        columnLock = new ReentrantReadWriteLock();
        // Overwrites the initial -1 with the current configuration. Later changes must come
        // through setOrientation, since nothing here listens for configuration changes.
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void bindItem(B binding, VM paraData, int position) {
        updateItemSize(binding);
        bindContent(binding, paraData, position);
    }

    protected abstract void bindPageFooter(B binding, VM paraData, int position);

    protected abstract void bindPageContent(B binding, VM paraData, int position);

    protected abstract ViewGroup.LayoutParams getItemLayoutParams(B binding);

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Writes width and height straight into the object returned by getItemLayoutParams; nothing
     * here reapplies it to a view. Example with two columns on a 1080 px screen where the 120 dp
     * deduction is 360 px: width = (1080 − 360) / 2 + 0.5 → 360, and height = 360 × 1.4166666 +
     * 0.5 = 510.49… → 510. Any other column count leaves the params unchanged.
     */
    private void updateItemSize(B binding) {
        ViewGroup.LayoutParams params = getItemLayoutParams(binding);
        int totalWidth = DisplayUtil.getScreenWidth(context);
        if (getColumnCount() == 2) {
            params.width = (int) ((totalWidth - DisplayUtil.dpToPx(context.getApplicationContext(), 120)) / 2f + 0.5f);
            params.height = (int) (params.width * 1.4166666f + 0.5f);
        } else if (getColumnCount() == 3) {
            params.width = (int) ((totalWidth - DisplayUtil.dpToPx(context.getApplicationContext(), 44)) / 3f + 0.5f);
            params.height = (int) (params.width * 1.4190476f + 0.5f);
        } else if (getColumnCount() == 4) {
            params.width = (int) ((totalWidth - DisplayUtil.dpToPx(context.getApplicationContext(), 160)) / 4f + 0.5f);
            params.height = (int) (params.width * 1.4166666f + 0.5f);
        }
    }

    private void bindContent(B binding, VM paraData, int position) {
        bindPageFooter(binding, paraData, position);
        bindPageContent(binding, paraData, position);
    }

    private int resolveColumnCount() {
        if (isLandscape()) {
            return 4;
        }
        columnLock.readLock().lock();
        try {
            return columnCount;
        } finally {
            columnLock.readLock().unlock();
        }
    }

    public int getColumnCount() {
        return resolveColumnCount();
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Flips only between 2 and 3; any other value stays as it is. In landscape the new value is
     * stored but not used, because resolveColumnCount returns 4 while the orientation is
     * landscape.
     */
    public void toggleColumnCount() {
        columnLock.writeLock().lock();
        try {
            if (columnCount == 2) {
                columnCount = 3;
            } else if (columnCount == 3) {
                columnCount = 2;
            }
        } finally {
            columnLock.writeLock().unlock();
        }
    }
}
