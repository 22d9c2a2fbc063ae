/*
 * Shows the open document's pages as a grid of thumbnails in one of four modes: page management
 * (edit), merge preview, extract, or plain thumbnail navigation, where a tap jumps to a page.
 * onViewCreatedInit first reads the mode flags and creates the view model, then setupContent
 * builds the adapter, click and drag handling, and grid layout, and applies the mode-specific UI.
 * The fragment, the adapter's selected-page list and each item's observable flag share the
 * selection state, and every path that changes it also refreshes the action buttons or color
 * filters. Teardown deletes the merge file, detaches the callbacks and restores orientation.
 */
package app.thumbnail4;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.analytics.EventLogger;
import app.binding.HomeListBinding;
import app.editor.EditorLauncher;
import app.guide.GuideDialogHelper;
import app.nav.NavPage;
import app.nav.NavigableActivity;
import app.pdf.session.DocumentManager;
import app.pdfview.SaveDialogHelper;
import app.pen.PenSettings;
import app.picture.edit.PictureEditMode;
import app.shell.ReaderManager;
import app.thumbnail3.ThumbnailCache;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeFileUtils;
import cn.norvavio.pdf.editor.controller.orderFiles.OrderFileReport;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import itemtouch.DragStateListener;
import itemtouch.ItemDragCallback;

import pagemanage.PageAdjustManager;

import ui.binding2.BindingAdapter;
import ui.binding2.ItemDecorationProvider;
import grid.ColumnCallback;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/pdf/shell/ThumbnailPreviewFragment")
public class ThumbnailPreviewFragment extends NavigableActivity<HomeListBinding> {

    private ThumbnailSelectAdapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private ItemDecorationProvider spacingHelper;
    /**
     * Flipped by the select-all buttons and forced true on entering merge mode. toggleAllItems
     * copies it into every item.
     */
    private boolean allSelected = false;
    private boolean editMode;
    private boolean mergeMode;
    private boolean extractMode;
    /**
     * Adapter indices collected by the drag listener, both source and target of each move. They
     * are drained in onDragEnd to decide where the rebind starts.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Removes only the most recently added decoration. updateGridLayout calls this before adding a
     * new one, so spacing does not stack each time the column count changes.
     */
    private void clearItemDecoration() {
        if (this.itemDecoration == null) {
            return;
        }
        binding.recyclerView.removeItemDecoration(itemDecoration);
    }

    @Override
    protected NavPage createNavPage(Bundle args) {
        return new PictureEditMode(false);
    }

    /**
     * Logs a close event on every call. A true result means the view model has already handled the
     * back action. In edit mode with a save requested, the page navigator leaves the page (its pop
     * hides the panel), as a leave without a save does.
     */
    @Override
    public boolean isFullScreen() {
        logCloseEvent();
        // Merge mode never falls through to the default. The view model always takes the back
        // action here.
        if (mergeMode) {
            binding.getViewModel().onBackPressed();
            return true;
        }
        if (editMode) {
            if (binding.getViewModel().isSaveRequested()) {
                return super.isFullScreen();
            }
            binding.getViewModel().onBackPressed();
            return true;
        }
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_preview_fragment;
    }

    @Override
    protected View getBottomView() {
        return getBinding().contentLayout;
    }

    public ThumbnailSelectAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected View getToolbarView() {
        return getBinding().titleLayout;
    }

    private void releaseResources() {
        MergeFileUtils.deleteMergeFile();
        clearItemDecoration();
        if (binding != null) {
            ThumbnailPreviewViewModel viewModel = binding.getViewModel();
            if (viewModel != null)
                viewModel.setCallback(null);
        }
        // Restores the orientation the pen settings ask for while they are enabled, and otherwise
        // passes -1.
        PenSettings state = AnnotationTaskQueue.getInstance().getStateHolder();
        if (state.isEnabled()) {
            setOrientation(state.getType());
        } else {
            setOrientation(-1);
        }
        if (adapter != null)
            adapter.setItemClickListener(null);
        PageAdjustManager.getInstance().dispose();
    }

