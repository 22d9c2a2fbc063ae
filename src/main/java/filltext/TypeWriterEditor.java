/*
 * Edits a single typewriter-style text box on a PDF page, connecting a TextEditor interface to the
 * document's PDFPageEditor. create(x, y) hit-tests a view point and taps the page editor to focus
 * a box there; if nothing is focused it disposes the editor and returns null. Every later edit
 * goes through pageEditor on the page at pageIndex, grows dirtyRect so that onTextChanged can
 * redraw the old and new areas, and calls markModified to flag the document and queue the page.
 * selectAll posts this object as a Runnable, and run waits for scrolling to stop before showing a
 * font menu whose buttons change font size or delete the box. Several getters report other data:
 * getRotation returns font size, getLineCount returns text color, and getCursorIndex returns the
 * page index.
 */
package filltext;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.context.ContextHolder;
import app.fill.FillEditManager;
import app.page.PageInfo;
import app.pdf.page.PdfPageService;
import app.pdf.popmenu.FontMenuPresenter;
import app.pdf.session.DocumentManager;
import app.pdfview.RectMath;
import app.selection.core.GestureHandler;
import app.selection.core.HitResult;
import app.selection.core.PageSelection;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.selection.core.QuadShape;
import app.selection.core.Overlay;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;
import check.Preconditions;
import app.viewport.ViewportManager;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.scroll.ScrollController;

import java.util.List;

/**
 * The Runnable side is the menu poll driven by selectAll and run; gesture callbacks from the
 * SelectionMoveGesture come back through the GestureListener side.
 */
public class TypeWriterEditor implements TextEditor, GestureHandler.GestureListener, Runnable {

    /**
     * Reused by getBoundsQuad for every call, and returned with its previous points when the page
     * or its view info is missing.
     */
    private final Quad quad;
    /**
     * Accumulated redraw area in view coordinates, built from padded box bounds and passed to
     * updatePage by onTextChanged; applyStyle, delete, setRotation and onQuadChanged reset it,
     * while the text edits only grow it.
     */
    private final RectF dirtyRect;
    /**
     * Set by setEditable and cleared after each text input; it gates hitTestText and is what
     * isInteractive reports.
     */
    private boolean editing;

    private PDFDocument document;
    private PDFPageEditor pageEditor;
    private PDFRenderView renderView;

    /**
     * Set by selectAt; every page lookup and the pending-page queue use it.
     */
    private int pageIndex;
    private boolean modified;
    private Overlay drawer;
    private View hostView;
    /**
     * Created once, in selectAt, after the first successful tap; getBoundsQuads checks that it is
     * non-null, so that method and anything calling it need a successful selectAt first.
     */
    private PageSelection selection;
    private GestureHandler gestureHandler;

    /**
     * Takes the document and render view from their managers at construction, so a document must
     * already be open; the overlay and gesture handler both receive this editor.
     */
    private TypeWriterEditor() {
        dirtyRect = new RectF();
        document = DocumentManager.getInstance().getDocument();
        pageEditor = document.getPageEditor();
        quad = new Quad();
        drawer = new FillOverlayRenderer(this);
        gestureHandler = new SelectionMoveGesture(this);
        gestureHandler.setListener(this);
        renderView = ReaderManager.getInstance().getRenderView();
    }

    /**
     * Flings by the offset between the viewport and the padded box over d milliseconds, e.g.
     * viewport centerX 540 and box centerX 300 give dx 240; viewport bottom 1800, box bottom 1000
     * and a 60-pixel status bar give dy 740. selectAll then queues the menu, which run holds back
     * until the fling ends.
     */
    private void scrollToAnnotation(int d) {
        ScrollController mScrollMgr = renderView.getScrollMgr();
        QuadSelection content = getBoundsQuads();
        RectF fillRect = content.getPaddedQuad().getBounds();
        RectF pdfScrollRect = ViewportManager.getInstance().getCurrentRect();
        int statuBarHeight = (int) DisplayUtil.getStatusBarHeight(ContextHolder.getCurrentActivity());
        // Center the box horizontally and keep its bottom above the status bar offset
        mScrollMgr.flingWithDuration(pdfScrollRect.centerX() - fillRect.centerX(),
                pdfScrollRect.bottom - fillRect.bottom - statuBarHeight, d);
        selectAll();
    }

