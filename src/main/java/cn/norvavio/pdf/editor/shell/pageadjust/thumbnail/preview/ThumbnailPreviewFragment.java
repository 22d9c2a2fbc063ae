/*
 * Fragment that shows every page as a grid of thumbnails in one of two modes, chosen by the
 * "edit_mode" argument. In view mode, the current page is preselected and tapping a page sets it
 * as current, then goes back. In edit mode, taps toggle selection and a long-press drag reorders
 * pages. setupViews runs initViewModel before setupRecycler, because building the adapter reads
 * the view model and the mode. Each swap during a drag is recorded, and on drop the adapter
 * commits moves from the lowest recorded position to the end of the list. Changing the column
 * count or the orientation rebuilds the layout manager and the scroll listener.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.component.EditorComponent;
import cn.norvavio.pdf.editor.core.thumbnail.ThumbnailCache;
import cn.norvavio.pdf.editor.core.thumbnail.data.ThumbnailSettings;
import cn.norvavio.pdf.editor.databinding.ThumbnailPreviewBinding;
import cn.norvavio.pdf.editor.shell.base.BaseComponentFragment;
import cn.norvavio.pdf.editor.shell.edit.picture.PictureEditComponent;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper.ItemMoveListener;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper.ItemTouchHelperCallback;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper.ThumbnailDragCallback;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base.BaseMoveRecyclerAdapter;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base.PreviewCallback;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base.ThumbnailScrollHelper;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import app.shell.ReaderManager;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so it can be looked up by route.
 */
@Route(path = "/pdf/shell/ThumbnailPreviewFragment")
public class ThumbnailPreviewFragment extends BaseComponentFragment<ThumbnailPreviewBinding> {
    /**
     * Holds the from and to positions of each swap in the current drag, not the user's page
     * selection; it is emptied when the drag ends.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private ThumbnailSelectAdapter thumbnailAdapter;
    private boolean editMode;
    private ThumbnailScrollHelper scrollHelper;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * -1 means the bar's original bottom padding has not been captured yet.
     */
    private int bottomBarBasePadding = -1;

    /**
     * Removes the previously added scroll listener from the list, if any.
     */
    private void resetViewsAfterHide() {
        // Null until updateLayoutManager first attaches a listener.
        if (scrollListener == null) return;

        binding.thumbnailList.removeOnScrollListener(scrollListener);
    }