    @Override
    public void onViewTeardown() {
        super.onViewTeardown();
        releaseResources();

    }

    /**
     * Builds one item per page with 1-based positions, selectable only in edit mode. If the reader
     * lookup throws, currentPosition stays -1 and no item is preselected. Example: with 10 pages
     * and the reader on page 4 outside edit mode, items 1..10 are created and only item 4 starts
     * selected as the highlight.
     */
    private ThumbnailSelectAdapter createAdapter() {
        ThumbnailSelectAdapter adapter = new ThumbnailSelectAdapter(getContext(), R.layout.pdf_thumbnail_recycler_item);
        // Captured once, so the drag lambda reports the page count from when the adapter was
        // built.
        int pageCount = ThumbnailCache.getInstance().getTotalPageNum();
        //拖拽监听
        adapter.setDragListener((from, to) -> onItemLongPress(pageCount, from, to));

        ArrayList<ThumbnailItem> items = new ArrayList<>(pageCount);
        int currentPosition = -1;
        try {
            currentPosition = ReaderManager.getInstance().getComponent().getRenderView().getReadMgr().getCurrentPageNum();//currentPosition是从1开始的
        } catch (Exception ignored) {
        }
        for (int pos = 1; pos <= pageCount; pos++) {
            ThumbnailItem item = new ThumbnailItem(pos,editMode,getContext());
            if (currentPosition == pos) {
                if (!editMode) {
                    item.selected.set(true);
                }
            }
            items.add(item);
        }
        adapter.getItems().addAll(items);
        // Passes the 1-based current page number, or -1 when it could not be read.
        binding.getViewModel().setColumnCount(currentPosition);
        return adapter;
    }

    /**
     * Each move during a drag appends its from and to indices, so one drag can record several
     * pairs. Marking the model modified lets updateColorFilters show the save text as active.
     */
    private void onItemLongPress(int pageCount, int from, int to) {
        selectedPositions.add(from);
        selectedPositions.add(to);
        binding.getViewModel().setModified(true);
        updateColorFilters();
        logExtractEvent("extract_file_longpress", "click", pageCount + "");
    }

    /**
     * The flags travel in the arguments bundle under the same keys readArguments uses. A missing
     * bundle leaves all three false.
     */
    public static ThumbnailPreviewFragment newInstance(boolean editMode, boolean mergeMode, boolean extractMode) {
        ThumbnailPreviewFragment fragment = new ThumbnailPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("edit_mode", editMode);
        bundle.putBoolean("merge_mode", mergeMode);
        bundle.putBoolean("extract_mode", extractMode);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before setupContent, because createAdapter reads editMode and the view model set
     * here. ThumbnailCache is initialised here before createAdapter asks it for the page count.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            editMode = args.getBoolean("edit_mode", false);
            mergeMode = args.getBoolean("merge_mode", false);
            extractMode = args.getBoolean("extract_mode", false);
        }

