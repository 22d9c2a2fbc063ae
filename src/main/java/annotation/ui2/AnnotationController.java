/*
 * Process-wide singleton that holds the reader's annotation state: the current mode, six lazily
 * built tools with the selected one, and an undo stack of annotation edits. A fragment binds
 * through bindFragment with a FragmentCallback that receives the undo and redo button state, and
 * undo and redo work only while one is bound. Tools and annotation types share the index numbers 0
 * to 5, so applyPendingAction can turn a tapped annotation (setPendingItem) or a chosen tool
 * (setPendingTool) into a shown tool. onDetach tears everything down and drops the singleton, so
 * the next getInstance starts fresh.
 */
package annotation.ui2;

import android.view.View;

import app.annot.snapshot.TextNoteTool;
import app.annot.textmarkup.HighlightController;
import app.annot.textmarkup.StrikeOutController;
import app.annot.textmarkup.UnderlineController;
import app.annotate.AnnotationSketchController;
import app.annotation.AnnotationMode;
import app.annotation2.AnnotationItemStore;
import app.base2.ReaderComponent;
import app.context.BuildConfig;
import app.ink.InkLogic;
import app.log.Logger;
import app.nav.PageNavigator;
import app.pdf.annotation2.SlideParam;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.shell.ReaderManager;
import check.Preconditions;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.annotation.AnnotationItem;
import pdf.annotation.History;
import pdf.annotation.UndoStack;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Set;

public final class AnnotationController extends ReaderComponent {
    private static final boolean debugLog = BuildConfig.DEBUG;

    /**
     * The value 1 means outside annotation mode (see isInMode). setMode(1) also resets the
     * document status and unbinds the fragment, and addHistory refuses entries while the mode is
     * 1.
     */
    private int mode = 1;

    /**
     * Tool index to show on the next applyPendingAction, with -1 meaning none. It is not reset
     * after use.
     */
    private int pendingTool = -1;
    /**
     * Hit annotation waiting for applyPendingAction. It takes priority over pendingTool and is
     * cleared after one use.
     */
    private PDFPage.HitResult pendingItem;
    /**
     * Indexed by tool number 0 to 5 (see toolIndexOf). Slots fill lazily through getToolAt or all
     * at once through createAllTools, and reset empties them.
     */
    private AnnotationMode[] tools = new AnnotationMode[6];
    private AnnotationMode currentTool = null;
    /**
     * Kept in step with currentTool: it is -1 exactly when no tool is selected.
     */
    private int currentToolIndex = -1;
    /**
     * Each entry is itself a History of items. Undo and redo step this outer stack, then step the
     * returned entry to get the item to apply.
     */
    private UndoStack<History<AnnotationItem<PDFAnnotation>>> history =
            new UndoStack<History<AnnotationItem<PDFAnnotation>>>();
    private FragmentCallback fragmentCallback;
    /**
     * Held softly, so the view can be reclaimed under memory pressure. invalidateView skips the
     * redraw once the reference is cleared.
     */
    private SoftReference<View> viewRef;
    private AnnotationView annotationView;

    private static volatile AnnotationController instance;
    private ChangeListener listener;
    private boolean suspended = false;

    private ToolSelectedListener toolChangeListener = null;
    private ModeChangeListener modeListener;
    /**
     * Page numbers whose text flushPendingPages must save. Being a set, a page added twice is
     * saved once.
     */
    private Set<Integer> pendingPages = new HashSet<Integer>();
    private AnnotationHandler refreshCallback;

    private AnnotationController() {
    }

    private int getCurrentToolIndex() {
        return currentToolIndex;
    }

    public void setToolChangeListener(ToolSelectedListener toolChangeListener) {
        this.toolChangeListener = toolChangeListener;
    }

    /**
     * Lazy creation with a double check. The field is volatile, so other threads never see a
     * partly built instance, and onDetach sets it back to null.
     */
    public static AnnotationController getInstance() {
        if (instance == null) {
            synchronized (AnnotationController.class) {
                if (instance == null) {
                    instance = new AnnotationController();
                }
            }
        }
        return instance;
    }