    /**
     * Detaches the scroll listener, the view model callback and the item listener set up by this
     * fragment, then empties the shared ThumbnailCache.
     */
    private void releaseResources() {
        resetViewsAfterHide();
        if (binding != null) {
            binding.getVm().setCallback(null);
        }
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setItemListener(null);
        }
        ThumbnailCache.getInstance().clear();
    }

    @Override
    protected EditorComponent createState(Bundle savedInstanceState) {
        return new PictureEditComponent(false);
    }

    private ThumbnailSelectAdapter createAdapter() {
        ThumbnailSelectAdapter adapter = new ThumbnailSelectAdapter(getContext(), R.layout.pdf_thumbnail_recycler_item);

        adapter.setMoveListener(new ItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // record the moved and start move position.
                selectedPositions.add(fromPosition);
                selectedPositions.add(toPosition);
                binding.getVm().setChanged(true);
                // Recolors the action buttons and the confirm text for the new state.
                resetViewsAfterShow();
            }
        });

        int pageCount = ThumbnailSettings.getInstance().getPageCount();
        List<PageItem> initItems = new ArrayList<>(pageCount);
        // Stays -1 if reading the current page throws; then no item is preselected and the view
        // model is given -1.
        int currentPage = -1;
        try {
            currentPage = ReaderManager.getInstance().getReader().getReaderView().getReadMgr().getCurrentPage();
        } catch (Exception e) {
        }
        // Pages are numbered from 1, so page i sits at adapter position i-1.
        for (int i = 1; i <= pageCount; i++) {
            PageItem item = new PageItem(i, editMode, getContext());

            // The current page is marked only in view mode.
            if (currentPage == i && !editMode) {
                item.selected.set(true);
            }
            initItems.add(item);
        }

        adapter.getItems().addAll(initItems);

        binding.getVm().setCurrentPage(currentPage);

        return adapter;
    }

    public static void showInActivity(BaseFragmentActivity activity, boolean edit) {
        if (activity == null || activity.isFinishing()) return;

        // A different event code is tracked for edit and view openings.
        int operate = edit ? 229 : 226;
        EventTracker2.getInstance().track(operate);

        ThumbnailPreviewFragment fragment = ThumbnailPreviewFragment.newInstance(edit);
        activity.showFragment(R.id.pdf_shell_content, fragment);
    }

    private void initViewModel() {
        // view mode & edit mode
        if (getArguments() != null) {
            // Without arguments, editMode keeps its default of false.
            editMode = getArguments().getBoolean("edit_mode", false);
        }
        ThumbnailSettings.getInstance().init(getContext());
        ThumbnailPreviewVM vm = new ThumbnailPreviewVM(this, editMode);
        binding.setVm(vm);
        vm.setCallback(new PreviewCallback() {
            @Override
            public void onColumnChanged() {
                // The adapter switches its column count first, because updateLayoutManager reads
                // the new count from it.
                thumbnailAdapter.toggleColumnCount();
                updateLayoutManager();
            }
        });

    }

    private void setupRecycler() {
        thumbnailAdapter = createAdapter();
        thumbnailAdapter.setItemListener(new BaseMoveRecyclerAdapter.ItemEventListener<PageItem>() {
            @Override
            public void onItemClick(PageItem data, View view, int position) {
                if (editMode) {
                    data.toggleSelect(view);
                    resetViewsAfterShow();
                } else {
                    // Converts the 0-based adapter position to a 1-based page before returning.
                    binding.getVm().setCurrentPage(position + 1);
                    binding.getVm().onBackClicked();
                }
            }

            @Override
            public void onItemLongClick(PageItem data, View view, int position) {
            }
        });
        binding.thumbnailList.setHasFixedSize(false);
        binding.thumbnailList.setNestedScrollingEnabled(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) binding.thumbnailList.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged from cross-fading a thumbnail when
        // it updates.
        animator.setSupportsChangeAnimations(false);
        binding.thumbnailList.setAdapter(thumbnailAdapter);

        scrollHelper = new ThumbnailScrollHelper(getContext());

        ThumbnailDragCallback callback = new ThumbnailDragCallback() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
                // Empty when the drag ended without any swap.
                if (selectedPositions.isEmpty()) {
                    return;
                }

                // fetch the position need start move and the count.
                int startPosition = -1;
                for (Integer pos : selectedPositions) {
                    // Finds the lowest recorded position. Example: with 10 pages and a lowest
                    // position of 2, commitMoves(2, 8) covers positions 2 to 9.
                    if (startPosition == -1 || pos < startPosition) {
                        startPosition = pos;
                    }
                }
                thumbnailAdapter.commitMoves(startPosition, thumbnailAdapter.getItemCount() - startPosition);
                selectedPositions.clear();
            }
        };

        // Long-press dragging is enabled only in edit mode.
        ItemTouchHelperCallback helperCallback = new ItemTouchHelperCallback(editMode, callback);
        ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.a(binding.thumbnailList);

        updateLayoutManager();

        // The page management entry is shown only when the "pdf_page_manage" feature is enabled.
        if (EditorFeatureGate.getInstance().isEnabled("pdf_page_manage")) {
            binding.pageManageEntry.setVisibility(View.VISIBLE);
        } else {
            binding.pageManageEntry.setVisibility(View.GONE);
        }
    }

    /**
     * columnCount changed or first time setup.
     */
    private void updateLayoutManager() {
        updateColumnButton();
        // A new GridLayoutManager is created each time with the adapter's current column count.
        binding.thumbnailList.setLayoutManager(new GridLayoutManager(getContext(), thumbnailAdapter.getColumnCount()));

        // The old scroll listener is removed before a new one, built for the current column count,
        // is added, so only one stays attached.
        resetViewsAfterHide();
        scrollListener = scrollHelper.createScrollListener(thumbnailAdapter.getColumnCount());
        binding.thumbnailList.addOnScrollListener(scrollListener);
        if (!editMode) {
            try {
                // In view mode, the current position from ThumbnailSettings is passed to the new
                // layout manager; any exception is printed and setup continues.
                int currentPage = ThumbnailSettings.getInstance().getCurrentPosition();
                binding.thumbnailList.getLayoutManager().i(currentPage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        binding.thumbnailList.getAdapter().k();
        resetViewsAfterShow();
    }

    private void updateColumnButton(){
        // The column switch is managed only in view mode. A count of 2 shows the three-column icon
        // and 3 shows the two-column icon; any other count hides the button but keeps its space.
        if (editMode) return;

        if (thumbnailAdapter.getColumnCount() == 2) {
            binding.columnSwitch.setVisibility(View.VISIBLE);
            binding.columnSwitch.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (thumbnailAdapter.getColumnCount() == 3) {
            binding.columnSwitch.setVisibility(View.VISIBLE);
            binding.columnSwitch.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.columnSwitch.setVisibility(View.INVISIBLE);
        }
    }

    private static ThumbnailPreviewFragment newInstance(boolean editMode) {
        ThumbnailPreviewFragment fragment = new ThumbnailPreviewFragment();
        Bundle args = new Bundle();
        // Read back by initViewModel under the same key.
        args.putBoolean("edit_mode", editMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean lazyLoad() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        // In edit mode this query acts as well. When the view model is not closable, it triggers
        // the back action and reports true; when closable, it reports false.
        if (editMode) {
            if (binding.getVm().isClosable()) {
                return false;
            } else {
                binding.getVm().onBackClicked();
                return true;
            }
        }
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_preview_fragment;
    }

    @Override
    protected View getBottomBar() {
        return ((ThumbnailPreviewBinding) getBinding()).bottomBar;
    }

    @Override
    protected View getTopBar() {
        return ((ThumbnailPreviewBinding) getBinding()).topBar;
    }

    @Override
    public void onRelease() {
        releaseResources();
    }


    public ThumbnailSelectAdapter createHideAnimator() {
        // Returns the adapter itself, which is null before setupRecycler runs.
        return thumbnailAdapter;
    }

    public void resetViewsAfterShow() {
        if (editMode) {
            // This gray tints the three selection actions when nothing is selected and the confirm
            // text when the view model gives no exit tip; otherwise the tint is cleared or the
            // normal text color is used.
            int disable = Color.parseColor("#DCDCDC");
            if (thumbnailAdapter.hasSelected()) {
                binding.firstSelectionAction.clearColorFilter();
                binding.secondSelectionAction.clearColorFilter();
                binding.thirdSelectionAction.clearColorFilter();
            } else {
                binding.firstSelectionAction.setColorFilter(disable);
                binding.secondSelectionAction.setColorFilter(disable);
                binding.thirdSelectionAction.setColorFilter(disable);
            }

            if (binding.getVm().getExitTip()) {
                binding.confirmText.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                binding.confirmText.setTextColor(disable);
            }
        }
    }

    @Override
    public void setupViews(View rootView) {
        // Order matters: createAdapter and the click listener read binding.getVm() and editMode,
        // which initViewModel sets.
        initViewModel();

        setupRecycler();
    }

    @Override
    protected void onBarsHidden(boolean isFullscreen, int statusBarHeight) {
        if (isFullscreen) {
            // The status bar height is added to the bottom padding the bar had at first use.
            if (bottomBarBasePadding < 0) {
                bottomBarBasePadding = getBottomBar().getPaddingBottom();
            }
            getBottomBar().setPadding(getBottomBar().getPaddingLeft(), getBottomBar().getPaddingTop(), getBottomBar().getPaddingRight(),
                    bottomBarBasePadding + statusBarHeight);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The adapter is null before setupViews; once it exists, the new orientation is passed to
        // it before the grid is rebuilt.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setOrientation(newConfig.orientation);
            updateLayoutManager();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A different tracking code is sent on each resume, depending on the mode.
        if (editMode) {
            EventTracker2.getInstance().track(getActivity(), 22352);
        } else {
            EventTracker2.getInstance().track(getActivity(), 22360);
        }
    }
}
