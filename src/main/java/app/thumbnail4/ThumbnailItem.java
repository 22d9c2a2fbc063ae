/*
 * Holds the per-page state of one thumbnail in the grid: an observable selected flag, a 1-based
 * page position where -1 means unset, a thread-safe click counter, and whether selection is
 * allowed. toggleSelection flips the flag only for selectable items. It then repaints the border
 * of the page image so the view matches the new state.
 */
package app.thumbnail4;

import android.content.Context;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;
import cn.norvavio.pdf.share.util.DisplayUtil;

import check.Preconditions;

import java.util.concurrent.atomic.AtomicInteger;

public class ThumbnailItem {

    public ObservableBoolean selected = new ObservableBoolean(false);
    private int position = -1;
    private AtomicInteger clickCount = new AtomicInteger(0);
    private Context context;
    private boolean selectable;

    public ThumbnailItem(boolean selectable, Context context)
    {
        this(-1,selectable,context);

    }

    public ThumbnailItem(int pos, boolean selectable, Context context) {
        this.position = pos;
        this.context = context;
        this.selectable = selectable;
    }

    /**
     * The clicked view may be the image itself, a container holding it, or a sibling of it. The
     * lookup therefore tries the view, then its children, then its parent's children.
     */
    private void updateBorder(View view) {
        KImageView kImageView;
        if (view.getId() == R.id.iv_image) {
            kImageView = (KImageView) view;
        } else {
            kImageView = view.findViewById(R.id.iv_image);
            if (kImageView == null) {
                kImageView = ((View) view.getParent()).findViewById(R.id.iv_image);
            }
            Preconditions.checkNotNull(kImageView);
        }
        if (kImageView == null) {
            return;
        }
        // Selected pages get the highlight color and a border of 1dp converted to pixels.
        // Unselected pages go back to the plain border color at a raw width of 1.
        if (selected.get()) {
            kImageView.setBorderColor(context.getResources().getColor(R.color.pdf_member_mine_subscription_price_red_color));
            kImageView.setBorderBoldSize(DisplayUtil.dpToPxInt(context.getApplicationContext(), 1));
        } else {
            kImageView.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            kImageView.setBorderBoldSize(1);
        }
    }

    public int getPosition() {
        return position;
    }

    public int getClickCount() {
        return clickCount.get();
    }

    public boolean isPositionUnset() {
        return position == -1;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void toggleSelection(View view) {
        if(selectable) {
            selected.set(!selected.get());
            updateBorder(view);
        }
    }

    public void resetClickCount() {
        clickCount.set(0);
    }

    public void incrementClickCount() {
        clickCount.incrementAndGet();
    }

    public void setPosition(int pos) {
        this.position = pos;
    }
}
