/*
 * Extends the binding adapter for grid rows. Before each bind it sizes the row from the screen
 * width and the current column count, then binds the primary content and then the secondary
 * content. Portrait grids switch between two and three columns. Landscape always uses four, based
 * on the orientation read at construction or last passed to setOrientation.
 */
package ui.binding2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class GridBindingAdapter<VM, B extends ViewDataBinding> extends BindingAdapter<VM, B> {

    protected int columns = 2;
    private int orientation = -1;
    /**
     * Guards columns, which toggleColumns writes and resolveColumnCount reads.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public GridBindingAdapter(Context context, int layoutId) {
        super(context, layoutId);
        orientation = context.getResources().getConfiguration().orientation;
    }

    private int resolveColumnCount() {
        if (isLandscape()) {
            // Landscape overrides the stored count, so a toggle made there only shows after the
            // grid returns to portrait.
            return 4;
        }

        lock.readLock().lock();
        try {
            return columns;
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void bindContent(B b, VM vm,int position) {
        bindPrimary(b, vm, position);

        bindSecondary(b, vm, position);
    }

    private void resizeItem(B b) {

        // The returned params are edited in place and never set back, so subclasses must return
        // the row view's own params object.
        ViewGroup.LayoutParams layoutParams = getLayoutParams(b);
        int screenWidth = DisplayUtil.getRealScreenWidth(context);

        if (getColumnCount() == 2) {
            // Width is the screen width minus a fixed dp margin, divided by the column count and
            // rounded; height keeps a fixed aspect ratio. For example, 1080 px at density 3 with
            // two columns gives (1080 − 360) / 2 = 360 px wide and 360 × 1.4166666 + 0.5 → 510 px
            // high.
            int cWidth = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 120)) / 2.0f + 0.5f);
            layoutParams.width = cWidth;
            layoutParams.height = (int) (cWidth * 1.4166666f + 0.5f);
        } else if (getColumnCount() == 3) {
            int cWidth = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 44)) / 3.0f + 0.5f);
            layoutParams.width = cWidth;
            layoutParams.height = (int) (cWidth * 1.4190476f + 0.5f);
        } else if (getColumnCount() == 4) {
            int cWidth = (int) ((screenWidth - DisplayUtil.dpToPxInt(context.getApplicationContext(), 160)) / 4.0f + 0.5f);
            layoutParams.width = cWidth;
            layoutParams.height = (int) (cWidth * 1.4166666f + 0.5f);
        }

    }

    public int getColumnCount() {
        return resolveColumnCount();
    }

    public void toggleColumns() {
        lock.writeLock().lock();
        try {
            if (columns == 2) {
                columns = 3;
            } else if (columns == 3) {
                columns = 2;
            }

        } finally {
            lock.writeLock().unlock();
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void bindItem(B binding, VM item, int position) {
        resizeItem(binding);

        bindContent(binding, item, position);
    }

    protected abstract ViewGroup.LayoutParams getLayoutParams(B binding);

    protected abstract void bindSecondary(B b, VM vm, int position);

    protected abstract void bindPrimary(B b, VM vm, int position);
}
