/*
 * Edits a focused free-text annotation on a PDF page by passing text, style and frame changes from
 * the editor interface and from touch gestures to the document's page editor. An instance comes
 * only from createFromPoint or createFromAnnotation, which focus the editor on a page and cache
 * its focus quad. After that, every call acts on currentPageIndex and that focus. Content and
 * style changes first record the old padded bounds in dirtyRect, then commitChange flags the
 * document modified, and onTextChanged widens dirtyRect by the new bounds and repaints that area.
 * The tool registers itself as listener of its TouchHandler and draws the frame through its
 * QuadOverlay.
 */
package app.annot;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.context.ContextHolder;
import app.pdf.page.PdfPageService;
import app.selection.core.GestureHandler;
import app.selection.core.HitResult;
import app.selection.core.Overlay;
import app.selection.core.PageSelection;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.selection.core.QuadShape;
import app.selection.core.TextEditor;
import app.viewport.ViewportManager;

import annotation.ui2.AnnotationController;

import cn.norvavio.moffice.pdf.core.annot.FreeTextAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.pdf.session.DocumentManager;

import pdf.scroll.ScrollController;

import java.util.List;

import app.page.PageInfo;
import check.Preconditions;

/**
 * Implements both the editor contract and the gesture listener, so one object receives text
 * commands and touch callbacks.
 */
public final class TextAnnotationTool implements TextEditor, GestureHandler.GestureListener {

    /**
     * Notified from commitChange after each recorded change; separate from the
     * TextEditor.ChangeListener that setFontSize notifies.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Target of refreshView's invalidation; it must be set through setHostView before refreshView
     * runs, and dispose clears it.
     */
    private View hostView;
    /**
     * Page holding the focused annotation; set by the hit test or by loading an annotation, and
     * read by every page lookup.
     */
    private int currentPageIndex;
    /**
     * Built once from the first focus quad; later calls reuse it and only refresh its points in
     * getBoundsQuads.
     */
    private PageSelection selectionCache;
    /**
     * Set by commitChange and reported by isInteractive.
     */
    private boolean modified;
    private ChangeListener listener;
    private TextEditor.ChangeListener stateListener;
    /**
     * Last value given to setFontSize, returned by getState.
     */
    private int state;
    /**
     * Captured once at construction; dispose asks DocumentManager again instead of using this
     * field.
     */
    private PDFDocument document = DocumentManager.getInstance().getDocument();
    private PDFPageEditor pageEditor = document.getPageEditor();
    /**
     * Reused holder for the caret quad returned by getBoundsQuad, so callers get the same object
     * on each call.
     */
    private final Quad handleHolder = new Quad();
    /**
     * Area repainted by onTextChanged; change methods set it to the bounds before editing so the
     * repaint covers both the old and the new frame.
     */
    private final RectF dirtyRect = new RectF();
    private Overlay scroller = new QuadOverlay(this);
    private GestureHandler gestureDetector = new TouchHandler(this);
    private PDFRenderView renderView;

    /**
     * Private so that instances come from the factory methods, which focus an annotation before
     * returning.
     */
    private TextAnnotationTool() {
        gestureDetector.setListener(this);
        renderView = AnnotationController.getInstance().getRenderView();
    }

    /**
     * Maps a view point to a page, taps the page editor there and, when the tap focuses something,
     * caches its quad; returns false if no page is under the point, the page can't be loaded or
     * the focus has no quad.
     */
    private boolean hitTestAnnotation(float x, float y) {
        HitResult hit = PageViewUtils.hitTest(renderView, x, y);
        if (hit.page == null) {
            return false;
        }
        // Set before getCurrentPage because that lookup reads this field.
        currentPageIndex = hit.page.pageIndex;
        PDFPage page = getCurrentPage();
        if (page == null) {
            return false;
        }
        boolean active = pageEditor.tap(page, hit.viewX, hit.viewY, 0);
        if (active) {
            float[] quad = pageEditor.getFocusQuad(page);
            if (quad == null) return false;
            ensureSelection(quad);
        }
        return active;
    }

    /**
     * Creates the cache only on the first call and ignores points on later calls, so quad updates
     * go through setPoints in getBoundsQuads.
     */
    private PageSelection ensureSelection(float[] points) {
        if (selectionCache == null) {
            selectionCache = new PageSelection(currentPageIndex, points);
        }
        return selectionCache;
    }

    private PDFPage getCurrentPage() {
        return PdfPageService.getInstance().getPage(currentPageIndex);
    }

    /**
     * Scrolls to the selection, passing 200 to flingWithDuration.
     */
    private void scheduleScroll() {
        scrollToSelection(200);
    }