        ThumbnailCache.getInstance().init(getContext());
        ThumbnailPreviewViewModel viewModel = new ThumbnailPreviewViewModel(this, editMode, mergeMode, extractMode);
        binding.setViewModel(viewModel);
        // The column button flips the adapter between its column counts and rebuilds the grid with
        // the new count.
        viewModel.setCallback(new ColumnCallback() {
            @Override
            public void onColumnClick() {
                adapter.toggleColumns();
                updateGridLayout();
            }

        });

    }

    private void setupContent() {
        adapter = createAdapter();
        if (allSelected) {
            adapter.setSelectedPages(adapter.getItems());//全选合并的缩略图
        }
        adapter.setItemClickListener(new BindingAdapter.ItemClickListener<ThumbnailItem>() {
            @Override
            public void onItemClick(ThumbnailItem bean, View view, int position) {
                // Items were created selectable exactly when editMode is true, so the toggle
                // always takes effect here. The new flag then decides whether the item joins or
                // leaves the adapter's selected list.
                if (editMode) {
                    bean.toggleSelection(view);
                    updateColorFilters();
                    if (bean.selected.get())
                        adapter.addSelectedPage(bean);
                    else
                        adapter.removeSelectedPage(bean);
                    updateActionButtons();
                } else {
                    binding.getViewModel().setColumnCount(position + 1);
                    binding.getViewModel().onBackPressed();
                }
            }

            @Override
            public void onItemLongClick(ThumbnailItem bean, View view, int position) {
                //do nothing
            }
        });
        binding.recyclerView.setHasFixedSize(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setAdapter(adapter);

        spacingHelper = new ItemDecorationProvider(getContext());


        // Dragging is enabled only in edit mode.
        ItemDragCallback callback = new ItemDragCallback(editMode, new DragStateListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
                // Rebinds from the earliest index any move touched to the end of the list, so
                // every shifted cell shows its new state. Example: moves 5→4 then 4→3 in a 10-item
                // list give first = 3 and notifyItemRangeChanged(3, 7), covering indices 3..9.
                if (!selectedPositions.isEmpty()) {
                    // 从最靠前的变动位置开始刷新
                    int first = -1;
                    for (Integer pos : selectedPositions) {
                        if (first == -1 || pos < first) {
                            first = pos;
                        }
                    }

                    adapter.notifyItemRangeChanged(first, adapter.getItemCount() - first);
                    selectedPositions.clear();
                }
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        updateGridLayout();
        // A paywall hides the action icon in every mode. Otherwise only extract and merge modes
        // set it from their own lock, and normal mode keeps the layout's visibility.
        if (SaveDialogHelper.isPaywalled()) {
            binding.bottomActionIcon.setVisibility(View.GONE);
        } else {
            if (extractMode) {
                binding.bottomActionIcon.setVisibility(SaveDialogHelper.isExtractLocked() ? View.GONE : View.VISIBLE);
            }
            if (mergeMode) {
                binding.bottomActionIcon.setVisibility(SaveDialogHelper.isCombineLocked() ? View.GONE : View.VISIBLE);
            }
        }

        // Only merge mode marks the document read-only. The other two modes clear the flag so a
        // previous merge session does not leave it set.
        if (mergeMode) {
            DocumentManager.getInstance().setReadOnly(true);
            setupMergeMode();
            updateSelectAllText();
            logMergeEvent("preview_page", "show", "" + adapter.getItemCount());
        } else if (extractMode) {
            DocumentManager.getInstance().setReadOnly(false);
            setupExtractMode();
            updateSelectAllText();
            logExtractEvent("extract_page", "show", "" + adapter.getItemCount());
        } else {
            DocumentManager.getInstance().setReadOnly(false);
            setupNormalMode();
        }

    }

    private void logCloseEvent() {
        EditorLauncher.getInstance().reportDocumentOpen("manual_close", "click", "", "organizepages", "close");
    }

    /**
     * Same report as logMergeEvent except for the event name. The open file's length in bytes is
     * sent as a string.
     */
    private void logExtractEvent(String page, String action, String value) {
        String sourceType = DocumentManager.getInstance().getSourceType();
        OrderFileReport.newBuilder()
                .setElement(page)
                .setAction(action)
                .setSource(sourceType)
                .setValue(value)
                .setFileSize(DocumentManager.getInstance().getOpenFile().length() + "")
                .report("file_extract");
    }

    private void logMergeEvent(String page, String action, String value) {
        String sourceType = DocumentManager.getInstance().getSourceType();
        OrderFileReport.newBuilder()
                .setElement(page)
                .setAction(action)
                .setSource(sourceType)
                .setValue(value)
                .setFileSize(DocumentManager.getInstance().getOpenFile().length() + "")
                .report("file_merge");
    }

    /**
     * The extract guide dialog is shown when isGuideShown returns true for "extract". The model is
     * marked modified up front, and updateActionButtons starts with the submit area disabled
     * because nothing is selected yet.
     */
    private void setupExtractMode() {
        if (GuideDialogHelper.isGuideShown(getActivity(), "extract")) {
            GuideDialogHelper.showGuide(getActivity(), "", "extract", null);
        }
        binding.pageManageImage.setVisibility(View.GONE);
        binding.selectAllText.setVisibility(View.VISIBLE);
        binding.editActions.setVisibility(View.GONE);
        binding.columnButton.setVisibility(View.GONE);
        binding.getViewModel().setModified(true);

        binding.submitLayout.setVisibility(View.VISIBLE);
        binding.titleText.setText(getString(R.string.public_extract));
        updateActionButtons();
        binding.selectAllText.setOnClickListener(this::onExtractSelectAllClick);
    }

    /**
     * Merge mode starts with every page selected and announces it with a toast, so submit works
     * without any taps.
     */
    private void setupMergeMode() {
        allSelected = true;
        refreshSelectionUi();
        ToastUtil.show(getContext(), getString(R.string.all_pages_selected));
        binding.pageManageImage.setVisibility(View.GONE);
        binding.getViewModel().setModified(true);

        binding.selectAllText.setVisibility(View.VISIBLE);
        binding.editActions.setVisibility(View.GONE);
        binding.columnButton.setVisibility(View.GONE);
        binding.submitLayout.setVisibility(View.VISIBLE);
        binding.titleText.setText(getString(R.string.public_preview));

        binding.selectAllText.setOnClickListener(this::onPreviewSelectAllClick);
    }

    private void setupNormalMode() {
        binding.selectAllText.setVisibility(View.GONE);
        binding.submitLayout.setVisibility(View.GONE);
        binding.titleText.setText(getString(editMode ? R.string.pdf_page_manager : R.string.pdf_title_bar_thumbnail));
        binding.editActions.setVisibility(editMode ? View.VISIBLE : View.GONE);
        binding.columnButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Flips select-all, then syncs the button text, the items and the submit label count in that
     * order.
     */
    private void onExtractSelectAllClick(View v) {
        allSelected = !allSelected;
        updateSelectAllText();
        toggleAllItems();
        updateActionButtons();
        logExtractEvent("extract_all_select_btn", "show", adapter.getItemCount() + "");
    }

    /**
     * The logged count is read after the toggle, so it is the full page count when selecting and 0
     * when clearing.
     */
    private void onPreviewSelectAllClick(View v) {
        allSelected = !allSelected;
        refreshSelectionUi();
        logMergeEvent("preview_all_select_btn", "click", adapter.getSelectedPages().size() + "");
    }

    private void refreshSelectionUi() {
        updateSelectAllText();//修改全选按钮的文案
        toggleAllItems();//修改缩略图视图
    }

    /**
     * A new GridLayoutManager is built on each call with the adapter's current column count.
     * Outside edit mode the grid scrolls to the cached current page index, and any failure there
     * is only printed. notifyDataSetChanged rebinds every cell for the new cell size.
     */
    private void updateGridLayout() {
        updateColumnIcon();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), adapter.getColumnCount()));
        clearItemDecoration();
        itemDecoration = spacingHelper.getDecoration(adapter.getColumnCount());
        binding.recyclerView.addItemDecoration(itemDecoration);
        if (!editMode) {
            try {
                int curPageIndex = ThumbnailCache.getInstance().getCurPageIndex();
                binding.recyclerView.getLayoutManager().scrollToPosition(curPageIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        binding.recyclerView.getAdapter().notifyDataSetChanged();
        updateColorFilters();
    }

    /**
     * Sets each item's observable flag and mirrors the result into the adapter's selected list, so
     * both views of the selection agree before all rows are rebound.
     */
    private void toggleAllItems() {//全选所有缩略图
        ArrayList<ThumbnailItem> items = adapter.getItems();
        // 批量更新 datat 与 adapter 中的选择状态
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected.set(allSelected);
        }
        if (allSelected) {
            adapter.setSelectedPages(items);
        } else {
            adapter.clearSelectedPages();
        }
        adapter.notifyItemRangeChanged(0, items.size());
    }

    /**
     * With nothing selected the icon is drawn at half alpha and the submit area is disabled. In
     * extract mode with, for example, 3 pages selected, the label becomes the extract-count string
     * formatted with 3. Other modes always show the save label.
     */
    private void updateActionButtons() {
        int selectedCount = adapter.getSelectedPages().size();
        if (selectedCount <= 0) {
            binding.bottomActionIcon.setImageAlpha(128);
            binding.submitLayout.setEnabled(false);
            binding.bottomActionText.setText(getString(extractMode ? R.string.public_extract : R.string.public_save));
        } else {
            binding.bottomActionIcon.setImageAlpha(255);
            binding.submitLayout.setEnabled(true);
            binding.bottomActionText.setText(extractMode ? getString(R.string.public_extract_count, selectedCount) : getString(R.string.public_save));
        }
    }

    private void updateSelectAllText() {//更新全选按钮的内容
        binding.selectAllText.setText(getString(allSelected ? R.string.pdf_scan_unselect_all : R.string.pdf_scan_select_all));
    }

    /**
     * The icon shows the layout a tap switches to: 2 columns shows the three-column icon, 3
     * columns shows the two-column icon. Any other count hides the button but keeps its space.
     */
    private void updateColumnIcon() {
        if (editMode) {
            return;
        }
        if (adapter.getColumnCount() == 2) {
            binding.columnButton.setVisibility(View.VISIBLE);
            binding.columnButton.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (adapter.getColumnCount() == 3) {
            binding.columnButton.setVisibility(View.VISIBLE);
            binding.columnButton.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.columnButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onPageHidden() {
        //do nothing
    }

    @Override
    protected void onViewCreatedInit(View view) {
        super.onViewCreatedInit(view);
        readArguments();
        setupContent();
    }

    @Override
    protected void onSoftInputChanged(boolean isKeyboard, int offset) {
        // Padding grows by the keyboard offset only when the keyboard shows. The hidden case
        // leaves the padding as it is.
        if (isKeyboard) {
            getBottomView().setPadding(getBottomView().getPaddingLeft(),
                    getBottomView().getPaddingTop(),
                    getBottomView().getPaddingRight(),
                    getBottomView().getPaddingBottom() + offset);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter gets the new orientation first, so updateGridLayout picks up whatever column
        // count it derives from it.
        if (adapter != null) {
            adapter.setOrientation(newConfig.orientation);
            updateGridLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setOrientation(1);
        // The screen id reported depends on whether the page-management mode is active.
        if (editMode) {
            EventLogger.getInstance().showScreen(getActivity(), 22352);
        } else {
            EventLogger.getInstance().showScreen(getActivity(), 22360);
        }
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Only edit mode has these controls. The three action icons are grayed until at least one page
     * is checked, and the save text turns active once the view model reports a modification.
     */
    public void updateColorFilters() {
        if (editMode) {
            int grayColor = Color.parseColor("#DCDCDC");

            boolean isBtnEnable = adapter.hasCheckedPages();
            if (isBtnEnable) {
                binding.thirdActionIcon.clearColorFilter();
                binding.firstActionIcon.clearColorFilter();
                binding.secondActionIcon.clearColorFilter();
            } else {
                binding.thirdActionIcon.setColorFilter(grayColor);
                binding.firstActionIcon.setColorFilter(grayColor);
                binding.secondActionIcon.setColorFilter(grayColor);
            }
            boolean isModified = binding.getViewModel().isModified();
            if (isModified) {
                binding.saveText.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                binding.saveText.setTextColor(grayColor);
            }
        }
    }
}
