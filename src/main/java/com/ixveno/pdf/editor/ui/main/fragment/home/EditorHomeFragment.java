/*
 * Hosts the home screen: a tool group, a recent label and the recent-document list, all held in
 * one sectioned HomeAdapter that DocumentViewModel fills through loadData and onDataLoaded.
 * EditorHomeViewModel supplies the tool items and the recent documents, plus a radar stream that
 * updates the radar entry. The scan tool reports back through the view model's toolbarText: a
 * non-empty value triggers a pdf_scan feature check, and onFeatureAvailable opens the scanner only
 * while that value still equals the scan title. onCreate starts the file engine and the radar
 * watcher, and onDestroy shuts both down.
 */
package com.ixveno.pdf.editor.ui.main.fragment.home;

import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.core.data.manager.RadarController;
import cn.norvavio.pdf.document.databinding.HomeFragmentBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewModel.DocumentViewModel;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.item.callback.AdapterReceiver;
import cn.norvavio.pdf.document.item.model.HomeLabelItem;
import cn.norvavio.pdf.document.item.model.ToolsGroupModel;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.pay.view.editor.feature.FeatureCallback;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditorHomeFragment extends BaseFragment<HomeFragmentBinding> implements DocumentViewModel.DataListener<DocumentEntity>, AdapterReceiver<HomeAdapter>, FeatureCallback {
    private EditorHomeViewModel viewModel;
    private HomeAdapter homeAdapter;
    private DocumentViewModel documentViewModel;

    private void recordHomeVisit() {
        EventTracker2.getInstance().track(getActivity(), 22342);
    }

    private void registerPayListener() {
        EditorFeatureGate.getInstance().checkFeature("pdf_scan", this);
    }

    @Override
    protected void onUserVisible() {
        // documentViewModel is set only in onContentLoaded, so before the content loads the
        // refresh and the resubscription are skipped.
        if (documentViewModel != null) {
            documentViewModel.needRefresh.set(true);
            viewModel.subscribeDocuments(homeAdapter);
        }

        recordHomeVisit();

        PrefsManager.getInstance().putInt("page_from_key", 22342);
    }

    @Override
    protected int getLayoutId() {
        return com.ixveno.pdf.editor.R.layout.fragment_editor_home;
    }

    protected void refreshDocuments() {
        // A refresh is requested only when no load is in progress; otherwise the call does
        // nothing.
        if (documentViewModel != null && !documentViewModel.isLoading.get()) {
            documentViewModel.needRefresh.set(true);
        }
    }

    public void onNewPdfClick(View view) {
        viewModel.openNewPdfPage();
    }

    @Override
    protected void onContentLoaded(View rootView, Bundle savedInstanceState, Object extras) {
        // An adapter handed in through setHomeAdapter is kept; one is built here only if none was
        // set.
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(requireActivity(), false);
        }

        homeAdapter.getLabelFilter().setFilterEnabled(true);
        getBinding().newPdfButton.setVisibility(View.VISIBLE);
        getBinding().newPdfButton.setOnClickListener(this::onNewPdfClick);
        ToolsGroupModel group = new ToolsGroupModel();
        group.setTools(viewModel.buildHomeItems());
        // Sections are keyed by number: the tool group goes under its own type, the recent label
        // under 3, and the documents under 99 in onDataLoaded.
        homeAdapter.setItems(group.type(), Collections.singletonList((DocumentItem) group));
        HomeLabelItem recentLabel = new HomeLabelItem(requireActivity());
        recentLabel.title = getResources().getString(com.ixveno.pdf.editor.R.string.home_recent_label);
        homeAdapter.setItems(3, Collections.singletonList((DocumentItem) recentLabel));
        documentViewModel = BaseDocumentAdapter.bindViewModel(requireActivity().getApplication(), getBinding().recyclerView, homeAdapter);
        // The listener is set before refreshDocuments so that the load it requests reports back to
        // this fragment.
        documentViewModel.setDataListener(this);
        refreshDocuments();
    }

    public void setHomeAdapter(HomeAdapter adapter) {
        homeAdapter = adapter;
    }

    @Override
    public void onDataLoaded(List<DocumentEntity> data) {
        // A detached fragment has no context, and the loaded data is then dropped.
        if (getContext() == null) {
            return;
        }

        documentViewModel.getAdapter().getLabelFilter().getSelectedLabels().clear();

        List<DocumentItem> list = new ArrayList<>(data);
        onAdapterItemsLoaded(list);
        documentViewModel.getAdapter().setItems(99, list);
        List<DocumentItem> labels = documentViewModel.getAdapter().getItems(3);
        if (labels != null && !labels.isEmpty()) {
            // Section 3 holds the recent label added in onContentLoaded; once documents arrive,
            // its filter and label are hidden and only its row is redrawn.
            HomeLabelItem recentLabel = (HomeLabelItem) labels.get(0);
            recentLabel.showFilter = false;
            recentLabel.showLabel = false;
            documentViewModel.getAdapter().notifySectionItemChanged(3, 0, null);
        }
    }

    /**
     * Hook for subclasses to adjust the list before it goes into section 99; it does nothing here.
     */
    public void onAdapterItemsLoaded(List<DocumentItem> list) {

    }

    /**
     * Observer of toolbarText: any non-empty value, such as the scan title posted by onScanClick,
     * starts a pdf_scan check, while the null written back by onFeatureAvailable is ignored.
     */
    public void logError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            registerPayListener();
        }
    }

    @Override
    public List<DocumentEntity> loadData() {
        // Each load also restarts the radar subscription, which drops the previous one.
        viewModel.subscribeDocuments(homeAdapter);
        return viewModel.loadRecentDocuments();
    }

    @Override
    public void onFeatureAvailable() {
        // Acts only while toolbarText holds the scan title; the value is cleared before the
        // scanner opens, so a later callback without a new scan tap does nothing.
        if (TextUtils.equals(viewModel.toolbarText.getValue(), getString(com.ixveno.pdf.editor.R.string.home_tool_scan))) {
            viewModel.toolbarText.setValue(null);
            viewModel.openScanner(requireActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EditorFeatureGate.getInstance().onActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(EditorHomeViewModel.class);
        // The file engine and the radar watcher started here are disposed and stopped in
        // onDestroy.
        FileBrowserManager.getInstance().initEngine();
        RadarController.getInstance().init();
        RadarController.getInstance().startWatching();
        viewModel.toolbarText.observe(this, this::logError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (documentViewModel != null) {
            ((HomeAdapter) documentViewModel.getAdapter()).unregisterReceiver();
        }
        FileBrowserManager.getInstance().dispose();
        RadarController.getInstance().stopWatching();
    }

    @Override
    public void onResume() {
        super.onResume();
        recordHomeVisit();
        refreshDocuments();
    }

    @Override
    public void onPurchaseRequired() {
        // The callback handed to the subscribe screen reruns the pdf_scan check, which can then
        // reach onFeatureAvailable.
        EditorSubscribeActivity.start(requireContext(), this::registerPayListener, "scan");
    }

    @Override
    public void onCancel() {

    }
}