    /**
     * Returns false when the point hits no page, the page cannot be loaded, the tap focuses
     * nothing, or the focused box has no quad. The keyboard and refresh happen only on success,
     * and an existing selection is kept rather than replaced.
     */
    private boolean selectAt(float x, float y) {
        HitResult result = PageViewUtils.hitTest(renderView, x, y);
        PageInfo pageInfo = result.page;
        if (pageInfo == null) {
            return false;
        }
        pageIndex = pageInfo.pageIndex;
        final PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return false;
        }
        boolean ret = pageEditor.tap(pdfPage, result.viewX, result.viewY, 0);
        if (ret) {
            float[] focusQuads = pageEditor.getFocusQuad(pdfPage);
            if (focusQuads == null) {
                return false;
            }
            if (selection == null) {
                selection = new PageSelection(pageIndex, focusQuads);
            }
            SoftKeyboardUtil.showSoftInput(renderView);
            renderView.refresh();
        }
        return ret;
    }


    /**
     * Callers must check for null; dispose runs on failure so any focus the tap left behind is
     * cleared.
     */
    public static TypeWriterEditor create(float x, float y) {
        TypeWriterEditor editor = new TypeWriterEditor();
        if (!editor.selectAt(x, y)) {
            editor.dispose();
            editor = null;
        }
        return editor;
    }

    private PDFPage currentPage() {
        return PdfPageService.getInstance().getPage(pageIndex);
    }

    private void scrollIntoView() {
        scrollToAnnotation(200);
    }

    /**
     * Flags the shared document as changed and adds this page to the pending fill-edit pages on
     * every call.
     */
    private void markModified() {
        modified = true;
        final PDFDocument doc = DocumentManager.getInstance().getDocument();
        doc.setModified(modified);
        FillEditManager.getInstance().addPendingPage(pageIndex);
    }

    /**
     * Stores the given value as fontSize in the saved style, starting from a default style when
     * none is stored; setRotation passes the new font size here.
     */
    private void persistAlpha(float alpha) {
        TypeWriterStyle style = TypeWriterStyleStore.getStyle();
        if (style == null) {
            style = new TypeWriterStyle();
        }
        style.fontSize = alpha;
        TypeWriterStyleStore.saveStyle(style);
    }

    /**
     * The first call copies the box bounds; later calls union them in only when they are not
     * already covered. Callers run it before an edit so the pre-edit area gets redrawn.
     */
    private void expandDirtyRect() {
        RectF pageRect = getBoundsQuads().getPaddedQuad().getBounds();
        if (dirtyRect.isEmpty()) {
            dirtyRect.set(pageRect);
        } else {
            if (!dirtyRect.contains(pageRect)) {
                dirtyRect.union(pageRect);
            }
        }
    }


    @Override
    public int[] getSelectionRange() {
        PDFPage page = currentPage();
        return page != null ? pageEditor.getSelection(page) : null;
    }

    @Override
    public void onFocusLost() {

    }

    @Override
    public String getSelectedText() {
        return null;
    }

    /**
     * Invalidates only the padded box area, truncating float bounds to ints; it does nothing until
     * setHostView has been called.
     */
    @Override
    public void refreshView() {
        if (hostView == null) {
            return;
        }
        QuadSelection content = getBoundsQuads();
        RectF rect = content.getPaddedQuad().getBounds();
        hostView.postInvalidate((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public void setChangeListener(ChangeListener listener) {

    }

    @Override
    public void onBoundsChanged(float left, float top, float right, float bottom) {

    }

    /**
     * Hides the menu if shown and cancels any pending run, so a queued menu cannot appear
     * afterwards.
     */
    @Override
    public void dismiss() {
        if (renderView.getMenuUtil().isShowing()) {
            renderView.getMenuUtil().hide();
        }
        MainThreadHandler.getInstance().removeCallback(this);
    }

    @Override
    public void setDismissListener(DismissListener listener) {

    }

    @Override
    public void setBoundsListener(BoundsListener listener) {

    }

    @Override
    public void setEditable(boolean editable) {
        editing = editable;
    }

    @Override
    public void setFontSize(int size) {

    }

    @Override
    public void setBold(boolean bold) {

    }


    /**
     * Selects the range 0 to -1 before inputting, so the input goes to that range rather than to
     * the current caret; the dirty rect is grown before the page check, using the old bounds.
     */
    @Override
    public boolean insertText(String s) {
        expandDirtyRect();
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return false;
        }
        pageEditor.setSelection(pdfPage, 0, -1);
        pageEditor.inputChars(pdfPage, s);
        editing = false;
        markModified();
        return true;
    }

    /**
     * Ignored while the box holds no characters; otherwise it taps the page editor at the hit
     * point to move the caret and resets the overlay state to 0.
     */
    @Override
    public void moveTo(float x, float y) {
        if (isEmpty()) {
            return;
        }
        HitResult result = PageViewUtils.hitTest(renderView, x, y);
        PageInfo pageInfo = result.page;
        if (pageInfo == null) {
            return;
        }
        final PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        pageEditor.tap(pdfPage, result.viewX, result.viewY, 0);
        drawer.setState(0);
    }

    /**
     * Each property is written only when it differs: color is compared with getLineCount (the text
     * color) and size with getRotation (the font size). getSelectedText returns null, so
     * setFontStyle is called on every pass that reaches it. The document is flagged only when
     * apply is true.
     */
    @Override
    public void applyStyle(float size, int color, String fontName, boolean apply) {
        RectF pageRect = getBoundsQuads().getPaddedQuad().getBounds();
        dirtyRect.set(pageRect);
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        if (getLineCount() != color) {
            pageEditor.setTextColor(pdfPage, color);
        }
        if (getRotation() != size) {
            pageEditor.setFontSize(pdfPage, size);
        }
        if (getSelectedText() == null
                || !getSelectedText().equalsIgnoreCase(fontName)) {
            pageEditor.setFontStyle(pdfPage, fontName);
        }

        if (apply) {
            markModified();
        }
    }

    @Override
    public boolean canEdit(int i) {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return editing;
    }

    /**
     * Removing before posting keeps at most one pending run, so repeated calls restart the menu
     * poll instead of stacking it.
     */
    @Override
    public void selectAll() {
        MainThreadHandler mainThreadExecutor = MainThreadHandler.getInstance();
        mainThreadExecutor.removeCallback(this);
        mainThreadExecutor.post(this);
    }

    @Override
    public int getCursorIndex() {
        // Returns the page index.
        return pageIndex;
    }

    /**
     * Reports whether the gesture handler is active.
     */
    @Override
    public boolean isVertical() {
        return gestureHandler.isActive();
    }

    /**
     * Returns the focused box's font size, or 0 when the page cannot be loaded.
     */
    @Override
    public float getRotation() {
        final PDFPage page = currentPage();
        if (page == null) {
            return 0;
        }
        return pageEditor.getFontSize(page);
    }

    /**
     * Reports whether the gesture handler is busy.
     */
    @Override
    public boolean isReversed() {
        return gestureHandler.isBusy();
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getBoundsQuads().getPaddedQuad().contains(x, y);
    }

    /**
     * Uses the caret quad bounds with a threshold that scales with zoom, e.g. scale 1.5 gives 30,
     * so a 50-pixel-wide box (not more than 60) is widened by 30 on each side to 110 before the
     * point test.
     */
    @Override
    public boolean isOnBorder(float x, float y) {
        float scale = renderView.getScrollMgr().getScale();
        RectF rect = getBoundsQuad().getBounds();
        float thresdHold = 20 * scale;
        // Widen narrow boxes so they stay easy to hit
        if (rect.width() <= thresdHold * 2) {
            rect.inset(-thresdHold, 0);
        }
        return rect.contains(x, y);
    }

    @Override
    public void setFontName(String s) {

    }

    @Override
    public void drawEditor(Canvas canvas) {
        drawer.draw(canvas);
    }

    /**
     * Only while editing; the radius of 40 and offset of 27 are view pixels and do not scale with
     * zoom. E.g. bottom 500 and centerX 200 put the center at (200, 527), so a touch at (200, 560)
     * is 33 away and hits.
     */
    @Override
    public boolean hitTestText(float x, float y) {
        if (!editing) {
            return false;
        }
        RectF filRect = getBoundsQuad().getBounds();
        // Hit area is a circle just below the bottom center of the box
        double dis = RectMath.distance(filRect.centerX(), filRect.bottom + 27, x, y);
        return dis < 40;
    }

    @Override
    public void commitText() {

    }

    /**
     * Unlike insertText, it sets no selection first, so text goes in at the current caret or
     * selection; it also fails when the document or page is no longer valid.
     */
    @Override
    public boolean commitString(String newText) {
        expandDirtyRect();
        PDFPage pdfPage = currentPage();
        if (!document.isValid() || pdfPage == null || !pdfPage.isValid()) {
            return false;
        }
        editing = false;
        pageEditor.inputChars(pdfPage, newText);
        markModified();
        return true;
    }

    @Override
    public void setColor(int color) {
        drawer.setState(color);
    }

    @Override
    public QuadSelection getSelectionQuads() {
        return gestureHandler.getSelection();
    }

    @Override
    public boolean canEditPage(int i) {
        return false;
    }

    /**
     * Bounds are captured before deleting, since afterwards the box no longer exists to measure;
     * markModified still works after dispose because pageIndex is kept.
     */
    @Override
    public void delete() {
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        QuadSelection content = getBoundsQuads();
        RectF fillRect = content.getPaddedQuad().getBounds();
        dirtyRect.set(fillRect);
        pageEditor.deleteText(pdfPage);
        dispose();
        markModified();
    }

    /**
     * dismiss runs even when the page is missing; the -1, 0 range clears the selection before
     * focus is dropped, and the overlay is disposed only if a selection was ever created.
     */
    @Override
    public void dispose() {
        dismiss();
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        pageEditor.setSelection(pdfPage, -1, 0);
        pageEditor.killEditorFocus(pdfPage.getDocument());
        if (selection != null) {
            selection.clearSelection();
            drawer.dispose();
        }
    }

    @Override
    public void resetLayout() {

    }

    @Override
    public void resetCursor() {

    }

    @Override
    public String getFontName() {
        return null;
    }

    /**
     * When the page or its view info is missing, the selection is cleared and its empty result
     * returned; otherwise the current focus quad is loaded and mapped to view coordinates.
     */
    @Override
    public QuadSelection getBoundsQuads() {
        Preconditions.checkNotNull(selection);
        PageInfo pageInfo = PageViewUtils.getPage(renderView, pageIndex);
        final PDFPage page = currentPage();
        if (page == null || pageInfo == null) {
            selection.clearSelection();
            return selection.getSelection();
        }
        float[] focusQuads = pageEditor.getFocusQuad(page);
        selection.setPoints(focusQuads);
        return selection.refreshSelection(renderView);

    }

    @Override
    public PointF getAnchor() {
        return gestureHandler.getAnchor();
    }

    @Override
    public List<QuadShape> getTextLines() {
        return null;
    }

    @Override
    public int getState() {
        return 0;
    }

    /**
     * Reads the focused box's characters from 0 to its char count; the page is not null-checked
     * here.
     */
    @Override
    public String getText() {
        PDFPage pdfPage = PdfPageService.getInstance().getPage(pageIndex);
        int charCount = pageEditor.getFocusCharCount(pdfPage);
        return pageEditor.getTextByRange(pdfPage, 0, charCount);
    }

    @Override
    public boolean handleTouchUp(MotionEvent event) {
        return gestureHandler.onTouchUp(event);
    }

    /**
     * Unioning current bounds into a rect that already holds the pre-edit bounds makes updatePage
     * redraw both, so a shrinking box leaves no stale pixels.
     */
    @Override
    public void onTextChanged() {
        QuadSelection pageQuads = getBoundsQuads();
        RectF pageRect = pageQuads.getPaddedQuad().getBounds();
        dirtyRect.union(pageRect);
        PageViewUtils.updatePage(renderView, pageIndex, dirtyRect, true);
    }

    @Override
    public boolean handleTouchDown(MotionEvent event) {
        return gestureHandler.onTouchDown(event);
    }

    /**
     * False when the page is missing; true only when the page loads and the focused char count is
     * 0 or less.
     */
    @Override
    public boolean isEmpty() {
        final PDFPage page = currentPage();
        return page == null || pageEditor.getFocusCharCount(page) > 0 ? false : true;
    }

    @Override
    public void onQuadTap(Quad quad2, int index, MotionEvent e) {

    }

    /**
     * The caret quad comes back in page coordinates and is mapped into view points for hit tests
     * and drawing.
     */
    @Override
    public Quad getBoundsQuad() {
        PageInfo pageInfo = PageViewUtils.getPage(renderView, pageIndex);
        final PDFPage page = currentPage();
        if (page == null || pageInfo == null) {
            return quad;
        }
        float[] caretQuad = pageEditor.getCaretQuad(page);
        float[] viewPoints = PageViewUtils.transformPoints(renderView, pageInfo, caretQuad);
        quad.setPoints(viewPoints);
        return quad;
    }

    @Override
    public void onQuadMove(Quad quad, MotionEvent e) {

    }

    /**
     * Returns the focused free-text annotation only when it is of the TypeWriter type, otherwise
     * null.
     */
    public PDFAnnotation findTypeWriterAnnotation() {
        PDFPage page = currentPage();
        if (page == null) {
            return null;
        }
        PDFAnnotation annot = PDFAnnotation.getFocusedFreeText(page);
        if (annot != null && annot.getType() == PDFAnnotation.AnnotationType.TypeWriter) {
            return annot;
        }
        return null;
    }

    @Override
    public boolean isRotating() {
        return false;
    }

    @Override
    public void invalidateSelection() {

    }

    @Override
    public boolean isFocused() {
        return false;
    }

    public void setHostView(View view) {
        hostView = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return gestureHandler.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onLongPress(MotionEvent e) {
        gestureHandler.onLongPress(e);
        return true;
    }

    /**
     * Redraws only when the gesture handler reports it consumed the scroll.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean busy = gestureHandler.onScroll(e1, e2, distanceX, distanceY);
        if (busy) {
            refreshView();
        }
        return busy;
    }

    /**
     * Returns false without side effects when the size is unchanged. Order matters: the dirty rect
     * takes the old bounds, the size is applied to range 0 to -1 and the selection cleared, then
     * onTextChanged unions in the new bounds. E.g. 12 to 14 redraws the union of both box sizes.
     */
    @Override
    public boolean setRotation(float fontSize) {
        if (getRotation() == fontSize) {
            return false;
        }
        QuadSelection content = getBoundsQuads();
        RectF fillRect = content.getPaddedQuad().getBounds();
        dirtyRect.set(fillRect);
        PDFPage page = currentPage();
        if (page == null) {
            return false;
        }
        pageEditor.setSelection(page, 0, -1);
        pageEditor.setFontSize(page, fontSize);
        pageEditor.setSelection(page, -1, 0);
        markModified();
        persistAlpha(fontSize);
        onTextChanged();
        selectAll();
        refreshView();
        return true;
    }


    @Override
    public void onQuadReleased(Quad quad2) {

    }

    /**
     * The menu is anchored on the padded box bounds. Decrease applies only above 8 (10 becomes 8,
     * then stops); increase only below 74 (72 becomes 74, then stops). Delete also redraws and
     * hides the keyboard.
     */
    public void showMenu() {
        QuadSelection pageQuads = getBoundsQuads();
        RectF rectf = pageQuads.getPaddedQuad().getBounds();
        renderView.getMenuUtil().showFontMenu(rectf, new FontMenuPresenter.FontMenuListener() {
            @Override
            public void onDecreaseFont() {
                float fontSize = getRotation();
                if (fontSize > 8) {
                    setRotation(fontSize - 2);
                }
            }

            @Override
            public void onIncreaseFont() {
                float fontSize = getRotation();
                if (fontSize < 74) {
                    setRotation(fontSize + 2);
                }
            }

            @Override
            public void onDeleteClicked() {
                delete();
                onTextChanged();
                SoftKeyboardUtil.hideSoftInput(hostView);
            }
        });
    }

    @Override
    public void onPointMove(float x, float y) {

    }

    /**
     * Repolls every 200 ms while the view is scrolling and shows the menu once it stops; with no
     * scroll manager it gives up.
     */
    @Override
    public void run() {
        ScrollController scrollMgr = renderView.getScrollMgr();
        if (scrollMgr == null) {
            return;
        }
        // Wait until scrolling has stopped before showing the menu
        if (scrollMgr.isScrolling()) {
            MainThreadHandler.getInstance().postDelayed(this, 200);
        } else {
            MainThreadHandler.getInstance().removeCallback(this);
            showMenu();
        }
    }

    /**
     * Returns false when the page cannot be loaded.
     */
    @Override
    public boolean setSelection(int start, int end) {
        PDFPage pdfPage = currentPage();
        return pdfPage != null ? pageEditor.setSelection(pdfPage, start, end) : false;
    }

    @Override
    public void onRectMove(float left, float top, float right, float bottom) {

    }

    /**
     * A one-character range with empty text is a delete: select that character, then backspace.
     * Otherwise a non-empty range is selected first, empty text backspaces and other text is
     * typed, e.g. start 3, end 3, "a" inserts at the caret. Every path clears editing, flags the
     * document and queues the menu.
     */
    @Override
    public boolean replaceRange(int start, int end, String newText) {
        expandDirtyRect();
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return false;
        }
        // Key code 8 is a backspace for the page editor
        if (end - start == 1 && TextUtils.isEmpty(newText)) {
            pageEditor.setSelection(pdfPage, start, end);
            pageEditor.onKeyDown(pdfPage, 8, 0);
        } else {
            if (start != end) {
                pageEditor.setSelection(pdfPage, start, end);
            }
            if (TextUtils.isEmpty(newText)) {
                pageEditor.onKeyDown(pdfPage, 8, 0);
            } else {
                pageEditor.inputChars(pdfPage, newText);
            }
        }
        editing = false;
        markModified();
        selectAll();
        return true;
    }

    /**
     * The dirty rect takes the current bounds first; only when the dragged quad differs from the
     * current one is it converted to page coordinates and applied as the writer rect, with a
     * redraw and modified flag. The menu is queued either way.
     */
    @Override
    public void onQuadChanged(Quad quad2) {
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        QuadSelection content = getBoundsQuads();
        RectF pageRect = content.getPaddedQuad().getBounds();
        dirtyRect.set(pageRect);
        if (!quad2.equals(getBoundsQuads().getQuad())) {
            RectF outPageRect = PageViewUtils.getPageRect(renderView, pageIndex, quad2.getBounds());
            pageEditor.setFocusWriterRect(pdfPage, outPageRect);
            onTextChanged();
            markModified();
        }
        selectAll();
    }

    @Override
    public void setSelectionListener(SelectionListener listener) {

    }

    @Override
    public boolean setStyleFlag(int flag, Boolean value) {
        return false;
    }

    /**
     * Waits 500 ms, then scrolls the box into view with a 200 ms fling, which in turn queues the
     * menu.
     */
    @Override
    public void recalculate() {
        MainThreadHandler.getInstance().postDelayed(() -> scrollIntoView(), 500);
    }

    /**
     * Returns the focused box's text color, or 0 when the page cannot be loaded.
     */
    @Override
    public int getLineCount() {
        final PDFPage page = currentPage();
        if (page == null) {
            return 0;
        }
        return pageEditor.getTextColor(page);
    }

}
