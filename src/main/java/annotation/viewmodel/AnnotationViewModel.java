/*
 * Drives the PDF annotation toolbar. It keeps observable checked and enabled flags for six tools
 * (note, ink, highlight, underline, strikethrough, typewriter), two eraser flags, undo/redo state,
 * and LiveData streams that the UI observes. Every tool click first goes through saveBeforeAction.
 * When the document has unsaved changes and a current tool, a save dialog decides, through
 * onSaveResult, whether to save, export or discard before the toggle runs; otherwise the toggle
 * runs at once. setActiveTool leaves at most one tool checked, publishes the shared ToolState and
 * selects the tool in AnnotationController. Clicks also report an edit event built from the
 * current document.
 */
package annotation.viewmodel;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import save.SaveController;

import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import app.analytics.Analytics;
import app.analytics.EditEvents;
import app.analytics.EventLogger;
import app.annotation.AnnotationMode;
import app.comment.MemberUtils;
import app.ink.InkLogic;
import app.label.loader.PdfIntentLoader;
import app.log.FileUtils;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.pay.listener.PayListener;
import app.pdf.annotation2.SlideParam;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.pdfview.SaveDialogHelper;
import app.shell.ReaderManager;
import app.tools.PdfToolManager;
import app.viewmodel.ActivityViewModel;
import annotation.ui2.AnnotationController;
import annotationsupport.AnnotationTaskQueue;

/**
 * Implements the controller's FragmentCallback and AnnotationView so AnnotationController can push
 * undo, redo, visibility and tool changes into these observable fields.
 */
public final class AnnotationViewModel extends ActivityViewModel<BasePDFReader> implements AnnotationController.FragmentCallback, AnnotationController.AnnotationView {
    private String sourceName;
    private String fileId;

    /**
     * Field initializers run before this body, so the flags declared below already exist here.
     * Comment and typewriter availability come from PdfToolManager's "comment" and "write"
     * permissions, while the ink and text-markup tools start disabled.
     */
    AnnotationViewModel(BasePDFReader activity) {
        super(activity);
        themeColor = new ObservableInt(activity.getApplicationContext().getResources().getColor(R.color.public_theme_light_grey));
        commentEnabled.set(PdfToolManager.getInstance().isToolAllowed("comment"));
        inkEnabled.set(false);
        highlightEnabled.set(false);
        underlineEnabled.set(false);
        strikeEnabled.set(false);
        typewriterEnabled.set(PdfToolManager.getInstance().isToolAllowed("write"));
        undoAvailable.set(AnnotationTaskQueue.getInstance().isSpecialType());
    }

    public ObservableBoolean panelVisible = new ObservableBoolean(true);
    /**
     * Written only by setRedoVisible.
     */
    public ObservableBoolean textSelected = new ObservableBoolean(false);
    /**
     * Written only by setUndoEnabled.
     */
    public ObservableBoolean modified = new ObservableBoolean(false);
    /**
     * Set by setActiveTool to whether the current mode's type is enabled, and unchanged when no
     * mode exists.
     */
    public ObservableBoolean annotationActive = new ObservableBoolean(false);
    /**
     * setActiveTool keeps at most one of the *Checked tool flags true; the *Enabled flags feed
     * isAnnotationTypeEnabled and the save dialog's permission arguments.
     */
    public ObservableBoolean noteChecked = new ObservableBoolean(false);
    public ObservableBoolean commentEnabled = new ObservableBoolean(false);
    public ObservableBoolean inkChecked = new ObservableBoolean(false);
    public ObservableBoolean inkEnabled = new ObservableBoolean(false);
    public ObservableBoolean highlightChecked = new ObservableBoolean(false);
    public ObservableBoolean highlightEnabled = new ObservableBoolean(false);
    public ObservableBoolean underlineChecked = new ObservableBoolean(false);
    public ObservableBoolean underlineEnabled = new ObservableBoolean(false);
    public ObservableBoolean strikeChecked = new ObservableBoolean(false);
    public ObservableBoolean strikeEnabled = new ObservableBoolean(false);
    public ObservableBoolean typewriterChecked = new ObservableBoolean(false);
    public ObservableBoolean typewriterEnabled = new ObservableBoolean(false);
    public ObservableBoolean undoAvailable = new ObservableBoolean(false);
    /**
     * Each eraser click handler clears the other eraser flag, so once either handler gets past its
     * null-tool check, at most one eraser is checked.
     */
    public ObservableBoolean rubberEraserChecked = new ObservableBoolean(false);
    public ObservableBoolean inkEraserChecked = new ObservableBoolean(false);
    public ObservableInt themeColor;
    public ObservableInt thickness = new ObservableInt(30);
    /**
     * The same ToolState object is posted every time and mutated afterwards, so an observer that
     * keeps the reference sees later changes, including reset().
     */
    private MutableLiveData<ToolState> slideParams = new MutableLiveData<>();
    private MutableLiveData<Boolean> undoEnabled = new MutableLiveData<>();
    /**
     * Updated only by setVisible while a text-markup tool is checked.
     */
    private MutableLiveData<Boolean> visible = new MutableLiveData<>();
    /**
     * Flipped on every refreshView call so observers always receive a changed value.
     */
    private MutableLiveData<Boolean> hide = new MutableLiveData<>();

