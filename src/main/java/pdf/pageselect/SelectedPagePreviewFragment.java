/*
 * Horizontally paged preview where the user picks which PDF pages to convert to pictures. When the
 * view is created, it rebuilds the selection from ThumbnailManager's config and an optional
 * start-page argument, builds the adapter, and wires two view models whose flags feed each other.
 * It then sets up the snapping list. The current page index is shared by the scroll listener, the
 * callbacks and refreshUi, which redraws the title, checkbox and button text. On every pause the
 * selection is written back to the config, and when the view goes away the listeners are detached.
 */
package pdf.pageselect;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.analytics.ConvertEvents;
import app.ui.base.BaseBindingFragment;
import app.convert.ConvertOptions;
import app.convert.ConvertSelection;
import app.databinding2.PreviewBinding;
import app.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.thumbnail.ThumbnailManager;
import app.ui.PicOutputViewModel;
import lanronix.viewmodel.SelectPicBottomBarViewModel;

import cn.norvavio.pdf.converter.library.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route( path = "/convert2pic/SelectedPagePreviewFragment" )
public class SelectedPagePreviewFragment extends BaseBindingFragment<PreviewBinding> {
    /** 全选状态是否由本页面自身更新，用于忽略随之触发的回调 */
    private boolean selfUpdating = false;
    private PageSelectAdapter pageAdapter;
    private RecyclerView.OnScrollListener scrollCallback = null;
    private Observable.OnPropertyChangedCallback selectAllCallback = null;
    private Observable.OnPropertyChangedCallback adapterSelectCallback = null;
    /**
     * Zero-based index of the page on screen; the title shows it plus one.
     */
    private int currentPageIndex = 0;
    private PicOutputViewModel previewViewModel = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initAdapter sets currentPageIndex and binds the page view model, and
        // initRecycler's start position and refreshUi rely on both.
        initAdapter();
        initRecycler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the selection to the shared config on each pause, not only when the view is
        // destroyed.
        saveSelectInfo();
    }

    private void releaseResources() {
        // Marks the adapter so pending pre-draw listeners skip loading, then detaches the
        // listeners registered in setupCallbacks and initRecycler.
        pageAdapter.markDirty();
        binding.getPageViewModel().allSelected.removeOnPropertyChangedCallback(selectAllCallback);
        binding.getPageViewModel().setShareCallback(null);
        binding.getPageViewModel().dispose();

        binding.rvContent.removeOnScrollListener(scrollCallback);

        ThumbnailManager.getInstance().reload(getContext().getApplicationContext());
    }

    /**
     * 解析选择的页面信息
     */
    private ConvertSelection buildSelectInfo() {
        if ( getArguments() != null ) {
            // Falls back to the first page when the bundle or the argument is missing.
            currentPageIndex = getArguments().getInt( "convert_pic_page_select_page_index", 0 );
        }

        // Copied into a fresh list so the selection does not share the config's list. A null list
        // gives an empty selection.
        List<Integer> selectedPages = new ArrayList<>();
        List<Integer> list = ThumbnailManager.getInstance().getConfig().getSelectedPages();
        if ( list != null ) {
            selectedPages.addAll(list);
        }
        boolean picFormat = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
        return new ConvertSelection( selectedPages, picFormat );
    }

    /**
     * Size in bytes of the file at the converter path extra, used for event logging. It is null
     * without an activity or intent, and File.length gives 0 for a missing file.
     */
    private Long getFileSize(){
        if(getActivity() != null && getActivity().getIntent() != null){
            File file = new File(getActivity().getIntent().getStringExtra("_converter_path"));
            return file.length();
        }
        return null;
    }

    private String getReferSource(){
        if(getActivity() != null && getActivity().getIntent() != null){
            return getActivity().getIntent().getStringExtra("pdf_refer");
        }
        return null;
    }

    /**
     * Needs pageAdapter already built, because the bottom bar reads its all-selected state and
     * takes it as the picture selection.
     */
    private void setupCallbacks() {
        previewViewModel = new PicOutputViewModel(getActivity().getApplication());
        binding.setItemViewModel(previewViewModel);

        PageSelectViewModel pageSelectViewModel = new PageSelectViewModel(SelectedPagePreviewFragment.this);
        binding.setPresenter(pageSelectViewModel);

        SelectPicBottomBarViewModel pageModel = new SelectPicBottomBarViewModel(getActivity(), previewViewModel);
        boolean isAll = pageAdapter.isAllSelected();
        pageModel.allSelected.set(isAll);
        pageModel.setPicSelection(pageAdapter);

        // 绑定页面
        binding.setPageViewModel(pageModel);

        pageModel.setShareCallback(new SelectPicBottomBarViewModel.ShareCallback() {
            @Override
            public void onShare(ConvertOptions options) {
                // Fills the share options with the adapter's current page indexes just before
                // sharing.
                List<Integer> selectedPageIndex = pageAdapter.getSelectedPageIndexList();  // 获取转图片页码
                options.setSelectedPages(selectedPageIndex);
            }
        });

        // Fires when the presenter's selectAll flag flips. The adapter is called for the current
        // page, then the bar's allSelected is brought in line with whether every page is now
        // chosen.
        adapterSelectCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    boolean selected = pageAdapter.isSelected(currentPageIndex);
                    selected = pageAdapter.isAllSelected();
                    // ObservableBoolean notifies only on a real change. So selfUpdating is set
                    // only when selectAllCallback will run and clear it; setting it otherwise
                    // would swallow the next user change to allSelected.
                    if ( binding.getPageViewModel().allSelected.get() != selected ) {
                        selfUpdating = true;
                        binding.getPageViewModel().allSelected.set( selected);
                    }
                    refreshUi();
                }
            }
        };

        pageSelectViewModel.selectAll.addOnPropertyChangedCallback( adapterSelectCallback);

        // Fires when the bar's allSelected changes. A user change is pushed to the adapter as
        // select all or clear all, while a change made by adapterSelectCallback only resets
        // selfUpdating. For example, if a toggle completes all 5 pages, allSelected becomes true
        // with selfUpdating true, so setAllSelected is not called again.
        selectAllCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if ( sender instanceof ObservableBoolean ) {
                    if ( !selfUpdating) {
                        boolean isSelectedAll = ((ObservableBoolean) sender).get();
                        pageAdapter.setAllSelected( isSelectedAll );
                    } else {
                        selfUpdating = false;
                    }

                    refreshUi();
                }
            }
        };

        pageModel.allSelected.addOnPropertyChangedCallback( selectAllCallback);
    }

    private void initAdapter() {
        ConvertSelection selectInfo = buildSelectInfo();
        pageAdapter = new PageSelectAdapter(getContext(), R.layout.pdf_convert_page_select_recycler_item, selectInfo);
        setupCallbacks();
    }

    /**
     * Horizontal list that shows one page at a time through PagerSnapHelper, opened at
     * currentPageIndex.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        layoutManager.setOrientation(0);  // 横向滚动
        binding.rvContent.setLayoutManager(layoutManager);
        binding.rvContent.setHasFixedSize(false);
        binding.rvContent.setNestedScrollingEnabled( false);
        binding.rvContent.setAdapter(pageAdapter);
        binding.rvContent.getLayoutManager().scrollToPosition(currentPageIndex);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(binding.rvContent);

        // Keeps currentPageIndex on the page being viewed. Once a fling starts settling, it
        // guesses from the visible range and the last direction; after its own scroll stops, it
        // takes the snapped page. The UI is refreshed only when the index changes.
        scrollCallback = new RecyclerView.OnScrollListener() {
            boolean scrolled = false;
            boolean scrollingDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug("PageSelectFragment", "onScrollStateChanged: newState = " + newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {  // 手指已经离开了
                    // Example: moving forward from index 2 with pages 2 and 3 visible picks 3, so
                    // the title shows 4. Moving back picks the first visible page, 2.
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();

                    int lastIndex = currentPageIndex;
                    if (scrollingDown) {
                        currentPageIndex = lastItem;
                    } else {
                        currentPageIndex = firstItem;
                    }

                    if ( lastIndex == currentPageIndex) {
                        return;
                    }

                    refreshUi();
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {  // 自己的滚动停止了
                    scrolled = false;

                    // Once motion ends, the snapped page replaces any guess made while settling.
                    View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    int lastIndex = currentPageIndex;
                    currentPageIndex = recyclerView.getChildAdapterPosition(snapView);

                    if (lastIndex == currentPageIndex) {
                        return;
                    }

                    refreshUi();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx > 0 is motion toward later pages; any other step clears the flag, so it
                // follows the latest movement.
                if (dx > 0) {
                    scrollingDown = true;
                } else if (scrollingDown) {
                    scrollingDown = false;
                }

                // Records that motion really happened, so the idle state reads the snapped page
                // only after an actual scroll.
                if ( dx != 0 || dy != 0) {
                    scrolled = true;
                }
            }
        };

        binding.rvContent.addOnScrollListener(scrollCallback);
        // Draws the title, checkbox and button for the start page.
        refreshUi();
    }

    private void saveSelectInfo() {
        ConvertSelection pagePic = pageAdapter.getModel();
        if (pagePic == null) {
            Logger.error( "PageSelectFragment", "setArgs PageSelectInfo is null");
            return;
        }

        // 保存页面选择
        ThumbnailManager.getInstance().getConfig().setSelectedPages(pagePic.getSelectedPageIndexList());
    }

    /**
     * Reads the adapter's selection fresh for each element, so it must run after every selection
     * or page change. It needs the page view model bound by setupCallbacks.
     */
    private void refreshUi() {
        // actionEnabled is false when no page is selected.
        binding.getPageViewModel().actionEnabled.set(!pageAdapter.getSelectedPageIndexList().isEmpty());

        // 显示当前页的位置
        binding.tvTitle.setText(getResources().getString(R.string.pdf_convert_pic_page_index, currentPageIndex + 1));

        // 显示当前页的选中状态
        boolean isSelected = pageAdapter.getSelectedPageIndexList().contains(currentPageIndex);
        binding.ivClose.setImageResource(isSelected ? R.drawable.public_checkbox_select : R.drawable.public_checkbox_all_unselect);

        // 按钮上需要显示已经选择了多少页
        int titleRes = R.string.pdf_convert_pic_share;
        // The label's format takes the selected page count; with 3 pages chosen it shows 3. The
        // convert label is used when the config's isCancelled is true, and the share label
        // otherwise.
        if (ThumbnailManager.getInstance().getConfig().isCancelled()) {
            titleRes = R.string.pdf_converter_pic_convert;
        }
        binding.tvAutoAdjustTitle.setText(getResources().getString(titleRes, pageAdapter.getSelectedPageIndexList().size()));
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        // Logs a back-button click. When pagePicChecked is set, it opens the main activity and
        // returns true; otherwise it defers to the base class.
        ConvertEvents.logConvertClickBrief("back_btn",getFileSize(),getReferSource());
        if(previewViewModel.pagePicChecked.get()){
            ARouter.getInstance()
                    .build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in,R.anim.push_right_out)
                    .navigation(requireActivity());
            return true;
        }else{
            return super.isFullScreen();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_page_select_fragment;
    }

}