    /**
     * An index outside 0 to 5 leaves the array unchanged. A tool already in the slot is replaced
     * by a new one.
     */
    private void createTool(int type) {
        switch (type) {
        case 0:
            tools[type] = new TextNoteTool();
            break;
        case 1:
            tools[type] = new InkLogic();
            break;
        case 2:
            tools[type] = new HighlightController();
            break;
        case 3:
            tools[type] = new UnderlineController();
            break;
        case 4:
            tools[type] = new StrikeOutController();
            break;
        case 5:
            tools[type] = new AnnotationSketchController();
            break;
        default:
            break;
        }
    }

    /**
     * An item with an annotation redraws that annotation's page. An item without one cancels any
     * edit in progress through the refresh callback, if one is set.
     */
    private void applyHistoryItem(AnnotationItem<PDFAnnotation > item) {
        Preconditions.checkNotNull(item);
        PDFAnnotation annotation = item.getAnnotation();
        if (annotation != null) {
            AnnotationUtil.resetAndRefreshPage(annotation.getPage().getPageNumber());
        } else {
            if (refreshCallback != null) {
                refreshCallback.cancelEdit();
            }
        }
    }

    /**
     * Runs after every push, undo and redo. The document's modified flag is set to whether undo is
     * possible, but only while a tool other than type 5 is selected; otherwise the flag is left as
     * it was.
     */
    private void commitChange() {
        syncFragment();

        // update new editor state
        if (getTool() != null && getTool().getType() != 5) {
            DocumentManager.getInstance().getDocument().setModified(history.canUndo());
        }
    }

    /**
     * Redo visibility and enablement both follow canRedo, so the redo button is hidden whenever
     * there is nothing to redo.
     */
    private void syncFragment() {
        if (fragmentCallback != null) {
            fragmentCallback.setRedoEnabled(history.canRedo());
            fragmentCallback.setRedoVisible(history.canRedo());
            fragmentCallback.setUndoEnabled(history.canUndo());
        }
    }

    /**
     * Calls onExit on the current tool before it is replaced or dropped, then redraws the bound
     * view if it still exists. Does nothing when no tool is selected.
     */
    private void invalidateView() {
        if (getTool() != null) {
            getTool().onExit();
            if (ObjectUtil.getReferent(viewRef) != null) {
                ObjectUtil.getReferent(viewRef).invalidate();
            }
        }
    }

    public AnnotationMode getTool() {
        if (currentTool == null) {
            return null;
        }
        return currentTool;
    }

    /**
     * Returns null for indices outside 0 to 5, which selectTool treats as a request to deselect.
     */
    public AnnotationMode getToolAt(int type) {
        if (type > 5 || type < 0) {
            return null;
        } else {
            if (tools[type] == null) {
                createTool(type);
            }
            return tools[type];
        }
    }

    /**
     * Inverse of the tool numbering in createTool. For example, a Highlight annotation gives 2, so
     * tools[2] handles it; any other annotation type gives -1.
     */
    public int toolIndexOf(PDFAnnotation annotation) {
        if (annotation == null) {
            return -1;
        }

        switch (annotation.getType()) {
        case Text:
            return 0;
        case Ink:
            return 1;
        case Highlight:
            return 2;
        case Underline:
            return 3;
        case StrikeOut:
            return 4;
        case TypeWriter:
            return 5;
        }
        return -1;
    }

    public PDFRenderView getRenderView() {
        return ReaderManager.getInstance().getRenderView();
    }

    public void createAllTools() {
        for (int i = 0; i < tools.length; i ++) {
            createTool(i);
        }
    }

    /**
     * True only in mode 3 with tool 2, 3 or 4 selected. In mode 3 with tool 5 it is false, and
     * isTypeWriterMode reports that case instead.
     */
    public boolean isEditing() {
        switch (getMode()) {
        case 3:
            switch (getCurrentToolIndex()) {
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
            }
        }
        return false;
    }

    public boolean isActive() {
        return isEditing() || suspended;
    }

    /**
     * Test if mode 3 is active with the typewriter tool selected.
     * @return true if the selected tool is typewriter
     */
    public boolean isTypeWriterMode() {
        if (getMode() == 3 && getTool() != null) {
            return getCurrentToolIndex() == 5;
        }
        return false;
    }

