/*
 * Edits one text box on a PDF page: create hit-tests a tap, focuses the page editor's text object
 * there, and returns an editor only when a text box gained focus, which also sets up textBox for
 * every later bounds query. Touch, drawing and selection work is shared with the four helper
 * objects built in the constructor, while text and style edits go straight to the PDFPageEditor
 * for the page at pageIndex. The color, font, size and style setters follow one order: store the
 * old padded bounds in dirtyRect, call the page editor, mark the page in TextEditManager, notify
 * its listener, then repaint the union of old and new bounds. The context menu is shown lazily:
 * selectAll raises a static pending flag and posts run, which waits out scrolling before
 * updateOverlay builds and anchors the menu. The state field changes how many getters and setters
 * reach the text: in state 1 they span the range 0 to -1 and then reset the selection with -1, 0.
 */
package app.pdf.textedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.editor.EditorLauncher;
import app.editor.ui.TextEditManager;
import app.editor.ui.TextEditOverlay;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.pdfview.RectMath;
import app.selection.core.GestureHandler;
import app.selection.core.HitResult;
import app.selection.core.Overlay;
import app.selection.core.PageDrawer;
import app.selection.core.PageSelection;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.selection.core.QuadShape;
import app.selection.core.SelectionGroup;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;
import app.viewport.ViewportManager;

import check.Preconditions;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import contextmenu.BaseContextMenu;
import contextmenu.ContextMenuFactory;

import app.control.ControlRegistry;
import app.decor.ControlType;

import editor.font.FontAction.FontActionType;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.page.PageInfo;

import pdf.scroll.ScaleParams;
import pdf.scroll.ScrollController;
import pdf.viewer.scroll.PdfScrollController;

import reader.render.ViewportTracker;

/**
 * Implements Runnable so the instance itself can be posted to and removed from MainThreadHandler;
 * run is the delayed step that shows the context menu.
 */