    /**
     * Always consumes the back press. With no tool checked it leaves at once; otherwise the save
     * dialog is shown with backAction true and editing ends after it resolves.
     */
    public boolean onBackAction() {
        if (!isAnyToolActive()) {
            finishEditing();
        } else {
            saveBeforeAction(true, () -> finishEditing());
        }
        return true;
    }

    /**
     * Calling a checked eraser's handler toggles it off through onKey(0). The rubber handler also
     * reports an "annotate_rubber" event as a side effect.
     */
    public void resetEraserModes() {
        if (rubberEraserChecked.get()) {
            onRubberEraserClick(null);
        }
        if (inkEraserChecked.get()) {
            onInkEraserClick(null);
        }
    }

    /**
     * Nothing is reported without an open document. fileId and sourceName are whatever the setters
     * last stored, null before that, and the page count is sent as a string.
     */
    private void reportAnnotateEvent(String action) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        EditEvents.newBuilder()
                .setItem(action)
                .setAction("click")
                .setFileSize(FileUtils.getFormattedSize(document.getFile()))
                .setPageCount(document.getPageCount() + "")
                .setMd5(document.getPathMd5())
                .setCategory("annotate")
                .put("file_id", fileId)
                .setSource(sourceName)
                .put("location", "edit")
                .setFileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .setReadMode(ReadingModeHelper.currentModeName())
                .report();
    }

    /**
     * Unlike onBackAction, this always routes through saveBeforeAction, even when no tool is
     * checked.
     */
    public void onCompleteClick() {
        reportAnnotateEvent("complete");
        saveBeforeAction(false, () -> finishEditing());
    }

    /**
     * Navigation is popped only when a current page exists and its duration isn't 1000; the soft
     * keyboard is hidden either way.
     */
    private void finishEditing() {
        NavPage page = PageNavigator.getInstance().currentPage();
        if (page != null && page.getDuration() != 1000) {
            PageNavigator.getInstance().requestBack(false);
        }
        if (annotator != null) {
            SoftKeyboardUtil.hideSoftInput(annotator.getRenderView());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Ignored unless highlight, underline or strikethrough is checked.
        if (isTextMarkupSelected()) {
            this.visible.setValue(visible);
        }
    }

    /**
     * Snapshot posted on slideParams. tool is -1 for none, and cleared is true when the last
     * setActiveTool left no tool checked.
     */
    class ToolState {
        int tool;
        SlideParam item;
        boolean cleared;

        ToolState() {
            this(-1);
        }

        public ToolState(int tool) {
            this(tool, null);
        }

        public ToolState(int tool, SlideParam item) {
            this.tool = tool;
            this.item = item;
        }

        /**
         * Leaves cleared untouched, so observers still see why the state was emptied.
         */
        private void reset() {
            tool = -1;
            item = null;
        }
    }

    /**
     * Passed to annotator.selectTool when a tool is switched on; set by showTool or
     * setCurrentItem.
     */
    private SlideParam currentItem;
    private ToolState toolState = new ToolState();
    /**
     * Type of the current mode when the last save dialog resolved, -1 before any. It is read by
     * needsSaveRefresh together with revert, which is true when that dialog ended through
     * onFinish.
     */
    private int tool = -1;
    private boolean revert = false;
    private final AnnotationController annotator = AnnotationController.getInstance();

    @Override
    public void setRedoVisible(boolean visible) {
        if (visible == textSelected.get()) {
            return;
        }
        textSelected.set(visible);
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        if (enabled == modified.get()) {
            return;
        }
        modified.set(enabled);
    }

    @Override
    public void setRedoEnabled(boolean enabled) {

    }

    // Tool types: 0 note, 1 ink, 2 highlight, 3 underline, 4 strikethrough, 5 typewriter.
    @Override
    public void showTool(int tool, SlideParam item) {
        // Out-of-range tools are dropped before item is stored.
        if (tool < 0 || tool > 5) {
            return;
        }
        // The item is stored first because the toggle reads currentItem when it runs, possibly
        // later, after a save dialog. Because the handlers toggle, showTool(2, item) while
        // highlight is already checked switches highlight off.
        toolState.item = item;
        currentItem = item;
        switch (tool) {
            case 0:
                onNoteClick(null);
                break;
            case 1:
                onInkClick(null);
                break;
            case 2:
                onHighlightClick(null);
                break;
            case 3:
                onUnderlineClick(null);
                break;
            case 4:
                onStrikeClick(null);
                break;
            case 5:
                onTextClick(null);
                break;
        }
    }

    public void setCurrentItem(SlideParam currentItem) {
        this.currentItem = currentItem;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void refreshView() {
        // null counts as false, so the first call posts true, the next false, and so on.
        Boolean visible = hide.getValue();
        hide.setValue(visible == null || !visible);
    }

    public LiveData<ToolState> getSlideParams() {
        return slideParams;
    }

    public LiveData<Boolean> getUndoEnabled() {
        return undoEnabled;
    }

    public LiveData<Boolean> getHides() {
        return hide;
    }

    public LiveData<Boolean> getVisible() {
        return visible;
    }

    public boolean isAnyToolActive() {
        return noteChecked.get() || inkChecked.get() || highlightChecked.get() || underlineChecked.get() || strikeChecked.get() || typewriterChecked.get();
    }

    /**
     * Returns revert unless no save result has been recorded yet, or the member check fails and
     * the recorded tool's feature is enabled. Example: tool 5 with typewriterEnabled true and
     * isSupported false gives false; tool 1 with isSupported false always gives revert, since
     * flag2 stays false for types other than 0 and 5.
     */
    public boolean needsSaveRefresh() {
        if (tool == -1) {
            return false;
        }
        boolean isSupported = MemberUtils.isSupported();
        boolean flag2 = tool == 0 ? commentEnabled.get() : false;
        if (tool == 5) {
            flag2 = typewriterEnabled.get();
        }
        if (isSupported) {
            return revert;
        }
        if (!flag2) {
            return revert;
        }
        return false;
    }

    /**
     * trackTool reads the flag right after saveBeforeAction. When the toggle ran synchronously,
     * the flag already holds the new state, so only switching on is logged. When a dialog defers
     * the toggle, the old state is read.
     */
    public void onHighlightClick(View view) {
        reportAnnotateEvent("annotate_highlight");
        saveBeforeAction(false, () -> toggleHighlight());
        trackTool(this.highlightChecked, R.string.als_annotation_highlight);
    }

    /**
     * Logs only while the tool's flag is true.
     */
    private void trackTool(ObservableBoolean flag, int strResId) {
        if (!flag.get()) {
            return;
        }
        EventLogger.getInstance().logReadingAnnotationClick(68, strResId);
    }

    /**
     * The undo runs before the event is reported; the redo handler follows the same order.
     */
    public void onUndoClick() {
        if (annotator == null) {
            return;
        }
        annotator.undo();
        reportAnnotateEvent("undo");
        Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_undo);
    }

    public void onStrikeClick(View view) {
        reportAnnotateEvent("annotate_strike");
        saveBeforeAction(false, () -> toggleStrike());
        trackTool(this.strikeChecked, R.string.als_annotation_strikethrough);
    }

    public void onRedoClick() {
        if (annotator == null) {
            return;
        }
        annotator.redo();
        reportAnnotateEvent("redo");
        Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_redo);
    }

    public void onInkClick(View view) {
        reportAnnotateEvent("annotate_pencil");
        saveBeforeAction(false, () -> toggleInk());
        trackTool(this.inkChecked, R.string.als_annotation_ink);
    }

    public void onInkEraserClick(View view) {
        // checked is the state being requested, the opposite of the current one.
        boolean checked = inkEraserChecked.get() ? false : true;
        if (AnnotationController.getInstance().getTool() == null) {
            return;
        }
        // Passes 1 when turning this eraser on and 0 when turning it off. The checked flag follows
        // only when the tool accepts the key.
        boolean onKey = AnnotationController.getInstance().getTool().onKey(checked ? 1 : 0);
        // The rubber eraser is cleared even if the tool rejects the key.
        rubberEraserChecked.set(false);
        if (onKey) {
            inkEraserChecked.set(checked);
            if (checked) {
                ToastUtil.showToast(getApplication(), R.string.pdf_annotation_erase);
                Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_ink_eraser);
                return;
            }
            ToastUtil.cancel();
            return;
        }
        // A rejected key leaves this eraser unchecked, whichever state was requested.
        inkEraserChecked.set(false);
    }

    public void onRubberEraserClick(View view) {
        // The event is reported before the null-tool check, so it is logged even when nothing
        // changes.
        reportAnnotateEvent("annotate_rubber");
        boolean inChecked = !rubberEraserChecked.get();
        if (AnnotationController.getInstance().getTool() == null) {
            return;
        }
        // Uses key 2 to turn the rubber eraser on and 0 to turn it off, then mirrors the ink
        // eraser handler with the roles swapped.
        boolean onKey = AnnotationController.getInstance().getTool().onKey(inChecked ? 2 : 0);
        inkEraserChecked.set(false);
        if (onKey) {
            rubberEraserChecked.set(inChecked);
            if (inChecked) {
                ToastUtil.showToast(getApplication(), R.string.pdf_annotation_erase);
                Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_ink_eraser);
                return;
            }
            ToastUtil.cancel();
            return;
        }
        rubberEraserChecked.set(false);
    }

    public void onNoteClick(View view) {
        reportAnnotateEvent("annotate_note");
        // Note clicks log this extra edit-annotation event on top of the shared reporting.
        EventLogger.getInstance().logEditAnnotationClick(138);
        saveBeforeAction(false, () -> toggleNote());
        trackTool(this.noteChecked, R.string.als_annotation_note);
    }


    public void onTextClick(View view) {
        reportAnnotateEvent("annotate_text");
        saveBeforeAction(false, () -> toggleTypewriter());
        trackTool(this.typewriterChecked, R.string.als_annotation_typewriter);
    }

    public void onUnderlineClick(View view) {
        reportAnnotateEvent("annotate_underlined");
        saveBeforeAction(false, () -> toggleUnderline());
        trackTool(this.underlineChecked, R.string.als_annotation_underline);
    }

    private void toggleHighlight() {
        // The number passed to setActiveTool is the tool type from the numbering above showTool,
        // which becomes the ToolState tool and the selectTool argument.
        setActiveTool(highlightChecked, 2);
    }


    /**
     * Pending pages are flushed before the save choice appears so they are included. On any save
     * result the document is marked unmodified and the runnable runs.
     */
    private void saveAndExport(Runnable runnable) {
        AnnotationController.getInstance().flushPendingPages(true);
        SaveController.getInstance().addListener(new SaveListenerAdapter() {
            @Override
            public void onSaveResult(int result, String path) {
                super.onSaveResult(result, path);
                PDFDocument document = DocumentManager.getInstance().getDocument();
                if (document != null) {
                    document.setModified(false);
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "annotate");
    }

    /**
     * Flushes the current mode's in-progress work, then applies the annotation view's holder; each
     * step is skipped when its object is null.
     */
    private void clearAnnotationView() {
        AnnotationMode mode = AnnotationController.getInstance().getTool();
        if (mode != null) {
            mode.flush();
        }
        if (ReaderManager.getInstance().getComponent() != null) {
            PDFAnnotationView view = ReaderManager.getInstance().getComponent().getAnnotationView();
            if (view != null && view.getHolder() != null) {
                view.getHolder().apply();
            }
        }
    }

    /**
     * Every early exit (no document, no unsaved change, no activity, invalid document, no current
     * tool) runs the runnable at once. Only a modified, valid document with an activity and a tool
     * reaches the dialog, and the runnable then depends on the dialog's outcome.
     */
    private void saveBeforeAction(boolean backAction, Runnable runnable) {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        if (!document.isModified()) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        BasePDFReader reader = getActivity();
        AnnotationMode tool = AnnotationController.getInstance().getTool();
        if (reader == null || !document.isValid() || tool == null) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        // The current tool's enabled state is passed to the dialog as two complementary flags.
        boolean allowed = isAnnotationTypeEnabled(tool);
        SaveDialogHelper.isPaywalled();
        SaveDialogHelper.showSaveDialogFull(reader, new PayListener() {
            @Override
            public void onStart() {
                onSaveResult(runnable, true);
            }

            @Override
            public void onFinish() {
                onSaveResult(runnable, false);
            }
        }, backAction, "annotate", allowed, !allowed);
    }

    /**
     * Records the current mode's type and revert = !result before branching, since
     * needsSaveRefresh reads both later.
     */
    private void onSaveResult(Runnable runnable, boolean result) {
        AnnotationMode mode = AnnotationController.getInstance().getTool();
        if (mode != null) {
            tool = mode.getType();
        }
        this.revert = !result;
        // On discard, the view is flushed and applied, the document is marked unmodified and the
        // action proceeds.
        if (!result) {
            this.clearAnnotationView();
            PDFDocument document = DocumentManager.getInstance().getDocument();
            if (document != null) {
                document.setModified(false);
            }
            if (runnable != null) {
                runnable.run();
            }
        } else if (SaveController.getInstance().isReadOnly(DocumentManager.getInstance().getSourcePath(), this.activityRef.get())) {
            SaveController.getInstance().showSaveDialog(PdfIntentLoader.getInstance().getLabelItem(), "annotate", new SaveController.Callback() {
                @Override
                public void onCancel() {
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onConfirm() {
                    PDFDocument document = DocumentManager.getInstance().getDocument();
                    if (document == null) {
                        return;
                    }
                    // On confirm, pending pages are flushed, an ink mode gets onExit2, and the
                    // modified flag is cleared, but only while the document is still modified.
                    if (document.isModified()) {
                        AnnotationController.getInstance().flushPendingPages(true);
                        AnnotationMode currentMode = mode;
                        if (currentMode instanceof InkLogic) {
                            ((InkLogic) currentMode).onExit2();
                        }
                        document.setModified(false);
                    }
                }
            });
        } else {
            // For a writable source, an ink mode gets onExit2 before saveAndExport, which runs the
            // action after the save result.
            AnnotationMode mode2 = mode;
            if (mode2 instanceof InkLogic) {
                ((InkLogic) mode2).onExit2();
            }
            saveAndExport(runnable);
        }
    }


    private boolean isTextMarkupSelected() {
        if (highlightChecked.get() || underlineChecked.get() || strikeChecked.get()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same type numbering as showTool; any other type counts as disabled.
     */
    private boolean isAnnotationTypeEnabled(AnnotationMode tool) {
        switch (tool.getType()) {
            case 0:
                return commentEnabled.get();
            case 1:
                return inkEnabled.get();
            case 2:
                return highlightEnabled.get();
            case 3:
                return underlineEnabled.get();
            case 4:
                return strikeEnabled.get();
            case 5:
                return typewriterEnabled.get();
        }
        return false;
    }

    private void toggleStrike() {
        setActiveTool(strikeChecked, 4);
    }

    private void toggleInk() {
        setActiveTool(inkChecked, 1);
    }

    private void toggleNote() {
        setActiveTool(noteChecked, 0);
    }

    private void toggleTypewriter() {
        setActiveTool(typewriterChecked, 5);
    }

    private void toggleUnderline() {
        setActiveTool(underlineChecked, 3);
    }

    /**
     * Each flag ends true only when it is the passed flag and was off. Example: highlight checked,
     * then underline clicked leaves only underline true; clicking highlight again while checked
     * turns every flag off and toolType becomes -1.
     */
    private void setActiveTool(ObservableBoolean flag, int toolType) {
        noteChecked.set(noteChecked.equals(flag) && !flag.get());
        inkChecked.set(inkChecked.equals(flag) && !flag.get());
        highlightChecked.set(highlightChecked.equals(flag) && !flag.get());
        underlineChecked.set(underlineChecked.equals(flag) && !flag.get());
        strikeChecked.set(strikeChecked.equals(flag) && !flag.get());
        typewriterChecked.set(typewriterChecked.equals(flag) && !flag.get());
        // Read after all six flags are written, so it reflects the new selection.
        boolean active = isAnyToolActive();
        if (!active) {
            toolType = -1;
        }
        // The state is published before reset, so observers see the cleared tool and -1; on clear
        // the controller deselects with -1 and the shared state is emptied afterwards.
        this.toolState.tool = toolType;
        toolState.cleared = !active;
        slideParams.setValue(toolState);
        if (!active) {
            annotator.selectTool(-1, null);
            toolState.reset();
        } else if (flag != null && flag.get()) {
            annotator.selectTool(toolType, this.currentItem);
        }
        // Read after selectTool so annotationActive reflects the mode just selected.
        AnnotationMode mode = AnnotationController.getInstance().getTool();
        if (mode != null) {
            annotationActive.set(isAnnotationTypeEnabled(mode));
        }
    }
}
