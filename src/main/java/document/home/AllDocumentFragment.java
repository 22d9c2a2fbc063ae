/*
 * Runs a sectioned list of directory entries and recent documents, with an optional file-choosing
 * mode for the hosting activity. bindData builds a DocumentListAdapter, hands it to
 * setupRecyclerViewDefault to get a RefreshViewModel presenter, and registers this fragment as its
 * loader. loadItems asks FileBrowserManager to refresh and blocks its calling thread until
 * dataChangeCallback clears the shared loading flag. It then returns files sorted by modified
 * time, which applyItems places in section 99. In choose mode, selection changes update a confirm
 * button that sends the SelectedFilesManager paths to conversion or Wi-Fi sending. onDestroy
 * detaches the listeners and releases that shared manager.
 */
package document.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseBindingFragment;
import app.databinding.HomeContentBinding;
import refresh.RefreshViewModel;
import app.recent.RecentViewModel;
import app.model.Typed;
import app.cloud.FileItem;
import app.files.favorite.FavoritableFileItems;
import app.context.ContextHolder;
import app.convert4.FileItemFactory;
import click.DebouncedClickListener;
import beltalor.WhiteListUpdater;
import home.document.HomeDocumentAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import pdf.listitem.FilterItem;
import pdf.listitem.ProgressItem;
import pdf.listitem.SwitchItem;
import pdf.listitem.TextItem;
import settings.AppSettings;
import storage.prefs.PrefsUtils;
import storage3.OfficePathManager;
import app.sort2.FileComparators;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.LoginHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/document/AllDocumentFragment")
public class AllDocumentFragment extends BaseBindingFragment<HomeContentBinding>
        implements RefreshViewModel.DataLoader<FileItem> {
    /**
     * Set only in choose mode and null otherwise, which is why updateConfirmButton returns early
     * when it is null.
     */
    private TextView confirmView;
    protected DocumentListAdapter adapter;
    private RefreshViewModel presenter;
    private RecentViewModel viewModel;
    /**
     * loadItems sets this flag and dataChangeCallback clears it; it is atomic so that a clear made
     * on another thread is seen by the polling loop.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Added to FileBrowserManager in bindData and removed in onDestroy; its refresh() is what ends
     * the wait in loadItems.
     */
    private WhiteListUpdater dataChangeCallback = new WhiteListUpdater() {
        @Override
        public void refresh() {
            loading.set(false);
        }
    };
    /**
     * Registered on the adapter in bindData; a range change is how a toggled selection reaches the
     * confirm label, whose count is re-read from the model.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (isChooseMode()) {
                updateConfirmButton(presenter.getModel().getSelectedCount());
            }
        }
    };
    /**
     * Converter builds forward the activity's "_converter_method" extra and a copy of the selected
     * paths to the convert screen; other builds open Wi-Fi sending, which also clears the
     * selection.
     */
    private DebouncedClickListener confirmClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (AppUtil.isConverter(v.getContext())) {
                ARouter.getInstance().build("/converter/convert/ConvertActivity")
                        .withString("_converter_method", requireActivity().getIntent().getStringExtra("_converter_method"))
                        .withStringArrayList("_convert_select_files", SelectedFilesManager.getInstance().getFiles())
                        .navigation();
            } else {
                SelectedFilesManager.getInstance().openWifiSend(getContext());
            }
        }
    };

    /**
     * Rebuilds section 1 from buildDirectoryItems and caps it at three rows when the flag is true;
     * callers pass viewModel.expanded here. Section 5 holds one SwitchItem only when there are
     * more than three entries. For example, five entries with the flag true show the first three
     * plus the switch, while three entries show all three and section 5 is emptied.
     */
    private void bindDocumentSection(DocumentListAdapter adapter, boolean collapsed) {
        List<Typed> radars = buildDirectoryItems();
        List<Typed> newRadars = new ArrayList<>();
        // The test is strictly greater than three, so exactly three entries need no toggle row.
        boolean hasDocument = radars.size() > 3;
        for (Typed obj : radars) {
            // When collapsed, only the first three directories are shown.
            if (collapsed && newRadars.size() >= 3) {
                break;
            }
            newRadars.add(obj);
        }
        // The section is cleared before re-adding so that repeated toggles do not stack duplicate
        // rows.
        adapter.clearSection(1);
        for (Typed model : newRadars) {
            adapter.updateSectionItem(1, model, null, null);
        }
        if (!hasDocument) {
            adapter.getSectionItems(5).clear();
        } else {
            List<Typed> headerItems = adapter.getSectionItems(5);
            // A new switch is created only when section 5 does not already hold exactly one item,
            // so later toggles reuse the existing SwitchItem.
            if (headerItems.size() != 1) {
                headerItems.clear();
                String more = getResources().getString(R.string.public_more);
                SwitchItem switchItem = new SwitchItem(more);
                adapter.setSectionItems(5,
                        Collections.singletonList(switchItem));
            }
            if (headerItems.size() == 1 && headerItems.get(0) instanceof SwitchItem) {
                ((SwitchItem) headerItems.get(0)).setEnabled(collapsed);
                // The row at position 0 is re-notified so bindMoreItem redraws its arrow and label
                // from the new enabled state.
                adapter.notifySectionItemChanged(5, 0, null);
            }
        }
    }

    /**
     * Reads the hosting activity's intent on every call; requireActivity throws if the fragment is
     * detached.
     */
    private boolean isChooseMode() {
        return requireActivity().getIntent().getBooleanExtra("all_document_choose_mode", false);
    }

    /**
     * Receives the label-filtered result from FileItemFactory.queryTaggedFiles and handles it the
     * same way as the unfiltered branch of applyItems: subclasses see the list first, then section
     * 99 is replaced.
     */
    private void onSelectionConfirmed(List<FileItem> files) {
        ArrayList<Typed> _selected = new ArrayList<>(files);
        onFilesChosen(_selected);
        presenter.getModel().setSectionItems(99, _selected);
    }

    /**
     * The phone entry always comes first and the SD card entry follows only when other storage
     * paths exist. The remaining entries are added only outside fill-sign and converter builds,
     * and only outside choose mode. This order decides which three rows remain when the list is
     * capped.
     */
    private List<Typed> buildDirectoryItems() {
        boolean isChooseMode = getActivity().getIntent()
                .getBooleanExtra("all_document_choose_mode", false);
        ArrayList<Typed> list = new ArrayList<>(2);
        TextItem item = new TextItem(getResources().getString(R.string.home_mobile_directory_title));
        list.add(item);
        List<String> external =
                OfficePathManager.init(ContextHolder.getApplication()).getOtherStoragePaths();
        if (external != null && !external.isEmpty()) {
            TextItem sdcard = new TextItem(getResources().getString(R.string.home_sdcard));
            list.add(sdcard);
        }
        if (!AppUtil.isFillSign(getContext()) && !AppUtil.isConverter(getContext())) {
            if (!isChooseMode && AppUtil.isPdf(getContext())) {
                TextItem trash = new TextItem(
                        getResources().getString(R.string.favorite_label_document_title_text));
                list.add(trash);
            }
            if (!isChooseMode && AppPreferences.getInstance().isGoogleDriveEnabled()) {
                TextItem googleDrive = new TextItem(
                        getResources().getString(R.string.public_documents_google_drive_title));
                list.add(googleDrive);
            }
            if (!isChooseMode && AppPreferences.getInstance().isDropboxEnabled()) {
                TextItem dropBox = new TextItem(
                        getResources().getString(R.string.public_documents_drop_box_title));
                list.add(dropBox);
            }
            if (!isChooseMode && AppPreferences.getInstance().isOneDriveEnabled()) {
                TextItem oneDrive = new TextItem(
                        getResources().getString(R.string.public_documents_one_drive_title));
                list.add(oneDrive);
            }
            if (!isChooseMode && LoginHelper.isLoggedIn() && AppUtil.isPdf(getContext())) {
                TextItem cloudDocument =
                        new TextItem(getResources().getString(R.string.public_wps_cloud_title));
                list.add(cloudDocument);
            }
        }
        return list;
    }

    /**
     * With size 0 the button shows the plain confirm text and is disabled; with size 2 it shows
     * the count format filled with 2 and is enabled.
     */
    private void updateConfirmButton(int size) {
        if (confirmView == null) {
            return;
        }
        confirmView.setVisibility(View.VISIBLE);
        if (size <= 0) {
            confirmView.setText(getResources().getString(R.string.pdf_converter_confirm));
        } else {
            confirmView.setText(getResources().getString(R.string.pdf_converter_confirm_count, size));
        }
        confirmView.setEnabled(size > 0);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (presenter != null) {
            presenter.setLoadingStateDefault(true);
        }
        PrefsUtils.put("page_from_key", 22343);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_document_layout;
    }

    /**
     * A hook called in bindData after choose mode and the view model are set on the adapter and
     * before any section is filled; it is empty here.
     */
    protected void onAdapterReady(DocumentListAdapter adapter) {

    }

    /**
     * A hook that receives the list just before it becomes section 99, on both the filtered and
     * the unfiltered path; it is empty here.
     */
    public void onFilesChosen(List<Typed> files) {
    }

    protected void refreshOnResume() {
        // No reload is started while a load-more is running, so that it is not restarted.
        if (presenter != null && !presenter.isLoadingMore()) {
            presenter.setLoadingStateDefault(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 stores the labels returned by the picker and reloads. Request 99 in choose
        // mode passes the result through to the caller and finishes. Request 10003 opens the cloud
        // drive screen with cloud_type 0.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (presenter != null) {
                        presenter.getModel().getListState().setSelectedLabels(data.getStringArrayListExtra("select_labels"));
                        presenter.setLoadMoreStateDefault(true);
                    }
                }
                break;
            case 99:
                // -1 is the value of Activity.RESULT_OK.
                if (isChooseMode() && resultCode == -1) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    ARouter.getInstance().build("/cloud/prilaria/CloudDriveActivity").withInt("cloud_type", 0).navigation(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so no refresh callback arrives after teardown, and
        // presenter is nulled so a late applyItems returns at once.
        super.onDestroy();
        FileBrowserManager.getInstance().removeListener(dataChangeCallback);
        if (presenter != null) {
            ((HomeDocumentAdapter) presenter.getModel()).unregisterTagReceiver();
            presenter.getModel().unregisterAdapterDataObserver(adapterObserver);
            presenter = null;
        }
        // Drops the shared selection so the next getInstance starts with an empty list.
        SelectedFilesManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }


    @Override
    public List<FileItem> loadItems() {
        // The flag is set before the refresh is requested; otherwise a callback that fired quickly
        // would be overwritten by a later set and the loop would keep waiting.
        loading.set(true);
        FileBrowserManager.getInstance().refresh();
        // Wait until the file browser reports that its refresh has finished.
        while (loading.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        List<FileItem> showList = new ArrayList<>();
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Falls back to 4 when there are no arguments or the key is absent.
            int filter = getArguments() != null ? getArguments().getInt("_converter_file_suffix", 4) : 4;
            List<FileItem> fileItems = FileBrowserManager.getInstance().getSortedFilesByType(filter, FileComparators.ByModifiedTime.byModified);
            if (fileItems != null) {
                showList.addAll(fileItems);
            }
            Intent intent = getActivity() != null ? getActivity().getIntent() : null;
            if (intent != null && isChooseMode()) {
                return FavoritableFileItems.wrapAll(showList);
            }
        }
        return showList;
    }

    @Override
    public void applyItems(List<FileItem> files, int size) {
        if (presenter == null) {
            return;
        }
        bindDocumentSection(adapter, viewModel.expanded.get());
        boolean enabledLabelFilter = AppSettings.isLegacyFeatureEnabled(getActivity());
        if (!enabledLabelFilter) {
            presenter.getModel().getListState().setSelectedLabels(null);
        }
        boolean isNeedFilter = !presenter.getModel().getListState().getSelectedLabels().isEmpty();
        if (isNeedFilter) {
            // The filtered list arrives later through onSelectionConfirmed instead of being set
            // here.
            FileItemFactory.queryTaggedFiles(getActivity(), files,
                    presenter.getModel().getListState().getSelectedLabels(),
                    this::onSelectionConfirmed);
        } else {
            ArrayList<Typed> selections = new ArrayList<>(files);
            onFilesChosen(selections);
            presenter.getModel().setSectionItems(99, selections);
        }
        List<Typed> section = presenter.getModel().getSectionItems(3);
        // Section 3 is filled only outside choose mode, so this block is skipped in choose mode.
        if (section != null && !section.isEmpty()) {
            // The cast holds because bindData puts a single FilterItem in this section.
            FilterItem item = (FilterItem) section.get(0);
            if (!enabledLabelFilter) {
                item.visible = false;
                item.selected = false;
            } else {
                item.visible = true;
                // The header is shown expanded and selected exactly when a label filter is active.
                item.expanded = isNeedFilter;
                item.selected = isNeedFilter;
            }
            presenter.getModel().notifySectionItemChanged(3, 0, null);
        }
    }

    @Override
    protected void bindData(View view, Bundle savedInstanceState, Object data) {
        boolean isChooseMode = getActivity().getIntent().getBooleanExtra("all_document_choose_mode", false);
        viewModel = new RecentViewModel(getActivity().getApplication());
        // An existing adapter is reused when the view is bound again; only its choose mode and
        // view model are refreshed.
        if (adapter == null) {
            adapter = new DocumentListAdapter(getActivity(), viewModel);
        }
        adapter.getListState().setChooseMode(isChooseMode);
        adapter.setViewModel(viewModel);
        onAdapterReady(adapter);
        List<Typed> positions = buildDirectoryItems();
        adapter.setSectionItems(1, positions);
        // Fires when expanded changes, then rebuilds sections 1 and 5 and scrolls back to the top
        // so the resized header is in view.
        viewModel.expanded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                bindDocumentSection(adapter, viewModel.expanded.get());
                AllDocumentFragment.this.binding.fragmentHome.recyclerView.scrollToPosition(0);
            }
        });
        adapter.addSections(5);
        // Choose mode gets a progress item in section 7 and a confirm button primed with the
        // current count; otherwise section 3 gets the filter header, hidden when the legacy
        // feature is off.
        if (isChooseMode) {
            ProgressItem confirmDataItem = new ProgressItem();
            List<Typed> confirmData = Collections.singletonList((Typed) confirmDataItem);
            adapter.setSectionItems(7, confirmData);
            confirmView = this.binding.ok;
            confirmView.setOnClickListener(confirmClickListener);
            updateConfirmButton(adapter.getSelectedCount());
        } else {
            FilterItem filterItem = new FilterItem(getActivity());
            if (AppUtil.isPdf(ContextHolder.getContext())) {
                filterItem.value = getResources().getString(R.string.home_pdf_label_filter);
                filterItem.sortOrder = R.drawable.pdf_home_filter_icon;
            }
            filterItem.key = getResources().getString(R.string.home_all_documents);
            if (!AppSettings.isLegacyFeatureEnabled(getActivity())) {
                filterItem.selected = false;
                filterItem.visible = false;
            }
            adapter.setSectionItems(3,
                    Collections.singletonList((Typed) filterItem));
        }
        adapter.addSections(99);
        // This is the DocumentListAdapter in the filebrowse.item package, not the adapter class in
        // this package; it wires the list view and returns the presenter used throughout.
        presenter = filebrowse.item.DocumentListAdapter.setupRecyclerViewDefault(getActivity().getApplication(),
                getBinding().fragmentHome, adapter);
        presenter.setLoader(this);
        adapter.registerAdapterDataObserver(adapterObserver);
        adapter.setClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Clicks reported by the adapter start a load-more.
                presenter.setLoadMoreStateDefault(true);
            }
        });
        // The listener is added before the first load, so the wait in loadItems can be ended.
        FileBrowserManager.getInstance().addListener(dataChangeCallback);
        presenter.setLoadingStateDefault(true);
        // When this changes the value, the callback above binds sections 1 and 5.
        viewModel.expanded.set(true);
        refreshOnResume();
    }
}
