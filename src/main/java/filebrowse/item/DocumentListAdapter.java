/*
 * Presents several independently updated sections of items as one flat RecyclerView list, with
 * per-type bind hooks for subclasses to fill. Sections live in an insertion-ordered map from
 * section id to item list, and an adapter position is found by walking the sections in that order
 * and subtracting each section's size. The mutation methods change a section's list and then send
 * the matching insert, change or remove notification at the section's computed offset. Each item's
 * type() picks a layout in onCreateViewHolder and a bind hook in onBindViewHolder.
 * setupRecyclerView wires the adapter, a RefreshViewModel and a RefreshBinding together.
 */
package filebrowse.item;

import app.databinding.AdBinding;
import app.databinding.BrowseItemBindingBase;
import app.databinding.IconTextBinding;
import app.databinding.ItemTitleBinding;
import app.databinding.MultiItemBinding;
import app.databinding.ProgressLayoutBinding;
import app.databinding.RadarItemBinding;
import app.databinding.RadarItemBindingBase;
import app.databinding.RecentFilesBinding;
import app.databinding.RefreshBinding;
import app.databinding.RelativeTextBinding;
import app.databinding.SingleTextBinding;
import app.databinding.ThreeColumnBinding;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.ContextHolder;
import app.dialog.PdfPasswordDialog;
import app.model.ItemState;
import app.model.Typed;
import app.cloud.FileItem;
import refresh.RefreshViewModel;
import document.home.SelectedFilesManager;
import click.DebouncedClickListener;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import pdf.listitem.DividerItem;
import pdf.listitem.FilterItem;
import pdf.listitem.LinkItem;
import pdf.listitem.ListItem;
import pdf.listitem.ProgressItem;
import pdf.listitem.RangeItem;
import pdf.listitem.SelectionItem;
import pdf.listitem.SpacerItem;
import pdf.listitem.SwitchItem;
import pdf.listitem.TextItem;
import pdf.listitem.TitleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class DocumentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to every FileItemPresenter this adapter creates, so the adapter and its rows share
     * one state object.
     */
    protected final DocumentListState listState = new DocumentListState();
    /**
     * Each presenter receives this value when its holder is created, so a later setController call
     * does not reach presenters that already exist.
     */
    private RefreshViewModel controller;
    /**
     * Maps section id to items. The map's insertion order is the on-screen order of the sections,
     * and addSections, setSectionItems and appendSectionItems always store a non-null list.
     */
    private LinkedHashMap<Integer, List<Typed>> sections = new LinkedHashMap<>();
    private boolean editMode = false;
    /**
     * Used as the inflation context for all rows and passed to SelectedFilesManager when files are
     * added or removed.
     */
    protected final FragmentActivity activity;

    public DocumentListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Behaves the same as the one-argument constructor; the boolean is not stored.
     */
    public DocumentListAdapter(FragmentActivity activity, boolean ignored) {
        this.activity = activity;
    }

    /**
     * Passes -1 as the top offset, which the decoration's > 0 test treats as no extra space.
     */
    public static <T extends DocumentListAdapter> RefreshViewModel setupRecyclerViewDefault(Application application, RefreshBinding refreshBinding, T adapter) {
        return setupRecyclerView(application, refreshBinding, adapter, -1);
    }

    /**
     * Sets up one RecyclerView for this adapter with a vertical linear layout, no item animator
     * and the refresh spinner colour. The new view model is set as the adapter's controller, bound
     * to the layout and returned.
     */
    public static <T extends DocumentListAdapter> RefreshViewModel setupRecyclerView(Application application, RefreshBinding refreshBinding, T adapter, final int topOffset) {
        RefreshViewModel refreshViewModel = new RefreshViewModel<>(application, adapter);
        Context context = refreshBinding.getRoot().getContext();
        refreshBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshBinding.recyclerView.setAdapter(adapter);
        adapter.setController(refreshViewModel);
        // With a null animator, notify calls apply without change animations.
        refreshBinding.recyclerView.setItemAnimator(null);
        refreshBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State recyclerState) {
                super.getItemOffsets(rect, view, recyclerView, recyclerState);
                // Only the view at adapter position 0 gets the extra top inset; for example,
                // topOffset 24 puts 24 px above the first row and nothing above the others.
                if (topOffset > 0 && recyclerView.getChildAdapterPosition(view) == 0) {
                    rect.top = topOffset;
                }
            }
        });
        refreshBinding.refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.search_background));
        refreshBinding.setViewModel(refreshViewModel);
        return refreshViewModel;
    }

    /**
     * Maps a flat adapter position to its item by walking the sections in order and subtracting
     * each section's size. Example: with sections [a, b] then [c], position 2 fails the first
     * section (2 < 2 is false, so offset becomes 2) and returns c at index 0 of the second.
     * Returns null past the last item.
     */
    private Typed getItemAt(int position) {
        int offset = 0;
        for (Integer num : this.sections.keySet()) {
            List<Typed> list = this.sections.get(num);
            if (list != null) {
                int size = list.size();
                if (position - offset < size) {
                    return list.get(position - offset);
                }
                offset += size;
            }
        }
        return null;
    }

    /** Returns the adapter positions [start, end) of the given section, or null if it is not registered. */
    private int[] getSectionRange(int section) {
        int start = 0;
        for (Integer num : this.sections.keySet()) {
            List<Typed> list = this.sections.get(num);
            // The start is the summed size of all earlier sections; for example, earlier sizes 2
            // and 3 give [5, 5 + n) for a section of n items.
            if (num.intValue() == section) {
                return new int[]{start, start + list.size()};
            }
            start += list != null ? list.size() : 0;
        }
        return null;
    }

    /**
     * Adds items at the end of a section. The old range is read before the change, so for an
     * existing section the inserted span is the new end minus the old end: a section at [5, 8)
     * that gains 2 items becomes [5, 10), and positions 8 and 9 are announced.
     */
    public final void appendSectionItems(int section, List<Typed> items) {
        List<Typed> existing = this.sections.get(Integer.valueOf(section));
        int size = items.size();
        int[] sectionRange = getSectionRange(section);
        // An id not yet in the map has no range at lookup time, so it is added as the new last
        // section without an insert notification.
        if (existing == null) {
            // The incoming list is copied, so later changes to the caller's list do not reach the
            // adapter.
            this.sections.put(Integer.valueOf(section), new ArrayList<>(items));
            if (sectionRange != null) {
                notifyItemRangeInserted(sectionRange[0], size);
                return;
            }
            return;
        }
        existing.addAll(items);
        int[] newRange = getSectionRange(section);
        if (newRange != null) {
            notifyItemRangeInserted(sectionRange[1], newRange[1] - sectionRange[1]);
        }
    }

    /**
     * Base binding for view type 12: a debounced tap anywhere on the row opens the all-documents
     * tool screen. A null binding or null item leaves the row unbound.
     */
    protected void bindAdItem(BrowseItemBindingBase browseItemBindingBase, DividerItem dividerItem) {
        if (browseItemBindingBase == null || dividerItem == null) {
            return;
        }
        browseItemBindingBase.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                ToolDocumentActivity.startWithTitle("reader", R.string.home_all_documents, "main_card", DocumentEventLogger.getAllDocumentsSource());
            }
        });
    }

    /**
     * Hook for the default branch of onBindViewHolder: return true when the subclass has bound the
     * holder; otherwise bindUnknownItem runs.
     */
    protected boolean bindCustomItem(RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    /**
     * Binds a file row for view types 98 and 99. In multi-select mode, an item whose path is in
     * the shared selection is marked selected before the presenter binds it; an item outside the
     * selection is not cleared here. The presenter is then bound and refreshed, and trailingIcon
     * is shown while contentRow is hidden.
     */
    protected void bindDocumentItem(ItemViewHolder itemViewHolder, MultiItemBinding multiItemBinding, FileItem fileItem, List<Object> payloads, int position) {
        if (fileItem != null) {
            if (getListState().isMultiSelect() && (fileItem instanceof ItemState) && getSelectedPaths().contains(fileItem.getPath())) {
                ((ItemState) fileItem).setSelected(true);
            }
            itemViewHolder.presenter.bind(fileItem, multiItemBinding);
            itemViewHolder.presenter.refreshView();
            toggleViews(multiItemBinding.trailingIcon, multiItemBinding.contentRow, false);
        }
    }

    /**
     * The empty hooks from here to bindUnknownItem are for subclasses. Each receives the row
     * binding and the item at that position, cast as onBindViewHolder casts it.
     */
    protected void bindEmptyItem(ItemTitleBinding itemTitleBinding, ProgressItem progressItem) {
    }

    protected void bindFileItem(AdBinding adBinding, Typed typed, int position) {
    }

    protected void bindGrayItem(ViewDataBinding viewDataBinding, RangeItem rangeItem, List<Object> payloads) {
    }

    protected void bindMoreItem(IconTextBinding iconTextBinding, SwitchItem switchItem) {
    }

    protected void bindNonPromptItem(RelativeTextBinding relativeTextBinding, TitleItem titleItem) {
    }

    protected void bindPdfItem(ProgressLayoutBinding progressLayoutBinding, SpacerItem spacerItem, List<Object> payloads) {
    }

    protected void bindPromptItem(RadarItemBinding radarItemBinding, TextItem textItem, List<Object> payloads) {
    }

    protected void bindRadarItem(RadarItemBindingBase radarItemBindingBase, SelectionItem selectionItem, List<Object> payloads) {
    }

    protected void bindSeparatorItem(ThreeColumnBinding threeColumnBinding, FilterItem filterItem, List<Object> payloads) {
    }

    /**
     * Type 10 rows cast the item to LinkItem, so any other ListItem here throws
     * ClassCastException.
     */
    protected void bindTitleItem(SingleTextBinding singleTextBinding, ListItem listItem, List<Object> payloads) {
        singleTextBinding.mText.setText(((LinkItem) listItem).getLink());
    }

    protected void bindUnknownItem(RecentFilesBinding recentFilesBinding, Typed typed, List<Object> payloads) {
    }

    /**
     * Consulted for view types that have no built-in layout; returning null falls back to the
     * unknown layout.
     */
    public RecyclerView.ViewHolder createCustomViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public final int getItemCount() {
        // Sums the section sizes on every call. This relies on each registered section holding a
        // list.
        Iterator<Integer> it = this.sections.keySet().iterator();
        int count = 0;
        while (it.hasNext()) {
            count += this.sections.get(it.next()).size();
        }
        return count;
    }

    /**
     * Returns the live selection list from SelectedFilesManager in multi-select mode and null
     * otherwise, which is why bindDocumentItem and getSelectedCount check the mode first.
     */
    public final ArrayList<String> getSelectedPaths() {
        if (getListState().isMultiSelect()) {
            return SelectedFilesManager.getInstance().getFiles();
        }
        return null;
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Checks the shared selection whether or not multi-select mode is on.
     */
    public final boolean isPathSelected(String path) {
        return SelectedFilesManager.getInstance().containsFile(path);
    }

    @Override
    public final int getItemViewType(int position) {
        // A position that resolves to no item yields Integer.MIN_VALUE, which onCreateViewHolder
        // routes to createCustomViewHolder and then to the unknown layout.
        Typed itemAt = getItemAt(position);
        if (itemAt != null) {
            return itemAt.type();
        }
        return Integer.MIN_VALUE;
    }

    public final DocumentListState getListState() {
        return this.listState;
    }

    /**
     * Adds a PDF to the shared selection after checking it with an empty password. A -11 result
     * opens the password dialog. A 0 result records the file for merge reading with an empty
     * password and adds it at once. Any other result shows a format error and selects nothing.
     */
    public final void openDocument(final String path, final boolean flag, final int position) {
        int checkPassword = PdfFileUtils.checkPassword(path, "");
        if (checkPassword == -11) {
            PdfPasswordDialog.showPasswordDialog(ContextHolder.getCurrentActivity(), new PdfPasswordDialog.PasswordCallback() {
                @Override
                public void onCancel() {
                    PdfPasswordDialog.dismiss();
                }

                @Override
                public void onPasswordEntered(String password) {
                    // A wrong password shows a toast and leaves the dialog open for another try.
                    if (PdfFileUtils.checkPassword(path, password) != 0) {
                        ToastUtil.showToast(ContextHolder.getCurrentActivity(), ResourceUtils.getString2(R.string.pdf_wrong_password));
                        return;
                    }
                    // The path's hashCode is used as the record id, and the accepted password is
                    // stored with it.
                    MergeReadingManager.putReadingRecordsToMerge(path.hashCode(), new File(path).getName(), path, password);
                    SelectedFilesManager.getInstance().addFile(DocumentListAdapter.this.activity, path, flag);
                    PdfPasswordDialog.dismiss();
                    DocumentListAdapter.this.isPathSelected(path);
                    // Refreshes a row in section 99, using position as an index inside that
                    // section.
                    DocumentListAdapter.this.notifySectionItemChanged(99, position, null);
                }
            }, false, false);
        } else if (checkPassword == 0) {
            // Unlike the password path, this branch sends no row notification.
            MergeReadingManager.putReadingRecordsToMerge(path.hashCode(), new File(path).getName(), path, "");
            SelectedFilesManager.getInstance().addFile(this.activity, path, flag);
        } else {
            ToastUtil.showToast(ContextHolder.getContext(), ContextHolder.getContext().getString(R.string.pdf_format_error));
        }
    }

    /**
     * Turns a section-local index into an adapter position: in a section starting at 4, index 2
     * changes position 6. Unknown sections are ignored.
     */
    public final void notifySectionItemChanged(int section, int index, Object payload) {
        int[] sectionRange = getSectionRange(section);
        if (sectionRange != null) {
            notifyItemChanged(sectionRange[0] + index, payload);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Forwards with null payloads, so the hooks see a null payload list on full binds.
        onBindViewHolder(viewHolder, position, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Picks a layout per view type, and types 98 and 99 share one layout. Types with no branch
        // of their own go to createCustomViewHolder and, if that returns null, to the unknown
        // layout.
        int layoutId;
        LayoutInflater from = LayoutInflater.from(this.activity);
        if (viewType == 1) {
            layoutId = R.layout.pdf_document_type_directory;
        } else if (viewType == 2) {
            layoutId = R.layout.pdf_document_type_radar;
        } else if (viewType == 3) {
            layoutId = R.layout.pdf_document_type_gray_prompt;
        } else if (viewType == 4) {
            layoutId = R.layout.pdf_document_type_gray_non_prompt;
        } else if (viewType == 5) {
            layoutId = R.layout.pdf_document_type_more;
        } else if (viewType == 98 || viewType == 99) {
            layoutId = R.layout.pdf_document_type_pdf_file;
        } else if (viewType == 7) {
            layoutId = R.layout.pdf_document_type_gray_separator;
        } else if (viewType == 8) {
            layoutId = R.layout.pdf_document_ad_item;
        } else if (viewType == 9) {
            // Type 9 takes its layout id from data: the first item of section 9, read as a
            // RangeItem, supplies getTotal() as the resource id. When that section is missing or
            // empty, the empty-row layout is used.
            List<Typed> list = this.sections.get(Integer.valueOf(viewType));
            RangeItem rangeItem = null;
            if (list != null && list.size() > 0) {
                rangeItem = (RangeItem) list.get(0);
            }
            layoutId = rangeItem != null ? rangeItem.getTotal() : R.layout.item_empty_layout;
        } else if (viewType == 10) {
            layoutId = R.layout.item_document_time_layout;
        } else if (viewType == 11) {
            layoutId = R.layout.item_google_drive_load_layout;
        } else if (viewType != 12) {
            RecyclerView.ViewHolder customViewHolder = createCustomViewHolder(viewGroup, viewType);
            if (customViewHolder != null) {
                return customViewHolder;
            }
            layoutId = R.layout.pdf_document_type_unknown;
        } else {
            layoutId = R.layout.item_android_11_layout;
        }
        ViewDataBinding binding = DataBindingUtil.inflate(from, layoutId, viewGroup, false);
        // Each holder gets its own presenter, which holds this adapter, the shared list state and
        // the current controller.
        return new ItemViewHolder(binding.getRoot(), new FileItemPresenter(this, this.listState, this.controller));
    }

    public final void removeSectionItem(int section, int index) {
        List<Typed> list = this.sections.get(Integer.valueOf(section));
        // Indexes at or past the section size are ignored.
        if (list == null || index >= list.size()) {
            return;
        }
        list.remove(index);
        // The range is read after removal, but its start is unchanged, so start + index is the
        // removed row's old position.
        int[] sectionRange = getSectionRange(section);
        if (sectionRange != null) {
            notifyItemRemoved(sectionRange[0] + index);
        }
    }

    public final void removeSelectedFile(String path) {
        SelectedFilesManager.getInstance().removeFile(this.activity, path);
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Replaces a section's items in place and chooses the notification by size. With the same
     * size, the items are swapped and the range is reported as changed, so rows rebind without
     * inserts or removes. With a different size, the old range is removed and the new one inserted
     * at the same start; for example, 3 items at 5 replaced by 5 items gives remove(5, 3) then
     * insert(5, 5).
     */
    public final void setSectionItems(int section, List<Typed> items) {
        List<Typed> existing = this.sections.get(Integer.valueOf(section));
        int size = items.size();
        int[] sectionRange = getSectionRange(section);
        if (existing == null) {
            // As in appendSectionItems, an id not yet registered is added last without a
            // notification.
            this.sections.put(Integer.valueOf(section), new ArrayList<>(items));
            if (sectionRange != null) {
                notifyItemRangeInserted(sectionRange[0], size);
                return;
            }
            return;
        }
        int oldSize = existing.size();
        // The old range was read before clearing, so its start and old size still describe the
        // rows on screen for the remove notification.
        existing.clear();
        if (oldSize == size) {
            existing.addAll(items);
            if (sectionRange != null) {
                notifyItemRangeChanged(sectionRange[0], size);
                return;
            }
            return;
        }
        if (sectionRange != null) {
            notifyItemRangeRemoved(sectionRange[0], oldSize);
        }
        existing.addAll(items);
        int[] newRange = getSectionRange(section);
        if (newRange != null) {
            notifyItemRangeInserted(newRange[0], size);
        }
    }

    public void setController(RefreshViewModel refreshViewModel) {
        this.controller = refreshViewModel;
    }

    protected void toggleViews(View view, View view2, boolean showSecond) {
        int visibility;
        // Exactly one of the two views is shown.
        view.setVisibility(showSecond ? View.GONE : View.VISIBLE);
        if (showSecond) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        view2.setVisibility(visibility);
    }

    /**
     * Replaces or appends one item in a section. With a matcher, the first item for which
     * matches(existing, typed) is true is replaced and its row is changed with the payload; if
     * nothing matches, typed is appended. Without a matcher, typed is appended unless an equal
     * item is already present. Unregistered sections are ignored.
     */
    public final void updateSectionItem(int section, Typed typed, ItemMatcher<Typed> itemMatcher, Object payload) {
        List<Typed> list = this.sections.get(Integer.valueOf(section));
        if (list == null) {
            return;
        }
        int[] sectionRange = getSectionRange(section);
        if (itemMatcher != null) {
            int size = list.size();
            int index = 0;
            int matchIndex = -1;
            while (true) {
                if (index >= size) {
                    break;
                } else if (itemMatcher.matches(list.get(index), typed)) {
                    matchIndex = index;
                    break;
                } else {
                    index++;
                }
            }
            if (matchIndex >= 0) {
                list.set(matchIndex, typed);
                if (sectionRange != null) {
                    notifyItemChanged(sectionRange[0] + matchIndex, payload);
                    return;
                }
                return;
            }
            list.add(typed);
            if (sectionRange != null) {
                // The range was read before the add, so its end is the appended item's position.
                notifyItemInserted(sectionRange[1]);
                return;
            }
            return;
        }
        if (list.contains(typed)) {
            return;
        }
        list.add(typed);
        if (sectionRange != null) {
            notifyItemInserted(sectionRange[1]);
        }
    }

    public final boolean isSectionEmpty(int section) {
        // Unregistered ids and null lists both count as empty.
        if (this.sections.containsKey(Integer.valueOf(section))) {
            List<Typed> list = this.sections.get(Integer.valueOf(section));
            if (list != null) {
                return list.isEmpty();
            }
            return true;
        }
        return true;
    }

    /**
     * Each id gets a fresh empty list and no notification is sent. Re-adding an existing id
     * empties its list, and because LinkedHashMap keeps the first insertion order, the section
     * keeps its place.
     */
    public final void addSections(int... sectionIds) {
        for (int section : sectionIds) {
            this.sections.put(Integer.valueOf(section), new ArrayList<>());
        }
    }

    public final void clearSection(int section) {
        List<Typed> list = this.sections.get(Integer.valueOf(section));
        // The range is taken before clearing, so the removed span matches the rows currently
        // shown.
        int[] sectionRange = getSectionRange(section);
        if (list != null) {
            list.clear();
        }
        if (sectionRange != null) {
            int start = sectionRange[0];
            notifyItemRangeRemoved(start, sectionRange[1] - start);
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changing it directly sends no notifications.
     */
    public final List<Typed> getSectionItems(int section) {
        return this.sections.get(Integer.valueOf(section));
    }

    /**
     * Same lookup as getItemAt, done by counting items one by one. Empty sections are skipped, and
     * a position that is negative or beyond the total returns null.
     */
    public final Typed getItemByPosition(int position) {
        if (this.sections.isEmpty()) {
            return null;
        }
        int current = -1;
        for (Integer num : this.sections.keySet()) {
            List<Typed> list = this.sections.get(num);
            if (list != null && !list.isEmpty()) {
                for (Typed typed : list) {
                    current++;
                    if (current == position) {
                        return typed;
                    }
                }
            }
        }
        return null;
    }

    public final int getSelectedCount() {
        // Returns 0 outside multi-select mode, which also avoids the null from getSelectedPaths.
        if (this.listState.isMultiSelect()) {
            return getSelectedPaths().size();
        }
        return 0;
    }

    /**
     * Holds the per-row presenter. Every built-in holder carries one, but the base class binds it
     * only for types 98 and 99.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FileItemPresenter presenter;

        public ItemViewHolder(View view, FileItemPresenter fileItemPresenter) {
            super(view);
            this.presenter = fileItemPresenter;
        }
    }

    /**
     * updateSectionItem calls this with the existing list item first and the new item second.
     */
    public interface ItemMatcher<T> {
        boolean matches(T first, T second);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // Dispatches on the holder's view type to the matching hook, looking the item up again by
        // position and casting it to that hook's item type.
        switch (viewHolder.getItemViewType()) {
            case 1:
                // Type 1 binds only when the item is a TextItem; any other item leaves the row as
                // it was.
                if (getItemAt(position) instanceof TextItem) {
                    bindPromptItem((RadarItemBinding) DataBindingUtil.getBinding(viewHolder.itemView), (TextItem) getItemAt(position), payloads);
                    return;
                }
                return;
            case 2:
                bindRadarItem((RadarItemBindingBase) DataBindingUtil.getBinding(viewHolder.itemView), (SelectionItem) getItemAt(position), payloads);
                return;
            case 3:
                bindSeparatorItem((ThreeColumnBinding) DataBindingUtil.getBinding(viewHolder.itemView), (FilterItem) getItemAt(position), payloads);
                return;
            case 4:
                bindNonPromptItem((RelativeTextBinding) DataBindingUtil.getBinding(viewHolder.itemView), (TitleItem) getItemAt(position));
                return;
            case 5:
                bindMoreItem((IconTextBinding) DataBindingUtil.getBinding(viewHolder.itemView), (SwitchItem) getItemAt(position));
                return;
            case 7:
                bindEmptyItem((ItemTitleBinding) DataBindingUtil.getBinding(viewHolder.itemView), (ProgressItem) getItemAt(position));
                return;
            case 8:
                bindFileItem((AdBinding) DataBindingUtil.getBinding(viewHolder.itemView), getItemAt(position), position);
                return;
            case 9:
                bindGrayItem(DataBindingUtil.getBinding(viewHolder.itemView), (RangeItem) getItemAt(position), payloads);
                return;
            case 10:
                bindTitleItem((SingleTextBinding) DataBindingUtil.getBinding(viewHolder.itemView), (ListItem) getItemAt(position), payloads);
                return;
            case 11:
                bindPdfItem((ProgressLayoutBinding) DataBindingUtil.getBinding(viewHolder.itemView), (SpacerItem) getItemAt(position), payloads);
                return;
            case 12:
                bindAdItem((BrowseItemBindingBase) DataBindingUtil.getBinding(viewHolder.itemView), (DividerItem) getItemAt(position));
                return;
            case 98:
            case 99:
                bindDocumentItem((ItemViewHolder) viewHolder, (MultiItemBinding) DataBindingUtil.getBinding(viewHolder.itemView), (FileItem) getItemAt(position), payloads, position);
                return;
            default:
                // Subclasses get the first chance, and the unknown hook runs only if
                // bindCustomItem returns false.
                if (!bindCustomItem(viewHolder, position)) {
                    bindUnknownItem((RecentFilesBinding) DataBindingUtil.getBinding(viewHolder.itemView), getItemAt(position), payloads);
                    return;
                }
                return;
        }
    }
}
