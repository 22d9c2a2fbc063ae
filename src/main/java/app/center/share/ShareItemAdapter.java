/*
 * Binds share targets into cells sized from the parent width, giving edge cells extra padding
 * within each group of eight and fixing each cell's height after its first layout. setParentWidth
 * must be called before the first bind, because itemWidth is computed once and then cached.
 * setTextColor applies to items bound after the call.
 */
package app.center.share;

import android.content.Context;
import android.view.ViewTreeObserver;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;

import app.databinding3.ItemInfoBinding;
import app.share.model.ShareTarget;

public class ShareItemAdapter extends BindingRecyclerAdapter<ShareTarget, ItemInfoBinding> {
    private final int padding = 5;
    private final int columnCount = 4;
    private final int edgeCount = 2;

    private int parentWidth;
    private int itemWidth;
    /**
     * Integer.MIN_VALUE marks an unset color, leaving the layout's own text color in place.
     */
    private int textColor = Integer.MIN_VALUE;

    public ShareItemAdapter(Context context) {
        super(context, R.layout.share_item_layout);
    }

    @Override
    public void bindItem(ItemInfoBinding binding, ShareTarget item, int position) {
        binding.setItem(item);

        if (itemWidth == 0) {
            // Example: a parent width of 1000 gives (1000 - 5 * 2) / 4 = 247 with integer
            // division.
            itemWidth = (parentWidth - padding * edgeCount) / columnCount;
        }

        binding.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once, then freezes the height
                // at the measured value.
                binding.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.container.getLayoutParams().height = binding.container.getMeasuredHeight();
            }
        });

        int colorInt = textColor;
        if (colorInt != Integer.MIN_VALUE) {
            binding.text.setTextColor(colorInt);
        }

        // the first and last two items of every group of eight get the extra edge padding
        int order = position % (columnCount * edgeCount);

        // Position 9 gives order 1 and left padding, 14 gives order 6 and right padding, and 12
        // gives order 4 and the plain width.
        if (order < edgeCount) {
            binding.container.getLayoutParams().width = (itemWidth + padding);
            binding.container.setPadding(padding, 0, 0, 0);
        } else if (order >= edgeCount * (columnCount - 1)) {
            binding.container.getLayoutParams().width = (itemWidth + padding);
            binding.container.setPadding(0, 0, padding, 0);
        } else {
            binding.container.getLayoutParams().width = itemWidth;
            binding.container.setPadding(0, 0, 0, 0);
        }
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
