/*
 * Fragment that shows every PDF page as a selectable thumbnail for conversion to pictures. On view
 * creation it restores the saved selection from ConvertManager's setting, builds the adapter and
 * view models, and lays out a grid whose span comes from the adapter. Select-all changes on the
 * bottom bar and taps on single checkboxes update each other through an ObservableBoolean, with
 * the suppressCallback flag breaking the loop. When the view is destroyed it saves the selection
 * back to the setting, reports the column layout, detaches callbacks and releases ConvertManager.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.content.res.Configuration;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import log.Logger;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.ThumbnailSelectFragmentBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.core.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.pdf2pic.model.LanroNixConfig;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.pageselect.PageSelectFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.vm.SelectPicBottomBarVM;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.ThumbnailDecorationFactory;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.ThumbnailSelectCallback;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this fragment under this path so other screens can create it by route.
 */
@Route(path = "/convert2pic/ThumbnailSelectFragment")
public class ThumbnailSelectFragment extends BaseFragment<ThumbnailSelectFragmentBinding> {

    /** 缩略图decoration工厂 */
    private ThumbnailDecorationFactory thumbnailHelper = null;
    /** 缩略图decoration */
    private RecyclerView.ItemDecoration itemDecoration = null;
    /** 缩略图列表数据adapter */
    private ThumbnailSelectAdapter thumbnailAdapter = null;
    /** 底栏选择回调事件 */
    private Observable.OnPropertyChangedCallback selectionCallback = null;
    /** 消除选择回调事件 */
    private boolean suppressCallback = false;

    /**
     * Column count handed to the adapter when it is created; after a toggle it holds getSpanCount,
     * which is 4 in landscape.
     */
    private int columnCount = 2;

    /** 转换状态viewmodel */
    private ConvertStateVm convertStateVm = null;

    /**
     * 上报缩略图布局设置
     */
    private void reportColumnChange() {
        // Reports based on the current span; a span of 4 reports nothing.
        if (thumbnailAdapter.getSpanCount() == 2) {
            EventTracker.track("reading", "thumbnail", 
                    R.string.als_thumbnail_three_line);
        } else if (thumbnailAdapter.getSpanCount() == 3) {
            EventTracker.track("reading", "thumbnail", 
                    R.string.als_thumbnail_two_line); 
        }
    }

