/*
 * Page-select screen: a horizontal, snap-to-page list of PDF page thumbnails with a checkbox, a
 * page number and a convert or share button whose label carries the selected count. onViewCreated
 * builds the adapter from the saved selection, then the view models, then the list; the adapter
 * must exist first because the view models and refreshUi read it. Two property callbacks keep the
 * selection and the bottom bar's select-all flag in step, using suppressCallback so they do not
 * feed each other. In onDestroyView the selection is written back to the ConvertManager config
 * before the adapter and manager are released.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import log.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.PageSelectFragmentBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.bean.LanroNixConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.bean.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.vm.SelectPicBottomBarVM;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/convert2pic/SelectedPagePreviewFragment")
public class PageSelectFragment extends BaseFragment<PageSelectFragmentBinding> {

    private PageSelectRecyclerAdapter adapter;
    // Set when the select-all state is updated from code, so its callback does not re-apply it to the adapter
    private boolean suppressCallback = false;

    /**
     * Kept in fields so releaseResources can detach the scroll listener and the select-all
     * callback.
     */
    private RecyclerView.OnScrollListener scrollListener = null;
    private Observable.OnPropertyChangedCallback selectAllCallback = null;
    private Observable.OnPropertyChangedCallback selectionCallback = null;

    /**
     * Zero-based index of the page currently shown; the page label adds one.
     */
    private int currentPage = 0;
    private ConvertStateVm convertStateVm = null;


    /**
     * Called after saveSelectedPages, since the adapter is still read there; it detaches the
     * select-all callback, drops the page-select view model, disposes the bottom bar and releases
     * ConvertManager with the application context.
     */
    private void releaseResources() {
        adapter.release();
        binding.getBottomBarVm().isSelected.removeOnPropertyChangedCallback(selectAllCallback);
        binding.setPageSelectVm(null);
        binding.getBottomBarVm().dispose();
        ((PageSelectFragmentBinding)binding).recyclerView.b(scrollListener);
        ConvertManager.getInstance().release(getContext().getApplicationContext());
    }

    private PageSelectInfo createPageSelectInfo() {
        // The start page comes from the fragment arguments and falls back to 0 when there are no
        // arguments or no such key.
        if (getArguments() != null) {
            currentPage = getArguments().getInt("convert_pic_page_select_page_index", 0);
        }
        // The saved list is copied into a new list, so the adapter's selection is not the config's
        // list object; a null saved list gives an empty selection.
        List<Integer> selectedIndices = new ArrayList<>();
        List<Integer> selectedPages = ConvertManager.getInstance().getConvertConfig().getSelectedPageList();
        if (selectedPages != null) {
            selectedIndices.addAll(selectedPages);
        }
        boolean isLimited = ConvertManager.getInstance().getConvertConfig().isLimited();
        return new PageSelectInfo(selectedIndices, isLimited);
    }

    private void setupViewModels() {
        convertStateVm = new ConvertStateVm(getActivity().getApplication());
        binding.setStateVm(convertStateVm);
        // The view model holds only a soft reference back to this fragment.
        final PageSelectVM vm = new PageSelectVM(this);
        binding.setPageSelectVm(vm);
        SelectPicBottomBarVM bottomBarVM = new SelectPicBottomBarVM(getActivity(), convertStateVm);
        // The select-all flag is set before its callback is registered below, so this initial
        // value does not call setSelectAll on the adapter.
        boolean selectAll = adapter.isAllSelected();
        bottomBarVM.isSelected.set(selectAll);
        binding.setBottomBarVm(bottomBarVM);
        bottomBarVM.setShareCallback(new SelectPicBottomBarVM.ShareCallback() {
            @Override
            public void onConfigReady(LanroNixConfig config) {
                // Copies the adapter's current selection into the share configuration once it is
                // ready.
                config.setSelectedPages(adapter.getSelectedPages());
            }
        });

        // Runs each time PageSelectVM.toggleSelection flips its flag; it brings the bottom bar's
        // select-all flag in line with whether every page is now selected, then refreshes the
        // screen.
        selectionCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (observable instanceof ObservableBoolean) {
                    adapter.isPageSelected(currentPage);
                    boolean all = adapter.isAllSelected();

                    ObservableBoolean hostSelectedState = binding.getBottomBarVm().isSelected;
                    // ObservableBoolean only notifies when its value changes, so the suppress flag
                    // is set only in that case; setting it without a change would leave it true
                    // and swallow the user's next select-all tap.
                    if (hostSelectedState.get() != all) {
                        suppressCallback = true;
                        hostSelectedState.set(all);
                    }

                    refreshUi();
                }
            }
        };
        vm.selectionChanged.addOnPropertyChangedCallback(selectionCallback);

        // Runs when the bottom bar's select-all flag changes; a change from the user selects or
        // clears every page, while a change made by selectionCallback only clears the suppress
        // flag.
        selectAllCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (observable instanceof ObservableBoolean) {
                    if (!suppressCallback) {
                        boolean isSelected = ((ObservableBoolean) observable).get();
                        adapter.setSelectAll(isSelected);
                    } else {
                        suppressCallback = false;
                    }

                    refreshUi();
                }
            }
        };
        bottomBarVM.isSelected.addOnPropertyChangedCallback(selectAllCallback);
    }

    private void createAdapter() {
        PageSelectInfo info = createPageSelectInfo();
        adapter = new PageSelectRecyclerAdapter(getContext(), R.layout.pdf_convert_page_select_recycler_item, info);
        setupViewModels();
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Pages scroll horizontally, and the PagerSnapHelper below stops each fling on one page.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((PageSelectFragmentBinding)binding).recyclerView.setLayoutManager(layoutManager);
        ((PageSelectFragmentBinding)binding).recyclerView.setHasFixedSize(false);
        ((PageSelectFragmentBinding)binding).recyclerView.setNestedScrollingEnabled(false);
        ((PageSelectFragmentBinding)binding).recyclerView.setAdapter(adapter);
        ((PageSelectFragmentBinding)binding).recyclerView.getLayoutManager().i(currentPage);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(((PageSelectFragmentBinding)binding).recyclerView);

        // Tracks the shown page while scrolling: scrollingForward keeps the last horizontal
        // direction and scrolled records that any movement happened since the list was last idle.
        scrollListener = new RecyclerView.OnScrollListener() {
            boolean scrolled = false;
            boolean scrollingForward = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug("PageSelectFragment", "onScrollStateChanged: newState = " + newState);
                // While settling, the page is guessed from the visible range: moving forward from
                // page 2 with pages 2 and 3 visible gives 3, moving back gives the first visible
                // page.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int lastSize = layoutManager.findLastVisibleItemPosition();
                    int firstSize = layoutManager.findFirstVisibleItemPosition();

                    int oldPage = currentPage;
                    if (scrollingForward) {
                        currentPage = lastSize;
                    } else {
                        currentPage = firstSize;
                    }
                    if (oldPage == currentPage) {
                        return;
                    }
                    refreshUi();
                }

                // Once the list is idle after movement, the snapped view's adapter position
                // becomes the page; returning early when it is unchanged skips a needless refresh.
                if(newState==RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                    scrolled = false;

                    View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    int oldPage = currentPage;
                    currentPage = recyclerView.getChildAdapterPosition(centerView);
                    if (oldPage == currentPage) {
                        return;
                    }
                    refreshUi();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A leftward or vertical-only step clears the forward flag.
                if (dx > 0) {
                    scrollingForward = true;
                } else if (scrollingForward) {
                    scrollingForward = false;
                }

                if(dx!=0 || dy!=0){
                    scrolled = true;
                }
            }
        };
        ((PageSelectFragmentBinding)binding).recyclerView.a(scrollListener);
        // Shows the starting page's number, checkbox and counts before any scroll happens.
        refreshUi();
    }

    /**
     * Runs from onDestroyView so the selection outlives this view; a null info leaves the config's
     * selection as it was.
     */
    private void saveSelectedPages() {
        final PageSelectInfo info = adapter.getPageSelectInfo();
        if (info == null) {
            Logger.warn("PageSelectFragment", "setArgs PageSelectInfo is null");
            return;
        }

        ConvertManager.getInstance().getConvertConfig().setSelectedPageList(info.getSelectedPageIndexList());
    }

    private void refreshUi() {
        // hasSelection is false when no page is selected.
        binding.getBottomBarVm().hasSelection.set(!adapter.getSelectedPages().isEmpty());
        ((PageSelectFragmentBinding)binding).pageIndexText.setText(getResources().getString(R.string.pdf_convert_pic_page_index, currentPage + 1));
        // The checkbox reflects only the current page: with index 4 and selection [1, 4] it shows
        // the checked image while the label reads page 5.
        boolean isSelected = adapter.getSelectedPages().contains(currentPage);
        ((PageSelectFragmentBinding)binding).checkboxImage.setImageResource(isSelected ? R.drawable.public_checkbox_select : R.drawable.public_checkbox_unselect);

        // The label defaults to the share string and switches to the convert string in convert
        // mode; either gets the selected count, e.g. 3 for [0, 2, 5].
        int resid = R.string.pdf_convert_pic_share;
        if (ConvertManager.getInstance().getConvertConfig().isConvertMode()) {
            resid = R.string.pdf_converter_pic_convert;
        }

        ((PageSelectFragmentBinding)binding).convertButton.setText(getResources().getString(resid, adapter.getSelectedPages().size()));
    }

    @Override
    public boolean lazyLoad() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        // After a conversion this opens the main activity with a slide transition and reports true
        // instead of the base class answer.
        if (convertStateVm.converted.get()) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                    .build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(requireActivity());
            return true;
        }
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_page_select_fragment;
    }

    @Override
    public void onDestroyView() {
        // Selection is saved before release because releaseResources releases the adapter and
        // ConvertManager.
        super.onDestroyView();
        saveSelectedPages();
        releaseResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createAdapter();
        initRecyclerView();
    }
}
