/*
 * Binds a row of annotation style options (color swatches, line widths, font size buttons and a
 * divider) into a RecyclerView, using each item's pageNumber kind as its view type. Items come
 * from AnnotationItemStore for the current annotation type, so setAnnotationType or refresh must
 * run before the list shows anything. A click marks the tapped item through its includeHidden flag
 * and clears the previous color or line pick. It then notifies the listener, saves the choice
 * through the store and rebinds every row.
 */
package app.annotation2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotation.ui2.AnnotationController;
import app.annotation.AnnotationMode;
import app.databinding3.ViewStateUtils;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import app.toolbar.binding.CheckMarkBaseBinding;
import app.toolbar.binding.ImageFrameBinding;
import app.toolbar.binding.PayItemSelectedBaseBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineView;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckMarkView;
import cn.norvavio.pdf.viewer.R;

import java.util.List;

// Item kinds: 4 color, 5 line width, 6 font size, 7 divider
public class AnnotationItemAdapter extends RecyclerView.Adapter<AnnotationItemAdapter.ItemViewHolder>
        implements View.OnClickListener {

    /**
     * The store's own cached list, so flag changes made here are seen by the store's objects too.
     */
    private List<AnnotationFilter> items;
    private Context context;

    /**
     * Position of the checked color swatch, updated on bind and on click so the next click can
     * uncheck it.
     */
    private int selectedColorIndex = 0;
    /**
     * Position of the checked line-width item, found by setAnnotationType and kept current by bind
     * and click.
     */
    private int selectedLineIndex = 0;

    private boolean nightMode;
    /**
     * Annotation type passed to the store: 1 draw, 2 light, 3 under, 4 delete, 5 type.
     */
    private int annotationType;
    private OnItemSelectedListener selectionListener;

    public AnnotationItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the palette's black is swapped for its dark-theme variant in night mode; every other
     * color is passed through unchanged.
     */
    private int resolveColor(int color) {
        if (!nightMode) {
            return color;
        }
        if (color == context.getResources().getColor(R.color.pdf_annotation_color_black)) {
            return context.getResources().getColor(R.color.pdf_annotation_color_black_black_theme);
        } else {
            return color;
        }
    }

    public void setSelectionListener(OnItemSelectedListener listener) {
        selectionListener = listener;
    }

    /**
     * Recomputes selection flags from a param without notifying, so the caller must trigger a
     * rebind. Any other kind, font buttons included, is cleared.
     */
    public void updateSelection(SlideParam param) {
        for (AnnotationFilter item : items) {
            if (4 == item.pageNumber) {
                item.includeHidden = param.color == item.offset;
            } else if (5 == item.pageNumber) {
                item.includeHidden = param.weight == item.zoom;
            } else {
                item.includeHidden = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Items are null before a type is set, or when the store returns nothing for an unknown
        // type.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item kind (4, 5, 6 or 7) doubles as the view type used by onCreateViewHolder.
        return items.get(position).pageNumber;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position stored on this view during binding.
        int position = (int) v.getTag();
        AnnotationFilter filter = items.get(position);
        // Color swatches and line views each clear their own previous pick. Font-size buttons
        // match neither branch, so only the tapped item's flag is set.
        if (v instanceof CheckMarkView) {
            items.get(selectedColorIndex).includeHidden = false;
            selectedColorIndex = position;
        } else if (v instanceof CheckLineView) {
            items.get(selectedLineIndex).includeHidden = false;
            selectedLineIndex = position;
        }
        filter.includeHidden = true;

        if (selectionListener != null) {
            selectionListener.onItemSelected(filter);
        }

        // Persists the pick, then rebinds every row so check marks follow the updated flags.
        AnnotationItemStore.getInstance().saveItem(annotationType, filter);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AnnotationFilter item = items.get(position);
        switch (item.pageNumber) {
            case 4:
                CheckMarkBaseBinding checkMarkBaseBinding = DataBindingUtil.getBinding(holder.itemView);
                checkMarkBaseBinding.checkMark.setMainColor(resolveColor(item.offset));

                checkMarkBaseBinding.checkMark.setOnClickListener(this);
                checkMarkBaseBinding.checkMark.setTag(position);
                ViewGroup.LayoutParams layoutParams =
                        checkMarkBaseBinding.checkMark.getLayoutParams();
                // item.id carries the per-item width the store computed from the screen width.
                layoutParams.width = item.id;
                if (item.includeHidden) {
                    // Records the checked position so a later click knows which swatch to uncheck.
                    selectedColorIndex = position;
                    checkMarkBaseBinding.checkMark.check();
                    item.includeHidden = true;
                } else {
                    checkMarkBaseBinding.checkMark.uncheck();
                    item.includeHidden = false;
                }
                break;
            case 5:
                PayItemSelectedBaseBinding payItemSelectedBaseBinding = DataBindingUtil.getBinding(holder.itemView);

                // Line thickness comes from the item's zoom value, the same value saveItem stores
                // as weight.
                payItemSelectedBaseBinding.lineView.setLineStroke(item.zoom);
                payItemSelectedBaseBinding.lineView.setOnClickListener(this);
                payItemSelectedBaseBinding.lineView.setTag(position);
                payItemSelectedBaseBinding.lineView.getLayoutParams().width = item.id;
                if (item.includeHidden) {
                    selectedLineIndex = position;
                    payItemSelectedBaseBinding.lineView.check();
                    item.includeHidden = true;
                } else {
                    payItemSelectedBaseBinding.lineView.uncheck();
                    item.includeHidden = false;
                }

                break;
            // The divider layout needs no data.
            case 7:
                break;
            case 6:
                ImageFrameBinding imageFrameBinding = DataBindingUtil.getBinding(holder.itemView);
                // Font-button enabling depends on the current tool's value, with 20 used when no
                // tool is active.
                AnnotationMode tool = AnnotationController.getInstance().getTool();
                float scale;
                if (tool == null) {
                    scale = 20f;
                } else {
                    scale = tool.getMinDistance();
                }
                // sharp items show only the reduce button; the rest show only the plus button.
                if (item.sharp) {
                    imageFrameBinding.imgFontPlus.setVisibility(View.GONE);
                    imageFrameBinding.imgFontReduce.setVisibility(View.VISIBLE);
                    imageFrameBinding.imgFontReduce.setOnClickListener(this);
                    imageFrameBinding.imgFontReduce.setTag(position);
                    // Reduce is enabled only above 8; for example, a value of 8 disables it and 9
                    // enables it.
                    ViewStateUtils.setEnabledWithAlpha(imageFrameBinding.imgFontReduce, scale > 8f);
                    imageFrameBinding.imgFontReduce.getLayoutParams().width = item.id;
                } else {
                    imageFrameBinding.imgFontReduce.setVisibility(View.GONE);
                    imageFrameBinding.imgFontPlus.setVisibility(View.VISIBLE);
                    imageFrameBinding.imgFontPlus.setOnClickListener(this);
                    imageFrameBinding.imgFontPlus.setTag(position);
                    // Plus is enabled only below 74, so a value of 74 or more greys it out.
                    ViewStateUtils.setEnabledWithAlpha(imageFrameBinding.imgFontPlus, scale < 74f);
                    imageFrameBinding.imgFontPlus.getLayoutParams().width = item.id;
                }
                break;
        }
        // Flushes data-binding changes now, so the row is correct before it is drawn.
        holder.bind();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the base class, which calls the two-argument overload and ignores payloads.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Unknown view types fall back to the color item layout.
        switch (viewType) {
            case 4:
                layoutId = R.layout.pdf_annotation_color_item;
                break;
            case 7:
                layoutId = R.layout.pdf_annotation_divide_item;
                break;
            case 6:
                layoutId = R.layout.pdf_annotation_font_item;
                break;
            case 5:
                layoutId = R.layout.pdf_annotation_line_item;
                break;
            default:
                layoutId = R.layout.pdf_annotation_color_item;
                break;
        }
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new ItemViewHolder(binding, viewType);
    }

    public void setNightMode(int uiMode) {
        // Night mode is on only when the argument equals 16; any other value turns it off.
        nightMode = uiMode == 16;
        notifyDataSetChanged();
    }

    public void refresh() {
        // Re-fetching also makes the store re-read saved params and recompute item widths.
        items = AnnotationItemStore.getInstance().getItems(annotationType);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, and leaves selectedColorIndex unchanged until the next bind.
     * Only the first selected line item is recorded.
     */
    public void setAnnotationType(int type) {
        annotationType = type;
        items = AnnotationItemStore.getInstance().getItems(type);

        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            AnnotationFilter item = items.get(i);
            if (item.pageNumber == 5 && item.includeHidden) {
                selectedLineIndex = i;
                break;
            }
        }
    }

    /**
     * Receives the item picked by a click, after its flag is set and before it is saved.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(AnnotationFilter filter);
    }

    /**
     * Holds the binding so bind can flush it. The view type is kept alongside it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        int itemType;
        ViewDataBinding binding;

        ItemViewHolder(ViewDataBinding binding, int viewType) {
            super(binding.getRoot());
            itemType = viewType;
            this.binding = binding;
        }

        void bind() {
            binding.executePendingBindings();
        }
    }
}
