/*
 * Fragment where the user picks which pages of a document to convert or share, shown as a grid of
 * thumbnails with a select-all checkbox. bindData sets the column count, then initData loads the
 * saved selection from ThumbnailManager's config, creates the PicOutputViewModel, the adapter and
 * the view models in that order, and setupRecyclerView attaches the grid. Per-item toggles and the
 * bottom bar's allSelected flag update each other, and two flags (ignoreNextChange and
 * updatingSelection) keep the property callback from reapplying select-all when the code itself
 * changes allSelected. The selection is written back to the config on pause and to the instance
 * state on save.
 */
package thumbnail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.PdfThumbnailSelectFragmentBinding;
import app.analytics.Analytics;
import app.analytics.ConvertEvents;
import app.convert.ConvertOptions;
import app.convert.ConvertSelection;
import lanronix.viewmodel.SelectPicBottomBarViewModel;
import app.log.Logger;
import app.ui.BaseRecyclerAdapter;
import app.ui.PicOutputViewModel;
import app.ui.base.BaseBindingFragment;
import grid.ColumnCallback;
import app.ui.grid.SpacingDecorations;
import pdf.pageselect.SelectedPagePreviewFragment;
import pdf.thumbnail.ThumbnailManager;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens can build it by path.
 */
@Route(path = "/convert2pic/ThumbnailSelectFragment")
public class ThumbnailSelectFragment extends BaseBindingFragment<PdfThumbnailSelectFragmentBinding> {
    /**
     * Set just before the click handler itself changes allSelected, so the property callback
     * clears the flag instead of selecting or clearing every page.
     */
    private boolean ignoreNextChange = false;

    private BaseRecyclerAdapter.ItemClickListener itemClickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // While pagePicChecked is true, item clicks do nothing.
            if (binding.getPageHandler().pagePicChecked.get()) {
                return;
            }
            if (view.getId() == R.id.rl_thumbnail_item) {
                // Tapping the thumbnail body opens a single-page preview, while tapping the
                // selector toggles that page.
                openPagePreview(position);

            } else if (view.getId() == R.id.iv_selector) {
                adapter.selectPage(position);
                // Rebinds only the clicked item so bindContent recolours it.
                binding.contentRecycler.getAdapter().notifyItemChanged(position);
                boolean enable = adapter.isSelectionEnabled();
                // ObservableBoolean.set notifies only when the value changes, so the flag is set
                // only when a change will really fire; otherwise it would stay set and swallow the
                // user's next select-all tap. For example, if isSelectionEnabled turns true while
                // allSelected is false, the flag is raised, set(true) fires the callback, and the
                // callback just resets the flag and refreshes the label.
                if (binding.getViewModel().allSelected.get() != enable) {
                    ignoreNextChange = true;
                    binding.getViewModel().allSelected.set(enable);
                }
                updateSelectionUi();
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * Handles the back action: it logs the click, and returns true once it has navigated or
     * finished the activity.
     */
    @Override
    public boolean isFullScreen() {
        ConvertEvents.logConvertClickBrief(
                "back_btn",
                getConverterPath(),
                getPdfRefer());

        //返回主界面
        if (pageStateModel.pagePicChecked.get()) {
            // With pagePicChecked set, back goes to the main activity by route path with a
            // slide-right transition, instead of closing this screen.
            ARouter.getInstance()
                    .build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(requireActivity());
            return true;
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        }
        // Reached only when there is no activity.
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_select_fragment;
    }

    /**
     * Bundle keys for the selected page list and the column count.
     */
    private final String selectStateKey = "_key_select";
    private final String typeStateKey = "_key_type";
    private SpacingDecorations gridDecorator = null;
    private RecyclerView.ItemDecoration itemDecoration = null;
    private ThumbnailAdapter adapter = null;
    /**
     * True while the restore runnable in bindData changes allSelected, so the property callback
     * ignores that change completely.
     */
    private boolean updatingSelection = false;
    /**
     * Writes the model's selected page indexes to ThumbnailManager's config; loadSelectedPages
     * reads them back on the next bind.
     */
    private void persistSelection() {
        ConvertSelection model = adapter.getModel();
        ThumbnailManager.getInstance().getConfig().setSelectedPages(model.getSelectedPageIndexList());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // 调整adapter
            adapter.setOrientation(newConfig.orientation);
            // Rebuilds the layout manager and spacing from the adapter's span count after the
            // orientation change.
            refreshGrid();
        }
    }

