/*
 * Backs the thumbnail page-adjust screen: each toolbar click gets the current
 * ThumbnailSelectAdapter from the fragment, lets the adapter apply the edit, and then refreshes
 * the fragment's views. exitTip serves as the unsaved-edits flag. Insert, delete and rotate set it
 * to true, and a finished save through applyAdjust sets it back to false. It decides whether back,
 * save and extract ask for confirmation first. Leaving the preview turns off page-adjust mode and
 * then jumps the reader to a page chosen from the last save result and currentPage.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview;

import android.app.Activity;
import android.arch.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import log.Logger;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.databinding.ThumbnailPreviewBinding;
import cn.norvavio.pdf.editor.manager.EditorManager;
import cn.norvavio.pdf.editor.page.edit.PageEditManager;
import cn.norvavio.pdf.editor.page.edit.cache.ThumbnailLoader;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;
import cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base.PreviewCallback;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.util.TaskExecutor;
import cn.norvavio.pdf.viewer.annotation.AnnotationActions;
import cn.norvavio.pdf.viewer.reader.page.ReaderPageHelper;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * The activity is held through a SoftReference, so it can be collected while this model is alive.
 * Every dialog path checks isActivityAlive before using activityRef.get().
 */
public class ThumbnailPreviewVM extends AndroidViewModel {
    private PreviewCallback callback;
    private SoftReference<FragmentActivity> activityRef;
    private boolean exitTip;
    private boolean enabled;
    /**
     * Result of the most recent save, set in applyAdjust. When it is true, exitPreview jumps to
     * page 1 instead of currentPage.
     */
    private boolean adjusted;
    private boolean dirty;
    /**
     * One-based page to return to on exit. setCurrentPage maps -1 to 1.
     */
    private int currentPage = 1;
    private ThumbnailPreviewFragment fragment;

    public ThumbnailPreviewVM(ThumbnailPreviewFragment fragment, boolean enabled) {
        super(fragment.getActivity().getApplication());
        this.fragment = fragment;
        this.enabled = enabled;
        this.activityRef = new SoftReference<>(fragment.getActivity());
    }

