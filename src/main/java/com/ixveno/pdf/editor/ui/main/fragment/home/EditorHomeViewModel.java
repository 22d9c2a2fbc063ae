/*
 * Supplies the home screen's data and actions. buildHomeItems turns the ToolsStatusBean config and
 * the charge state of each feature into tool entries whose click handlers live here.
 * loadRecentDocuments turns recent files into sorted DocumentEntity items. subscribeDocuments runs
 * RecentDocumentSource on the io scheduler, delivers its list on the main thread and updates the
 * radar entry in section 2 of the given HomeAdapter. It keeps one live subscription in a shared
 * composite, which onCleared disposes. toolbarText is the channel the fragment observes for scan
 * requests.
 */
package com.ixveno.pdf.editor.ui.main.fragment.home;

import android.app.Activity;
import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.ui.browse.DocumentListActivity;

import log.Logger;
import app.recent2.LocalFileData;
import app.recent2.RecentBookItem;
import cn.norvavio.pdf.document.core.data.database.entity.RecentFileEntry;
import cn.norvavio.pdf.document.core.data.manager.DocumentRouter;
import cn.norvavio.pdf.document.core.data.manager.RecentFileLoader;
import cn.norvavio.pdf.share.util.PrefsManager;
import app.convert4.RadarConfigLoader;
import cn.norvavio.pdf.document.core.util.DocumentHelper;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.item.DocumentItem;
import cn.norvavio.pdf.document.item.model.HomeRadarItem;
import cn.norvavio.pdf.document.item.model.ToolsGroupModel;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.bean.ToolsStatusBean;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditorHomeViewModel extends AndroidViewModel {
    /**
     * Set to the scan title by onScanClick and cleared by the fragment before it opens the
     * scanner.
     */
    public MutableLiveData<String> toolbarText = new MutableLiveData<>();
    private io.reactivex.disposables.CompositeDisposable disposable;

    public EditorHomeViewModel(Application application) {
        super(application);
    }

    private void updateStatusText(DocumentEntity lastDoc, HomeAdapter adapter) {
        // Section 2 holds the radar entry; with no section or no document, nothing changes.
        List<DocumentItem> items = adapter.getItems(2);
        if (items != null && lastDoc != null) {
            if (items.size() <= 0) {
                adapter.notifySectionItemChanged(2, 0, null);
            } else {
                HomeRadarItem item = (HomeRadarItem) items.get(0);
                // The preference stores a path under its own path as the key, which marks that
                // document as already seen.
                String documentPath = PrefsManager.getInstance().getString(lastDoc.getPath(), "");
                // Trace: if the flag is false and the path is unseen, the flag becomes true and
                // the path is recorded; if the flag is false and the path is seen, it stays false;
                // if the flag is true but the recorded file no longer exists on disk, the flag
                // resets to false.
                if (!AppConfig.getInstance().hasNewRadarFile()) {
                    if (!TextUtils.isEmpty(documentPath)) {
                        AppConfig.getInstance().setHasNewRadarFile(false);
                    } else {
                        AppConfig.getInstance().setHasNewRadarFile(true);
                        PrefsManager.getInstance().putString(lastDoc.getPath(), lastDoc.getPath());
                    }
                } else if (!TextUtils.isEmpty(documentPath) && !new File(documentPath).exists()) {
                    AppConfig.getInstance().setHasNewRadarFile(false);
                }

                // The subtitle is built from the document's name and origin with the
                // recent-document format string, and only row 0 of section 2 is redrawn.
                item.subtitle = getApplication().getString(com.ixveno.pdf.editor.R.string.home_recent_document_subtitle, lastDoc.getName(), lastDoc.getFromWhere());
                adapter.notifySectionItemChanged(2, 0, null);
            }
        }
    }

    // Error handler of the recent document stream.
    static void logLoadError(Throwable error) {
        Logger.error("HomeViewModel", error.getMessage());
    }

    /**
     * True when the status switch is off or when at most three tools are shown. For example, with
     * the switch on and convert, editor and fill-sign shown but scan hidden, the count is 3 and
     * the result is true; with all four shown, the count is 4 and the result is false.
     */
    private boolean isWithinToolLimit(ToolsStatusBean toolsStatusBean) {
        if (!toolsStatusBean.isStatusOpen()) {
            return true;
        } else {
            int toolsNum = 0;
            if (toolsStatusBean.isConvertShow()) {
                ++toolsNum;
            }

            if (toolsStatusBean.isEditorShow()) {
                ++toolsNum;
            }

            if (toolsStatusBean.isFillsignShow()) {
                ++toolsNum;
            }

            if (toolsStatusBean.isScanShow()) {
                ++toolsNum;
            }

            return toolsNum <= 3;
        }
    }

    private List<DocumentEntity> toDocumentEntities(List<RecentBookItem> recentFileBeans) {
        List<DocumentEntity> entities = new ArrayList<>();
        Iterator iterator = recentFileBeans.iterator();

        while (iterator.hasNext()) {
            RecentBookItem bean = (RecentBookItem) iterator.next();
            // Null, empty or whitespace-only paths, such as "  ", are skipped, so the result can
            // be shorter than the input.
            if (bean.mPath != null && !bean.mPath.trim().isEmpty()) {
                LocalFileData record = DocumentHelper.createRecord(bean.mPath);
                RecentFileEntry entry = new RecentFileEntry(record);
                // The item's modify date is carried over as the entry's last-read date.
                entry.setLastReadDate(bean.modifyDate);
                entities.add(entry);
            }
        }

        return entities;
    }

    // Click handler of the convert tool.
    static void onConvertToolClick(View view) {
        EventTracker2.getInstance().sendEvent("convert_tool_click");
        DocumentListActivity.launch(2, null, null);
    }

    List<ToolsGroupModel.ToolItem> buildHomeItems() {
        List<ToolsGroupModel.ToolItem> items = new ArrayList();
        ToolsStatusBean toolsStatus = ConfigManager.getInstance().getConfig(ToolsStatusBean.class);
        // A true result gives an empty tool list, so tools are built only when the switch is on
        // and all four show flags are set.
        if (this.isWithinToolLimit(toolsStatus)) {
            return new ArrayList();
        } else {
            // The convert tool is free only if none of pdf2docx, pdf2xlsx and pdf2pptx is charged;
            // each check runs only while the previous ones came out free.
            boolean convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf2docx");
            if (convertFree) {
                convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf2xlsx");
            }

            if (convertFree) {
                convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf2pptx");
            }

            ToolsGroupModel.ToolItemBuilder builder = new ToolsGroupModel.ToolItemBuilder();
            builder.setIconRes(com.ixveno.pdf.editor.R.drawable.pdf_annotation_delete);
            // Each title falls back to a string resource when the config text is empty; the other
            // three tools follow the same pattern with their own feature key.
            builder.setTitle(TextUtils.isEmpty(toolsStatus.getConvertText()) ? getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_convert) : toolsStatus.getConvertText());
            builder.setTier(!convertFree ? ToolsGroupModel.ToolTier.CHARGE : ToolsGroupModel.ToolTier.FREE);
            builder.setIcon(toolsStatus.getConvertIcon());
            builder.setOnClickListener(EditorHomeViewModel::onConvertToolClick);
            ToolsGroupModel.ToolItem convertToolItem = builder.build();
            // Tools are added in the fixed order convert, editor, fill-sign, scan, each only if
            // its own show flag is set.
            if (toolsStatus.isConvertShow()) {
                items.add(convertToolItem);
            }

            // convertFree is reused from here on for each single-feature check.
            convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf_editor");
            ToolsGroupModel.ToolItemBuilder tools2Builder = new ToolsGroupModel.ToolItemBuilder();
            tools2Builder.setIconRes(com.ixveno.pdf.editor.R.drawable.pdf_annotation_draw_eraser);
            tools2Builder.setTitle(TextUtils.isEmpty(toolsStatus.getEditorText()) ? getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_editor) : toolsStatus.getEditorText());
            tools2Builder.setTier(!convertFree ? ToolsGroupModel.ToolTier.CHARGE : ToolsGroupModel.ToolTier.FREE);
            tools2Builder.setIcon(toolsStatus.getEditorIcon());
            tools2Builder.setOnClickListener(this::onFirstToolClick);
            ToolsGroupModel.ToolItem tools2Item = tools2Builder.build();
            if (toolsStatus.isEditorShow()) {
                items.add(tools2Item);
            }

            convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf_sign");
            ToolsGroupModel.ToolItemBuilder tools3Builder = new ToolsGroupModel.ToolItemBuilder();
            tools3Builder.setIconRes(com.ixveno.pdf.editor.R.drawable.pdf_annotation_forward);
            tools3Builder.setTitle(TextUtils.isEmpty(toolsStatus.getFillsignText()) ? getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_fill_sign) : toolsStatus.getFillsignText());
            tools3Builder.setTier(!convertFree ? ToolsGroupModel.ToolTier.CHARGE : ToolsGroupModel.ToolTier.FREE);
            tools3Builder.setIcon(toolsStatus.getFillsignIcon());
            tools3Builder.setOnClickListener(this::onSecondToolClick);
            ToolsGroupModel.ToolItem tools3Item = tools3Builder.build();
            if (toolsStatus.isFillsignShow()) {
                items.add(tools3Item);
            }

            convertFree = !EditorFeatureGate.getInstance().isChargeFeature("pdf_scan");
            ToolsGroupModel.ToolItemBuilder tools4Builder = new ToolsGroupModel.ToolItemBuilder();
            tools4Builder.setIconRes(com.ixveno.pdf.editor.R.drawable.pdf_annotation_light_bg);
            tools4Builder.setTitle(TextUtils.isEmpty(toolsStatus.getScanText()) ? getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_scan) : toolsStatus.getScanText());
            tools4Builder.setTier(!convertFree ? ToolsGroupModel.ToolTier.CHARGE : ToolsGroupModel.ToolTier.FREE);
            tools4Builder.setIcon(toolsStatus.getScanIcon());
            // Scan opens nothing directly: onScanClick posts to toolbarText, and the fragment runs
            // the feature check.
            tools4Builder.setOnClickListener(this::onScanClick);
            ToolsGroupModel.ToolItem tools4Item = tools4Builder.build();
            if (toolsStatus.isScanShow()) {
                items.add(tools4Item);
            }

            return items;
        }
    }

    List<DocumentEntity> loadRecentDocuments() {
        // Entries with blank paths are dropped during conversion, before sorting.
        List<DocumentEntity> list = toDocumentEntities(DocumentRouter.getRecentFiles());
        DocumentHelper.sort(list);
        return list;
    }

    void openNewPdfPage() {
        ARouter.getInstance().build("/editor/newPdfPage/mainActivity").withTransition(com.ixveno.pdf.editor.R.anim.activity_bottom_enter, -1).navigation(getApplication());
    }

    public void openScanner(Activity activity) {
        // Started for a result with request code 3 from the given activity, so the result returns
        // to that activity.
        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity").withInt("scan_fragment", 2).navigation(activity, 3);
    }

    /**
     * Opens the recent-document tool screen titled with the first-tool string.
     */
    public void onFirstToolClick(View view) {
        EventTracker2.getInstance().sendEvent("first_tool_click");
        ToolDocumentActivity.startRecent(getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_first), null);
    }

    void subscribeDocuments(HomeAdapter adapter) {
        // Each call drops earlier subscriptions, then adds a new one to the shared composite.
        io.reactivex.disposables.Disposable subscription = io.reactivex.Observable.create(new RecentDocumentSource()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).serialize().subscribe(list -> onDocumentsLoaded(adapter, list), EditorHomeViewModel::logLoadError);
        if (this.disposable == null) {
            this.disposable = new io.reactivex.disposables.CompositeDisposable();
        } else {
            this.disposable.clear();
        }

        this.disposable.add(subscription);
    }

    public void onDocumentsLoaded(HomeAdapter adapter, List list) {
        // Only the first document feeds the radar item; an empty list leaves it as it is.
        updateStatusText(list.isEmpty() ? null : (DocumentEntity) list.get(0), adapter);
    }

    public void onSecondToolClick(View view) {
        EventTracker2.getInstance().sendEvent("second_tool_click");
        ToolDocumentActivity.startRecent(getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_second), null);
    }

    public void onScanClick(View v) {
        EventTracker2.getInstance().sendEvent("scan_click");
        // postValue lets this click handler publish from any thread; the observer receives the
        // value on the main thread.
        toolbarText.postValue(getApplication().getString(com.ixveno.pdf.editor.R.string.home_tool_scan));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing the composite stops any running radar subscription once the view model is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Emits the documents found by the configured radar source.
    private class RecentDocumentSource implements ObservableOnSubscribe<List<DocumentEntity>> {
        private RecentDocumentSource() {
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<List<DocumentEntity>> emitter) {
            // A null config yields an empty list, so subscribers still get one emission.
            RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
            List<DocumentEntity> list = new ArrayList();
            if (config != null) {
                list = RecentFileLoader.load(config.paths, getApplication());
            }

            // Exactly one list is emitted per subscription.
            emitter.onNext(list);
        }
    }
}