    /**
     * Throws when no fragment is bound. On success, the button state is refreshed before the item
     * is applied, and the result is the item's dirty flag. Returns false if nothing could be
     * redone or the entry held no item.
     */
    public boolean redo() {
        if (fragmentCallback == null) {
            throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }

        if (!history.canRedo()) {
            return false;
        }
        refreshCallback.cancelEdit();
        History<AnnotationItem<PDFAnnotation>>  history = this.history.redo();
        commitChange();
        AnnotationItem<PDFAnnotation> item = history.redo();
        if (item != null) {
            applyHistoryItem(item);
            return item.isDirty();
        }
        return false;
    }

    public void setModeListener(ModeChangeListener listener) {
        this.modeListener = listener;
    }

    public void setRefreshCallback(AnnotationHandler refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void setAnnotationView(AnnotationView view) {
        this.annotationView = view;
    }

    /**
     * Setting the current mode again returns at once, without clearing history or notifying.
     * Otherwise history is cleared and the listener told before the document is touched. Mode 1
     * sets document status 0 and unbinds the fragment, mode 2 sets status 2, and other modes
     * change nothing more.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        clearHistory();

        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }

        // The reader may have released the document already (the panel closes with the reader).
        if (DocumentManager.getInstance().getDocument() == null
                || DocumentManager.getInstance().getDocument().getPageEditor() == null) {
            return;
        }
        switch (this.mode) {
        case 1:
            DocumentManager.getInstance().getDocument().getPageEditor()
                    .setDocStatus(DocumentManager.getInstance().getDocument(), 0);
            bindFragment(null, null);
            break;
        case 2:
            DocumentManager.getInstance().getDocument().getPageEditor()
                    .setDocStatus(DocumentManager.getInstance().getDocument(), 2);
            break;

        default:
            break;
        }
    }

     public int getMode() {
        return mode;
    }

    public void setPendingTool(int type) {
        pendingTool = type;
    }

    public void setPendingItem(PDFPage.HitResult item) {
        this.pendingItem = item;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void updateVisibility(boolean visible) {
        if (annotationView != null && isEditing()) {
            annotationView.setVisible(visible);
        }
    }

    /**
     * Worked cases: with no tool selected, index 2 selects it, notifies the listener, calls
     * onEnter and returns true. Selecting 2 again returns false without re-entering. Index -1 then
     * exits the tool, clears the selection and returns true without notifying. Index -1 with
     * nothing selected returns false.
     */
    public boolean selectTool(int toolIndex, SlideParam param) {
        AnnotationMode newTool = getToolAt(toolIndex);

        if (getTool() == null) {
            if (newTool != null) {
                currentTool = newTool;
                currentToolIndex = toolIndex;

                if (toolChangeListener != null) {
                    toolChangeListener.onToolSelected(toolIndex);
                }

                newTool.onEnter(param);
                return true;
            }
        } else {
            if (newTool == null) {
                invalidateView();

                currentTool = null;
                currentToolIndex = -1;
            } else if (getTool().equals(newTool)) {
                return false;
            } else {
                invalidateView();

                currentTool = newTool;
                currentToolIndex = toolIndex;

                if (toolChangeListener != null) {
                    toolChangeListener.onToolSelected(toolIndex);
                }

                getTool().onEnter(param);
            }
            return true;
        }
        return false;
    }

    /**
     * Saves the text of each recorded page that still exists and is valid, then forgets all
     * recorded pages. With no open document it returns early, and the recorded pages stay for a
     * later call.
     */
    public void flushPendingPages(boolean async) {
        if (DocumentManager.getInstance().getDocument() == null) {
            return;
        }

        for (int page : pendingPages) {
            PDFPage model = PdfPageService.getInstance().getPage(page);
            if (model != null && model.isValid()) {
                DocumentManager.getInstance().getDocument().getPageEditor().saveText(model, async);
            }
        }
        pendingPages.clear();
    }

    /**
     * Also drops the annotation caches held by PDFAnnotation, and always returns true.
     */
    public boolean clearHistory() {
        // Clear annotation item caches
        PDFAnnotation.clearCache();

        // Clear history stack
        history.clear();
        syncFragment();

        return true;
    }

    /**
     * History is cleared before the new callback is stored, so the old callback gets the final
     * empty-stack button state. Passing null, null leaves undo and redo unusable and deselects the
     * current tool.
     */
    public void bindFragment(FragmentCallback callback, View view) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (view != null) {
            viewRef = new SoftReference<View>(view);
        }

        clearHistory();
        this.fragmentCallback = callback;

        selectTool(-1, null);
    }

