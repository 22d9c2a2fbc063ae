/*
 * Drives the page-organizing thumbnail screen. Toolbar actions (add, delete, rotate, column
 * switch) are passed to the host fragment's adapter, and each successful edit sets the modified
 * flag. Submit and extract first pass through checkPrivilegeThen, which may open a subscription
 * screen. Pending page operations are then applied through the page-adjust helper, and the mode
 * set at construction picks what follows: organize exports through SaveController's save choice,
 * merge writes the whole document to a new file with a progress dialog, and extract hands the
 * checked pages to the helper. The fragment and activity are reached through soft references, and
 * the mergeSaving flag decides whether this object's own save callbacks act.
 */
package app.thumbnail4;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import app.analytics.EventLogger;
import app.binding.ConvertItemBindingBase;
import app.comment.MemberUtils;
import app.context.ContextHolder;
import app.context.ReflowPair;
import app.dialog.DialogFactory;
import app.editor.EditorLauncher;
import app.label.loader.PdfIntentLoader;
import app.log.FileUtils;
import app.log.Logger;
import app.nav.PageNavigator;
import app.pdf.session.DocumentManager;
import app.pdfview.SaveDialogHelper;
import app.reader.bars.ToolbarFragment;
import app.thumbnail3.ThumbnailCache;
import app.tools.PdfToolManager;

import save.SaveController;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeFileUtils;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeProgressDialog;
import cn.norvavio.pdf.editor.controller.orderFiles.OrderFileReport;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;
import cn.norvavio.pdf.pay.PDFEditorPrivilege;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewManager;

import pagemanage.PageAdjustManager;

import settings.TemporaryPrefs;

import subscription.SubscriptionHelper;

import grid.ColumnCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a SaveListener only for the merge save, so the listener methods below return
 * early unless mergeSaving is set.
 */
public class ThumbnailPreviewViewModel extends AndroidViewModel implements DocumentSaver.SaveListener {
    /**
     * Created in startMergeProcess. It is dismissed on success, on interruption, on an IOException
     * and by its own cancel text.
     */
    private MergeProgressDialog progressDialog;
    /**
     * Only changed by setColumnCount, and read in closeReader as the page passed to gotoPage.
     */
    private int columnCount = 1;
    private ColumnCallback callback;
    /**
     * Observable for data binding, seeded from whether the tool manager allows "pagemanage".
     * reportScanSaveFailed also reads it.
     */
    public ObservableBoolean pageManageEnabled = new ObservableBoolean(false);
    private SoftReference<FragmentActivity> activityRef;
    private SoftReference<ThumbnailPreviewFragment> hostRef;
    /**
     * Set by create, delete and rotate when they change something. Cleared in onSaveFinished after
     * operations are applied. It gates the back-press dialog and the first check in
     * checkPrivilegeThen.
     */
    private boolean modified;
    private boolean edited;
    private boolean mergeMode;
    private boolean extractMode;
    /**
     * Holds the success flag of the last applied operation batch.
     */
    private boolean saveRequested;
    /**
     * Set in closeReader when the session was edited, and exposed through isExitPending.
     */
    private boolean exitPending;
    /**
     * Identity of the export listener currently in use. A newer startExport replaces it, so an
     * older listener ignores its events.
     */
    private DocumentSaver.SaveListener exportListener;
    /**
     * Volatile so that a value written by the thread starting the save is seen by whichever thread
     * delivers the save callbacks.
     */
    private volatile boolean mergeSaving;
    /**
     * Filled by startMergeFlow. first is the directory prefix of the merge output, and second is
     * sent as the message of the success report. While it is non-null, cancel and success are also
     * reported as merge events.
     */
    private ReflowPair<String, String> outputInfo = null;
    /**
     * Stays empty until a merge save starts. The progress dialog's cancel text ignores taps while
     * it is empty.
     */
    String outputPath = "";
    /**
     * Snapshot of the adapter's selected pages taken in handleSaveResult. startMergeProcess
     * compares its size with the item count to choose between a full merge and an extraction.
     */
    private final List<ThumbnailItem> selectedPages = new ArrayList<>();

