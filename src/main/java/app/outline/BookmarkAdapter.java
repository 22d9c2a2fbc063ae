/*
 * Shows the document's root bookmarks in a recycler list that has an empty-state view. The list is
 * filled once in the constructor from the bookmark manager. Each row draws its title and icon in
 * the current reader theme colours. A tap jumps to the bookmark's destination, records an
 * analytics event and then calls the optional outer listener.
 */
package app.outline;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.ItemBinding;

import app.analytics.Analytics;
import app.pdf.outline.BookmarkManager;
import app.pdf.outline.OutlineItem;
import app.shell.ReaderThemeManager;

/**
 * Lists the bookmarks kept under the document's bookmark entry; a tap jumps to one.
 */
public class BookmarkAdapter extends EmptyRecyclerView.EmptyStateAdapter<OutlineItem, ItemBinding> {

    public BookmarkAdapter(Context context, BookmarkManager bookmarkManager, final View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        setItemEventListener(new BindingRecyclerAdapter.ItemEventListener<OutlineItem>() {
            @Override
            public void onItemClick(OutlineItem item, View view, int pos) {
                PDFDestination destination = item.getDestination();
                // A bookmark without a destination shows a toast and returns before jumping,
                // tracking or calling the listener.
                if (destination == null) {
                    ToastUtil.show(BookmarkAdapter.this.context, R.string.pdf_outline_invalid_line);
                    return;
                }
                OutlineBookmarkAdapter.jumpToDestination(destination);
                Analytics.trackWithResource("reading", "list", R.string.als_reader_bookmark_jump);
                // The listener may be null; it runs only after a jump has been made.
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onItemLongClick(OutlineItem item, View view, int pos) {
            }
        });
        // The list holds what the manager returned when this adapter was built.
        getItems().addAll(bookmarkManager.getRootBookmarks());
    }

    @Override
    public void bindItem(ItemBinding holder, OutlineItem item, int position) {
        holder.titleText.setText(item.getTitle());
        // Colours are read from the theme each time a row binds, so a row bound again after a
        // theme change uses the new colours.
        holder.titleText.setTextColor(ReaderThemeManager.getColor(R.styleable.reader_window_text_color));
        holder.iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_bookmark_item));
        ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_line_color), holder.dividerLine);
    }

    @Override
    public void onEmptyViewShown(View emptyView) {
        TextView emptyTxt = (TextView) emptyView.findViewById(R.id.empty_view);
        // The empty-state drawable goes in the top slot, above the text.
        emptyTxt.setCompoundDrawablesWithIntrinsicBounds(null, emptyTxt.getResources()
                .getDrawable(R.drawable.pdf_reader_bookmark_empty), null, null);
        emptyTxt.setText(R.string.pdf_bookmark_empty);
    }
}