    /**
     * Order matters here. reset calls getInstance().setMode(1), so instance must still be this
     * object at that point; clearing it first would make that call build a new controller and
     * change it instead.
     */
    @Override
    protected void onDetach() {
        bindFragment(null, null);
        reset();
        pendingPages.clear();
        PDFAnnotation.clearCache();
        instance = null;
        annotationView = null;
        pendingItem = null;
        Logger.logInfo("AnnotationController", "Annotation mInstance destroy");
    }

    /**
     * Mirrors redo: it throws without a bound fragment and returns false when the stack is empty.
     * Otherwise it returns the undone item's dirty flag.
     */
    public boolean undo() {
        if (fragmentCallback == null) {
           throw new IllegalArgumentException("Can't rollback outside annotation fragment");
        }

        if (!history.canUndo()) {
            return false;
        }
        refreshCallback.cancelEdit();
        History<AnnotationItem<PDFAnnotation>>  history = this.history.undo();
        commitChange();
        AnnotationItem<PDFAnnotation> item = history.undo();
        if (item != null) {
            applyHistoryItem(item);
            return item.isDirty();
        }
        return false;

    }

    @Override
    public BasePDFReader getReader() {
        return reader;
    }

    public void addPendingPage(int page) {
        this.pendingPages.add(page);
    }

    public void refresh() {
        if (annotationView == null) {
            return;
        }
        annotationView.refreshView();
    }

    public boolean isToolActive() {
       // Compares against -1, so only a selected tool counts as active.
       return getCurrentToolIndex() != -1;
    }

    public boolean isInMode() {
        return mode != 1;
    }

    public void endCurrentTool() {
        if (getTool() != null) {
            getTool().onStart();
        }
    }

    /**
     * Emptying the array does not skip onExit, because invalidateView works on currentTool, which
     * is cleared only afterwards.
     */
    public void reset() {
        for (int i = 0; i < tools.length; i++) {
            tools[i] = null;
        }
        invalidateView();
        currentTool = null;
        currentToolIndex = -1;
        getInstance().setMode(1);
    }


    /**
     * onAction is told whether no fragment is bound. The tool builds parameters from the
     * annotation and is shown only when onAction accepts and a view is set. With no pending item,
     * a pending tool is shown with its stored parameters and the change listener is notified.
     */
    public void applyPendingAction() {
        if (pendingItem != null) {
            PDFAnnotation annotation = (PDFAnnotation) pendingItem.payload;
            int type = toolIndexOf(annotation);
            if (type != -1 && tools[type].onAction(pendingItem, fragmentCallback == null)
                    && annotationView != null) {
                SlideParam item = tools[type].createAnnotationView((PDFAnnotation) pendingItem.payload);
                annotationView.showTool(type, item);
            }
            pendingItem = null;
        } else if (pendingTool != -1) {
            if (annotationView != null) {
                annotationView.showTool(pendingTool,
                        AnnotationItemStore.getInstance().getStoredParam(pendingTool));
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }
    }

    public void broadcastUpdate() {
        PageNavigator.getInstance().pushPage(new AnnotationBridge());
    }

    /**
     * Returns false in mode 1 or for null. Otherwise the entry is pushed, and the button and
     * modified state are refreshed.
     */
    public boolean addHistory(History<AnnotationItem<PDFAnnotation>> history) {
        if (mode == 1) {
            return false;
        }

        if (history == null) {
            return false;
        }
        this.history.push(history);
        commitChange();

        return true;
    }

    public AnnotationHandler getRefreshCallback() {
        return refreshCallback;
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface ToolSelectedListener {
        void onToolSelected(int tool);
    }

    public interface ModeChangeListener {
        void onModeChanged(int mode);
    }

    public interface AnnotationView {
        void showTool(int type, SlideParam param);
        void refreshView();
        void setVisible(boolean visible);
    }

    public interface FragmentCallback {
        void setRedoVisible(boolean visible);
        void setUndoEnabled(boolean enabled);
        void setRedoEnabled(boolean enabled);
    }

}