public final class PdfTextEditor implements Runnable, TextEditor,
        GestureHandler.GestureListener, SelectionGroup.SelectionGroupListener {
    /**
     * Static, so it is shared by every instance: selectAll sets it, dismiss clears it, and run
     * only shows the menu while it is set, so dismissing one editor also cancels a menu pending
     * for another.
     */
    private static final AtomicBoolean overlayUpdatePending = new AtomicBoolean(false);
    /**
     * Menu last built by updateOverlay; touch down, dismiss and dispose hide it when it is
     * showing.
     */
    private BaseContextMenu toolbar;
    /**
     * Set by setEditable and cleared after every text input; isInteractive returns it and
     * hitTestText answers false while it is false.
     */
    private boolean modified;
    /**
     * Set by hitTestPage from the tapped page; currentPage and every page editor call resolve the
     * page through it.
     */
    private int pageIndex;
    /**
     * Reused by getBoundsQuad, which overwrites its points and returns this same object, so
     * callers holding it see later updates.
     */
    private final Quad pageRegion = new Quad();
    /**
     * Last caret quad reported to selectionListener by moveTo; while a resize is in progress an
     * equal quad is not reported again.
     */
    private final Quad lastRegion = new Quad();
    /**
     * View area to repaint: setters overwrite it with the padded bounds before an edit,
     * expandDirtyRect grows it, and onTextChanged unions it with the new bounds so both the old
     * and the new extent are redrawn.
     */
    private final RectF dirtyRect = new RectF();
    /**
     * True when the creating tap hit no existing text, so the box was placed on an empty spot.
     */
    private boolean textTapped;
    private boolean scrolled;
    private int resizeCount;
    private int moveCount;
    private int initialTextLength, currentTextLength;
    /**
     * Whether the creating tap hit existing text; trackAdded reports "users" when true and
     * "system" when false.
     */
    private boolean hasTextAtTouch;
    private boolean fontSizeChanged;
    private boolean fontNameChanged;
    private boolean fontColorChanged;
    private SelectionGroup selection;
    private Overlay caret;
    private PageSelection textBox;
    private GestureHandler gestureHandler;
    private PageDrawer overlay;
    private ChangeListener stateListener;
    private DismissListener contentListener;
    private BoundsListener selectionListener;
    private SelectionListener editListener;
    /**
     * Editing mode set through setFontSize; state 1 hides the caret and makes style getters and
     * setters act on the whole range, and state 2 picks menu id 2 and enables the long-press
     * logging.
     */
    private int state;
    private PDFPageEditor pageEditor;
    private PDFDocument document;
    private boolean pageDirty;
    /**
     * Set by setBold and returned by isFocused.
     */
    private boolean enabled = true;
    private PDFRenderView pageView;

    /**
     * Reads the render view and page editor from singletons, so a reader component and an open
     * document must exist before create is called. The helpers are built with this instance as
     * owner, and the selection and gesture handler also report back to it as listener.
     */
    private PdfTextEditor() {
        pageView = ReaderManager.getInstance().getComponent().getRenderView();
        pageEditor = DocumentManager.getInstance().getDocument().getPageEditor();
        document = DocumentManager.getInstance().getDocument();
        selection = new TextEditFocus(this);
        selection.setListener(this);
        caret = new TextEditorOverlay(this);
        gestureHandler = new TextSelectionController(this);
        gestureHandler.setListener(this);
        overlay = new Magnifier(pageView, this);
    }

    /**
     * Flings horizontally by the gap between the viewport center and the box center; the vertical
     * amount is 200 dp minus the box center y, e.g. at 3 px per dp with center y 900 it is 600 -
     * 900 = -300.
     */
    private void centerPage(int durationMillis) {
        ScrollController scroller = pageView.getScrollMgr();
        RectF region = getBoundsQuads().getPaddedQuad().getBounds();
        RectF visible = ViewportManager.getInstance().getCurrentRect();
        scroller.flingWithDuration(visible.centerX() - region.centerX(), 200 * DisplayConfig.getPixelsPerDp() - region.centerY(), durationMillis);
    }

    /**
     * Scale is the smaller of the width and height ratios, with 10 dp times the current scale
     * added to the box width. Example: viewport 1080x1920, box 500x200, 3 px per dp, scale 1 gives
     * 1080/530 = 2.04 and 1920/200 = 9.6, so 2.04 is used.
     */
    private void zoomToFit(int durationMillis) {
        ScrollController scroller = pageView.getScrollMgr();
        RectF padded = getBoundsQuads().getPaddedQuad().getBounds();
        RectF visible = ViewportManager.getInstance().getCurrentRect();
        float x1 = visible.width() / (padded.width() + DisplayConfig.getPixelsPerDp() * 10.0F * scroller.getScale());
        float y1 = visible.height() / padded.height();
        float newScale = Math.min(x1, y1);
        scroller.zoomWithDuration(new ScaleParams(newScale, newScale, visible.centerX(), padded.centerY()), durationMillis);
    }

    /**
     * Returns -1 when no editor should be made, 1 when the tap focused existing text, and 0 when
     * it focused a new box on an empty spot. pageIndex and hasTextAtTouch are set before the tap
     * because currentPage and the later branches depend on them.
     */
    private int hitTestPage(float x, float y) {
        HitResult hit = PageViewUtils.hitTest(pageView, x, y);
        if (hit.page == null) {
            return -1;
        }
        pageIndex = hit.page.pageIndex;
        PDFPage page = currentPage();
        hasTextAtTouch = pageEditor.hasTextAt(page, hit.viewX, hit.viewY);
        // Only a tap the page editor accepts can lead to an editor; a rejected tap gives -1.
        if (pageEditor.tap(page, hit.viewX, hit.viewY, 0)) {
            if (hasTextAtTouch) {
                // The focus quad must be readable, otherwise textBox would stay null and
                // getBoundsQuads would fail its check.
                if (!loadEditableText()) {
                    return -1;
                }
                initialTextLength = getText().length();
                return 1;
            } else {
                // A tap that focused a form widget refreshes that page, drops the form focus and
                // creates no text editor.
                if (pageEditor.getFocusType(page) == PDFPageEditor.FocusType.KSPPDF_Focus_Widget.ordinal()) {
                    PageViewUtils.updatePage(ReaderManager.getInstance().getComponent().getRenderView(), pageIndex, ViewportTracker.getInstance().getViewRect(), false);
                    pageEditor.killFormFocus(DocumentManager.getInstance().getDocument());
                    return -1;
                } else {
                    // Empty spot: the length is read before loadEditableText, which still decides
                    // success through the focus quad.
                    textTapped = true;
                    initialTextLength = getText().length();
                    return loadEditableText() ? 0 : -1;
                }
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns null when hitTestPage gives -1. If an editor is already shown and its padded box
     * contains the tap point, its state is carried over to the new editor.
     */
    public static PdfTextEditor create(float x, float y) {
        int state = -1;
        TextEditOverlay overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
        if (overlay != null) {
            TextEditor editor = overlay.getEditor();
            if (editor != null && editor.getBoundsQuads().getPaddedQuad().contains(x, y)) {
                state = editor.getState();
            }
        }
        PdfTextEditor textEditor = new PdfTextEditor();
        // The cases fall through on purpose: 0 applies the default style and then runs case 1, and
        // both end in default, which returns the editor.
        switch (textEditor.hitTestPage(x, y)) {
            case -1:
                return null;
            case 0:
                // Defaults come from preferences: black text, size 18, and the stored font name
                // unless the open file is the getting-started file, which keeps the fixed name.
                int fontColor = PrefsManager.getInstance().getInt("key_text_editor_font_color", Color.BLACK);
                String defaultFontName = "KingsoftSign";
                if (!PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), DocumentManager.getInstance().getSourceFile())) {
                    defaultFontName = PrefsManager.getInstance().getString("key_text_editor_font_name", defaultFontName);
                }
                // markDirty is false, so presetting the style of a new box does not flag the page
                // as modified.
                textEditor.applyStyle(PrefsManager.getInstance().getFloat("key_text_editor_font_size", 18), fontColor, defaultFontName, false);
            case 1:
                // state stays -1 unless an existing editor's box contained the tap; setFontSize
                // here stores the state and refreshes the caret and menu for it.
                if (state >= 0) {
                    textEditor.setFontSize(state);
                }
            default:
                return textEditor;
        }
    }

    /**
     * Can return null; several callers check for that before touching the page editor.
     */
    private PDFPage currentPage() {
        return PdfPageService.getInstance().getPage(pageIndex);
    }

    /**
     * Anchors the menu on the selection bounds when there are any; otherwise on the padded box
     * when the caret overlay is in state 1, or on the caret quad. RectF.intersect clips the anchor
     * to the viewport in place and gives false when they do not overlap, so an off-screen box gets
     * no menu.
     */
    private void updateOverlay() {
        RectF viewRect;
        // Copied so the in-place intersect below does not alter the selection's own rectangle.
        RectF bounds = new RectF(selection.getBounds());
        if (bounds.isEmpty()) {
            if (caret.getState() == 1) {
                viewRect = getBoundsQuads().getPaddedQuad().getBounds();
            } else {
                viewRect = getBoundsQuad().getBounds();
            }
        } else {
            viewRect = bounds;
        }
        if (viewRect == null || viewRect.isEmpty() || !viewRect.intersect(ViewportManager.getInstance().getCurrentRect())) {
            return;
        }
        // Menu id 3 when text is selected, 2 in state 2, and 1 otherwise; the selection check wins
        // over the state.
        int contextId = 1;
        if (!selection.isEmpty()) {
            contextId = 3;
        } else if (state == 2) {
            contextId = 2;
        }
        toolbar = ContextMenuFactory.createMenu(contextId, pageView);
        toolbar.setDownPoint(viewRect.centerX(), viewRect.top);
        toolbar.showMenu();
    }

    /**
     * Maps a FontActionType ordinal to the matching page editor query; an unknown id reports
     * false.
     */
    private boolean isStyleActive(PDFPage page, int styleId) {
        if (styleId == FontActionType.BOLD.ordinal()) {
            return pageEditor.isTextBold(page);
        } else if (styleId == FontActionType.ITALIC.ordinal()) {
            return pageEditor.isTextItalic(page);
        } else if (styleId == FontActionType.UNDERLINE.ordinal()) {
            return pageEditor.isTextUnderlined(page);
        } else if (styleId == FontActionType.DEL_LINE.ordinal()) {
            return pageEditor.isTextStrikethrough(page);
        } else {
            return false;
        }
    }

    /**
     * A null focus quad means no text object holds focus, and the caller gives up. textBox is
     * built from the first quad only; later quads reach it through setPoints in getBoundsQuads.
     */
    private boolean loadEditableText() {
        PDFPage page = currentPage();
        float[] quad = pageEditor.getFocusQuad(page);
        if (quad == null) {
            return false;
        }
        if (textBox == null) {
            textBox = new PageSelection(pageIndex, quad);
        }
        trackEvent("click", getSelectedText(), "");
        return true;
    }

    /**
     * State 1 puts the caret overlay in state 1, hides it and clears the selection; other states
     * show it, in state 1 if the selection is read-only and 0 otherwise. With autoSelect the menu
     * is scheduled, otherwise any queued run is cancelled.
     */
    private void refreshEditState(boolean autoSelect) {
        if (state == 1) {
            setColor(1);
            caret.onHide();
            selection.clear();
        } else {
            if (selection.isReadOnly()) {
                setColor(1);
            } else {
                setColor(0);
            }
            caret.onShow();
        }
        if (autoSelect) {
            selectAll();
        } else {
            MainThreadHandler.getInstance().removeCallback(this);
        }
    }

    /**
     * Sends an analytics event under fixed "add_text" and "text_edit" names; label, extra and user
     * vary by caller.
     */
    private void trackEvent(String label, String extra, String user) {
        EditorLauncher.getInstance().reportDocumentEvent("add_text", label, "", "text_edit", "edit", extra, user);
    }

    /**
     * Static, since it looks up whichever editor the render view's text editor decor holds; each
     * lookup step returns quietly when the reader, component or render is missing.
     */
    private static void finishActiveEditors() {
        PDFRenderView_Logic logic;
        if (ReaderManager.getInstance() == null || !ReaderManager.getInstance().hasComponent()) {
            return;
        }
        logic = ReaderManager.getInstance().getComponent().getRenderView();
        if (logic.getRender() == null) {
            return;
        }
        TextEditOverlay overlay = (TextEditOverlay) logic.getRender().findDecor(ControlType.TEXT_EDITOR);
        if (overlay != null && overlay.getEditor() != null && overlay.getEditor() instanceof PdfTextEditor) {
            ((PdfTextEditor) overlay.getEditor()).trackAdded();
        }
    }

    /**
     * Reports only when the box holds text; the extra is the font style name returned by
     * getSelectedText.
     */
    private void trackAdded() {
        currentTextLength = getText().length();
        if (currentTextLength > 0) {
            trackEvent("add", getSelectedText(), hasTextAtTouch ? "users" : "system");
        }
    }

    /**
     * Registers the page with TextEditManager as well as setting the local flag, so the
     * document-level modified state follows each edit.
     */
    private void markPageDirty() {
        pageDirty = true;
        TextEditManager.getInstance().markDocumentModified();
        TextEditManager.getInstance().addPage(pageIndex);
    }

    /**
     * The new flag is stored in preferences before it is applied, so the next new box starts with
     * the last choice for that style; an unknown id changes nothing.
     */
    private void toggleStyle(PDFPage page, int styleId, Boolean enabled) {
        if (styleId == FontActionType.BOLD.ordinal()) {
            PrefsManager.getInstance().putBoolean("key_text_editor_text_bold", enabled);
            if (enabled) {
                pageEditor.enableTextBold(page);
            } else {
                pageEditor.disableTextBold(page);
            }
        } else if (styleId == FontActionType.ITALIC.ordinal()) {
            PrefsManager.getInstance().putBoolean("key_text_editor_text_italic", enabled);
            if (enabled) {
                pageEditor.enableTextItalic(page);
            } else {
                pageEditor.disableTextItalic(page);
            }
        } else if (styleId == FontActionType.UNDERLINE.ordinal()) {
            PrefsManager.getInstance().putBoolean("key_text_editor_text_underline", enabled);
            if (enabled) {
                pageEditor.enableTextUnderline(page);
            } else {
                pageEditor.disableTextUnderline(page);
            }
        } else if (styleId == FontActionType.DEL_LINE.ordinal()) {
            PrefsManager.getInstance().putBoolean("key_text_editor_text_del_line", enabled);
            if (enabled) {
                pageEditor.enableTextStrikethrough(page);
            } else {
                pageEditor.disableTextStrikethrough(page);
            }
        }
    }

    /**
     * Grows rather than replaces, so repeated typing keeps every earlier extent. Example: dirty
     * (0,0,100,50) and new bounds (0,0,100,80) give (0,0,100,80); bounds already inside leave it
     * as it is.
     */
    private void expandDirtyRect() {
        Quad padded = getBoundsQuads().getPaddedQuad();
        RectF region = padded.getBounds();
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(region);
        } else if (!dirtyRect.contains(region)) {
            dirtyRect.union(region);
        }
    }


    @Override
    public int[] getSelectionRange() {
        PDFPage page = currentPage();
        if (page != null) {
            return pageEditor.getSelection(page);
        }
        return null;
    }

    @Override
    public void onFocusLost() {
        Quad padded = getBoundsQuads().getPaddedQuad();
        PointF point = padded.leftTop;
        onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
    }

    @Override
    public String getSelectedText() {
        String content;
        PDFPage page = currentPage();
        if (state == 1) {
            pageEditor.setSelection(page, 0, -1);
            content = pageEditor.getFontStyle(page);
            pageEditor.setSelection(page, -1, 0);
        } else {
            content = pageEditor.getFontStyle(page);
        }
        return content;
    }

    @Override
    public void refreshView() {
        if (ReaderManager.getInstance().getComponent() == null) {
            return;
        }
        ReaderManager.getInstance().getRenderView().refresh();
    }

    @Override
    public boolean isEditing() {
        return selection.isDragging();
    }

    @Override
    public void setChangeListener(ChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void onBoundsChanged(float x, float y, float width, float height) {
        PDFPage page = currentPage();
        overlay.drawPage(page, x, y, width, height);
    }

    @Override
    public void dismiss() {
        overlayUpdatePending.set(false);
        MainThreadHandler.getInstance().removeCallback(this);
        if (toolbar != null && toolbar.isShowingFor()) {
            toolbar.dismiss();
        }
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        contentListener = listener;
    }

    @Override
    public void setBoundsListener(BoundsListener listener) {
        selectionListener = listener;
    }

    @Override
    public void setEditable(boolean editable) {
        this.modified = editable;
    }

    @Override
    public void setFontSize(int newState) {
        int oldState = this.state;
        this.state = newState;
        if (oldState != state && stateListener != null) {
            stateListener.onStateChanged(newState);
        }
        refreshEditState(this.state == 1);
    }

    @Override
    public void setBold(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean insertText(String text) {
        expandDirtyRect();
        PDFPage page = currentPage();
        pageEditor.setSelection(page, 0, -1);
        pageEditor.inputChars(page, text);
        modified = false;
        markPageDirty();
        caret.setState(0);
        TextEditManager.getInstance().setEditing(true);
        saveDocument();
        return true;
    }

    @Override
    public void moveTo(float x, float y) {
        if(isEmpty()) {
            return;
        }
        HitResult hit = PageViewUtils.hitTest(pageView, x, y);
        if(hit.page != null && containsPoint(x, y)) {
            PDFPage page = currentPage();
            pageEditor.tap(page, hit.viewX, hit.viewY, 0);
            caret.setState(0);
            selection.clear();
            Quad caretBounds = getBoundsQuad();
            if (caretBounds.isDegenerate()) {
                pageEditor.setCaretIndex(page, Integer.MAX_VALUE);
                caretBounds = getBoundsQuad();
            }
            if (!caretBounds.isDegenerate()) {
                // Reports when the quad moved, or whenever no resize is in progress.
                if(!lastRegion.equals(caretBounds) || !gestureHandler.isResizing()) {
                    if(selectionListener != null) {
                        selectionListener.onBoundsChanged(caretBounds);
                    }
                    lastRegion.copyFrom(caretBounds);
                }
            }
        }
    }

    @Override
    public void applyStyle(float fontSize, int color, String fontName, boolean markDirty) {
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = currentPage();
        pageEditor.setSelection(page, 0, -1);
        if (getLineCount() != color) {
            pageEditor.setTextColor(page, color);
        }
        if (getRotation() != fontSize) {
            pageEditor.setFontSize(page, fontSize);
        }
        if (getSelectedText() == null || !getSelectedText().equalsIgnoreCase(fontName)) {
            pageEditor.setFontStyle(page, fontName);
        }
        pageEditor.setSelection(page, -1, 0);
        if (markDirty) {
            markPageDirty();
        }
    }

    @Override
    public boolean canEdit(int color) {
        if(getLineCount() == color) {
            return false;
        }
        // Stored so the next new box starts with this color.
        PrefsManager.getInstance().putInt("key_text_editor_font_color", color);
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());

        PDFPage page = currentPage();
        if (getState() == 1) {
            selection.hideHandles();
            pageEditor.setSelection(page, 0, -1);
            pageEditor.setTextColor(page, color);
            pageEditor.setSelection(page, -1, 0);
        } else if (!selection.isEmpty()) {
            int[] selectionRange = selection.getRange();
            pageEditor.setSelection(page, selectionRange[0], selectionRange[1]);
            pageEditor.setTextColor(page, color);
            selection.finish();
        } else {
            pageEditor.setTextColor(page, color);
        }

        markPageDirty();
        saveDocument();
        onTextChanged();
        fontColorChanged = true;
        return true;
    }

    @Override
    public boolean isInteractive() {
        return modified;
    }

    @Override
    public void activate() {
        refreshEditState(state == 1);
    }

    /** A new box placed on an empty spot shows its menu on the next tap while it has no text. */
    @Override
    public boolean shouldSelectAllOnTap() {
        return textTapped && isEmpty();
    }

    @Override
    public void selectAll() {
        overlayUpdatePending.set(true);
        MainThreadHandler.getInstance().removeCallback(this);
        MainThreadHandler.getInstance().postDelayed(this, 50);
    }

    @Override
    public int getCursorIndex() {
        return pageIndex;
    }

    @Override
    public boolean isVertical() {
        return gestureHandler.isActive();
    }

    @Override
    public float getRotation() {
        float fontSize;
        PDFPage page = currentPage();
        if (page == null) {
            return 18;
        }
        float pageFontSize = pageEditor.getFontSize(page);
        if (state == 1) {
            pageEditor.setSelection(page, 0, -1);
            fontSize = pageEditor.getFontSize(page);
            pageEditor.setSelection(page, -1, 0);
        } else {
            fontSize = pageEditor.getFontSize(page);
        }
        return fontSize > 0 ? fontSize : pageFontSize;
    }

    @Override
    public boolean isReversed() {
        return gestureHandler.isBusy();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getBoundsQuads().getPaddedQuad().contains(x, y);
    }

    @Override
    public boolean isOnBorder(float x, float y) {
        float scale = pageView.getScrollMgr().getScale();
        RectF bounds = getBoundsQuad().getBounds();
        int edgeTolerance = 40;
        if (bounds.width() <= edgeTolerance * scale) {
            bounds.inset(-edgeTolerance / 2f * scale, 0);
        }
        return bounds.contains(x, y);
    }

    @Override
    public void setFontName(String name) {
        if(getSelectedText() != null && getSelectedText().equalsIgnoreCase(name)) {
            return;
        }
        PrefsManager.getInstance().putString("key_text_editor_font_name", name);
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());

        PDFPage page = currentPage();
        if (getState() == 1) {
            selection.hideHandles();
            pageEditor.setSelection(page, 0, -1);
            pageEditor.setFontStyle(page, name);
            pageEditor.setSelection(page, -1, 0);
        } else if (!selection.isEmpty()) {
            int[] selectionRange = selection.getRange();
            pageEditor.setSelection(page, selectionRange[0], selectionRange[1]);
            pageEditor.setFontStyle(page, name);
            selection.finish();
        } else {
            pageEditor.setFontStyle(page, name);
        }

        markPageDirty();
        saveDocument();
        onTextChanged();
        fontNameChanged = true;
    }

    @Override
    public void drawEditor(Canvas canvas) {
        caret.draw(canvas);
        selection.draw(canvas);
        overlay.drawOverlay(canvas);
    }

    @Override
    public boolean hitTestText(float x, float y) {
        if(!modified) {
            return false;
        }
        RectF bounds = getBoundsQuad().getBounds();
        double dx = RectMath.distance(bounds.centerX(), bounds.bottom + 27, x, y);
        return dx < 40.0D;
    }

    @Override
    public void commitText() {
        selection.onSelectionDone();
        refreshView();
    }

    @Override
    public boolean commitString(String value) {
        expandDirtyRect();
        PDFPage page = currentPage();
        if (document.isValid() && page.isValid() && !TextUtils.isEmpty(value)) {
            modified = false;
            markPageDirty();
            caret.setState(0);
            TextEditManager.getInstance().setEditing(true);
            selection.clear();
            pageEditor.inputChars(page, value);
            saveDocument();
            return true;
        }
        return false;
    }

    @Override
    public void setColor(int overlayState) {
        caret.setState(overlayState);
    }

    @Override
    public QuadSelection getSelectionQuads() {
        return gestureHandler.getSelection();
    }

    @Override
    public void onItemsChanged(List<QuadShape> list) {
        if (!list.isEmpty()) {
            caret.setState(1);
            if (contentListener != null) {
                contentListener.onDismiss2();
            }
        }
    }

    @Override
    public boolean canEditPage(int styleId) {
        PDFPage page = currentPage();
        if (state == 1) {
            pageEditor.setSelection(page, 0, -1);
            boolean active = isStyleActive(page, styleId);
            pageEditor.setSelection(page, -1, 0);
            return active;
        } else {
            return isStyleActive(page, styleId);
        }
    }

    @Override
    public void delete() {
        markPageDirty();
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = currentPage();
        pageEditor.deleteText(page);
        dispose();
        saveDocument();
    }

    @Override
    public void dispose() {
        if (toolbar != null && toolbar.isShowingFor()) {
            toolbar.dismiss();
        }
        PDFPage page = currentPage();
        if(page == null) {
            return;
        }
        // Runs before the focus is killed, so the add event can still read the box text.
        finishActiveEditors();
        pageEditor.setSelection(page, -1, 0);
        pageEditor.killEditorFocus(page.getDocument());
        MainThreadHandler.getInstance().removeCallback(this);
        // textBox is always set here, because create returns an editor only after loadEditableText
        // succeeded.
        textBox.clearSelection();
        caret.dispose();
    }

    @Override
    public void resetLayout() {
        selection.hideHandles();
        refreshView();
    }

    @Override
    public void resetCursor() {
        Quad quad = getBoundsQuad();
        selection.moveBy(quad.getCenterX(), quad.getCenterY());
        refreshView();
    }

    @Override
    public String getFontName() {
        return selection.getTextContent();
    }

    @Override
    public QuadSelection getBoundsQuads() {
        Preconditions.checkNotNull(textBox);
        PDFPage page = currentPage();
        float[] points = pageEditor.getFocusQuad(page);
        textBox.setPoints(points);
        return textBox.refreshSelection(pageView);
    }

    @Override
    public PointF getAnchor() {
        return gestureHandler.getAnchor();
    }

    @Override
    public List<QuadShape> getTextLines() {
        return selection.getItems();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getText() {
        PDFPage page = currentPage();
        int len = pageEditor.getFocusCharCount(page);
        return pageEditor.getTextByRange(page, 0, len);
    }

    @Override
    public boolean handleTouchUp(MotionEvent event) {
        int currentState = state;
        if (currentState != 1 && (currentState != 2 || !isRotating())) {
            selection.isReadOnly();
        }
        if(!selection.isHit(event.getX(), event.getY())) {
            gestureHandler.onTouchUp(event);
        }

        PDFRenderView_Logic renderView = ReaderManager.getInstance().getRenderViewFromComponent();
        if(renderView != null) {
            ((PdfScrollController) renderView.getScrollMgr()).stopScroll();
        }
        if(scrolled) {
            scrolled = false;
            // The method reference is a separate Runnable, so removeCallback(this) in dismiss or
            // handleTouchDown does not cancel it.
            MainThreadHandler.getInstance().postDelayed(this::selectAll, 500);
        }
        return true;
    }

    @Override
    public void onTextChanged() {
        QuadSelection quad = getBoundsQuads();
        RectF r = dirtyRect;
        r.union(quad.getPaddedQuad().getBounds());
        PageViewUtils.updatePage(ReaderManager.getInstance().getRenderView(), pageIndex, r, true);
    }

    @Override
    public boolean handleTouchDown(MotionEvent event) {
        if (toolbar != null && toolbar.isShowingFor()) {
            toolbar.dismiss();
        }
        MainThreadHandler.getInstance().removeCallback(this);
        if (selection.isReadOnly()) {
            return selection.containsPoint(event.getX(), event.getY());
        }
        boolean onTouchDown = gestureHandler.onTouchDown(event);
        if (onTouchDown) {
            refreshView();
        }
        return onTouchDown;
    }

    @Override
    public boolean isEmpty() {
        PDFPage page = currentPage();
        return pageEditor.getFocusCharCount(page) <= 0;
    }

    @Override
    public void onQuadTap(Quad quad, int index, MotionEvent e) {
        if (editListener != null) {
            editListener.onTouchDown(quad, index, e);
        }
    }

    @Override
    public Quad getBoundsQuad() {
        PageInfo page = PageViewUtils.getPage(pageView, pageIndex);
        PDFPage target = currentPage();
        if (target != null && page != null) {
            float[] points = pageEditor.getCaretQuad(target);
            pageRegion.setPoints(PageViewUtils.transformPoints(pageView, page, points));
        }
        return pageRegion;
    }

    @Override
    public void onQuadMove(Quad quad, MotionEvent e) {
        if (editListener != null) {
            editListener.onTouchMove(quad, e);
        }
    }

    @Override
    public boolean isRotating() {
        return gestureHandler.isResizing();
    }

    @Override
    public void invalidateSelection() {
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        selection.commitChanges();
        modified = false;
        markPageDirty();
        selection.clear();
        caret.setState(0);
        onTextChanged();
        saveDocument();
    }

    @Override
    public boolean isFocused() {
        return enabled;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        scrolled = true;
        return selection.isDragging() || gestureHandler.onFling(event1, event2, velocityX, velocityY);
    }

    @Override
    public boolean onLongPress(MotionEvent event) {
        if(selection.isDragging()) {
            return true;
        }
        gestureHandler.onLongPress(event);
        if(state == 2) {
            if(isOnBorder(event.getX(), event.getY()) || hitTestText(event.getX(), event.getY())) {
                EventLogger.getInstance().logEditTextModeClick(107);
            }
        }
        // If the long press started a gesture, the caret is hidden, the selection cleared, the
        // keyboard closed and the menu dismissed; otherwise the caret is refreshed without
        // scheduling the menu.
        if(gestureHandler.isActive()) {
            caret.onHide();
            caret.setState(1);
            selection.clear();
            SoftKeyboardUtil.hideSoftInput(pageView);
            dismiss();
        } else {
            refreshEditState(false);
        }
        // A non-empty selection forces caret state 1 in both branches.
        if(!selection.isEmpty()) {
            caret.setState(1);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean consumed = true;
        scrolled = true;
        if(!selection.intersects(e2.getX(), e2.getY(), distanceX, distanceY)
                && !gestureHandler.onScroll(e1, e2, distanceX, distanceY)) {
            consumed = false;
        }
        if(consumed) {
            refreshView();
        }
        return consumed;
    }

    @Override
    public boolean setRotation(float rotation) {
        if(getRotation() == rotation) {
            return false;
        }
        PrefsManager.getInstance().putFloat("key_text_editor_font_size", rotation);
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = currentPage();
        if (getState() == 1) {
            selection.hideHandles();
            pageEditor.setSelection(page, 0, -1);
            pageEditor.setFontSize(page, rotation);
            pageEditor.setSelection(page, -1, 0);
        } else if (!selection.isEmpty()) {
            int[] range = selection.getRange();
            pageEditor.setSelection(page, range[0], range[1]);
            pageEditor.setFontSize(page, rotation);
            selection.finish();
        } else {
            pageEditor.setFontSize(page, rotation);
        }
        markPageDirty();
        saveDocument();
        onTextChanged();
        fontSizeChanged = true;
        return true;
    }

    @Override
    public void onQuadReleased(Quad quad) {
        QuadSelection quadSelection;
        RectF textRect;
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        if (!quad.equals(getBoundsQuads().getPaddedQuad())) {
            quadSelection = new QuadSelection();
            quadSelection.setQuadWithHandles(quad);
            Quad quad2 = quadSelection.getQuad();
            RectF bounds = quad2.getBounds();
            textRect = PageViewUtils.getPageRect(pageView, pageIndex, bounds);
            pageEditor.setFocusWriterRect(PdfPageService.getInstance().getPage(pageIndex), textRect);
        }
        saveDocument();
        onTextChanged();
        markPageDirty();
        this.moveCount++;
        if (this.editListener != null) {
            this.editListener.onStart();
        }
    }

    /**
     * Only notifies the TextEditManager listener; what is saved is up to that listener.
     */
    public void saveDocument() {
        TextEditManager.getInstance().notifyListener();
    }

    @Override
    public void onPointMove(float x, float y) {
        selectAll();
    }

    @Override
    public void run() {
        ScrollController scroller = pageView.getScrollMgr();
        if (scroller.isScrolling()) {
            MainThreadHandler.getInstance().postDelayed(this, 100);
            return;
        }
        MainThreadHandler.getInstance().removeCallback(this);
        if (overlayUpdatePending.get()) {
            updateOverlay();
        }
    }

    @Override
    public void onRectChanged(float x, float y, float width, float height) {
        PDFPage page = currentPage();
        overlay.drawPage(page, x, y, width, height);
    }

    @Override
    public boolean setSelection(int start, int end) {
        PDFPage page = currentPage();
        if (page != null) {
            return pageEditor.setSelection(page, start, end);
        }
        return false;
    }

    @Override
    public void onRectMove(float x, float y, float width, float height) {
        PDFPage page = currentPage();
        overlay.drawPage(page, x, y, width, height);
    }

    @Override
    public boolean replaceRange(int start, int end, String text) {
        expandDirtyRect();
        PDFPage page = currentPage();
        if (end - start == 1 && TextUtils.isEmpty(text)) {
            pageEditor.setSelection(page, start, end);
            pageEditor.onKeyDown(page, 8, 0);
        } else {
            if (start != end) {
                pageEditor.setSelection(page, start, end);
            }
            if (TextUtils.isEmpty(text)) {
                pageEditor.onKeyDown(page, 8, 0);
            } else {
                pageEditor.inputChars(page, text);
            }
        }
        modified = false;
        selection.clear();
        markPageDirty();
        caret.setState(0);
        TextEditManager.getInstance().setEditing(true);
        saveDocument();
        return true;
    }

    @Override
    public void onQuadChanged(Quad quad) {
        QuadSelection quadSelection;
        Quad quad2;
        RectF tempRect;
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        if (!quad.equals(getBoundsQuads().getPaddedQuad())) {
            quadSelection = new QuadSelection();
            quadSelection.setQuadWithHandles(quad);
            quad2 = quadSelection.getQuad();
            tempRect = quad2.getBounds();
            tempRect = PageViewUtils.getPageRect(pageView,
                    pageIndex, tempRect);
            if (tempRect != null) {
                if (tempRect.left <= 0) {
                    tempRect.offset(1, 0);
                }
                PDFPage page = currentPage();
                pageEditor.setFocusWriterRect(page, tempRect);
            }
        }
        saveDocument();
        onTextChanged();
        markPageDirty();
        this.resizeCount++;
        if (this.editListener != null) {
            this.editListener.onEnd();
        }
    }

    @Override
    public void setSelectionListener(SelectionListener selectionListener) {
        this.editListener = selectionListener;
    }


    /**
     * Scrolls so the caret quad keeps a margin of 20 px times the scale inside the viewport.
     * Example at scale 2: margin 40; in a 1000 px wide view a quad from left 10 to right 1000
     * first gives dx 30, then the right check overrides it with -40, so scrollBy gets 40.
     */
    public final void keepToolbarVisible() {
        if (pageView == null || ReaderManager.getInstance().getComponent() == null) {
            return;
        }
        ScrollController scroller = pageView.getScrollMgr();
        if (scroller == null) {
            return;
        }
        RectF viewRect = ViewportManager.getInstance().getCurrentRect();
        if (viewRect.isEmpty()) {
            return;
        }
        float scale = scroller.getScale();
        Quad quad = getBoundsQuad();
        if (quad == null || quad.isDegenerate()) {
            return;
        }
        RectF rectF = quad.getBounds();
        if (rectF == null || rectF.isEmpty()) {
            return;
        }
        int margin = 20;
        // The right and bottom edges take precedence over the left and top ones.
        float dx = 0;
        if (rectF.left < margin * scale) {
            dx = margin * scale - rectF.left;
        }
        if (viewRect.width() - rectF.right < margin * scale) {
            dx = viewRect.width() - rectF.right - margin * scale;
        }
        float dy = 0;
        if (rectF.top < margin * scale) {
            dy = margin * scale - rectF.top;
        }
        if (viewRect.height() - rectF.bottom < margin * scale) {
            dy = viewRect.height() - rectF.bottom - margin * scale;
        }
        scroller.scrollBy(-dx, -dy);
    }

    @Override
    public boolean setStyleFlag(int styleId, Boolean enabled) {
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = currentPage();
        if (getState() == 1) {
            selection.hideHandles();
            pageEditor.setSelection(page, 0, -1);
            toggleStyle(page, styleId, enabled);
            pageEditor.setSelection(page, -1, 0);
        } else if (!selection.isEmpty()) {
            int[] range = selection.getRange();
            pageEditor.setSelection(page, range[0], range[1]);
            toggleStyle(page, styleId, enabled);
            selection.finish();
        } else {
            toggleStyle(page, styleId, enabled);
        }
        markPageDirty();
        saveDocument();
        onTextChanged();
        return true;
    }

    @Override
    public void recalculate() {
        zoomToFit(300);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerPage(300);
            }
        }, 300);
    }


    @Override
    public int getLineCount() {
        int color;
        PDFPage page = currentPage();
        if (state == 1) {
            pageEditor.setSelection(page, 0, -1);
            color = pageEditor.getTextColor(page);
            pageEditor.setSelection(page, -1, 0);
        } else {
            color = pageEditor.getTextColor(page);
        }
        return color;
    }


}
