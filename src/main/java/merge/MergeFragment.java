/*
 * Shows the files queued for merging as a reorderable list and runs the merge. On each resume it
 * rebuilds the list from the MergeReadingManager records. It keeps readingFiles in the same order
 * as section 99 of the adapter, and editMode switches per-row delete buttons. Tapping merge opens
 * a progress dialog and starts a MergeWorker on TaskExecutor. The worker reports through a
 * main-looper Handler whose messages reach handleMessage, which updates the dialog and opens the
 * merged file on success. onDestroyView stops the worker, drops pending messages and clears all
 * stored records.
 */
package merge;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.analytics.Analytics;
import app.binding.ConvertItemBindingBase;
import app.binding.MergeFilesBaseBinding;
import app.cloud.FileItem;
import app.convert4.FileItemFactory;
import app.dialog.InputAlertDialog;
import app.guide.GuideDialogHelper;
import app.log.ReceiverHelper;
import app.model.Typed;
import app.nav.PageNavigator;
import app.pdf.session.DocumentManager;
import app.ui.base.BaseBindingFragment;

import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.document.common.db.controller.ReadingMergeItem;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeAdapter;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeFileUtils;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeOrderActivity;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeProgressDialog;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeWorker;
import cn.norvavio.pdf.editor.controller.orderFiles.LocalFileNode;
import cn.norvavio.pdf.editor.controller.orderFiles.OrderFileReport;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import navigation.ReaderNavigator;
import pagemanage.PageManageEntry;
import executor.TaskExecutor;

public class MergeFragment extends BaseBindingFragment<MergeFilesBaseBinding> implements HomeWatcherReceiver.HomeListener, Handler.Callback {