    public boolean getDirty() {
        return dirty;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getExitTip() {
        return exitTip;
    }

    /**
     * When editing is enabled and there are unsaved edits, a confirmation is shown. Cancel only
     * dismisses the dialog, while the back button exits without saving. In every other case the
     * preview exits at once.
     */
    public void onBackClicked() {
        if (!isActivityAlive()) {
            return;
        }
        if (getEnabled() && getExitTip()) {
            TextView textView = (TextView) ConfirmDialog.create(activityRef.get(), "",
                    getApplication().getResources().getString(R.string.pdf_exit_tip), 0)
                    .showWithButtons(getApplication().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isActivityAlive()) {
                                return;
                            }
                            dialog.dismiss();
                        }
                    }, getApplication().getString(R.string.public_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitPreview();
                        }
                    }).getWindow().findViewById(android.R.id.message);
            // The message view may not be found in the dialog window, so the text size is applied
            // only when it exists. The same pattern is used after each dialog in this class.
            if (textView != null) {
                textView.setTextSize(16);
            }
        } else {
            exitPreview();
        }
    }

    /**
     * Only forwards to the callback. If setCallback was never called, the click is logged and
     * dropped.
     */
    public void onColumnClicked() {
        if (null == callback) {
            Logger.error("PageAdjust", "ThumbnailPreviewVM [onColumnClicked] mCallback is null ");
            return;
        }
        callback.onColumnChanged();
        Logger.debug("PageAdjust", "ThumbnailPreviewVM [onColumnClicked]");
    }

    public void onCreatePageClicked() {
        ThumbnailSelectAdapter adapter = fragment.createHideAnimator();
        if (adapter == null) {
            return;
        }
        Logger.debug("PageAdjust", "ThumbnailPreviewVM [onCreatePageClicked]");
        setExitTip(true);
        // The adapter places the new page after the last selected item, or at the end when nothing
        // is selected. The returned position is then handed to the layout manager.
        int position = adapter.insertPage(new PageItem(enabled, getApplication()));
        ((ThumbnailPreviewBinding) fragment.getBinding()).recyclerView.getLayoutManager().i(position);
        fragment.resetViewsAfterShow();
        EventTracker2.getInstance().track(230);
    }

    public void onDeletePageClicked() {
        ThumbnailSelectAdapter adapter = fragment.createHideAnimator();
        if (!isActivityAlive() || adapter == null) {
            return;
        }
        Logger.debug("PageAdjust", "ThumbnailPreviewVM [onDeletePageClicked]");
        // -1 from resolveColumnCount means every page is selected. Deleting is refused with an
        // OK-only notice that does nothing. With no selection, isLandscape returns -1 and nothing
        // changes.
        if (adapter.resolveColumnCount() == -1) {
            TextView textView = (TextView) ConfirmDialog.create(activityRef.get(), "",
                    getApplication().getResources().getString(R.string.pdf_delete_all_tip), 0)
                    .showWithButton(getApplication().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).getWindow().findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextSize(16);
            }
        } else {
            // isLandscape deletes the selected pages and returns 1, or returns -1 when none are
            // selected. Only a real deletion marks the document as edited.
            if (adapter.isLandscape() > 0) {
                setExitTip(true);
                fragment.resetViewsAfterShow();
                EventTracker2.getInstance().track(231);
            }
        }
    }

    public void onExtractPageClicked() {
        final ThumbnailSelectAdapter adapter = fragment.createHideAnimator();
        if (!isActivityAlive() || adapter == null) {
            return;
        }
        Logger.debug("PageAdjust", "ThumbnailPreviewVM [onExtractPageClicked]");
        // With unsaved edits, extracting first asks whether to save. The save button runs
        // saveChanges, which applies the pending edits before extracting, and cancel does nothing.
        if (getExitTip()) {
            TextView textView = (TextView) ConfirmDialog.create(activityRef.get(), "",
                    getApplication().getResources().getString(R.string.pdf_extract_tip), 0)
                    .showWithButtons(getApplication().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, getApplication().getString(R.string.pdf_extract_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveChanges(adapter);
                        }
                    }).getWindow().findViewById(android.R.id.message);
            if (textView != null) {
                textView.setTextSize(16);
            }
        } else {
            saveChanges(adapter);
        }
    }

    private void exitPreview() {
        if (!isActivityAlive()) {
            return;
        }
        // dirty is only ever set here and only in enabled mode, so it reports that an editable
        // preview was left.
        if (enabled) {
            dirty = true;
        }
        EditorManager.getInstance().setPageAdjustMode(false);
        // jump to the page a little after the preview has been closed
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnnotationActions.gotoPage(adjusted ? 1 : currentPage, (ReaderPageHelper.PageListener) null);
            }
        }, 150L);
    }

    private void saveChanges(final ThumbnailSelectAdapter adapter) {
        if (!isActivityAlive()) {
            return;
        }
        final PDFReader act = (PDFReader) activityRef.get();
        // Nothing is saved or extracted unless at least one thumbnail is selected.
        if (!adapter.hasSelected()) {
            return;
        }
        applyAdjust(adapter, new PageAdjustHelper.AdjustCallback() {
            @Override
            public void onAdjusted(boolean isSuccess, boolean performed) {
                // Extraction happens after the save callback, so the one-based page numbers
                // collected by extractSelected follow the saved page order. It runs whether or not
                // the save was performed.
                adapter.extractSelected(act);
                // After a performed save, item states are reset but the selection is kept.
                // onSaveClicked, by contrast, also clears every selection.
                if (performed) {
                    List<PageItem> items = adapter.getItems();
                    for (PageItem item : items) {
                        item.resetState();
                    }
                    adapter.refreshItems();
                    fragment.resetViewsAfterShow();
                }
            }
        });
    }

    public void onRotatePageClicked() {
        ThumbnailSelectAdapter adapter = fragment.createHideAnimator();
        if (adapter == null) {
            return;
        }
        Logger.debug("PageAdjust", "ThumbnailPreviewVM [onRotatePageClicked]");
        if (adapter.rotateSelected() > 0) {
            setExitTip(true);
            fragment.resetViewsAfterShow();
            EventTracker2.getInstance().track(232);
        }
    }

    public void onSaveClicked() {
        // Without unsaved edits there is nothing to save, so the click is ignored.
        if (!getExitTip()) {
            Logger.debug("PageAdjust", "ThumbnailPreviewVM [onSaveClicked] not response, because mExitTip is false");
            return;
        }
        final ThumbnailSelectAdapter adapter = fragment.createHideAnimator();
        if (adapter == null) {
            Logger.debug("PageAdjust", "ThumbnailPreviewVM [onSaveClicked] not response, because ThumbnailSelectAdapter is false");
            return;
        }
        applyAdjust(adapter, new PageAdjustHelper.AdjustCallback() {
            @Override
            public void onAdjusted(boolean isSuccess, boolean performed) {
                if (performed) {
                    List<PageItem> items = adapter.getItems();
                    for (PageItem item : items) {
                        item.resetState();
                        item.selected.set(false);
                    }
                    adapter.refreshItems();
                    fragment.resetViewsAfterShow();
                }
            }
        });
    }

    public void setCallback(PreviewCallback callback) {
        this.callback = callback;
    }

    public void setExitTip(boolean exitTip) {
        this.exitTip = exitTip;
    }

    public void setCurrentPage(int page) {
        this.currentPage = (page == -1 ? 1 : page);
    }

    /**
     * Starts the helper's save. If save returns null, onDone is called synchronously with (false,
     * false) and nothing else in this method runs. Otherwise the completion work is posted through
     * TaskExecutor, and onDone runs from inside that posted task.
     */
    private void applyAdjust(final ThumbnailSelectAdapter adapter, final PageAdjustHelper.AdjustCallback onDone) {
        if (PageEditManager.getInstance().getAdjustHelper().save(new PageAdjustHelper.AdjustCallback() {
            @Override
            public void onAdjusted(final boolean isSuccess, final boolean performed) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing exitTip after every completed save means back and extract stop
                        // prompting, and save stops responding until the next edit.
                        setExitTip(false);
                        adjusted = isSuccess;
                        // reset the thumbnail loader
                        ThumbnailLoader.getInstance().clear();
                        ThumbnailLoader.getInstance().init(adapter.getContext());
                        // Items are renumbered 1..n in list order so that bindImage loads the
                        // matching page of the saved document. For example, after deleting page 2
                        // of 4, the items numbered 1, 3 and 4 become 1, 2 and 3.
                        int i = 1;
                        for (PageItem item : adapter.getItems()) {
                            item.setPageNumber(i++);
                        }

                        if (null != onDone) {
                            onDone.onAdjusted(isSuccess, performed);
                        }
                        EventTracker2.getInstance().track(234);
                    }
                });

            }
        }) == null && null != onDone) {
            onDone.onAdjusted(false, false);
        }

    }

    /**
     * The activity counts as alive only if it has not been collected and is not finishing.
     */
    private boolean isActivityAlive() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }
}
