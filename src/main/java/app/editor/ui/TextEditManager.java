/*
 * Holds process-wide text-editing state in a lazily created singleton: the RegionFinder region
 * store, the page indexes to save, flags for editing, keep-selection and the font prompt, and one
 * undo/redo listener. enterEditMode sets document status 2, asks the render layer for the
 * text-editor decor view, locks page scrolling and refreshes rendering. exitEditMode resets status
 * and focus in the page editor, then restoreViews removes the decor, re-enables long press,
 * unlocks scrolling and hides the keyboard. onDetach clears the saved pages and drops the
 * instance, so the next getInstance builds a fresh manager.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Matrix;

import androidx.core.view.GestureDetectorCompat;

import app.log.OptionalWrapper;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.render.DecorPageLayer;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.TextEditor;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.decor.ControlType;

import gesture.GestureHandler;

import java.util.HashSet;
import java.util.Set;

import pdf.scroll.PageScrollView;
import pdf.scroll.ScrollController;

import edit.region.RegionFinder;

public class TextEditManager extends app.base2.ReaderComponent {
    /**
     * Volatile so that, with the second null check inside the lock, two threads cannot each build
     * their own instance.
     */
    private static volatile TextEditManager instance;
    private boolean keepSelection;
    private RegionFinder documentState;
    private boolean editing;
    /** The missing-font prompt is offered once while this document is open. */
    private boolean fontCheckShown;
    /**
     * Filled by addPage; as a HashSet it stores each page once, and its iteration order gives
     * applyPages no fixed page order.
     */
    private final Set<Integer> pageIndexes = new HashSet<>();
    /**
     * Only one listener is kept; setListener replaces it, and null turns notifyListener into a
     * no-op.
     */
    private Listener listener;

    private TextEditManager() {
        documentState = new RegionFinder();
    }

    public static TextEditManager getInstance() {
        if (instance == null) {
            synchronized (TextEditManager.class) {
                if (instance == null) {
                    instance = new TextEditManager();
                }
            }
        }
        return instance;
    }

    /**
     * Locks the controller only when it is a PageScrollView; other controllers are left unchanged.
     */
    private static void enableScroll(ScrollController c) {
        if (c instanceof PageScrollView) {
            ((PageScrollView) c).setLocked(true);
        }
    }

    /**
     * Reverses what edit mode changed on the view. Each step is skipped when its part is null,
     * then the view is refreshed and the keyboard hidden.
     */
    private static void restoreViews(PDFRenderView view) {
        DecorPageLayer render = view.getRender();
        if (render != null) {
            render.removeDecor(ControlType.TEXT_EDITOR);
        }
        GestureHandler handler = view.getGestureDispatch();
        if (handler != null) {
            // Long press is turned back on only when the gesture handler exposes a detector
            // helper.
            OptionalWrapper.of(handler.getHelper()).ifPresentWith(GestureDetectorCompat::setIsLongpressEnabled, true);
        }
        ScrollController scrollMgr = view.getScrollMgr();
        if (scrollMgr instanceof PageScrollView) {
            ((PageScrollView) scrollMgr).setLocked(false);
        }

        view.refresh();
        SoftKeyboardUtil.hideSoftInput(view);
    }

    private void clearPages() {
        pageIndexes.clear();
    }

    public void clearState() {
    }

    public RegionFinder getDocumentState() {
        return documentState;
    }

    public boolean isKeepSelection() {
        return keepSelection;
    }

    public boolean isEditing() {
        return editing;
    }

    public void notifyListener() {
        if (listener == null) {
            return;
        }
        // Both callbacks fire on each notify, so a listener always re-reads both states.
        listener.onUndoStateChanged();
        listener.onRedoStateChanged();
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isFontCheckShown() {
        return fontCheckShown;
    }

    public void setFontCheckShown(boolean shown) {
        this.fontCheckShown = shown;
    }

    public void markDocumentModified() {
        // Only a document that exists and is valid is marked modified.
        if (DocumentManager.getInstance().getDocument() == null ||
            !DocumentManager.getInstance().getDocument().isValid()) {
            return;
        }
        DocumentManager.getInstance().getDocument().setModified(true);
    }

    /**
     * For each recorded page that can be loaded, saveText is called with the same commit flag;
     * pages that return null are skipped. A commit also calls flush. The listener is notified in
     * both cases, and the page set is not cleared here.
     */
    public void applyPages(boolean commitChanges) {
        for (int i : pageIndexes) {
            PDFPage page = PdfPageService.getInstance().getPage(i);
            if (page == null) {
                continue;
            }
            DocumentManager.getInstance().getDocument().getPageEditor().saveText(page, commitChanges);
        }
        if (commitChanges) {
            flush();
        }
        notifyListener();
    }

    @Override
    protected void onDetach() {
        // Setting instance to null lets a later getInstance create a manager with an empty
        // RegionFinder; the listener held by this one goes with it.
        flush();
        clearPages();
        keepSelection = false;
        instance = null;
    }

    /**
     * Needs the full chain from reader component to overlay to current editor; any missing link
     * returns quietly. The editor is switched to font size 2, its bounds are recalculated unless
     * editing is already on, it moves near the bottom-right corner, becomes editable, and the
     * keyboard opens.
     */
    public void addTextBox() {
        ReaderComponent comp = ReaderManager.getInstance().getComponent();
        if (comp == null) {
            return;
        }
        PDFRenderView_Logic view = comp.getRenderView();
        if (view == null) {
            return;
        }
        DecorPageLayer render = view.getRender();
        if (render == null) {
            return;
        }
        TextEditOverlay overlay = (TextEditOverlay) render.findDecor(ControlType.TEXT_EDITOR);
        if (overlay == null) {
            return;
        }
        TextEditor current = overlay.getEditor();
        if (current == null) {
            return;
        }

        current.setFontSize(2);

        boolean flag = getInstance().isEditing();
        if(!flag){
            current.recalculate();
        }
        Quad q = current.getBoundsQuads().getQuad();
        float x , y;
        // Inset grows with zoom: at scale 3 the padding is 3 * 1 + 2 = 5 pixels on each axis.
        float padding = view.getScrollMgr().getScale() * 1f + 2f;
        Matrix mat = new Matrix();
        if(q.isAxisAligned()){
            // For an axis-aligned quad the inset is subtracted directly: rightBottom (200,120)
            // with padding 5 gives (195,115).
            x = q.rightBottom.x -padding ;
            y = q.rightBottom.y -padding ;
        }else{
            // pull the corner inwards in the quad's unrotated frame
            mat.reset();
            // Moving the centre to the origin and rotating by the negative angle puts the corner's
            // offset into the quad's own axes, so subtracting padding moves it diagonally inward
            // along the box's sides.
            mat.postTranslate(-q.getCenterX(),-q.getCenterY());
            mat.postRotate(-q.getRotation());
            float[] xy = new float[2];
            xy[0] = q.rightBottom.x ;
            xy[1] = q.rightBottom.y ;
            mat.mapPoints(xy);
            xy[0] -= padding;
            xy[1] -= padding;

            mat.reset();
            // The inverse transform, rotate and then translate in the reverse order of the first,
            // maps the inset point back to page coordinates.
            mat.postRotate(q.getRotation());
            mat.postTranslate(q.getCenterX(),q.getCenterY());
            mat.mapPoints(xy);
            x = xy[0];
            y = xy[1];
        }
        current.moveTo(x,y);
        current.setEditable(true);
        SoftKeyboardUtil.showSoftInput(view);

    }

    public void addPage(int page) {
        pageIndexes.add(page);
    }

    public void onEditStart() {
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public boolean showDialog(Context ctx, PermissionChecker.PasswordCallback callback) {
        // Returns false when modifying is already allowed. Otherwise it starts the access request
        // with the callback and returns true, so the caller knows the request was started.
        if (DocumentManager.getInstance().getPermissions().canModify()) {
            return false;
        }
        DocumentManager.getInstance().getPermissions().requestModifyAccess(ctx, callback);
        return true;
    }

    public void flush() {
    }

    public void enterEditMode() {
        // Status 2 is set before the component checks, so it changes even when no render view is
        // available.
        DocumentManager.getInstance().getDocument().setDocStatus(2);
        ReaderComponent comp = ReaderManager.getInstance().getComponent();
        if (comp == null) {
            return;
        }
        PDFRenderView view = comp.getRenderView();
        if (view == null) {
            return;
        }

        OptionalWrapper.of(view.getRender()).ifPresentWith(DecorPageLayer::getDecorView, ControlType.TEXT_EDITOR);

        // lock scroll
        OptionalWrapper.of(view.getScrollMgr()).ifPresent((c) -> enableScroll(c));

        PageViewUtils.refreshRender(view);
    }

    public void exitEditMode() {
        // Page-editor state is reset only for a valid document; views are restored only when a
        // component exists; the editing flag is cleared in every case.
        if (DocumentManager.getInstance() != null && DocumentManager.getInstance().isDocumentValid()) {
            PDFDocument doc = DocumentManager.getInstance().getDocument();
            PDFPageEditor editor = DocumentManager.getInstance().getDocument().getPageEditor();
            if (editor != null) {
                editor.setDocStatus(doc, 0);
                editor.killFormFocus(doc);
                editor.killEditorFocus(doc);
            }
        }

        if (ReaderManager.getInstance() != null && ReaderManager.getInstance().hasComponent()) {
            OptionalWrapper.of(ReaderManager.getInstance().getComponent()).map(ReaderComponent::getRenderView).ifPresent((v) -> restoreViews(v));
        }

        editing = false;
    }

    // callback
    public interface Listener {
        void onUndoStateChanged();

        void onRedoStateChanged();
    }
}
