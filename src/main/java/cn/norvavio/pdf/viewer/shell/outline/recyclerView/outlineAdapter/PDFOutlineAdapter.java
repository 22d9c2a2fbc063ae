/*
 * Shows the document outline as an indented tree list where tapping a row jumps to its destination
 * and tapping the arrow of a non-leaf row expands or collapses it. The full outline is chosen once
 * in the constructor: OutlineManager's list when it is non-empty, else the data source's. refresh
 * filters that list into the shown rows and writes it back to OutlineManager, so a later adapter
 * built while that list is non-empty reuses the same items with their expanded state. Both kinds
 * of tap record the row's position as OutlineManager's selected position.
 */
package cn.norvavio.pdf.viewer.shell.outline.recyclerView.outlineAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.databinding.ItemBinding;
import cn.norvavio.pdf.viewer.manager.mode.ListenerRegistry;
import cn.norvavio.pdf.viewer.reader.control.jump.DestinationReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.PageReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.ReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.ScrollReadRequest;
import cn.norvavio.pdf.viewer.shell.outline.OutlineManager;
import cn.norvavio.pdf.viewer.shell.outline.model.OutlineDataSource;
import cn.norvavio.pdf.viewer.shell.outline.model.OutlineItem;

import java.util.List;

public class PDFOutlineAdapter extends EmptyRecyclerView
        .EmptyStateAdapter<OutlineItem, ItemBinding>
        implements View.OnClickListener {
    /**
     * Every outline item, hidden children included; the shown rows are the subset refresh copies
     * into getItems().
     */
    private final List<OutlineItem> outlines;
    /**
     * Left padding per nesting level, 12 dp in pixels.
     */
    private final int indentWidth;

    private final View.OnClickListener clickListener;

    public PDFOutlineAdapter(Context context, OutlineDataSource dataSource, View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        this.indentWidth = DisplayUtil.dpToPxInt(context, 12);
        List<OutlineItem> items = OutlineManager.getInstance().getOutlines();
        // refresh loops over this list without a null check, so the data source must return a
        // non-null list whenever the manager's list is null or empty.
        this.outlines = null == items || items.isEmpty() ? dataSource.getOutlines()
                : items;
        this.clickListener = listener;
        setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<OutlineItem>() {
            @Override
            public void onItemClick(OutlineItem object, View v, int position) {
                // The position is the index among the shown rows, not within outlines.
                OutlineManager.getInstance().setSelectedPosition(position);
                jumpToOutline(object);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }

            @Override
            public void onItemLongClick(OutlineItem object, View v, int position) {

            }
        });
        refresh();
    }

    /**
     * Same mode choice as a bookmark jump, but continuous mode sets only the page, with no jump
     * type or position.
     */
    private void jumpTo(PDFDestination destination) {
        ReadRequest request = null;
        if (ListenerRegistry.getInstance().isReflowMode()) {
            DestinationReadRequest.Builder builder = DestinationReadRequest.builder();
            builder.setDestination(destination);
            request = builder.build();
        } else if (ListenerRegistry.getInstance().isPageMode()) {
            ReadRequest.Builder builder = PageReadRequest.builder();
            builder.setPage(destination.getPageNum());
            request = builder.build();
        } else if (ListenerRegistry.getInstance().isContinuousMode()) {
            ReadRequest.Builder builder = ScrollReadRequest.builder();
            builder.setPage(destination.getPageNum());
            request = builder.build();
        }
        if (request != null) {
            ReaderManager.getInstance().getRenderView().getReadMgr().bindListener(request, null);
        }
    }

    /**
     * Background mode 1 gets the default text style; every other mode tints the text and icon with
     * the theme icon colour.
     */
    @Override
    public void setupEmptyView(View rootView) {
        TextView emptyTxtv = (TextView) rootView.findViewById(R.id.empty_view);
        emptyTxtv.setCompoundDrawablesWithIntrinsicBounds(null,
                emptyTxtv.getResources().getDrawable(R.drawable.pdf_reader_outline_empty), null, null);
        emptyTxtv.setText(R.string.pdf_outline_empty);
        if (ReaderManager.getInstance().getRenderView().getReadBGMode() == 1) {
            DisplayUtil.applyDefaultStyle(emptyTxtv);
        } else {
            ColorResolver.tintViews(ColorResolver.getColor(R.styleable.reader_window_icon_color),
                    new TextView[]{emptyTxtv});
        }
    }

    /**
     * With indentWidth of 36 px (12 dp at density 3), level 2 gives 72 px of left padding and
     * level 8 is held to level 5, giving 180 px.
     */
    @Override
    public void bindItem(ItemBinding binding, OutlineItem item, final int position) {
        // indent by level, capped at 5
        int level = item.getLevel() <= 5 ? item.getLevel() : 5;
        binding.itemLayout.setPadding(level * indentWidth, binding.itemLayout.getPaddingTop(),
                binding.itemLayout.getPaddingRight(), binding.itemLayout.getPaddingBottom());
        binding.titleText.setText(item.getOutline().getTitle());
        binding.titleText.setTextColor(ColorResolver.getColor(R.styleable.reader_window_text_color));
        if (item.isLeaf()) {
            // a leaf has no expand arrow
            binding.iconImage.setVisibility(View.GONE);
        } else {
            binding.iconImage.setVisibility(View.VISIBLE);
            if (item.isExpanded()) {
                binding.iconImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.pdf_reader_outline_arrow_expand));
            } else {
                binding.iconImage.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.pdf_reader_outline_arrow_normal));
            }
            // The item is stored under the icon's id key and the position as the plain tag;
            // onClick reads both back, so the two must stay in step.
            binding.iconImage.setTag(binding.iconImage.getId(), item);
            binding.iconImage.setTag(position);
            binding.iconImage.setOnClickListener(this);
        }
        ColorResolver.tintViews(ColorResolver.getColor(R.styleable.reader_window_icon_color),
                new ImageView[]{binding.iconImage});
        if (ReaderManager.getInstance().getRenderView().getReadBGMode() == 1 || ReaderManager.getInstance().getRenderView()
                .getReadBGMode() == 2) {
            binding.dividerLine.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ColorResolver.tintViews(ColorResolver.getColor(R.styleable.reader_window_line_color),
                    new View[]{binding.dividerLine});
        }
    }

    @Override
    public void onClick(View v) {
        OutlineItem item = (OutlineItem) v.getTag(v.getId());
        // The unboxing cast needs the plain tag to be the Integer set in bindItem.
        final int position = (Integer) v.getTag();
        OutlineManager.getInstance().setSelectedPosition(position);
        toggleExpand(item);
    }

    /**
     * A null or leaf item returns false and changes nothing. Otherwise the flag flips and the rows
     * are rebuilt from each item's isVisible, then the whole list is redrawn.
     */
    private boolean toggleExpand(OutlineItem item) {
        if (null == item || item.isLeaf()) {
            return false;
        }
        item.setExpanded(!item.isExpanded());
        refresh();
        notifyListChanged();
        return true;
    }

    /**
     * An outline with no destination gets a toast and neither a jump nor a tracked event.
     */
    private void jumpToOutline(OutlineItem object) {
        PDFDestination d = object.getOutline().getDestination();
        if (d == null) {
            ToastUtil.show(context, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpTo(d);
        EventTracker.track("reading", "list", R.string.als_reader_outline_jump);
    }

    /**
     * Null entries are skipped. For example, with root A expanded over visible child B and root C
     * collapsed over hidden child D, the rows become A, B, C. The view is not notified here;
     * toggleExpand does that, and the first load is notified by the owner.
     */
    private void refresh() {
        getItems().clear();
        for (OutlineItem item : outlines) {
            if (null == item) {
                continue;
            }
            // keep root items and visible children
            if (null == item.getParent() || item.isVisible()) {
                getItems().add(item);
            }
        }
        OutlineManager.getInstance().setOutlines(outlines);
    }
}
