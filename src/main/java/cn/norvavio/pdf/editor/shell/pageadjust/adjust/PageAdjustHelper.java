/*
 * Queues page edits on the open PDF and runs them as one background batch, and separately drives
 * extraction of pages into a new file with a progress dialog, a cancel prompt and analytics
 * reports. The add methods turn an int type code into a PageAdjustOperation through
 * createOperation and append it to the operations list. applyOperations hands a snapshot of that
 * list to an OperationRunner on TaskExecutor, which applies each entry, marks the document
 * modified, then on the main thread removes the batch and calls the ResultCallback. Extraction
 * runs startExtraction, then a delayed startExtract, then an ExtractPagesTask whose callbacks
 * drive the dialog and open the result. Both paths share the extracting flag, and dispose makes
 * addOperation, applyOperations and startExtract return early.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.adjust;

import android.content.DialogInterface;

import app.analytics.Analytics;
import app.binding.ConvertItemBindingBase;
import app.context.ContextHolder;
import app.dialog.InputAlertDialog;
import app.log.FileUtils;
import app.pdf.session.DocumentManager;
import app.thumbnail3.ThumbnailCache;

import annotation.ui2.AnnotationUtil;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeProgressDialog;
import cn.norvavio.pdf.editor.controller.orderFiles.OrderFileReport;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;

import check.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import pagemanage.PageAdjustManager;

import executor.TaskExecutor;

import pagetask.DeletePagesTask;
import pagetask.EmptyPageTask;
import pagetask.ExtractPagesTask;
import pagetask.InsertBlankPageTask;
import pagetask.MovePageTask;
import pagetask.RotatePagesTask;

/**
 * 对页面的一些操作，统一管理。
 */

public class PageAdjustHelper {
    /**
     * Created by showProgressDialog and used by the extraction callbacks, so it must exist before
     * startExtract submits; startExtraction ensures this by showing the dialog first.
     */
    private MergeProgressDialog progressDialog;

    /**
     * Pages from the last startExtraction call, reused by onSaveClicked to restart the same
     * extraction after a cancel.
     */
    private List<Integer> extractPages;
    /**
     * Filled by addPendingPage and emptied at the start of every OperationRunner batch; nothing
     * else in this class reads it.
     */
    private List<Integer> pendingPages = new ArrayList<>();
    /**
     * Read-only state captured when extraction starts; when true, the trackEvent reports are
     * skipped.
     */
    private boolean mergeMode;
    /**
     * Upper bound from onProgressRange, the divisor when a step becomes a percentage.
     */
    private int maxProgress;
    private long startTime;
    private ExtractPagesTask extractor;

    /**
     * Future of the running operation batch only; repeat applyOperations calls get it back, and
     * awaitTask or the batch's main-thread finish clear it.
     */
    private Future extractFuture = null;
    /**
     * A batch removes only the entries it copied, so operations added meanwhile stay queued.
     */
    private List<PageAdjustOperation> operations = new ArrayList<>();

    private volatile boolean disposed;
    /**
     * Shared busy flag for batches and extraction, written and read from callers, worker callbacks
     * and the main thread.
     */
    private volatile boolean extracting;
    /**
     * Set by the dialog's cancel; onSuccess then deletes the produced file instead of opening it
     * and clears the flag.
     */
    private boolean cancelRequested;
    /**
     * Set by OperationRunner after any applied operation; resetPreview and dispose release cached
     * thumbnails only when it is set.
     */
    private volatile boolean documentModified;

    // type: 1 move, 2 insert blank, 3 delete, 4 rotate, 5 extract
    private PageAdjustOperation createOperation(int type) {
        // Any code outside 1 to 5, such as 0 or 6, yields an EmptyPageTask, so a bad code queues
        // an operation rather than failing.
        switch (type) {
            case 1:
                return new MovePageTask();
            case 2:
                return new InsertBlankPageTask();
            case 3:
                return new DeletePagesTask();
            case 4:
                return new RotatePagesTask();
            case 5:
                return new ExtractPagesTask();
        }
        return new EmptyPageTask();
    }

    private void addOperation(int type, List<Integer> pages) {
        if (disposed) {
            return;
        }

        @SuppressWarnings("unchecked")
        PageAdjustOperation<Integer> op = createOperation(type);
        op.setPages(pages);
        operations.add(op);
    }

    /**
     * Boxes the varargs into a list, e.g. addOperationWithPages(1, 2, 5) queues a move with pages
     * [2, 5].
     */
    private void addOperationWithPages(int type, int... page) {
        List<Integer> pages = new ArrayList<>(page.length);
        for (int i : page) {
            pages.add(i);
        }
        addOperation(type, pages);
    }

    public void addRangeOperation(int fromIdx, int targetIdx) {
        // Equal indices fail this assertion; the list holds source first, then target.
        Preconditions.assertTrue(fromIdx != targetIdx);
        addOperationWithPages(1, fromIdx, targetIdx);
    }