    /**
     * The host must already be attached, because its activity and application are read at once.
     */
    public ThumbnailPreviewViewModel(ThumbnailPreviewFragment host, boolean edited,
                                     boolean innerFileMerge, boolean innerFileExtract) {
        super(host.getActivity().getApplication());
        this.hostRef = new SoftReference<>(host);
        this.edited = edited;
        this.mergeMode = innerFileMerge;
        this.extractMode = innerFileExtract;
        this.activityRef = new SoftReference<>(host.getActivity());
        pageManageEnabled.set(PdfToolManager.getInstance().isToolAllowed("pagemanage"));
    }

    /**
     * Sends a "file_merge" report with the document's source type and the open file's length in
     * bytes, as a string.
     */
    private void trackMergeEvent(String action, String click, String message, String result) {
        String sourceType = DocumentManager.getInstance().getSourceType();
        OrderFileReport.newBuilder()
                .setAction(action)
                .setType(click)
                .setSource(sourceType)
                .setMessage(message)
                .setResult(result)
                .setFileSize("" + DocumentManager.getInstance().getOpenFile().length())
                .report("file_merge");
    }

    /**
     * Applies the pending page operations and passes the result to handleSaveResult. With no
     * adapter it only logs, and nothing is applied.
     */
    private void saveAllPages() {
        ThumbnailSelectAdapter adapter = hostRef.get().getAdapter();
        if (adapter == null) {
            Logger.info("PageAdjust", "ThumbnailPreviewVM [onSaveClicked] not response, because ThumbnailSelectAdapter is false");
            return;
        }
        savePagesWithCallback(adapter, new PageAdjustHelper.ResultCallback() {
            @Override
            public void onResult(final boolean isSuccess, final boolean save) {
                handleSaveResult(adapter, isSuccess, save);
            }
        });
    }

