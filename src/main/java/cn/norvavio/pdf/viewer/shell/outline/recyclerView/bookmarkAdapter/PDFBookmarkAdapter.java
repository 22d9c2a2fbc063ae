/*
 * Shows the document's bookmarks as a list in which a tap jumps the reader to the bookmark's
 * destination and a long press opens a rename/delete popup. The adapter's rows are cleared and
 * refilled from the data source by refresh, which the constructor, a successful rename and every
 * delete call before the view is notified. Menu actions run only while the permission checker
 * reports granted; otherwise a permission request is made and the chosen action is dropped. A jump
 * builds a read request that matches the current reading mode and passes it to the render view's
 * read manager.
 */
package cn.norvavio.pdf.viewer.shell.outline.recyclerView.bookmarkAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.dialog.InputConfirmListener;
import cn.norvavio.pdf.share.ui.widgets.popup.MenuPopup.MenuItemListener;
import cn.norvavio.pdf.share.ui.widgets.popup.MenuPopup.PopupMenuBuilder;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.databinding.ItemBinding;
import cn.norvavio.pdf.viewer.manager.access.PermissionChecker;
import cn.norvavio.pdf.viewer.manager.access.ViewReadyNotifier;
import cn.norvavio.pdf.viewer.manager.mode.ListenerRegistry;
import cn.norvavio.pdf.viewer.reader.control.jump.DestinationReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.PageReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.ReadRequest;
import cn.norvavio.pdf.viewer.reader.control.jump.ScrollReadRequest;
import cn.norvavio.pdf.viewer.shell.outline.model.BookmarkItem;
import cn.norvavio.pdf.viewer.shell.outline.model.OutlineDataSource;

import java.util.LinkedList;