    private void updateColumnButton() {
        //布局切换按钮
        if (adapter.getSpanCount() == 2) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (adapter.getSpanCount() == 3) {
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.moreButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateSelectionUi() {
        // The action is enabled only while at least one page is selected.
        binding.getViewModel().actionEnabled.set(!adapter.getSelectedPages().isEmpty());
        // The config's isCancelled flag picks the convert label over the share label; either label
        // is formatted with the selected count, for example 3 when three pages are ticked.
        boolean convert = ThumbnailManager.getInstance().getConfig().isCancelled();
        int res = R.string.pdf_convert_pic_share;
        if (convert) {
            res = R.string.pdf_converter_pic_convert;
        }
        binding.selectAllView.setText(getResources().getString(res, adapter.getSelectedPages().size()));
    }

    private void reportLayoutEvent() {
        // Reports the layout the column button offers, matching updateColumnButton; called once
        // when the view is destroyed.
        if (adapter.getSpanCount() == 2) {
            Analytics.trackWithResource("reading", "thumbnail", R.string.als_thumbnail_three_line);
        } else if (adapter.getSpanCount() == 3) {
            Analytics.trackWithResource("reading", "thumbnail", R.string.als_thumbnail_two_line);
        }
    }

    /**
     * itemDecoration is null only before the first refreshGrid. The field is not cleared here,
     * because refreshGrid replaces it right after.
     */
    private void clearItemDecoration() {
        if (itemDecoration == null) {
            return;
        }
        binding.contentRecycler.removeItemDecoration(itemDecoration);
    }



    /**
     * Detaches every callback and the click listener, disposes the bottom bar view model, then
     * reloads ThumbnailManager with the application context.
     */
    private void releaseResources(){
        clearItemDecoration();
        binding.getConvertHandler().setColumnCallback(null);
        binding.getViewModel().setShareCallback(null);
        binding.getViewModel().dispose();
        adapter.setItemClickListener(null);
        ThumbnailManager.getInstance().reload(getContext().getApplicationContext());
    }

    /**
     * Copies into a new list, so a null list in the config gives an empty selection rather than
     * null; the keep-original flag goes into the ConvertSelection as well.
     */
    private ConvertSelection loadSelectedPages() {
        List<Integer> selectedPages = new ArrayList<>();
        List<Integer> dataList = ThumbnailManager.getInstance().getConfig().getSelectedPages();
        if (dataList != null) {
            selectedPages.addAll(dataList);
        }
        boolean justImage = ThumbnailManager.getInstance().getConfig().isKeepOriginal();
        return new ConvertSelection(selectedPages, justImage);
    }
    /**
     * Returns the byte length of the file named by the _converter_path extra, which is 0 if no
     * such file exists. Returns null without an activity, intent or extra.
     */
    private Long getConverterPath() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            String path = getActivity().getIntent().getStringExtra("_converter_path");
            return path != null ? new File(path).length() : null;
        }
        return null;
    }
    /**
     * Returns the pdf_refer extra, or null without an activity or intent; it is sent with each
     * ConvertEvents log call.
     */
    private String getPdfRefer() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getStringExtra("pdf_refer");
        }
        return null;
    }

    /**
     * Reads columnCount and pageStateModel, so both must be set before this runs, as initData and
     * bindData ensure.
     */
    private void createAdapter(ConvertSelection model) {
        adapter = new ThumbnailAdapter(getContext(),
                R.layout.pdf_thumbnail_select_recycler_item,
                model,
                columnCount,
                pageStateModel);

        adapter.setItemClickListener(itemClickListener);
    }

    /**
     * Starts at 2, is updated after each column toggle, and is saved in the instance state so a
     * restored adapter keeps its layout.
     */
    private int columnCount = 2;
    private PicOutputViewModel pageStateModel = null;
    private void initListeners() {

        binding.setPageHandler(pageStateModel);

        // A new ThumbnailViewModel is built on every bind and bound as the convert handler;
        // releaseResources clears its column callback.
        ThumbnailViewModel convertViewModel = new ThumbnailViewModel(getActivity());
        binding.setConvertHandler(convertViewModel);
        convertViewModel.setColumnCallback(new ColumnCallback() {
            @Override
            public void onColumnClick() {

                //点击切换多列
                ConvertEvents.logConvertClickBrief(
                        "array_click",
                        getConverterPath(),
                        getPdfRefer());
                adapter.toggleSpanCount();

                // Read back from the adapter after the toggle, so columnCount always matches the
                // grid.
                columnCount = adapter.getSpanCount();

                refreshGrid();//动态更新GridLayoutManager，重新刷新列表

                // Two columns is reported as "vertical" and any other count as "horizontal".
                ConvertEvents.logConvertStateDetail(
                        "array_state",
                        getConverterPath(),
                        getPdfRefer(),
                        columnCount == 2 ? "vertical" : "horizontal",
                        null);
            }
        });
        SelectPicBottomBarViewModel viewModel = new SelectPicBottomBarViewModel(getActivity(), pageStateModel);
        boolean enable = adapter.isSelectionEnabled();
        // Set before the property callback is added below, so this initial value triggers no
        // select-all.
        viewModel.allSelected.set(enable);
        // The adapter is the ConvertHost the bottom bar reads the selection from.
        viewModel.setPicSelection(adapter);
        binding.setViewModel(viewModel);

        adapter.setItemClickListener(itemClickListener);

        viewModel.setShareCallback(new SelectPicBottomBarViewModel.ShareCallback() {
            @Override
            public void onShare(ConvertOptions shareModel) {
                //设置分享页
                shareModel.setSelectedPages(adapter.getSelectedPages());
            }
        });
        viewModel.allSelected.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {


            @Override
            public void onPropertyChanged(Observable observable, int i) {

                //屏蔽数据源的更新触发局部刷新
                if (updatingSelection) {
                    return;
                }
                if (observable instanceof ObservableBoolean) {
                    // The callback fires only on a real value change, so reaching it means either
                    // the user toggled select-all or the click handler raised ignoreNextChange.
                    if (!ignoreNextChange) {
                        boolean checked = ((ObservableBoolean) observable).get();
                        //更新一下页面
                        adapter.setSelectionEnabled(checked);
                        // The full refresh is needed because select-all can change every item's
                        // checkbox.
                        binding.contentRecycler.getAdapter().notifyDataSetChanged();//全选
                    } else {
                        ignoreNextChange = false;
                    }
                    // Runs on both branches, so the count label follows every change to
                    // allSelected.
                    updateSelectionUi();
                }
            }
        });
    }

    /**
     * Order matters: the selection model and pageStateModel must exist before createAdapter, and
     * the adapter must exist before initListeners reads isSelectionEnabled.
     */
    private void initData() {
        ConvertSelection model = loadSelectedPages(); //加载选择的页数
        pageStateModel = new PicOutputViewModel(getActivity().getApplication());
        createAdapter(model);
        initListeners();


        ThumbnailManager.getInstance().setNightMode(true);
    }

    private void setupRecyclerView() {
        binding.contentRecycler.setHasFixedSize(false);
        binding.contentRecycler.setNestedScrollingEnabled(false);
        binding.contentRecycler.setAdapter(adapter);

        // Must be created before refreshGrid, which asks it for a decoration matching the span
        // count.
        gridDecorator = new SpacingDecorations(getContext());

        refreshGrid();
    }

    private void openPagePreview(int position) {
        BaseFragmentActivity activity = null;
        // instanceof is false for null, so the explicit null check is redundant but harmless.
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            activity = (BaseFragmentActivity) getActivity();
        }
        if (activity == null) {
            Logger.d(ThumbnailSelectFragment.class.getSimpleName(), "setArgs: activity is null");
            return;
        }
        // Reuses a preview fragment that is already attached, and otherwise builds one by route
        // path.
        Fragment fragment = activity.findFragment(SelectedPagePreviewFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.createToastBuilder("/convert2pic/SelectedPagePreviewFragment").navigate();
        }

        // Requires the fragment to already have an arguments Bundle, since the page index is
        // written into it directly.
        fragment.getArguments().putInt("convert_pic_page_select_page_index", position);
        activity.replaceFragmentWithAnim(R.id.pdf_converter_content, fragment);
    }

    /**
     * A new GridLayoutManager is set on every call. The old decoration is removed before the new
     * one is added, so the spacing does not build up when the span count changes.
     */
    private void refreshGrid() {
        updateSelectionUi();
        updateColumnButton();
        binding.contentRecycler.setLayoutManager(new GridLayoutManager(getContext(), adapter.getSpanCount()));

        clearItemDecoration();

        itemDecoration = gridDecorator.getDecoration(adapter.getSpanCount());
        binding.contentRecycler.addItemDecoration(itemDecoration);

    }

    @Override
    protected void bindData(View contentView, Bundle savedInstanceState, Object extra) {
        // columnCount must be set here, before initData creates the adapter with it.
        if (savedInstanceState == null) {
            this.columnCount = 2;
        } else {
            columnCount = savedInstanceState.getInt(typeStateKey, 2);
        }

        initData();
        setupRecyclerView();

        ConvertEvents.logConvertShowBrief(
                "page_select_page",
                getConverterPath(),
                getPdfRefer());

        // Runs once per intent: the marker extra is added before the delayed click, so a later
        // rebind with the same intent skips it.
        if (getActivity() != null && getActivity().getIntent() != null && !getActivity().getIntent().hasExtra("_guide_flag")) {
            getActivity().getIntent().putExtra("_guide_flag", "");
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.produceText.performClick();
                }
            }, 500);
        }

        // Without saved state there is no selection to restore.
        if (savedInstanceState == null) {
            return;
        }

        // The saved ids are merged after 300 ms on the main thread, straight into the adapter's
        // live page list, and only ids not already present are added; for example, saved [0, 2]
        // with current [2] gives [2, 0].
        ArrayList<Integer> selectedIds = savedInstanceState.getIntegerArrayList(selectStateKey);

        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                //1.恢复之前选中的页面
                if (selectedIds != null && !selectedIds.isEmpty()) {
                    for (Integer id : selectedIds) {
                        if (!adapter.getSelectedPages().contains(id)) {
                            adapter.getSelectedPages().add(id);
                        }
                    }
                }
                // The merge above happens even for an inactive fragment; only the UI updates below
                // are skipped.
                if (!isFragmentActive()) {
                    return;
                }
                // Suppresses the property callback while allSelected is set from the restored
                // selection, so restoring never selects or clears every page.
                updatingSelection = true;
                binding.getViewModel().allSelected.set(adapter.isSelectionEnabled());//全部选中
                // While pagePicChecked is set, the action stays disabled even if pages are
                // selected.
                if (binding.getPageHandler().pagePicChecked.get()) {
                    binding.getViewModel().actionEnabled.set(false);
                } else {
                    binding.getViewModel().actionEnabled.set(!adapter.getSelectedPages().isEmpty());
                }
                updateSelectionUi();
                adapter.notifyDataSetChanged();
                updatingSelection = false;
            }
        }, 300);
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without an activity, neither the layout event is reported nor are the resources
        // released.
        if (getActivity() == null) {
            Logger.d(ThumbnailSelectFragment.class.getSimpleName(), "setArgs: activity is null");
            return;
        }
        reportLayoutEvent();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on each pause so the config holds the selection if the fragment is not resumed.
        persistSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs longPicChecked with the config's keep-original flag, which may have changed while
        // paused.
        pageStateModel.longPicChecked.set(ThumbnailManager.getInstance().getConfig().isKeepOriginal());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.getSelectedPages();
        // The cast requires getPageList to return an ArrayList; any other List type throws a
        // ClassCastException here.
        outState.putIntegerArrayList(selectStateKey, (ArrayList<Integer>) adapter.getSelectedPages());
        outState.putInt(typeStateKey, columnCount);

    }
}