    /**
     * Records a change: flags this tool modified, notifies the listener, marks the document
     * modified if it is still valid and queues the page with AnnotationController.
     */
    private void commitChange() {
        this.modified = true;
        if (this.listener != null) {
            this.listener.onChanged();
        }
        if(DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isValid()) {
            DocumentManager.getInstance().getDocument().setModified(true);
        }
        AnnotationController.getInstance().addPendingPage(currentPageIndex);
    }

    /**
     * Flings by the offset that centres the selection horizontally and lines its bottom up with
     * the viewport bottom less the status bar height; i is passed through to flingWithDuration.
     */
    private void scrollToSelection(int i) {
        ScrollController scrollMgr = this.renderView.getScrollMgr();
        RectF selRect = getBoundsQuads().getPaddedQuad().getBounds();
        RectF viewRect = ViewportManager.getInstance().getCurrentRect();
        // Example: viewport centerX 540 and bottom 1920, selection centerX 300 and bottom 1000,
        // status bar 60 give offsets 240 and 860.
        scrollMgr.flingWithDuration(viewRect.centerX() - selRect.centerX(),
                viewRect.bottom - selRect.bottom - DisplayUtil.getStatusBarHeight(ContextHolder.getCurrentActivity()), i);

    }

    /**
     * Grows the dirty area so that it covers the current selection bounds.
     */
    private void expandDirtyRect() {
        RectF bounds = getBoundsQuads().getPaddedQuad().getBounds();
        // Example: dirty (0,0,100,100) with bounds (50,50,150,120) becomes (0,0,150,120); bounds
        // already inside leave it unchanged.
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(bounds);
        } else if (!dirtyRect.contains(bounds)) {
            dirtyRect.union(bounds);
        }
    }

    /**
     * Returns null when nothing is focused at the point; the tool is disposed first so the editor
     * focus is released.
     */
    public static TextAnnotationTool createFromPoint(float x, float y) {
        TextAnnotationTool tool = new TextAnnotationTool();
        if (!tool.hitTestAnnotation(x, y)) {
            tool.dispose();
            tool = null;
        }
        return tool;
    }

    public static TextAnnotationTool createFromAnnotation(PDFAnnotation annotation) {
        // Even for an invalid annotation the tool is built and then disposed, and null is
        // returned.
        boolean invalid = annotation == null || annotation.getPage() == null || !annotation.getPage().isValid();
        TextAnnotationTool tool = new TextAnnotationTool();
        if (invalid || !tool.loadFromAnnotation(annotation)) {
            tool.dispose();
            tool = null;
        }
        return tool;
    }

    /**
     * Focuses the editor on the annotation, takes its page number as the current page and caches
     * the focus quad; returns false if any step fails.
     */
    private boolean loadFromAnnotation(PDFAnnotation annotation) {
        if (!pageEditor.onTouchAnnotation(annotation)) {
            return false;
        }
        currentPageIndex = annotation.getPage().getPageNumber();
        PDFPage page = getCurrentPage();
        if (page == null) return false;
        float[] quad = pageEditor.getFocusQuad(page);
        if (quad == null) return false;
        ensureSelection(quad);
        return true;
    }

    @Override
    public void dispose() {
        hostView = null;
        scroller.dispose();
        pageEditor.killEditorFocus(DocumentManager.getInstance().getDocument());
        // Ends with onTextChanged so the dirty area and current bounds are repainted once focus is
        // dropped.
        onTextChanged();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getFontName() {
        return null;
    }

    @Override
    public boolean isInteractive() {
        // True once any change has gone through commitChange.
        return modified;
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    /**
     * True when the page is missing or the focused text has no characters.
     */
    @Override
    public boolean isEmpty() {
        PDFPage page = getCurrentPage();
        return !(page != null && pageEditor.getFocusCharCount(page) > 0);
    }

    @Override
    public boolean isVertical() {
        // Reports whether the gesture handler is active.
        return gestureDetector.isActive();
    }

    /**
     * Stores the value in state and notifies the TextEditor listener; the page editor is not
     * touched.
     */
    @Override
    public void setFontSize(int size) {
        state = size;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    @Override
    public void setBold(boolean bold) {
    }

    /**
     * Sets the editor selection to (0, -1), inputs the text and records the change; returns false
     * only when the page is missing.
     */
    @Override
    public boolean insertText(String text) {
        // Widens the dirty area by the current bounds before the text changes.
        expandDirtyRect();
        PDFPage page = getCurrentPage();
        if (page == null) {
            return false;
        }
        pageEditor.setSelection(page, 0, -1);
        pageEditor.inputChars(page, text);
        commitChange();
        return true;
    }

    @Override
    public void invalidateSelection() {
    }

    @Override
    public List<QuadShape> getTextLines() {
        return null;
    }

    @Override
    public void setDismissListener(DismissListener dismissListener) {
    }

    @Override
    public void recalculate() {
        // Runs scheduleScroll on the main thread handler after a delay of 500.
        MainThreadHandler.getInstance().postDelayed(() -> scheduleScroll(), 500);
    }

    @Override
    public void drawEditor(Canvas canvas) {
        scroller.draw(canvas);
    }

    @Override
    public void setEditable(boolean b) {
    }

    /**
     * Reports whether the gesture handler is busy.
     */
    @Override
    public boolean isReversed() {
        return gestureDetector.isBusy();
    }

    @Override
    public void setBoundsListener(BoundsListener boundsListener) {
    }

    @Override
    public boolean setStyleFlag(int i, Boolean aBoolean) {
        return false;
    }

    /**
     * Taps the editor at the point only when the focus has text and the point lies inside the
     * padded frame; the overlay then goes to state 0.
     */
    @Override
    public void moveTo(float x, float y) {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        if (isEmpty()) {
            return;
        }
        HitResult hit = PageViewUtils.hitTest(renderView, x, y);
        boolean isHit = hit.page != null;
        if (isHit && containsPoint(x, y)) {
            pageEditor.tap(page, hit.viewX, hit.viewY, 0);
            scroller.setState(0);
        }
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    /**
     * Applies a font style name unless the current one already matches it.
     */
    @Override
    public void setFontName(String value) {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        // Goes on only when the current style is null or differs ignoring case; current "Arial"
        // with value "arial" returns here.
        if (!(getSelectedText() == null || !getSelectedText().equalsIgnoreCase(value))) {
            return;
        }
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        pageEditor.setFontStyle(page, value);
        commitChange();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getBoundsQuads().getPaddedQuad().contains(x, y);
    }

    @Override
    public boolean canEditPage(int pageIndex) {
        return false;
    }

    @Override
    public boolean isOnBorder(float x, float y) {
        return false;
    }

    /**
     * Returns the focused text's font size from the page editor, or 0 when the page is missing;
     * setRotation and applyStyle compare against it.
     */
    @Override
    public float getRotation() {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return 0f;
        }
        return pageEditor.getFontSize(page);
    }

    @Override
    public boolean setSelection(int start, int end) {
        PDFPage page = getCurrentPage();
        if (page != null) {
            return pageEditor.setSelection(page, start, end);
        }
        return false;
    }

    /**
     * Reads characters 0 up to the focus character count, which is the whole focused text; returns
     * an empty string when the page is missing.
     */
    @Override
    public String getText() {
        PDFPage page = PdfPageService.getInstance().getPage(currentPageIndex);
        if (page == null) {
            return "";
        }
        int len = pageEditor.getFocusCharCount(page);
        return pageEditor.getTextByRange(page, 0, len);
    }

    /**
     * Returns the page editor's font style name; setFontName and applyStyle compare against it.
     */
    @Override
    public String getSelectedText() {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return "";
        }
        return pageEditor.getFontStyle(page);
    }

    /**
     * Returns null when the page is missing.
     */
    @Override
    public int[] getSelectionRange() {
        PDFPage page = getCurrentPage();
        if (page != null) {
            return pageEditor.getSelection(page);
        }
        return null;
    }

    @Override
    public boolean isRotating() {
        return false;
    }

    /**
     * Edits a character range: a one-character range with empty text selects that character and
     * sends key code 8; otherwise a non-empty range is selected first, then empty text sends key
     * code 8 and other text is input.
     */
    @Override
    public boolean replaceRange(int start, int end, String text) {
        expandDirtyRect();
        PDFPage page = getCurrentPage();
        if (page == null) {
            return false;
        }
        // Examples: (4, 5, "") selects 4..5 and sends the key; (4, 4, "x") inputs x without
        // setting a selection; (2, 6, "") selects 2..6 and sends the key.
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
        commitChange();
        return true;
    }

    @Override
    public QuadSelection getSelectionQuads() {
        return gestureDetector.getSelection();
    }

    /**
     * Returns the focused text color from the page editor, or 0 when the page is missing; canEdit
     * and applyStyle compare against it.
     */
    @Override
    public int getLineCount() {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return 0;
        }
        return pageEditor.getTextColor(page);
    }

    /**
     * Returns the current page index.
     */
    @Override
    public int getCursorIndex() {
        return currentPageIndex;
    }

    @Override
    public boolean hitTestText(float x, float y) {
        return false;
    }

    @Override
    public void commitText() {
    }

    @Override
    public void setSelectionListener(SelectionListener selectionListener) {
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    /**
     * Inputs the content without changing the selection, and only when the document and the page
     * are both valid; returns false otherwise.
     */
    @Override
    public boolean commitString(String content) {
        expandDirtyRect();
        PDFPage page = getCurrentPage();
        if (page != null && document.isValid() && page.isValid()) {
            pageEditor.inputChars(page, content);
            commitChange();
            return true;
        }
        return false;
    }

    @Override
    public void setColor(int value) {
        scroller.setState(value);
    }

    /**
     * Invalidates the padded frame on hostView via postInvalidate, which may be called off the UI
     * thread; bounds are truncated to int, so 10.7 becomes 10.
     */
    @Override
    public void refreshView() {
        final RectF bounds = getBoundsQuads().getPaddedQuad().getBounds();
        hostView.postInvalidate((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    @Override
    public void resetLayout() {
    }

    @Override
    public void resetCursor() {
    }

    /**
     * Sets the font size for the range (0, -1), then sets the selection to (-1, 0); returns false
     * without change when the size already matches or the page is missing.
     */
    @Override
    public boolean setRotation(float value) {
        if (getRotation() == value) {
            return false;
        }
        // Old bounds go into dirtyRect so that onTextChanged repaints both the old and the resized
        // frame.
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = getCurrentPage();
        if (page == null) {
            return false;
        }
        pageEditor.setSelection(page, 0, -1);
        pageEditor.setFontSize(page, value);
        pageEditor.setSelection(page, -1, 0);
        commitChange();
        onTextChanged();
        return true;
    }

    @Override
    public void selectAll() {
    }

    /**
     * Same sequence as setRotation but for the text color: skipped when the color already matches,
     * otherwise applied, committed and repainted.
     */
    @Override
    public boolean canEdit(int value) {
        if (getLineCount() == value) return false;
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = getCurrentPage();
        if (page == null) return false;
        pageEditor.setSelection(page, 0, -1);
        pageEditor.setTextColor(page, value);
        pageEditor.setSelection(page, -1, 0);
        commitChange();
        onTextChanged();
        return true;
    }

    public boolean isResizing() {
        return false;
    }

    /**
     * Refreshes the cached selection from the current focus quad against the render view and
     * returns it; if the page view or page is missing, it clears the selection and returns that
     * instead.
     */
    @Override
    public QuadSelection getBoundsQuads() {
        // Gets the cached selection; the null points are used only if nothing was cached yet.
        PageSelection selection = ensureSelection(null);
        Preconditions.checkNotNull(selection);
        PageInfo page = PageViewUtils.getPage(renderView, currentPageIndex);
        PDFPage pdfPage = getCurrentPage();
        if (page == null || pdfPage == null) {
            selection.clearSelection();
        } else {
            float[] quad = pageEditor.getFocusQuad(pdfPage);
            selection.setPoints(quad);
            return selection.refreshSelection(renderView);
        }
        return selection.getSelection();
    }

    @Override
    public PointF getAnchor() {
        return gestureDetector.getAnchor();
    }

    public void commitStyle() {
    }

    @Override
    public void dismiss() {
        if (renderView != null && renderView.getMenuUtil().isShowing()) {
            renderView.getMenuUtil().hide();
        }
    }

    /**
     * Sets color, size and font for the range (0, -1), changing only attributes that differ, then
     * sets the selection to (-1, 0). It commits only when commit is true and does not repaint by
     * itself.
     */
    @Override
    public void applyStyle(float fontSize, int colorValue, String fontName, boolean commit) {
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFPage page = getCurrentPage();
        if (page == null) return;
        pageEditor.setSelection(page, 0, -1);
        // Example: equal color and size 12 against current 14 means only setFontSize runs here.
        if (getLineCount() != colorValue) {
            pageEditor.setTextColor(page, colorValue);
        }
        if (getRotation() != fontSize) {
            pageEditor.setFontSize(page, fontSize);
        }
        if (getSelectedText() == null || !getSelectedText().equalsIgnoreCase(fontName)) {
            pageEditor.setFontStyle(page, fontName);
        }
        pageEditor.setSelection(page, -1, 0);
        if (commit) commitChange();
    }

    @Override
    public void onFocusLost() {
    }

    /**
     * Converts the new quad's bounds to page coordinates and sets them as the editor's writer
     * rect, then repaints and records the change; a quad equal to the current one changes nothing.
     */
    @Override
    public void onQuadChanged(Quad quad) {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        // Old bounds are captured before the editor changes so the repaint covers the previous
        // frame too.
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        if (!quad.equals(getBoundsQuads().getQuad())) {
            pageEditor.setFocusWriterRect(page, PageViewUtils.getPageRect(renderView, currentPageIndex, quad.getBounds()));
            onTextChanged();
            commitChange();
        }
    }

    /**
     * Puts the overlay in state 1 while the quad is dragged; touch up and moveTo set it back to 0.
     */
    @Override
    public void onQuadMove(Quad quad, MotionEvent event) {
        if (this.scroller != null) {
            this.scroller.setState(1);
        }
    }

    @Override
    public void onQuadTap(Quad quad, int state, MotionEvent event) {
    }

    /**
     * Same steps as onQuadChanged, run when the quad is released.
     */
    @Override
    public void onQuadReleased(Quad quad) {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        if (!quad.equals(getBoundsQuads().getQuad())) {
            pageEditor.setFocusWriterRect(page, PageViewUtils.getPageRect(renderView, currentPageIndex, quad.getBounds()));
            onTextChanged();
            commitChange();
        }
    }

    /**
     * Transforms the editor's caret quad into view coordinates and stores it in handleHolder; when
     * the page view or page is missing, the previous points stay.
     */
    @Override
    public Quad getBoundsQuad() {
        PageInfo page = PageViewUtils.getPage(renderView, currentPageIndex);
        PDFPage pdfPage = getCurrentPage();
        if (pdfPage != null && page != null) {
            float[] quad = pageEditor.getCaretQuad(pdfPage);
            this.handleHolder.setPoints(PageViewUtils.transformPoints(renderView, page, quad));
        }
        return this.handleHolder;
    }

    @Override
    public void onPointMove(float x, float y) {
    }

    @Override
    public void onRectMove(float left, float top, float right, float bottom) {
    }

    @Override
    public void onBoundsChanged(float left, float top, float right, float bottom) {
    }

    @Override
    public boolean handleTouchDown(MotionEvent event) {
        return gestureDetector.onTouchDown(event);
    }

    /**
     * Resets the overlay to state 0 before passing the event on.
     */
    @Override
    public boolean handleTouchUp(MotionEvent event) {
        if (this.scroller != null) {
            this.scroller.setState(0);
        }
        return gestureDetector.onTouchUp(event);
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
        return gestureDetector.onFling(event, event1, velocityX, velocityY);
    }

    /**
     * Always consumes the long press, whatever the gesture handler does.
     */
    @Override
    public boolean onLongPress(MotionEvent event) {
        gestureDetector.onLongPress(event);
        return true;
    }

    /**
     * Refreshes the frame only when the gesture handler consumed the scroll.
     */
    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        boolean onScroll = gestureDetector.onScroll(event, event1, distanceX, distanceY);
        if (onScroll) {
            refreshView();
        }
        return onScroll;
    }

    /**
     * Repaints the page area of dirtyRect joined with the current padded bounds; an empty
     * dirtyRect simply takes the bounds. Uses the controller's current render view and returns if
     * it is null.
     */
    @Override
    public void onTextChanged() {
        RectF rectF = this.dirtyRect;
        RectF bounds = getBoundsQuads().getPaddedQuad().getBounds();
        rectF.union(bounds);
        PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
        if (null == renderView) {
            return;
        }
        PageViewUtils.updatePage(renderView, currentPageIndex, this.dirtyRect, true);
    }

    /**
     * Lets a focused TypeWriter annotation handle a touch first, then deletes text and records the
     * change only if deleteText reports success.
     */
    @Override
    public void delete() {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return;
        }
        dirtyRect.set(getBoundsQuads().getPaddedQuad().getBounds());
        PDFAnnotation annotation = getTypeWriterAnnotation();
        if (annotation != null && annotation instanceof FreeTextAnnotation) {
            ((FreeTextAnnotation) annotation).handleTouch();
        }
        if (pageEditor.deleteText(page)) {
            commitChange();
        }
    }

    /**
     * Returns the page's focused free-text annotation only when its type is TypeWriter, else null.
     */
    public PDFAnnotation getTypeWriterAnnotation() {
        PDFPage page = getCurrentPage();
        if (page == null) {
            return null;
        }
        PDFAnnotation annotation = PDFAnnotation.getFocusedFreeText(page);
        if (annotation != null && annotation.getType() == PDFAnnotation.AnnotationType.TypeWriter) {
            return annotation;
        }
        return null;
    }

    /**
     * Listener called by commitChange.
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.listener = changeListener;
    }

    /**
     * Listener called by setFontSize.
     */
    @Override
    public void setChangeListener(TextEditor.ChangeListener changeListener) {
        this.stateListener = changeListener;
    }

}
