/*
 * Hosts the home document list, using a HomeAdapter whose sections are 2 for the radar row, 3 for
 * the label header and 99 for the recent documents. The view model calls loadData to get the
 * sorted recent files and hands them back through onDataLoaded. There, label filtering either
 * filters them asynchronously or shows them directly, and then the header state is updated.
 * Alongside this, an RxJava job reads the radar configuration on an IO thread and updates the
 * radar row's "new file" flag and subtitle on the main thread. Refreshes are requested through the
 * view model's needRefresh and filterChanged flags when the user returns to the page, resumes it,
 * or changes labels.
 */
package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.core.data.manager.DocumentRouter;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.core.data.manager.RadarController;
import cn.norvavio.pdf.document.core.data.manager.RecentFileLoader;
import app.recent2.LocalFileData;
import app.recent2.RecentBookItem;
import cn.norvavio.pdf.document.core.data.database.entity.RecentFileEntry;
import app.convert4.RadarConfigLoader;
import app.log.Logger;
import cn.norvavio.pdf.document.core.util.DocumentHelper;
import cn.norvavio.pdf.document.databinding.HomeFragmentBinding;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.item.model.HomeLabelItem;
import cn.norvavio.pdf.document.item.model.HomeRadarItem;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.listener.SafeClickListener;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.database.settings.DocumentDatabaseUtils;
import cn.norvavio.pdf.share.util.ActivityUtils;
import cn.norvavio.pdf.share.util.PrefsManager;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment
        extends BaseFragment<HomeFragmentBinding>
        implements DocumentViewModel.DataListener<DocumentEntity> {

    private final String logTag = HomeFragment.class.getSimpleName();
    private HomeAdapter adapter;
    private DocumentViewModel viewModel;

    @Override

    protected void onUserVisible() {
        // needRefresh is set only after onContentLoaded has created the view model. The page-from
        // key is stored every time, even before that.
        if (viewModel != null) {
            viewModel.needRefresh.set(true);
            subscribeData();
            EventTracker2.getInstance().track(getActivity(), 22342);
        }
        PrefsManager.getInstance().putInt("page_from_key", 22342);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    /**
     * Does nothing when a filter change is already pending, leaving that flag to trigger the next
     * reload instead of adding a plain refresh.
     */
    protected void requestRefresh() {
        if (viewModel != null && !viewModel.filterChanged.get()) {
            viewModel.needRefresh.set(true);
        }
    }

    public void onNewPdfClick(View view) {
        openNewPdfPage(view.getContext());
    }


    private void openNewPdfPage(Context context) {
        ARouter.getInstance().build("/editor/newPdfPage/mainActivity")
                .withTransition(cn.norvavio.pdf.share.R.anim.activity_bottom_enter, 0)
                .navigation(context);
    }

    @Override
    protected void onContentLoaded(View view, Bundle savedInstanceState, Object argument) {
        // The adapter is created once and kept, so view recreation reuses the same adapter and the
        // same registered receiver.
        if (adapter == null) {
            adapter = new HomeAdapter(getActivity(), false);
        }
        adapter.getLabelFilter().setFilterEnabled(true);

        if (ActivityUtils.isFullFeatureEnabled(getContext())) {

            getBinding().newPdfButton.setVisibility(View.VISIBLE);
            getBinding().newPdfButton.setOnClickListener(v -> onNewPdfClick(v));

        }

        HomeRadarItem homeRadarItem = new HomeRadarItem(R.string.home_radar_file_item_name);
        // The section ids used here (2 for radar, 3 for the label header, 99 for documents) are
        // the keys that onDataLoaded, showDocuments and configure use later to find and update
        // rows.
        adapter.setItems(2, Collections.singletonList(homeRadarItem));
        HomeLabelItem homeLabelItem = new HomeLabelItem(getActivity());
        if (ActivityUtils.isLabelFilterEnabled(BaseApplication.getInstance())) {
            homeLabelItem.labelText = getResources().getString(R.string.home_pdf_label_filter);
            homeLabelItem.iconRes = R.drawable.pdf_home_filter_icon;
        }
        homeLabelItem.title = getResources().getString(R.string.home_recent);
        // When labels are disabled, both header controls are hidden from the start. onDataLoaded
        // applies the same rule again on every load.
        if (!DocumentDatabaseUtils.isLabelEnabled(getContext())) {
            homeLabelItem.showFilter = false;
            homeLabelItem.showLabel = false;
        }
        adapter.setItems(3, Collections.singletonList(homeLabelItem));
        adapter.addSections(99);

        // The view model is bound only after all sections exist, so its first load can fill
        // section 99.
        viewModel = BaseDocumentAdapter.bindViewModel(getActivity().getApplication(),
                getBinding().recyclerView, adapter);
        adapter.setClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                viewModel.filterChanged.set(true);
            }
        });
        viewModel.setDataListener(this);
        requestRefresh();
    }

    /**
     * Created lazily by subscribeData. Every call adds another subscription, and all of them are
     * disposed together in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposable;

    private class DocumentSubscriber implements ObservableOnSubscribe<List<DocumentEntity>> {
        @Override
        public void subscribe(ObservableEmitter<List<DocumentEntity>> emitter) {
            // Runs on an IO scheduler. With no radar config, an empty list is emitted, so
            // configure receives null and leaves the radar row unchanged. No completion is
            // signalled.
            RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
            List<DocumentEntity> fileshow = new ArrayList<>();
            if (config != null) {
                fileshow = RecentFileLoader.load(config.paths, getActivity());
            }

            emitter.onNext(fileshow);
        }
    }

    private void subscribeData() {
        // Loading happens on the IO pool and results arrive on the main thread. Errors go to
        // onLoadError, which only logs them.
        io.reactivex.disposables.Disposable subscription = io.reactivex.Observable.create(new DocumentSubscriber())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .serialize().subscribe(fileShows -> onRadarItemSelected(fileShows),
                        throwable -> onLoadError(throwable));
        if (disposable == null) {
            disposable = new io.reactivex.disposables.CompositeDisposable();
        }
        disposable.add(subscription);
    }

    public void onLoadError(Throwable throwable) {
        Logger.e(logTag, throwable.getMessage());
    }

    @Override
    public void onDataLoaded(List<DocumentEntity> list) {
        // A null context means the fragment is detached, so a late result is dropped.
        if (getContext() == null) {
            return;
        }
        boolean isEnabled = DocumentDatabaseUtils.isLabelEnabled(getContext());
        if (!isEnabled) {
            // When labels are disabled, the selection is cleared so that showFilter below is false
            // and the unfiltered list is shown.
            viewModel.getAdapter().getLabelFilter().getSelectedLabels().clear();
        }
        boolean showFilter = !viewModel.getAdapter().getLabelFilter().getSelectedLabels().isEmpty();
        if (showFilter) {
            // Filtering is asynchronous, so section 99 is filled later through showDocuments. The
            // header update below runs before that finishes.
            DocumentHelper.filterByLabels(getContext(), list,
                    viewModel.getAdapter().getLabelFilter().getSelectedLabels(),
                    files -> showDocuments(files));
        } else {
            ArrayList showFiles = new ArrayList<>(list);
            onDocumentsFiltered(showFiles);
            viewModel.getAdapter().setItems(99, showFiles);
        }

        List<DocumentItem> items = viewModel.getAdapter().getItems(3);
        if (items != null && !items.isEmpty()) {
            HomeLabelItem item = (HomeLabelItem) items.get(0);
            if (!isEnabled) {
                item.showFilter = false;
                item.showLabel = false;
            } else {
                item.showLabel = true;
                // The selected state and the "clear filter" link both follow whether any label is
                // selected. For example, after choosing two labels both are true, and after
                // clearing they are both false.
                item.selected = showFilter;
                item.showFilter = showFilter;
            }
            viewModel.getAdapter().notifySectionItemChanged(3, 0, null);
        }
    }

    public void showDocuments(List files) {
        // A copy is handed to the adapter, so it never holds the caller's list.
        ArrayList showFiles = new ArrayList<>(files);
        onDocumentsFiltered(showFiles);
        viewModel.getAdapter().setItems(99, showFiles);

    }

    public void onRadarItemSelected(List files) {
        // Only the first radar entity is used. An empty result gives null, which configure
        // ignores.
        configure(files.isEmpty() ? null : (DocumentEntity) files.get(0));
    }

    private void configure(DocumentEntity file) {
        List<DocumentItem> files = viewModel.getAdapter().getItems(2);
        if (files == null || file == null) {
            return;
        }
        if (files.size() > 0) {
            HomeRadarItem homeRadarItem = (HomeRadarItem) files.get(0);
            // Preferences use the file path as both key and value to mark a radar file as already
            // announced. An empty result means the file has not been seen yet.
            String fileRegister = PrefsManager.getInstance().getString(file.getPath(), "");
            // Worked cases: flag off and path unseen turns the flag on and records the path. Flag
            // off and path seen keeps it off. Flag on and the recorded file deleted from disk
            // turns it off.
            if (!AppConfig.getInstance().hasNewRadarFile()) {
                if (!TextUtils.isEmpty(fileRegister)) {
                    AppConfig.getInstance().setHasNewRadarFile(false);
                } else {
                    AppConfig.getInstance().setHasNewRadarFile(true);
                    PrefsManager.getInstance().putString(file.getPath(), file.getPath());
                }
            } else {
                if (!TextUtils.isEmpty(fileRegister) && !new File(fileRegister).exists()) {
                    AppConfig.getInstance().setHasNewRadarFile(false);
                }

            }
            // The subtitle is formatted from the file name and its source, and
            // HomeAdapter.bindRadarItem shows it only while the flag is on.
            homeRadarItem.subtitle = getResources().getString(R.string.home_file_radar_from,
                    file.getName(), file.getFromWhere());
        }
        viewModel.getAdapter().notifySectionItemChanged(2, 0, null);
    }

    /**
     * Empty hook called with each list just before it is placed into section 99.
     */
    public void onDocumentsFiltered(List<DocumentItem> packages) {
    }


    /**
     * Called through DocumentViewModel.DataListener. It starts the radar job as a side effect and
     * returns the recent-file list directly.
     */
    @Override
    public List<DocumentEntity> loadData() {
        subscribeData();
        return loadDocumentList();
    }

    private List<DocumentEntity> loadDocumentList() {
        List<RecentBookItem> mHistoryList = DocumentRouter.getRecentFiles();
        List<DocumentEntity> list = toDocumentList(mHistoryList);
        DocumentHelper.sort(list);
        return list;
    }

    private List<DocumentEntity> toDocumentList(List<RecentBookItem> mHistoryList) {
        List<DocumentEntity> list = new ArrayList<>();
        RecentFileEntry entity;
        for (RecentBookItem recentFileBean : mHistoryList) {
            // Entries with a null or blank path cannot become records, so they are logged and
            // skipped rather than failing the whole list.
            if (recentFileBean.mPath == null || recentFileBean.mPath.trim().isEmpty()) {
                Logger.d(logTag, " error , reason : bean.mPath = " + recentFileBean.mPath);
                continue;
            }
            LocalFileData fileRecord = DocumentHelper.createRecord(recentFileBean.mPath);
            entity = new RecentFileEntry(fileRecord);
            // The last-read date comes from the recent entry's modifyDate, not from the file on
            // disk.
            entity.setLastReadDate(recentFileBean.modifyDate);
            list.add(entity);
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the label filter screen started by HomeAdapter. The returned
        // labels replace the selection, and filterChanged triggers a reload.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {

            if (viewModel != null && data != null) {
                viewModel.getAdapter().getLabelFilter().setSelectedLabels(
                        data.getStringArrayListExtra("select_labels"));

                viewModel.filterChanged.set(true);
            }
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileBrowserManager.getInstance().initEngine();
        RadarController.getInstance().init();
        // File watching for the radar starts only when full features are enabled. onDestroy checks
        // the same condition to stop it.
        if (ActivityUtils.isFullFeatureEnabled(getContext())) {
            RadarController.getInstance().startWatching();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeAdapter) viewModel.getAdapter()).unregisterReceiver();
        FileBrowserManager.getInstance().dispose();
        if (ActivityUtils.isFullFeatureEnabled(getContext())) {
            RadarController.getInstance().stopWatching();
        }
        // Disposes every radar subscription added by subscribeData, so results arriving after
        // destruction are not delivered.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the list for reloading on each resume, unless a filter change is already pending.
        requestRefresh();
    }

}