    /**
     * Adds a listener and then shows the save choice. When that save finishes, merge mode
     * continues with startMergeFlow and extract mode with onExtractComplete. Organize mode does
     * nothing further.
     */
    private void startExport(final  boolean showTip, final  String statistic_from) {
        SaveController.getInstance().setShowTip(showTip);
        exportListener = new DocumentSaver.SaveListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(float percent) {

            }

            @Override
            public void onSaved(String fileName) {
                // Ignores events once a later startExport has replaced this listener.
                if (exportListener != this) {
                    return;
                }
                // Cleared before continuing, so a second onSaved from the same listener is
                // ignored.
                exportListener = null;
                if (mergeMode) {
                    startMergeFlow();
                } else if (extractMode) {
                    onExtractComplete();
                }
            }

            @Override
            public void onInterrupted() {
                if (exportListener == this) {
                    exportListener = null;
                }
            }

            @Override
            public void onSaveResult(int reason, String fileName) {

            }
        };
        SaveController.getInstance().addListener(exportListener);
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), statistic_from);
    }

    private void onSaveConfirmed() {
        saveAllPages();
    }

    /**
     * Resolves the documents directory first, because startMergeProcess builds the output path
     * from it. The merge then starts on the main thread 800 ms later.
     */
    private void startMergeFlow() {
        this.outputInfo = FileUtils.getDocumentsDir();
        MainThreadHandler.getInstance().postDelayed(() -> startMergeProcess(), 800);
    }

    private void onExtractComplete() {
        saveSelectedPages(hostRef.get().getAdapter());
    }

    /**
     * Records "scan_save_failed" feedback only once the open-time check has expired. That happens
     * for members, or for non-members when page management is disabled. A non-member with page
     * management enabled records nothing.
     */
    private void reportScanSaveFailed() {
        boolean isVip = MemberUtils.isSupported();
        boolean pageManageEnabled = this.pageManageEnabled.get();
        if (isVip) {
            if (TemporaryPrefs.isOpenTimeExpired(getApplication())) {
                TemporaryPrefs.saveMainFeedbackShow(getApplication(), "scan_save_failed");
            }
            return;
        }
        if (!pageManageEnabled) {
            if (TemporaryPrefs.isOpenTimeExpired(getApplication())) {
                TemporaryPrefs.saveMainFeedbackShow(getApplication(), "scan_save_failed");
            }
        }
    }

    /**
     * Wraps cb so onSaveFinished runs before it. If applyOperations returns null, cb gets (false,
     * false) at once and onSaveFinished is skipped.
     */
    private void savePagesWithCallback(final ThumbnailSelectAdapter adapter, final PageAdjustHelper.ResultCallback cb) {
        if (PageAdjustManager.getInstance().getHelper().applyOperations(new PageAdjustHelper.ResultCallback() {
            @Override
            public void onResult(final boolean isSuccess, final boolean save) {
                onSaveFinished(adapter, cb, isSuccess, save);
            }
        }) == null && cb != null) {
            cb.onResult(false, false);
        }
    }

    /**
     * Checks run in a fixed order, and the first one that matches returns. An unmodified session
     * runs trueCheck. A getting-started file in merge mode runs trueCheck when extract mode is
     * also set, and otherwise saves all pages. A paywalled state saves all pages in organize mode
     * and runs trueCheck otherwise. After that, merge and extract run trueCheck when their lock
     * check passes. Otherwise go_billing is reported and the subscription screen opens with
     * falseCheck. For example, a modified organize session that is not paywalled always reaches
     * the "edit_submit" subscription screen.
     */
    private void checkPrivilegeThen(Runnable trueCheck, Runnable falseCheck) {
        if (!isModified()) {
            Logger.info("PageAdjust", "Check privilege ignore");
            trueCheck.run();
            return;
        }

        if (PdfFileUtils.isGettingStartedFile(activityRef.get(), DocumentManager.getInstance().getSourceFile()) && mergeMode) {
            if (extractMode) {
                trueCheck.run();
            } else {
                saveAllPages();
            }
            return;
        }

        if (SaveDialogHelper.isPaywalled()) {
            if (!mergeMode && !extractMode) {
                saveAllPages();
            } else {
                trueCheck.run();
            }
            return;
        }

        if (mergeMode) {
            if (SaveDialogHelper.isCombineLocked()) {
                trueCheck.run();
            } else {
                trackSaveEvent("save_state", "state", "go_billing");
                SubscriptionHelper.showSubscription(hostRef.get().requireActivity(), falseCheck, "file_merge");
            }
        } else if (extractMode) {
            if (SaveDialogHelper.isExtractLocked()) {
                trueCheck.run();
            } else {
                trackSaveEvent("save_state", "state", "go_billing");
                SubscriptionHelper.showSubscription(hostRef.get().requireActivity(), falseCheck, "file_extract");
            }
        } else {
            trackSaveEvent("save_state", "state", "go_billing");
            SubscriptionHelper.showSubscription(hostRef.get().requireActivity(), falseCheck, "edit_submit");
        }
    }


    /**
     * Needs a live activity that is a PDFReader, because of the cast. It does nothing when no page
     * is checked, and otherwise applies the pending operations before extracting.
     */
    private void saveSelectedPages(final ThumbnailSelectAdapter adapter) {
        if (!isActivityAlive()) {
            return;
        }
        final PDFReader reader = (PDFReader) activityRef.get();
        if (adapter.hasCheckedPages()) {
            savePagesWithCallback(adapter, new PageAdjustHelper.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess, boolean isModify) {
                    // Extraction runs whatever isSuccess reports.
                    adapter.extractCheckedPages(reader);
                    // When operations changed the document, rotation counts are reset so
                    // thumbnails are not rotated twice on top of pages that are now saved rotated.
                    if (isModify) {
                        for (ThumbnailItem item : adapter.getItems()) {
                            item.resetClickCount();
                        }
                        adapter.notifyDataSetChanged();
                        hostRef.get().updateColorFilters();
                    }
                }
            });
        }
    }

    /**
     * In merge mode the reader either finishes, when it shows the open file, or reopens its own
     * path and clears its back stack. The merge file is then deleted and nothing else runs.
     * Otherwise the thumbnail cache is disposed and back navigation is requested.
     */
    private void closeReader() {
        trackSaveEvent("close", "click", "");
        if (mergeMode) {
            trackMergeEvent("back_btn", "click", "", "");
            BasePDFReader pdfReader = SaveController.getInstance().getReader();
            if (pdfReader != null) {
                String file = pdfReader.getFilePath();
                if (file.equals(DocumentManager.getInstance().getOpenFile().getPath())) {
                    pdfReader.finish();
                } else {
                    pdfReader.openDocument(pdfReader.getFilePath());
                    // A null name with flag 1 (inclusive) pops every back-stack entry.
                    pdfReader.getSupportFragmentManager().popBackStack(null, 1);
                }
                MergeFileUtils.deleteMergeFile();
            }
            return;
        }
        if (extractMode) {
            ThumbnailPreviewViewModel.this.trackExtractEvent("back_btn", "click", "", "");
        }
        ThumbnailCache.getInstance().dispose();
        if (isActivityAlive()) {
            if (isEdited()) {
                // An edited session only sets exitPending instead of scheduling the page jump.
                exitPending = true;
            } else {
                // the tapped page, once the reader's bars are back (pages are placed below the top bar, which is lower on this panel)
                ToolbarFragment.afterShown = () -> AttachedViewManager.getInstance().getCurrentAttachedView().gotoPage(columnCount);
            }
            PageNavigator.getInstance().requestBack(false);
        }
    }

    private boolean isActivityAlive() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }
    public boolean isSaveRequested() {
        return saveRequested;
    }

    /**
     * Runs before the caller's callback, whatever the outcome. The cache is rebuilt and items get
     * 1-based positions in their current order, so thumbnails load from the saved page order. For
     * example, after deleting the second of four pages, the three remaining items get positions 1,
     * 2 and 3.
     */
    private void onSaveFinished(final ThumbnailSelectAdapter adapter, final PageAdjustHelper.ResultCallback cb, boolean isSuc, boolean isModify) {
        setModified(false);
        saveRequested = isSuc;
        ThumbnailCache.getInstance().dispose();
        ThumbnailCache.getInstance().init(adapter.getContext());
        int i = 1;
        for (ThumbnailItem input : adapter.getItems()) {
            input.setPosition(i++);
        }
        if (cb != null) {
            cb.onResult(isSuc, isModify);
        }
        EventLogger.getInstance().logToolsPageManageClick(234);
    }

    /**
     * Runs on the main thread after a merge save is interrupted.
     */
    private void onSaveCancelled() {
        if (outputInfo != null) {
            trackMergeEvent("save_state", "state", "", "Interrupt");
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the main thread after the merge save. It adds the output to reading history keyed by
     * the path's hashCode, opens it in the save controller's reader, shows its location and clears
     * the reader's back stack.
     */
    private void onSaveSuccess(String outputFile) {
        if (outputInfo != null) {
            this.trackMergeEvent("save_state", "state", outputInfo.second, "success");
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        RecentReadingManager.putReadingRecordsToHistory(
                outputFile.hashCode(),
                new File(outputFile).getName(),
                outputFile);
        BasePDFReader reader = SaveController.getInstance().getReader();
        reader.openDocument(outputFile);
        ToastUtil.showToast(reader, ContextHolder.getContext().getString(R.string.document_position, outputFile));
        reader.getSupportFragmentManager().popBackStack(null, 1);
    }

    public void setModified(boolean isModified) {
        this.modified = isModified;
    }


    public void setCallback(ColumnCallback callback) {
        this.callback = callback;
    }

    // -1 falls back to a single column
    public void setColumnCount(int count) {
        columnCount = count == -1 ? 1 : count;
    }

    public boolean isExitPending() {
        return exitPending;
    }

    public boolean isEdited() {
        return this.edited;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Closes straight away when the session is unedited, unmodified or in extract mode. Otherwise
     * it records the feedback and asks for confirmation: cancel dismisses the dialog, and back
     * closes the reader.
     */
    public void onBackPressed() {
        if (!isActivityAlive()) {
            return;
        }
        if (!isEdited() || !isModified() || extractMode) {
            closeReader();
        } else {
            reportScanSaveFailed();
            DialogFactory.createWithOptions(activityRef.get(), "",
                    getApplication().getResources().getString(R.string.pdf_exit_tip), 0)
                    .showWithTwoButtons(getApplication().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onCancelExit(dialogInterface, i);
                        }
                    }, getApplication().getString(R.string.public_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onConfirmExit(dialogInterface, i);
                        }
                    });
        }
    }

    /**
     * Forwards to the column callback, and only logs when none has been set.
     */
    public void onColumnClicked() {
        if (this.callback == null) {
            Logger.debug("PageAdjust", "ThumbnailPreviewVM [onColumnClicked] mCallback is null ");
            return;
        }
        this.callback.onColumnClick();
        Logger.info("PageAdjust", "ThumbnailPreviewVM [onColumnClicked]");
    }

    /**
     * Inserts a new blank item after the last checked page, or at the end, and scrolls the grid to
     * it.
     */
    public void onCreatePageClicked() {
        ThumbnailSelectAdapter adapter = hostRef.get().getAdapter();
        if (adapter == null) {
            return;
        }
        Logger.info("PageAdjust", "ThumbnailPreviewVM [onCreatePageClicked]");
        setModified(true);
        int index = adapter.insertPageAfterChecked(new ThumbnailItem(isEdited(), getApplication()));
        hostRef.get().getBinding().recyclerView.getLayoutManager().scrollToPosition(index);
        hostRef.get().updateColorFilters();
        EventLogger.getInstance().logToolsPageManageClick(230);
    }

    /**
     * When every page is checked, it only shows an informational dialog and deletes nothing.
     * deleteCheckedPages returns 1 or -1, so the modified flag is set only when something was
     * removed.
     */
    public void onDeletePageClicked() {
        ThumbnailSelectAdapter adapter = this.hostRef.get().getAdapter();
        if (!isActivityAlive() || adapter == null) {
            return;
        }
        Logger.info("PageAdjust", "ThumbnailPreviewVM [onDeletePageClicked]");

        if (adapter.getSelectionState() == -1) {
            TextView tv = (TextView) DialogFactory.createWithOptions(activityRef.get(), "",
                    getApplication().getResources().getString(R.string.pdf_delete_all_tip), 0)
                    .showWithButton(getApplication().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).getWindow().findViewById(android.R.id.message);
            if (tv != null) {
                // The one-argument setTextSize uses scaled pixels.
                tv.setTextSize(16);
            }
        } else if (adapter.deleteCheckedPages() > 0) {
            setModified(true);
            hostRef.get().updateColorFilters();
            EventLogger.getInstance().logToolsPageManageClick(231);
        }
    }

    public void onExtractPageClicked() {
        // The document is marked modified before the liveness check, so it stays marked even when
        // this returns early.
        DocumentManager.getInstance().getDocument().setModified(true);
        final ThumbnailSelectAdapter adapter = this.hostRef.get().getAdapter();
        if (!isActivityAlive() || adapter == null) {
            return;
        }
        Logger.info("PageAdjust", "ThumbnailPreviewVM [onExtractPageClicked]");
        // On success it may show the subscription screen, then extracts if editing is enabled. On
        // failure it shows the extract tip dialog.
        checkPrivilegeThen(
                new Runnable() {
                    @Override
                    public void run() {
                        extractAfterLogin(adapter);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        showExtractTip(adapter);
                    }
                });
    }

    /**
     * rotateCheckedPages returns 1 only when at least one page was checked.
     */
    public void onRotatePageClicked() {
        ThumbnailSelectAdapter adapter = hostRef.get().getAdapter();
        if (adapter == null) {
            return;
        }
        Logger.info("PageAdjust", "ThumbnailPreviewVM [onRotatePageClicked]");
        if (adapter.rotateCheckedPages() > 0) {
            setModified(true);
            hostRef.get().updateColorFilters();
            EventLogger.getInstance().logToolsPageManageClick(232);
        }
    }

    /**
     * A click report is sent for every submit, but save_click only when the session is modified.
     * The privileged path saves all pages, and the billing path re-checks after the subscription
     * screen.
     */
    public void onSubmitClicked() {
        if (mergeMode) {
            trackMergeEvent("save_btn", "click", "", "");
        } else if (extractMode) {
            trackExtractEvent("extract_btn", "click", "", "");
        }

        if (this.modified) {
            trackSaveEvent("save_click", "click", "");
        }
        checkPrivilegeThen(
                new Runnable() {
                    @Override
                    public void run() {
                        onSaveConfirmed();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        onBillingResult();
                    }
                });
    }

    /**
     * If the snapshot covers every item or none, the whole document is saved to a new merge file.
     * Otherwise only the checked pages are extracted. For example, a snapshot of 2 out of 5 items
     * goes to saveSelectedPages.
     */
    private void startMergeProcess() {
        ThumbnailSelectAdapter adapter = hostRef.get().getAdapter();
        int count = this.selectedPages.size();
        if (count == adapter.getItems().size() || count == 0) {
            this.progressDialog = new MergeProgressDialog(activityRef.get());
            this.progressDialog.show();
            // The cancel text deletes the partial output and interrupts the save before closing
            // the dialog.
            progressDialog.binding.rightTipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(outputPath)) {
                        return;
                    }
                    trackMergeEvent("cancel_btn", "click", "", "");
                    FileUtils.deleteFile(outputPath);
                    SaveController.getInstance().interruptSave();
                    progressDialog.dismiss();
                }
            });

            try {
                // The generated file name is appended directly to the directory prefix from
                // outputInfo.
                this.outputPath = outputInfo.first + MergeFileUtils.createMergeFileName();
                FileUtils.recreateFile(this.outputPath);
                SaveController.getInstance().addListener(this);
                // Set before saveToPath, because every listener callback returns early while the
                // flag is false.
                mergeSaving = true;
                SaveController.getInstance().saveToPath(this.outputPath, true);
            } catch (IOException e) {
                e.printStackTrace();
                mergeSaving = false;
                progressDialog.dismiss();
            }
        } else {
            saveSelectedPages(adapter);
        }
    }

    /**
     * Extraction happens only when the PDF edit switch is on.
     */
    private void saveIfEditEnabled(final ThumbnailSelectAdapter adapter) {
        if (!PDFEditorPrivilege.isPDFEditSwitch(getApplication())) {
            return;
        }
        saveSelectedPages(adapter);
    }

    /**
     * The statistic source depends on the mode: "mergepages", "extractpage", or "organizepages" by
     * default.
     */
    private void trackSaveEvent(String action, String click, String message) {
        String statistic_from = "organizepages";
        if (mergeMode) {
            statistic_from = "mergepages";
        } else if (extractMode) {
            statistic_from = "extractpage";
        }
        EditorLauncher.getInstance().reportDocumentOpen(action, click, message, statistic_from, "save");
    }

    @Override
    public void onSaveResult(int reason, String filename) {
        
    }

    @Override
    public void onStarted() {
        if (!mergeSaving) {
            return;
        }
        // A maximum of 100 lets the percent value from onProgress be used directly.
        this.progressDialog.setMax(100);
    }

    @Override
    public void onProgress(float percent) {
        if (!mergeSaving) {
            return;
        }
        // The cast truncates, so 42.7 shows as 42 on the bar while the text reads "42.7%".
        this.progressDialog.setProgress((int) percent);
        this.progressDialog.binding.statusProcessText.setText(percent + "%");
    }

    /**
     * Builds the same report as trackMergeEvent, but under "file_extract".
     */
    private void trackExtractEvent(String action, String click, String message, String result) {
        String sourceType = DocumentManager.getInstance().getSourceType();
        OrderFileReport.newBuilder()
                .setAction(action)
                .setType(click)
                .setSource(sourceType)
                .setMessage(message)
                .setResult(result)
                .setFileSize("" + DocumentManager.getInstance().getOpenFile().length())
                .report("file_extract");
    }

    @Override
    public void onSaved(String outputFile) {
        if (!mergeSaving) {
            return;
        }
        // Cleared first, so any repeated completion callback is ignored.
        mergeSaving = false;
        // The result is handled on the main thread, because it touches the dialog and the reader.
        MainThreadHandler.getInstance().post(() -> ThumbnailPreviewViewModel.this.onSaveSuccess(outputFile));
    }

    @Override
    public void onInterrupted() {
        if (!mergeSaving) {
            return;
        }
        // Cleared first, for the same reason as in onSaved.
        mergeSaving = false;
        MainThreadHandler.getInstance().post(() -> ThumbnailPreviewViewModel.this.onSaveCancelled());
    }
    private void onCancelExit(DialogInterface dialogInterface, int i) {
        if (!isActivityAlive()) {
            return;
        }
        dialogInterface.dismiss();
    }

    private void onConfirmExit(DialogInterface dialogInterface, int i) {
        closeReader();
    }

    /**
     * Offers to save the selected pages. Cancel does nothing beyond the dialog's own handling, and
     * the message text is enlarged to 16.
     */
    private void showExtractTip(ThumbnailSelectAdapter adapter) {
        TextView tv = (TextView) DialogFactory.createWithOptions(activityRef.get(), "",
                        getApplication().getResources().getString(R.string.pdf_extract_tip), 0)
                .showWithTwoButtons(getApplication().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ignoreClick(dialogInterface, i);
                    }
                }, getApplication().getString(R.string.pdf_extract_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        saveOnConfirm(adapter, dialogInterface, i);
                    }
                })
                .getWindow()
                .findViewById(android.R.id.message);
        if (tv != null) {
            tv.setTextSize(16);
        }
    }

    private static void ignoreClick(DialogInterface dialogInterface, int i) {
    }

    private void saveOnConfirm(ThumbnailSelectAdapter adapter, DialogInterface dialogInterface, int i) {
        saveSelectedPages(adapter);
    }

    private void extractAfterLogin(final ThumbnailSelectAdapter adapter) {
        SubscriptionHelper.showSubscriptionIfNeeded(hostRef.get().requireActivity(), true, new Runnable() {
            @Override
            public void run() {
                saveIfEditEnabled(adapter);
            }
        }, "edit_submit");
    }

    /**
     * Runs as the subscription screen's callback. The pages are saved only if the paywall check
     * now passes, and each outcome is reported.
     */
    private void onBillingResult() {
        if (SaveDialogHelper.isPaywalled()) {
            onSaveConfirmed();
            trackSaveEvent("save_state", "state", "go_billing_success");
            return;
        }

        trackSaveEvent("save_state", "state", "go_billing_false");
    }

    /**
     * Resets the stored feedback and the selection snapshot. If the apply changed nothing, merge
     * and extract continue straight away and organize mode stops. Otherwise the document is
     * exported first, and the export listener continues merge or extract after the save.
     */
    private void handleSaveResult(final ThumbnailSelectAdapter adapter, boolean isSuc, boolean isModify) {
        TemporaryPrefs.saveMainFeedbackShow(getApplication(), null);
        this.selectedPages.clear();
        if (!isModify) {
            selectedPages.addAll(adapter.getSelectedPages());
            if (this.mergeMode) {
                startMergeFlow();
            } else if (extractMode) {
                onExtractComplete();
            }
            return;
        }
        ArrayList<ThumbnailItem> items = adapter.getItems();
        ArrayList<ThumbnailItem> selectedPages = adapter.getSelectedPages();
        // The local selectedPages hides the field, so this. is needed to fill the snapshot.
        this.selectedPages.addAll(selectedPages);
        if (this.mergeMode) {
            startExport(false, "merge");
        } else if (extractMode) {
            startExport(false, "extract");
        } else {
            // In organize mode, rotation counts and checks are cleared before the export with a
            // tip is shown.
            for (ThumbnailItem item : items) {
                item.resetClickCount();
                item.selected.set(false);
            }
            adapter.notifyDataSetChanged();
            hostRef.get().updateColorFilters();
            startExport(true, "organizepages");
        }
    }
}