    @Override
    public boolean lazyLoad() {
        return false;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_thumbnail_select_fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Once conversion has finished, back navigates to the main activity and returns true to
        // consume the event; otherwise the base handling applies.
        if (convertStateVm.converted.get()) {
            //已转换状态点击返回按钮跳转至文档打开的主页
            ARouter.getInstance().build("/converter/main/mainActivity")
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation(requireActivity());
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null until initData has run, so an early configuration change is ignored.
        // Otherwise the adapter gets the new orientation before the grid is rebuilt.
        if (thumbnailAdapter != null) {
            thumbnailAdapter.setOrientation(newConfig.orientation);
            refreshLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no activity attached, saving, reporting and releasing are all skipped. The
        // selection is saved before releaseResources releases ConvertManager.
        if (getActivity() == null) {
            Logger.error("ThumbnailSelectFragment", "setArgs: activity is null");
            return;
        }
        //关闭页面保存page select
        saveSelection();
        //点击展示布局icon上报
        reportColumnChange();
        releaseResources();
    }

    /**
     * 移除当前缩略图decoration
     */
    private void removeItemDecoration() {
        // Null until the first refreshLayout, so there is nothing to remove on the first pass.
        if (itemDecoration == null) {
            return;
        }
        binding.rvThumbnail.removeItemDecoration(itemDecoration);
    }

    /**
     * 释放回收资源
     */
    private void releaseResources() {
        // Detaches every callback set in setupViewModels and createAdapter, then releases
        // ConvertManager with the application context.
        removeItemDecoration();
        binding.getThumbnailVm().setCallback(null);
        binding.getBottomBarVm().setShareCallback(null);
        binding.getBottomBarVm().isSelected.removeOnPropertyChangedCallback(selectionCallback);
        binding.getBottomBarVm().dispose();
        thumbnailAdapter.setOnItemClickListener(null);
        ConvertManager.getInstance().release(getContext().getApplicationContext());
    }

    private PageSelectInfo buildSelectInfo() {
        // Copies the saved page list into a new list, so a null list becomes an empty selection.
        List<Integer> all = new ArrayList<>();
        List<Integer> pageList = ConvertManager.getInstance().getConvertSetting().getSelectedPages();
        if (pageList != null) {
            all.addAll(pageList);
        }
        boolean isAll = ConvertManager.getInstance().getConvertSetting().isSelectAll();
        return new PageSelectInfo(all, isAll);
    }

    /**
     * 生成并且关联viewmodel
     */
    private void setupViewModels() {
        //转换状态viewmodel
        binding.setConvertState(convertStateVm);
        //布局切换viewmodel
        ThumbnailSelectVM vm = new ThumbnailSelectVM(getActivity());
        binding.setThumbnailVm(vm);
        vm.setCallback(new ThumbnailSelectCallback() {
            @Override
            public void onColumnClicked() {
                // The toggle runs before the span is read, so the stored count and the rebuilt
                // grid both use the new value.
                thumbnailAdapter.toggleColumnCount();
                columnCount = thumbnailAdapter.getSpanCount();
                refreshLayout();
            }
        });
        SelectPicBottomBarVM bottomBarVM = new SelectPicBottomBarVM(getActivity(), convertStateVm);
        // The initial value is set before selectionCallback is registered further down, so seeding
        // it does not trigger setSelectAll or a full refresh.
        boolean result = thumbnailAdapter.isAllSelected();
        bottomBarVM.isSelected.set(result);
        binding.setBottomBarVm(bottomBarVM);
        bottomBarVM.setShareCallback(new SelectPicBottomBarVM.ShareCallback() {
            @Override
            public void onConfigReady(LanroNixConfig config) {
                //设置选中的page
                config.setPageIndexList(thumbnailAdapter.getSelectedPages());
            }
        });
        // A change not marked by suppressCallback came from the select-all control: it is applied
        // to every page and all items are redrawn. A marked change came from a single checkbox, so
        // only the flag is cleared. In both cases the count and title are refreshed.
        selectionCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender instanceof ObservableBoolean) {
                    if (!suppressCallback) {
                        boolean selAll = ((ObservableBoolean) sender).get();
                        //设置是否全选
                        thumbnailAdapter.setSelectAll(selAll);
                        //依次刷新所有item进行刷新
                        binding.rvThumbnail.getAdapter().notifyDataSetChanged();
                    } else {
                        suppressCallback = false;
                    }
                    updateSelectionUi();
                }
            }
        };
        bottomBarVM.isSelected.addOnPropertyChangedCallback(selectionCallback);
    }

    @Override
    public void onViewCreated(View rootView, Bundle saveInstance) {
        super.onViewCreated(rootView, saveInstance);
        // initData must run first because setupRecyclerView attaches the adapter it creates.
        initData();
        //设置adapter以及layoutmanager
        setupRecyclerView();
    }

    /**
     * Order matters: convertStateVm must exist before createAdapter passes it in, and the adapter
     * must exist before setupViewModels reads isAllSelected from it.
     */
    private void initData() {
        //设置当前page选择对象
        PageSelectInfo selectInfo = buildSelectInfo();
        //设置当前viewmodel
        convertStateVm = new ConvertStateVm(getActivity().getApplication());
        //初始数据
        createAdapter(selectInfo);
        //设置viewmodel
        setupViewModels();
        //初始化当前生成缩略图列表
        ConvertManager.getInstance().setThumbnailMode(true);
    }

    private void setupRecyclerView() {
        binding.rvThumbnail.setHasFixedSize(false);
        binding.rvThumbnail.setNestedScrollingEnabled(false);
        binding.rvThumbnail.setAdapter(thumbnailAdapter);
        // The factory must exist before refreshLayout, which asks it for a decoration.
        thumbnailHelper = new ThumbnailDecorationFactory(getContext());
        refreshLayout();
    }

    /**
     * 依据属性重新刷新列表布局
     */
    private void refreshLayout() {
        // A new GridLayoutManager is built with the current span, and the old decoration is
        // removed before the new one is added, so the spacings never stack.
        updateSelectionUi();
        updateColumnIcon();
        binding.rvThumbnail.setLayoutManager(new GridLayoutManager(getContext(), thumbnailAdapter.getSpanCount()));
        removeItemDecoration();
        itemDecoration = thumbnailHelper.createItemDecoration(thumbnailAdapter.getSpanCount());
        binding.rvThumbnail.addItemDecoration(itemDecoration);
    }

    /**
     * 保存page选择内容
     */
    private void saveSelection() {
        // Writes the indices back to the convert setting, where buildSelectInfo reads them the
        // next time this fragment is built.
        PageSelectInfo selectInfo = thumbnailAdapter.getSelectInfo();
        ConvertManager.getInstance().getConvertSetting().setSelectedPages(selectInfo.getSelectedPageIndexList());
    }

    /**
     * The icon shows the layout a tap will switch to: a span of 2 shows the three-column icon, and
     * 3 shows the two-column one. The landscape span of 4 cannot be toggled, so the icon is
     * hidden.
     */
    private void updateColumnIcon() {
        //横排展示布局
        if (thumbnailAdapter.getSpanCount() == 2) {
            binding.ivColumn.setVisibility(View.VISIBLE);
            binding.ivColumn.setImageResource(R.drawable.pdf_thumbnail_three_column);
        } else if (thumbnailAdapter.getSpanCount() == 3) {
            binding.ivColumn.setVisibility(View.VISIBLE);
            binding.ivColumn.setImageResource(R.drawable.pdf_thumbnail_two_column);
        } else {
            binding.ivColumn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新当前界面
     */
    private void updateSelectionUi() {
        // The title string is formatted with the selected count; with three pages checked it
        // receives 3. The convert-only setting chooses the convert title instead of the share
        // title.
        binding.getBottomBarVm().hasSelection.set(!thumbnailAdapter.getSelectedPages().isEmpty());
        int titleId = R.string.pdf_convert_pic_share;
        boolean convertOnly = ConvertManager.getInstance().getConvertSetting().isConvertOnly();
        if (convertOnly) {
            titleId = R.string.pdf_converter_pic_convert;
        }
        binding.tvShare.setText(getResources().getString(titleId, thumbnailAdapter.getSelectedPages().size()));
    }

    private void createAdapter(PageSelectInfo selectInfo) {
        thumbnailAdapter = new ThumbnailSelectAdapter(getContext(),
                R.layout.pdf_thumbnail_select_recycler_item, 
                selectInfo, columnCount, convertStateVm);
        // Taps are ignored once conversion has finished. A tap on the item body opens the preview;
        // a tap on the checkbox toggles that page only.
        thumbnailAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (binding.getConvertState().converted.get()) {
                    return;
                }
                if (view.getId() == R.id.rl_thumbnail_item) {
                    openPagePreview(position);
                } else if (view.getId() == R.id.iv_selector) {
                    thumbnailAdapter.toggleSelection(position);
                    binding.rvThumbnail.getAdapter().notifyItemChanged(position);
                    //点击选择时进行判断是否全选
                    boolean isAll = thumbnailAdapter.isAllSelected();
                    // ObservableBoolean notifies only when the value actually changes, so the flag
                    // is set only in that case. Setting it unconditionally would leave it raised
                    // and swallow the next real select-all change.
                    if(binding.getBottomBarVm().isSelected.get() != isAll) {
                        suppressCallback = true;
                        binding.getBottomBarVm().isSelected.set(isAll);
                    }
                    // Called even when isSelected is unchanged, because the callback that would
                    // refresh the UI does not fire in that case.
                    updateSelectionUi();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Reuses an existing PageSelectFragment if the activity has one, otherwise creates the preview
     * fragment by route. It stores the tapped index in the fragment's arguments and swaps it into
     * the content container.
     */
    private void openPagePreview(int current) {
        BaseFragmentActivity activity = null;
        if (getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            activity = (BaseFragmentActivity) getActivity();
        }
        if (activity == null) {
            Logger.error("ThumbnailSelectFragment", "setArgs: activity is null");
            return;
        }
        //获取page选择之前的fragment页
        Fragment fragment = activity.findFragment(PageSelectFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.createToastBuilder("/convert2pic/SelectedPagePreviewFragment").navigate();
        }
        fragment.getArguments().putInt("convert_pic_page_select_page_index", current);
        activity.replaceFragment(R.id.pdf_converter_content, fragment);
    }
}