public class PDFBookmarkAdapter extends EmptyRecyclerView
        .EmptyStateAdapter<BookmarkItem, ItemBinding> {
    /**
     * Source the rows are rebuilt from on each refresh.
     */
    private OutlineDataSource bookmarkSource;
    /**
     * Extra listener told of each tap after the jump; it may be null.
     */
    private final View.OnClickListener clickListener;

    public PDFBookmarkAdapter(Context context, OutlineDataSource bookmarkSource, View.OnClickListener listener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        this.bookmarkSource = bookmarkSource;
        this.clickListener = listener;
        setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<BookmarkItem>() {
            @Override
            public void onItemClick(BookmarkItem object, View v, int position) {
                // The jump request is issued before the caller's listener hears of the tap.
                PDFBookmarkAdapter.this.jumpToBookmark(object);
                if (PDFBookmarkAdapter.this.clickListener != null) {
                    PDFBookmarkAdapter.this.clickListener.onClick(v);
                }
            }

            @Override
            public void onItemLongClick(final BookmarkItem object, final View v, final int position) {
                PDFBookmarkAdapter.this.showBookmarkMenu(v, object, position);
            }
        });
        // Loads the bookmarks now so the rows exist before the owner first notifies the view.
        refresh();
    }

    /**
     * The two labels are both shown as menu entries and compared in handleMenuAction to tell which
     * entry was picked, so the same strings must serve both.
     */
    private void showBookmarkMenu(final View v, final BookmarkItem item, final int position) {
        final String rename =
                v.getResources().getString(R.string.public_rename);
        final String delete =
                v.getResources().getString(R.string.public_delete);
        PopupMenuBuilder builder = new PopupMenuBuilder();
        // The row view's context must be an Activity, or this cast throws ClassCastException.
        builder.setActivity((Activity) v.getContext());
        builder.setItems(rename, delete);
        builder.setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color));
        builder.setTextColor(ColorResolver.getColor(R.styleable.reader_window_text_color));
        builder.setMenuStyle(ColorResolver.getMenuStyle());
        builder.setAnchor(v);
        builder.setOffset(4);
        builder.setOnItemClickListener(new MenuItemListener() {
            @Override
            public void onItemClick(View view, String menuItem) {
                // Without permission the request is made and the method returns; the callback
                // ignores its result, so the user has to open the menu again after granting.
                if (!ViewReadyNotifier.getInstance().getPermissionChecker().isGranted()) {
                    ViewReadyNotifier.getInstance().getPermissionChecker().request(PDFBookmarkAdapter.this.getActivity(),
                            new PermissionChecker.Callback() {
                                @Override
                                public void onResult(String tag) {
                                }
                            });
                    return;
                }
                handleMenuAction(menuItem, rename, delete, item, position);
            }
        });
        builder.build().showAsDropDown(v);
    }

    /**
     * Reflow mode passes the whole destination, page mode only its page number, and continuous
     * mode scrolls to the page with jump type 1 plus, when the destination has at least three
     * params, a position made from params[2], params[0] and params[1]. If no mode matches, the
     * request stays null and nothing is sent.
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
            ScrollReadRequest.Builder builder = ScrollReadRequest.builder();
            builder.setPage(destination.getPageNum());
            builder.setJumpType(1);
            float[] args = destination.getParams();
            // With null or fewer than three params only the page and jump type are set on the
            // request.
            if (args != null && args.length >= 3) {
                builder.setPosition(args[2], args[0], args[1]);
            }
            request = builder.build();
        }
        if (request != null) {
            ReaderManager.getInstance().getRenderView().getReadMgr().bindListener(request, null);
        }
    }

    /**
     * A bookmark with no destination gets a toast and neither a jump nor a tracked event.
     */
    private void jumpToBookmark(BookmarkItem object) {
        PDFDestination d = object.getDestination();
        if (d == null) {
            ToastUtil.show(context, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpTo(d);
        EventTracker.track("reading", "list", R.string.als_reader_bookmark_jump);
    }

    /**
     * The input starts with the current name and is capped at 32 characters. Empty input renames
     * nothing and shows no message; a successful rename rebuilds the rows and refreshes the one at
     * position, and a failed one shows a toast.
     */
    private void showRenameDialog(final BookmarkItem object, final int position) {
        ConfirmDialog.newBuilder(context, context.getResources().getString(R.string.public_rename))
                .withInput()
                .setBackgroundColor(ColorResolver.getColor(R.styleable.reader_window_background_color))
                .setTextColor(ColorResolver.getColor(R.styleable.reader_window_text_color))
                .setInputText(object.getName(), "", false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setPositiveButton(context.getResources().getString(android.R.string.ok),
                        new InputConfirmListener() {
                            @Override
                            public void onConfirm(DialogInterface dlg, int id,
                                                  TextInputLayout inputLayout,
                                                  CharSequence input) {
                                if (!TextUtils.isEmpty(input)) {
                                    if (object.rename(input.toString())) {
                                        PDFBookmarkAdapter.this.refresh();
                                        PDFBookmarkAdapter.this.notifyItemUpdated(position);
                                    } else {
                                        ToastUtil.show(PDFBookmarkAdapter.this.context, R.string
                                                .pdf_bookmark_rename_failed);
                                    }
                                }
                            }
                        },
                        -1)
                .show();
    }

    /**
     * The action is picked by comparing the chosen label with the two resource strings; any other
     * label does nothing.
     */
    private void handleMenuAction(String menuItem, String rename, String delete, BookmarkItem object, int position) {
        if (menuItem.equals(rename)) {
            showRenameDialog(object, position);
        } else if (menuItem.equals(delete)) {
            boolean deleted = object.delete();
            if (deleted) {
                ToastUtil.show(context, R.string.pdf_bookmark_del_success);
            } else {
                ToastUtil.show(context, R.string.pdf_bookmark_del_failed);
            }
            // The list is rebuilt from the source first, so the removal notice applies to the
            // updated items; a failed delete removes no row.
            refresh();
            if (deleted) {
                notifyItemDeleted(position);
            }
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
                emptyTxtv.getResources().getDrawable(R.drawable.pdf_reader_bookmark_empty), null, null);
        emptyTxtv.setText(R.string.pdf_bookmark_empty);
        if (ReaderManager.getInstance().getRenderView().getReadBGMode() == 1) {
            DisplayUtil.applyDefaultStyle(emptyTxtv);
        } else {
            ColorResolver.tintViews(ColorResolver.getColor(R.styleable.reader_window_icon_color),
                    new TextView[]{emptyTxtv});
        }
    }

    /**
     * Every row gets the same bookmark icon tinted with the blue select colour; the divider takes
     * a fixed colour in background modes 1 and 2 and the theme line colour otherwise.
     */
    @Override
    public void bindItem(ItemBinding binding, BookmarkItem item, int position) {
        binding.titleText.setText(item.getName());
        binding.iconImage.setImageDrawable(context.getResources()
                .getDrawable(R.drawable.pdf_reader_bookmark_item));
        binding.titleText.setTextColor(ColorResolver.getColor(R.styleable.reader_window_text_color));
        DisplayUtil.tintImageViewWithColorRes(binding.iconImage, R.color.public_theme_blue_select);
        if (ReaderManager.getInstance().getRenderView().getReadBGMode() == 1 ||
                ReaderManager.getInstance().getRenderView().getReadBGMode() == 2) {
            binding.dividerLine.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ColorResolver.tintViews(ColorResolver.getColor(R.styleable.reader_window_line_color),
                    new View[]{binding.dividerLine});
        }
    }

    /**
     * Does not notify the view itself, so each caller notifies after it. A null list from the
     * source leaves the adapter with no rows.
     */
    public void refresh() {
        getItems().clear();
        LinkedList<BookmarkItem> items = bookmarkSource.getBookmarks();
        if (items != null) {
            getItems().addAll(items);
        }
    }
}