    /**
     * Clears extracting first, then blocks the caller until the batch finishes; a failure is only
     * warned, and an interrupt re-sets the thread's flag and cancels the future before the
     * reference is dropped.
     */
    private void awaitTask() {
        extracting = false;
        if (extractFuture != null) {
            try {
                extractFuture.get();
            } catch (ExecutionException e) {
                Preconditions.warn(e.getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                extractFuture.cancel(true);
            }

            extractFuture = null;
        }
    }

    private void resetPreview() {
        // The flag is cleared before releasing, so the cache is released at most once per modified
        // state.
        if (!documentModified) {
            return;
        }
        documentModified = false;
        ThumbnailCache.getInstance().release();
    }

    public Future applyOperations(final ResultCallback callback) {
        // Returns null when disposed or nothing is queued, and the stored future while extracting
        // is set.
        if (disposed) {
            return null;
        }
        if (extracting) {
            Preconditions.checkNotNull(extractFuture);
            return extractFuture;
        }
        if (operations.isEmpty()) {
            return null;
        }
        // Repeats the unlocked check under a lock shared by every instance, so of two callers that
        // both passed it only one sets extracting and submits.
        synchronized (PageAdjustHelper.class) {
            if (extracting) {
                Preconditions.checkNotNull(extractFuture);
                return extractFuture;
            }
            extracting = true;
        }
        return extractFuture = TaskExecutor.submit(new OperationRunner(callback));
    }

    public void addPageOperation(int fromIdx) {
        addOperationWithPages(2, fromIdx);
    }

    public void addPendingPage(int pending) {
        pendingPages.add(pending);
    }

    public void addExtractOperation(List<Integer> pages) {
        if (pages.isEmpty()) {
            return;
        }

        addOperation(4, pages);
    }

    /**
     * Queues one deletion covering every given page; unlike addExtractOperation, an empty list is
     * still queued.
     */
    public void addPagesOperation(List<Integer> pages) {
        addOperation(3, pages);
    }

    /**
     * Shows the dialog at once and starts the work 1000 ms later on the main thread; onSaveClicked
     * calls this again to restart.
     */
    public void startExtraction(final List<Integer> pages, final BasePDFReader reader) {
        mergeMode = DocumentManager.getInstance().isReadOnly();
        extractPages = pages;
        showProgressDialog(reader);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                startExtract(pages, reader);
            }
        }, 1000);
    }

    private void startExtract(final List<Integer> pages, final BasePDFReader reader) {
        if (disposed) {
            return;
        }

        if (extracting) {
            return;
        }
        startTime = System.currentTimeMillis();
        extracting = true;
        // The returned future is not kept, so awaitTask and dispose wait only for operation
        // batches, not for this extraction.
        TaskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                extractor = (ExtractPagesTask) createOperation(5);
                extractor.init(reader.getApplicationContext(), new IPDFProgressInfo() {
                    @Override
                    public void onProgressRange(int minValue, final int maxValue) {
                        maxProgress = maxValue;
                        progressDialog.setMax(maxValue);
                    }

                    @Override
                    public void onProgressState(final int state) {
                        if (state == 0) {
                            MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.binding.statusProcessText.setText("0%");
                                }
                            });

                        }
                    }

                    @Override
                    public void onProgressValue(final int step) {
                        progressDialog.setProgress(step);

                        // Float division keeps the fraction, e.g. step 3 of maxProgress 12 gives
                        // 25.0 and the label reads 25%, where integer division would give 0.
                        final float persent = (float) step / maxProgress * 100;
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.binding.statusProcessText.setText((int) persent + "%");
                            }
                        });
                    }

                    @Override
                    public void onProgressError(String error) {
                        // Clears extracting so a later extraction can start, then reports and
                        // shows an error toast.
                        progressDialog.dismiss();
                        extracting = false;
                        if (!mergeMode) {
                            trackEvent("save_state", "status", "", "Error");
                        }
                        Analytics.trackLoadTimeError("extract_result", System.currentTimeMillis() - startTime, "false", "extract error");
                        ToastUtil.show(reader.getApplicationContext(), "extract error ...");
                    }

                    @Override
                    public void onSuccess(final String filePath, long length) {
                        if (!mergeMode) {
                            trackEvent("save_state", "status", extractor.getResultPaths().second, "success");
                        }

                        if (cancelRequested) {//处理取消的情况
                            // A cancelled run deletes its output, so nothing is opened.
                            cancelRequested = false;
                            extractor.cancel();
                            FileUtils.deleteFile(filePath);
                        } else {
                            Analytics.trackLoadTimeError("extract_result", System.currentTimeMillis() - startTime, "true", "");
                            //打开最新生成的 pdf
                            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the 500 ms delay the new PDF is opened, and
                                    // popBackStack with a null name and flag 1
                                    // (POP_BACK_STACK_INCLUSIVE) pops the whole fragment back
                                    // stack.
                                    progressDialog.dismiss();
                                    reader.openDocument(filePath);
                                    reader.getSupportFragmentManager().popBackStack(null, 1);
                                    ToastUtil.show(reader, ContextHolder.getContext().getString(R.string.document_position, filePath));
                                    String fileName = new File(filePath).getName();
                                    RecentReadingManager.putReadingRecordsToHistory(filePath.hashCode(), fileName, filePath);
                                }
                            }, 500);

                        }
                    }
                });
                extractor.setPages(pages);
                extractor.apply();
            }
        });

    }

    /**
     * Every report carries the current source type and, as count, the character length of the
     * source path string.
     */
    private void trackEvent(String item, String action, String value, String result) {
        String source = DocumentManager.getInstance().getSourceType();
        OrderFileReport.newBuilder().setItem(item).setAction(action).setSource(source).setValue(value).setResult(result)
                .setCount("" + DocumentManager.getInstance().getSourcePath().length()).report("file_extract");
    }

    private void showProgressDialog(BasePDFReader reader) {
        if (!mergeMode) {
            trackEvent("extract_pupup", "show", "", "");
        }
        progressDialog = new MergeProgressDialog(reader);
        progressDialog.show();
        progressDialog.binding.statusText.setText(reader.getText(DocumentManager.getInstance().isReadOnly() ? R.string.merge_text : R.string.extract_text));
        progressDialog.setCancelListener(() -> onCancelExtract(reader));
    }

    /**
     * The flag is set first so a success arriving later deletes its file; extracting is cleared
     * only after 300 ms, right before the save prompt.
     */
    private void onCancelExtract(BasePDFReader reader) {
        cancelRequested = true;
        progressDialog.dismiss();
        if (!mergeMode) {
            trackEvent("cancel_btn", "click", "", "");
        }
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                extracting = false;
                showSaveDialog(reader);
            }
        }, 300);
    }

    /**
     * Save restarts the extraction with the same pages; cancel and any dismissal both run
     * awaitTask.
     */
    public void showSaveDialog(BasePDFReader reader) {
        InputAlertDialog dialog = new InputAlertDialog(reader);
        dialog.setTitle(R.string.public_extract);
        dialog.setMessage(R.string.extract_cancel_content);
        dialog.setPositiveButton(R.string.public_save, (d, which) -> onSaveClicked(reader, d, which));
        dialog.setNegativeButton(R.string.public_cancel, (d, which) -> onCancelClicked(d, which));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                awaitTask();
            }
        });
        dialog.show();
    }

    private void onSaveClicked(BasePDFReader reader, DialogInterface dialog, int which) {
        cancelRequested = false;
        // Needs an earlier startExtraction, since extractPages is read here; an empty list
        // restarts nothing.
        if (extractPages.size() >= 1) {
            startExtraction(extractPages, reader);
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        awaitTask();
    }

    /**
     * 销毁全部的操作。
     */
    public void dispose() {
        // A second call only warns; the first blocks until the pending batch ends, then clears the
        // queue and extracting.
        if (disposed) {
            Preconditions.warn("PageAdjustHelper [dispose] already mDispose");
        } else {
            disposed = true;
            if (extractFuture != null) {
                try {
                    extractFuture.get();
                } catch (ExecutionException e) {
                    Preconditions.warn(e.getMessage());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    extractFuture.cancel(true);
                }

            }
            operations.clear();
            extracting = false;
            if (documentModified) {
                resetPreview();
            }
        }
    }

    public interface ResultCallback {
        /**
         * isPageModified is true when the batch held an insertion or deletion; the runner here
         * always passes true for success.
         */
        void onResult(boolean isPageModified, boolean success);
    }

    private class OperationRunner implements Runnable {
        private final ResultCallback callback;
        private boolean modified;
        private final List<PageAdjustOperation> batch;

        public OperationRunner(ResultCallback callback) {
            this.callback = callback;
            // The queue is copied here, so operations added while this runs wait for the next
            // batch.
            this.batch = new ArrayList<>(operations);
        }

        @Override
        public void run() {
            if (!pendingPages.isEmpty()) {
                pendingPages.clear();
            }
            for (PageAdjustOperation op : batch) {
                op.apply();
                // Only insertions and deletions set modified; every other operation type leaves it
                // false.
                if (op instanceof InsertBlankPageTask
                        || op instanceof DeletePagesTask) {
                    modified = true;
                }
                if (!documentModified) {
                    documentModified = true;
                }
            }

            if (documentModified) {
                PDFDocument pdfDoc = PageAdjustManager.getInstance().getDocument();
                if (pdfDoc.isValid()) {
                    pdfDoc.setModified(true);
                }
                // The applied operations are removed from the queue here, after all of them ran.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // On the main thread the view reloads, the batch leaves the queue and the
                        // busy state clears before the callback runs.
                        AnnotationUtil.reloadView();
                        operations.removeAll(batch);
                        extracting = false;
                        extractFuture = null;
                        if (callback != null) callback.onResult(modified, true);
                    }
                });
            }
        }
    }
}
