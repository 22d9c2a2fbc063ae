/*
 * Shows an outline tree as a flat, indented list whose rows expand and collapse, and jumps the
 * reader to a row's destination when it is tapped. The full node list comes from OutlineStore or,
 * if that holds nothing, from the bookmark manager. refreshItems filters it into the visible rows
 * and writes the full list back to OutlineStore, which also records the last tapped position. A
 * row tap opens its node and then calls the caller's click listener, while a tap on the arrow icon
 * only toggles expansion.
 */
package app.outline;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;

import app.analytics.Analytics;
import app.pdf.outline.BookmarkManager;
import app.pdf.outline.OutlineNode;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.PageSelectionParams;
import app.pdf.params.ViewStateParams;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;
import cn.norvavio.pdf.viewer.databinding.ItemBinding;

import pdf.reader.outline.OutlineStore;
import pdf.render.state.PageStateManager;

import java.util.List;

public class OutlineBookmarkAdapter extends EmptyRecyclerView.EmptyStateAdapter<OutlineNode, ItemBinding>
        implements View.OnClickListener {
    /**
     * Any depth beyond this is drawn at the same indent as depth 5.
     */
    private final int maxIndentLevel = 5;
    private final int indentWidth;
    /**
     * Every node, visible or not; the adapter's own items hold only the visible ones.
     */
    private final List<OutlineNode> nodes;
    private final View.OnClickListener clickListener;

    public OutlineBookmarkAdapter(Context context, BookmarkManager bookmarkManager, View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        // Left padding per depth step, 12dp converted to pixels.
        this.indentWidth = DisplayUtil.dpToPxInt(context, 12);

        List<OutlineNode> list = OutlineStore.getInstance().getItems();
        // An empty store falls back to the bookmarks just as a null one does.
        if (list == null || list.isEmpty()) {
            list = bookmarkManager.getBookmarks();
        }
        nodes = list;

        clickListener = listener;
        setItemEventListener(new BindingRecyclerAdapter.ItemEventListener<OutlineNode>() {
            @Override
            public void onItemClick(OutlineNode item, View view, int pos) {
                OutlineStore.getInstance().setIndex(pos);
                openItem(item);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }

            @Override
            public void onItemLongClick(OutlineNode item, View view, int pos) {
            }
        });
        refreshItems();
    }

    private boolean toggleExpand(OutlineNode node) {
        // Leaf or null nodes report false and leave the list untouched.
        if ((node == null) || node.hasNoChildren()) {
            return false;
        }
        node.setExpanded(!node.isExpanded());
        refreshItems();
        // The rebuilt list can change the row count, so the whole adapter is refreshed.
        notifyDataSetChanged();
        return true;
    }

    private void refreshItems() {
        getItems().clear();
        for (OutlineNode node : nodes) {
            if (node == null) {
                continue;
            }
            // Root nodes always show; other nodes show only when isParentExpanded says so. Null
            // entries are skipped.
            if ((node.getParent() == null) || node.isParentExpanded()) {
                getItems().add(node);
            }
        }
        // Stores the full list, not the filtered rows, so the expansion state carried by the nodes
        // is still there for the next adapter built from the store.
        OutlineStore.getInstance().setItems(nodes);
    }


    static void jumpToDestination(PDFDestination destination) {
        BaseParams params = null;
        final PageStateManager manager = PageStateManager.getInstance();
        // Normal mode passes the whole destination; slide and form modes keep only its page
        // number. In none of the three modes, params stays null and nothing moves.
        if (manager.isNormalMode()) {
            PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
            builder.withDestination(destination);
            params = builder.getTarget();
        } else if (manager.isSlideMode()) {
            PageSelectionParams.PageSelectionParamsBuilder builder = PageSelectionParams.newBuilder();
            builder.withIndex(destination.getPageNum());
            params = builder.getTarget();
        } else if (manager.isFormMode()) {
            ViewStateParams.ViewStateParamsBuilder builder = ViewStateParams.newBuilder();
            builder.withIndex(destination.getPageNum());
            params = builder.getTarget();
        }

        if (params != null) {
            ReaderManager.getInstance().getComponent().getRenderView().getReadMgr().bindListener(params, null);
        }
    }

    private void openItem(OutlineNode node) {
        PDFDestination destination = node.getOutline().getDestination();
        // A missing destination shows a toast and sends no analytics event.
        if (destination == null) {
            ToastUtil.show(context, R.string.pdf_outline_invalid_line);
            return;
        }

        jumpToDestination(destination);
        Analytics.trackWithResource("reading", "list", R.string.als_reader_outline_jump);
    }

    @Override
    public void bindItem(ItemBinding holder, OutlineNode item, int position) {
        // Depth is capped at maxIndentLevel: depth 7 gives level 5, so the padding is 5 *
        // indentWidth (60dp). Only the left padding is replaced.
        int indentLevel = item.getDepth() <= maxIndentLevel ? item.getDepth() : maxIndentLevel;
        holder.itemLayout.setPadding(indentLevel * indentWidth,
                holder.itemLayout.getPaddingTop(), holder.itemLayout.getPaddingRight(), holder.itemLayout.getPaddingBottom());

        holder.titleText.setText(item.getOutline().getTitle());
        holder.titleText.setTextColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color));

        // Leaves get no arrow; parents get an arrow that reflects expansion and carries what
        // onClick needs.
        if (item.hasNoChildren()) {
            holder.iconImage.setVisibility(View.GONE);
        } else {
            holder.iconImage.setVisibility(View.VISIBLE);
            if (item.isExpanded()) {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_expand));
            } else {
                holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_normal));
            }
            // The node is stored with the icon's id as key and the position as the plain tag;
            // onClick reads both back.
            holder.iconImage.setTag(holder.iconImage.getId(), item);
            holder.iconImage.setTag(Integer.valueOf(position));
            holder.iconImage.setOnClickListener(this);
        }

        ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color), holder.iconImage);

        // Background modes 1 and 2 take a fixed divider color; other modes use the theme line
        // color.
        if (ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode() == 1 ||
                ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode() == 2) {
            holder.dividerLine.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_line_color), holder.dividerLine);
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on bindItem having set both tags; the plain tag is unboxed from Integer.
        OutlineNode node = (OutlineNode) v.getTag(v.getId());
        int index = (Integer) v.getTag();
        // Records the position before toggling, just as a row tap does.
        OutlineStore.getInstance().setIndex(index);
        toggleExpand(node);
    }

    @Override
    public void onEmptyViewShown(View emptyView) {
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_view);
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, emptyTxt.getResources()
                .getDrawable(R.drawable.pdf_reader_outline_empty), null, null);
        emptyTxt.setText(R.string.pdf_outline_empty);
        // Background mode 1 only refreshes the drawables; other modes tint the text with the theme
        // icon color.
        if (ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode() == 1) {
            DisplayUtil.refreshCompoundDrawables(emptyTxt);
        } else {
            ReaderThemeManager.applyTextTint(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color), emptyTxt);
        }
    }
}