    private MergeAdapter adapter;
    /**
     * Set when the progress dialog opens; both merge outcomes report the time elapsed since then.
     */
    long startTime;
    private HomeWatcherReceiver homeWatcher;
    private MergeProgressDialog mergeDialog;
    private Handler handler;
    private MergeWorker mergeWorker;
    /**
     * Flipped by the toolbar's right button; the callback registered in initView reacts to each
     * change.
     */
    private ObservableBoolean editMode = new ObservableBoolean(false);
    /**
     * Set by onHomePressed and cleared at the end of the next onResume, so exactly one reload is
     * skipped.
     */
    private boolean skipNextRefresh = false;
    /**
     * Mirrors the stored records; its size is the count sent with every event and gates the
     * edit-mode callback.
     */
    private List<ReadingMergeItem> readingFiles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merge;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getBinding().toolbar.setOnLeftButtonClickListener(this::onBackClick);
        getBinding().toolbar.setOnRightButtonTextClickListener(this::onEditToggleClick);
        getBinding().addFile.setOnClickListener(this::onAddClick);
        getBinding().toolbar.setRightButtonText(getRightButtonText());
        getBinding().addFile.setVisibility(editMode.get() ? View.GONE : View.VISIBLE);
        trackEvent("order_page", "show");
    }

    private void updateMergeButton() {
        // Merging needs at least two files: with one row the button is disabled, with two it is
        // enabled.
        List<Typed> list = adapter.getSectionItems(99);
        getBinding().mergeCount.setText(getResources().getString(R.string.order_merge, list.size()));
        getBinding().mergeCount.setEnabled(list.size() > 1);
    }

    private void initView() {
        if (GuideDialogHelper.isGuideShown(getActivity(), "merge")) {
            GuideDialogHelper.showGuide(getActivity(), "", "merge", null);
        }
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the Home key is pressed, which triggers
        // onHomePressed; the receiver is unregistered in onDestroyView.
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ReceiverHelper.registerReceiver(getActivity(), homeWatcher, filter);
        homeWatcher.setListener(this);
        updateHint();
        // Bottom padding equal to the navigation bar height keeps the merge button above that bar.
        getBinding().bottomLayout.setPadding(0, 0, 0, DisplayUtil.getNavigationBarHeight(getActivity()));
        adapter = new MergeAdapter(getActivity());
        adapter.getListState().setLoadMoreEnabled(false);
        adapter.getListState().setPage("order_document_merge");
        adapter.addSections(99);
        getBinding().recyclerContent.setAdapter(adapter);
        getBinding().recyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().recyclerContent.setItemAnimator(null);
        // Bound to the main looper with this fragment as callback, so MergeWorker messages are
        // handled on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        getBinding().mergeCount.setOnClickListener(this::onMergeClick);
        // The count passed here is the adapter's item count at this moment; the callback keeps
        // that value for all its events.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new MergeItemTouchCallback(getSourceName(), adapter.getItemCount()));
        touchHelper.attachToRecyclerView(getBinding().recyclerContent);
        editMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // With no files loaded the flag still flips, but the toolbar text, add button and
                // rows are left unchanged.
                if (readingFiles.size() > 0) {
                    boolean inEditMode = ((ObservableBoolean) sender).get();
                    getBinding().toolbar.setRightButtonText(getRightButtonText());
                    getBinding().addFile.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
                    List<Typed> list = adapter.getSectionItems(99);
                    refreshItems(list);
                }
            }
        });
        adapter.setOnItemRemoveListener(this::onRemoveItem);
    }

    private void onMergeClick(View v) {
        trackEvent("merge_btn", "click");
        showMergeDialog();
    }

    private void onRemoveItem(FileItem item) {
        trackEvent("merge_btn", "click");
        // The stored record is removed first, then the row and its readingFiles entry, and the
        // merge button is recounted last.
        MergeReadingManager.removeRecordsFromReadingMerge(item.getPath());
        removeItemByPath(item.getPath());
        updateMergeButton();
    }

    private void onBackClick(View v) {
        getActivity().onBackPressed();
    }

    private void onEditToggleClick(View v) {
        editMode.set(!editMode.get());
    }

    private void onAddClick(View v) {
        trackEvent("add_btn", "click");
        // All records are cleared before the picker opens, so the next onResume shows only what is
        // stored after this launch.
        MergeReadingManager.removeAllReadingRecord();
        ToolNewDocumentActivity.launchMergeDocument("Merge", "file_combine", "", true);
    }

    private void retryMerge() {
        showMergeDialog();
    }

    public void showCancelDialog() {
        InputAlertDialog dialog = new InputAlertDialog(getContext());
        dialog.setMessageRes(R.string.public_merge);
        dialog.setTitleRes(R.string.merge_cancel_content);
        dialog.setPositiveButton2(R.string.merge_sure, (d, w) -> {
            // The retry is posted 200 ms later on the main thread; it opens a new progress dialog
            // and starts a new worker.
            MainThreadHandler.getInstance().postDelayed(() -> retryMerge(), 200L);
        });
        // The negative button's handler is empty.
        dialog.setNegativeButton(R.string.merge_delete, (d, w) -> {});
        dialog.show();
    }

    private void onMergeCancelled() {
        // Acts only once a worker has been started: it stops that worker, closes the progress
        // dialog and offers a retry.
        if (mergeWorker != null) {
            mergeWorker.stop();
            mergeDialog.dismiss();
            showCancelDialog();
        }
    }

    private List<Typed> loadReadingData() {
        List<ReadingMergeItem> allReading = MergeReadingManager.getReadingMergeData();
        // readingFiles and section 99 are indexed together in removeItemByPath, so their orders
        // must match: the list is rebuilt from the stored records each time.
        readingFiles.clear();
        readingFiles.addAll(allReading);
        if (readingFiles.isEmpty()) {
            return new ArrayList<>();
        }
        return createItems(readingFiles);
    }

    // Builds the file nodes on the database thread and blocks until they are ready.
    private List<Typed> createItems(List<ReadingMergeItem> readingItems) {
        // A raw list lets LocalFileNode objects be added and returned as List<Typed>.
        List items = new ArrayList<>();
        // The task counts down after its loop finishes, and await blocks the calling thread until
        // then, so the list is complete when returned.
        CountDownLatch latch = new CountDownLatch(1);
        DatabaseManager.getInstance().submitTask(new DatabaseTask<Void>(false) {
            @Override
            public Void runForResult(DatabaseManager dbManager) {
                for (ReadingMergeItem item : readingItems) {
                    // Nodes are built in record order and receive the stored password, so row i
                    // matches readingFiles entry i.
                    LocalFileNode node = new LocalFileNode(FileItemFactory.fromPath(item.mPath));
                    node.setPassword(item.password);
                    items.add(node);
                }
                latch.countDown();
                return null;
            }
        });
        try {
            latch.await();
        } catch (Exception e) {
        }
        return items;
    }

    private void refreshItems(List<Typed> list) {
        boolean inEditMode = editMode.get();
        // Only LocalFileNode rows take the delete flag; the full rebind then redraws every row.
        for (Typed item : list) {
            if (item instanceof LocalFileNode) {
                ((LocalFileNode) item).setShowDelete(inEditMode);
            }
        }
        adapter.notifyDataSetChanged();
    }

    protected void removeItemByPath(String path) {
        // Finds the first FileItem with a matching path and removes that index from both
        // readingFiles and the section. For example, a match at index 2 drops both entry 2 and row
        // 2. If nothing matches, nothing changes.
        List<Typed> list = adapter.getSectionItems(99);
        if (list == null) return;
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FileItem && ((FileItem) list.get(i)).getPath().equals(path)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            readingFiles.remove(position);
            adapter.removeSectionItem(99, position);
        }
    }

    private void trackEvent(String element, String action) {
        OrderFileReport.newBuilder()
                .setElement(element)
                .setAction(action)
                .setSource(getSourceName())
                .setCount("" + readingFiles.size())
                .report("file_merge");
    }

    private String getRightButtonText() {
        String text;
        // The label reads "adjust" while editing with files loaded and "edit" in every other case.
        if (readingFiles.size() > 0) {
            text = getString(editMode.get() ? R.string.public_adjust : R.string.public_edit);
        } else {
            text = getString(R.string.public_edit);
        }
        return text;
    }

    public void startMerge() {
        // The worker gets the section items in their current dragged order; on success,
        // handleMessage opens this same path.
        String outputPath = MergeFileUtils.getMergeFilePath();
        mergeWorker = new MergeWorker(handler, adapter.getSectionItems(99), outputPath);
        TaskExecutor.execute(mergeWorker);
    }

    private void updateHint() {
        // Reads the stored records directly rather than readingFiles, because initView runs before
        // the first load. Fewer than two records shows the add-file hint.
        if (MergeReadingManager.getReadingMergeData().size() < 2) {
            ToastUtil.showToast(getContext(), getString(R.string.public_add_file));
        } else {
            ToastUtil.showToast(getContext(), getString(R.string.public_long_press));
        }
    }

    @Override
    public void onHomePressed() {
        skipNextRefresh = true;
    }

    private String getSourceName() {
        // Source comes from DocumentManager inside a PDFReader; any other host is cast to
        // MergeOrderActivity, and a null activity yields "".
        if (getActivity() instanceof PDFReader) {
            return DocumentManager.getInstance().getSourceType();
        }
        MergeOrderActivity mgr = (MergeOrderActivity) getActivity();
        return mgr != null ? mgr.getRefer() : "";
    }

    private void showMergeDialog() {
        trackEvent("animation_pupup", "show");
        startTime = System.currentTimeMillis();
        mergeDialog = new MergeProgressDialog(getActivity());
        mergeDialog.show();
        // The cancel listener is attached before the worker starts, so a cancel can stop it from
        // the first progress message on.
        mergeDialog.setCancelListener(() -> onMergeCancelled());
        startMerge();
    }

    // Messages from MergeWorker: 1 progress, 3 success, 4 failure, 5 max, 6 reset.
    @Override
    public boolean handleMessage(Message msg) {
        // Once detached from the activity, messages are ignored; the method returns false on every
        // path.
        if (getActivity() == null) {
            return false;
        }
        switch (msg.what) {
            case 1:
                // Percentage is arg1 over arg2: arg1 3 and arg2 4 give 3 / 4 × 100 = 75, shown as
                // "75%". With arg2 0 the text is left as is, but the bar still moves.
                int max = msg.arg2;
                if (max != 0) {
                    float progress = msg.arg1 / (float) max * 100.0F;
                    mergeDialog.binding.statusProcessText.setText((int) progress + "%");
                }
                // The bar takes the raw arg1, measured against the maximum set by message 5.
                mergeDialog.setProgress(msg.arg1);
                break;
            case 3:
                Analytics.trackLoadTimeError("merge_result", System.currentTimeMillis() - startTime, "true", null);
                mergeDialog.dismiss();
                FragmentActivity activity = getActivity();
                // Inside a PDFReader the merged file opens in place and a page-manage entry is
                // pushed. Any other host opens the reader with history and finishes.
                if (activity instanceof PDFReader) {
                    ((PDFReader) activity).openDocument(MergeFileUtils.getMergeFilePath());
                    PageNavigator.getInstance().pushPage(new PageManageEntry(true, true, false));
                } else {
                    ReaderNavigator.getInstance().openReaderWithHistory(getActivity(), 1015, MergeFileUtils.getMergeFilePath(), true, getSourceName(), "", false);
                    getActivity().finish();
                }
                break;
            case 4:
                ToastUtil.show(getActivity(), getString(R.string.merge_failed));
                Analytics.trackLoadTimeError("merge_result", System.currentTimeMillis() - startTime, "false", "error");
                mergeDialog.dismiss();
                break;
            case 5:
                mergeDialog.setMax((Integer) msg.obj);
                break;
            case 6:
                mergeDialog.setProgress(0);
                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from initView. The worker is stopped and pending messages are
        // removed so handleMessage cannot run after the view is gone.
        getActivity().unregisterReceiver(homeWatcher);
        if (mergeWorker != null) {
            mergeWorker.stop();
        }
        handler.removeCallbacksAndMessages(null);
        readingFiles.clear();
        // Clearing the records means the next session starts with an empty list.
        MergeReadingManager.removeAllReadingRecord();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the stored records unless onHomePressed has set the skip flag.
        if (resumed && !skipNextRefresh) {
            // Runs on the main thread and blocks inside createItems until the database task has
            // built the nodes.
            adapter.setSectionItems(99, loadReadingData());
            updateMergeButton();
        }
        skipNextRefresh = false;
    }
}
