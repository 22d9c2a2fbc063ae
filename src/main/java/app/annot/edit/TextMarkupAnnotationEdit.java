/*
 * Edits an existing text markup annotation by showing its quads as a live text selection whose
 * handles the user drags. Touch events go first to the page's MarkupPanHandler; when the
 * selection's start or end differs between down and up, the selection's rects replace the
 * annotation's quads. Each change pushes a MarkupPendingData snapshot, and undo/redo move the
 * stack cursor and replay the top snapshot through commitChange, which deletes, rebuilds or
 * rewrites the annotation. Color changes come in through applyStyle and are also stored as the
 * style preference for that markup type. onEnter must run before touch handling, because it
 * creates the highlighter and selector and seeds the undo stack.
 */
package app.annot.edit;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annot.textmarkup.MarkupPanHandler;
import app.annot.textmarkup.MarkupPendingData;
import app.insert.TextMarkupSelectionController;
import app.log.Logger;
import app.page.PageInfo;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageLogicBase;
import app.pdf.session.DocumentManager;
import app.pdfview.MotionEventUtils;
import annotationsupport.AnnotationStyleManager;
import selection.SearchResult;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;
import app.layout.PdfPageScroller;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import pdf.annotation.AnnotationItem;
import pdf.render.state.PageStateManager;

// Editor for text markup annotations.
public class TextMarkupAnnotationEdit extends BaseAnnotationEdit<PointData, MarkupPendingData, TextMarkupAnnotation>
{
    /**
     * Returned by getBounds; recomputed from the annotation's display rect, and emptied rather
     * than nulled when the annotation becomes invalid.
     */
    private RectF screenRect = null; // The screen rectangle for this annotation.

    /**
     * Created in setupSelection and set to null by onExit and dispose; onUpdate dereferences it
     * without a check.
     */
    private TextMarkupSelectionController highlighter = null;
    /**
     * Fetched in setupSelection; onTouchEvent and onFling dereference it, so they need onEnter to
     * have run since the last onExit.
     */
    private MarkupPanHandler selector = null;

    private boolean moved = false;
    /**
     * Integer pixel position of the last down event, the origin for the movement threshold in
     * checkMoved.
     */
    private Point downPoint = new Point();

    /**
     * Start and end positions taken at ACTION_DOWN and compared with the selection at ACTION_UP to
     * decide whether to rewrite the quads.
     */
    private SearchResult[] initialQuads = null; // Selection ends captured on touch down.

    private void clearHighlight()
    {
        if (highlighter != null)
        {
            highlighter.cancelSelection();
        }
    }


    /*
     * =======================================================
     *
     * DATA
     *
     * =======================================================
     */

    private TextMarkupAnnotation applySnapshot(MarkupPendingData data)
    {
        // Gives a deleted annotation a live handle again, restores quads and color, and
        // regenerates the appearance so the markup renders.
        annotation.rebuildHandle();
        annotation.setQuadRects(data.rects);
        annotation.setColor(data.color);
        annotation.generateAppearance();
        return annotation;
    }

    // Creates an entry based on the given annotation.
    private MarkupPendingData toSnapshot(TextMarkupAnnotation annotation)
    {
        // dirty keeps its default here; recordEditWithFlag sets it after building the snapshot.
        MarkupPendingData data = new MarkupPendingData();

        data.color = annotation.getColor();
        data.pageIndex = annotation.getPageIndex();
        data.type = annotation.getType();
        data.rects = annotation.getQuadRects();
        data.bounds = annotation.getDisplayRect();
        return data;
    }


    /*
     * =======================================================
     *
     * UI
     *
     * =======================================================
     */

    private void commitChange(
            MarkupPendingData data)
    {

        // A null entry leaves the annotation and screen untouched.
        if (data == null)
            return;

        stopHandler();
        setAnnotation(annotation);

        // dirty marks a deletion snapshot; the validity check avoids deleting an annotation that
        // is already gone.
        if (data.dirty)
        {
            // Delete the annotation if it still exists.
            if (annotation.isValid())
                annotation.delete();
        }
        else
        {
            // An annotation deleted by an earlier replay is rebuilt rather than edited in place.
            if (!isAnnotationValid(annotation))
            {
                // Rebuild the annotation from the snapshot.
                annotation = applySnapshot(data);
            }
            else
            {
                // Apply the changes.
                annotation.clearQuadPoints();

                annotation.setQuadRects(data.rects);
                annotation.setColor(data.color);
                annotation.generateAppearance();
            }

            setAnnotation(annotation);
            // Writing the replayed color back as the preference keeps the style panel in step with
            // undo and redo.
            syncStyle(annotation.getPageIndex(), data.color);
        }

        refreshScreenRect(annotation);
        // The inherited draw helper's dirty rect, widened by 3 px, is the region repainted.
        refreshRect(data.pageIndex, drawHelper.getDirtyRect());

        stopHandler();
    }

    private RectF getScreenRect(RectF rect)
    {
        // Unlike the mapping in TextAnnotationEdit this never returns null: a missing view, an
        // unknown mode or a missing page all give an empty RectF.
        RectF result = null;
        int pageIndex = annotation.getPageIndex();
        PDFRenderView_Logic logic = AnnotationController.getInstance().getRenderView();
        if (logic == null)
            return new RectF();
        if (PageStateManager.getInstance().isNormalMode())
        {
            PdfPageScroller rectLogic = (PdfPageScroller) logic.getBaseLogic();
            result = rectLogic.getVisibleRect(pageIndex, rect);
        }
        else if (PageStateManager.getInstance().isFormMode())
        {
            PageLogicBase rectLogic = (PageLogic) logic.getBaseLogic();

            // Form mode looks up the annotation's own page by index and logs when no page is
            // found.
            PageItem sglPage = (PageItem) getRenderView().getReadMgrExpand().getPageInfo(pageIndex);
            if (sglPage != null)
                result = rectLogic.clipToScreenRect(sglPage, rect);
            else
            {
                Logger.error("TextMarkupAnnotationEdit", "getScreenMappingRect: error , SglPage getPageCache failed , pageNum = " + pageIndex);
            }
        }
        return result != null ? result : new RectF();
    }


    /*
     * =======================================================
     *
     * SELECTION
     *
     * =======================================================
     */

    // Build a selection on the canvas and prepare the controls.
    private void setupSelection(PDFPage.HitResult hitResult, PageInfo pageInfo)
    {
        // Target 4 is cast to MarkupPanHandler, so the controller view registered there must be of
        // that type.
        selector = (MarkupPanHandler) getRenderView().getControllerViews().getTargetForPage(4);

        // Build a highlighter.
        highlighter = new TextMarkupSelectionController();
        // Turns the annotation's quads into selection positions, and startInsertion shows them as
        // an editable selection.
        SearchResult[] positions = highlighter.getMarkupPositions((PDFAnnotation) hitResult.payload, pageInfo.pageIndex);
        highlighter.startInsertion(positions, true);

        // Record the initial snapshot.
        if (getUndoStack().isEmpty())
        {
            MarkupPendingData newData = toSnapshot(annotation);
            this.getUndoStack().push(newData);
        }
    }

    private boolean hasQuadsChanged(
            SearchResult[] old, SearchResult[] now)
    {
        // Compares entries pairwise and stops at the first difference; null arrays or a length
        // mismatch return false, and throw instead in DEBUG builds.
        boolean changed = false;

        if (now == null || old == null || old.length != now.length)
        {
            if (BaseAnnotationEdit.DEBUG)
                throw new IllegalArgumentException();
        }
        else
        {
            for (int index = 0, length = old.length; index < length; index++)
            {
                SearchResult oldEntry = old[index];
                SearchResult nowEntry = now[index];
                // An entry is skipped when the first array's element is null. Example: down had
                // ends (A,B), up has (A,C); index 1 differs and the result is true.
                if (oldEntry != null
                        && !oldEntry.equals(nowEntry))
                {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * Sticky: once the threshold is passed it stays true until ACTION_UP or ACTION_DOWN resets
     * moved.
     */
    private boolean checkMoved(float x, float y)
    {
        // Check for a moving event.
        if (moved)
            return true;
        boolean check = MotionEventUtils.isMoving(downPoint, x, y);
        if (check)
            moved = true;
        return moved;
    }

    private boolean onTouchEvent(MotionEvent e)
    {
        // Events the selector does not consume return false here and are not tracked.
        if (!selector.onTouchEvent(e))
            return false;
        float x = e.getX();
        float y = e.getY();

        // Clamp to non-negative coordinates.
        x = Math.max(0, x);
        y = Math.max(0, y);

        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Captured before any movement, as the baseline for the comparison at ACTION_UP.
                initialQuads = getSelectionQuads();

                // Store the down event
                moved = false;
                downPoint.set((int) x, (int) y);
                break;

            case MotionEvent.ACTION_MOVE:
                // The editor is disabled once the finger has passed the movement threshold.
                if (checkMoved(x, y))
                    setEnabled(false);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onDown, onScroll and onSingleTapUp all land here, so the action mask, not the
                // callback, decides the step.
                boolean changed = hasQuadsChanged(getSelectionQuads(), initialQuads);

                if (changed)
                {
                    // Quads are updated before recordEdit, so the pushed snapshot already holds
                    // the new rects.
                    updateQuadPoints();
                    recordEdit(annotation);
                    refreshScreenRect(annotation);
                }

                moved = false;
                // Reset so the next gesture starts from a clean state.
                downPoint.set(0, 0);
                setEnabled(true);
                break;
            default:
                break;
        }
        return true;
    }

    // Records the current state of the annotation.
    private MarkupPendingData recordEdit(TextMarkupAnnotation markupAnnotation)
    {
        return recordEditWithFlag(markupAnnotation, false);
    }

    // Records a snapshot, flagged when the annotation is deleted.
    private MarkupPendingData recordEditWithFlag(
            TextMarkupAnnotation markupAnnotation, boolean remove)
    {
        // Record an edit for the given markup.
        MarkupPendingData data = toSnapshot(markupAnnotation);
        // true marks a deletion, which commitChange carries out when this entry is replayed.
        data.dirty = remove;

        getUndoStack().push(data);
        // Lets the controller route undo and redo back to this editor.
        AnnotationController.getInstance().addHistory(this);

        return data;
    }

    private void syncSelectionColor(int color)
    {
        // Store the preference.
        AnnotationStyleManager.StyleType type = AnnotationStyleManager.typeOf(annotation);
        // Stores the color under the current annotation's style type.
        AnnotationStyleManager mgr = AnnotationStyleManager.getInstance();
        mgr.putColor(type, color);
    }

    private void refreshRect(int pageNum, RectF rect)
    {
        // Inflates the caller's rect in place by 3 px on each side: (10,10,50,30) becomes
        // (7,7,53,33).
        rect.inset(-3f, -3f);
        AnnotationUtil.refreshRegion(pageNum, rect);
    }

    private void syncStyle(int pageIndex, int color)
    {
        // Stores the color under the current annotation's style type; pageIndex does not affect
        // the result.
        AnnotationStyleManager.StyleType annotationType = AnnotationStyleManager.typeOf(annotation);
        AnnotationStyleManager manager = AnnotationStyleManager.getInstance();
        manager.putColor(annotationType, color);
    }

    // Gets the starting and ending quads of the current selection.
    private SearchResult[] getSelectionQuads()
    {
        // Reads the render view's current selection ends into a new two-element array, in the same
        // layout as initialQuads.
        SearchResult startResult = getRenderView().getSelection().getStartPosition();
        SearchResult endResult = getRenderView().getSelection().getEndPosition();
        return (new SearchResult[]{startResult, endResult});
    }

    // Updates the text markup's annotation.
    private void updateColor(int newColor)
    {
        // Regenerating the appearance after setColor makes the new color render; no snapshot is
        // pushed here, and applyStyle records one afterwards.
        if (!isAnnotationValid(annotation))
        {
            Logger.error("TextMarkupAnnotationEdit", "updateAnnotationColor: failed , the annotation is null");
            return;
        }

        // Set the annotation's color and regenerate the appearance.
        annotation.setColor(newColor);
        annotation.generateAppearance();

        stopHandler();

        setAnnotation(annotation);
        refreshRect(annotation.getPageIndex(), drawHelper.getDirtyRect());

        stopHandler();

        // Marks the document as changed so the new color counts as an unsaved edit.
        DocumentManager.getInstance().getDocument().setModified(true);
    }

    // Updates the quad points and the annotation's selection bounds.
    private void updateQuadPoints()
    {
        if (!isAnnotationValid(annotation))
        {
            Logger.error("TextMarkupAnnotationEdit", "updateAnnotationQuadPoints error , mAnnotation is null");
            return;
        }

        stopHandler();
        setAnnotation(annotation);

        // Record the current selection.
        MarkupPendingData entry = toSnapshot(annotation);
        entry.rects = getRenderView().getSelection().getRects();

        // Update the annotation with the selected rectangles.
        annotation.clearQuadPoints();

        annotation.setQuadRects(entry.rects);
        annotation.setColor(entry.color);
        annotation.generateAppearance();

        setAnnotation(annotation);
        refreshRect(annotation.getPageIndex(), drawHelper.getDirtyRect());

        stopHandler();
    }

    private void refreshScreenRect(PDFAnnotation annotation)
    {
        // An invalid annotation leaves screenRect null if it was never set, and empty otherwise.
        if (!isAnnotationValid(annotation))
        {
            if (screenRect != null)
                screenRect.setEmpty();
        }
        else
        {
            RectF displayRect = annotation.getDisplayRect();
            screenRect = getScreenRect(displayRect);
        }
    }


    /*
     * =======================================================
     *
     * EVENTS
     *
     * =======================================================
     */

    @Override
    public void onExit()
    {
        // The highlight is cancelled and both helpers are dropped, so onEnter must run again
        // before the next touch.
        super.onExit();

        // Clear highlights.
        clearHighlight();

        // Reset the rectangle.
        if (screenRect != null)
            screenRect.setEmpty();

        highlighter = null;
        selector = null;
    }

    @Override
    public boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return onTouchEvent(e2);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return onTouchEvent(e);
    }


    /*
     * =======================================================
     *
     * ABSTRACT
     *
     * =======================================================
     */

    @Override
    protected void onUpdate()
    {
        // A valid annotation's quads are shown as the selection again; an invalid one clears it.
        super.onUpdate();

        if (annotation.isValid())
        {
            SearchResult[] positions = highlighter.getMarkupPositions(
                    annotation, annotation.getPageIndex());
            highlighter.startInsertion(positions, true);
        }
        else
        {
            highlighter.cancelSelection();
        }
    }

    @Override
    public AnnotationItem redo()
    {
        if (getUndoStack().canRedo())
        {
            // Clear highlights and apply the changes.
            clearHighlight();
            // The old selection is cleared before the replayed quads are applied.
            getUndoStack().redo();
            commitChange(getUndoStack().peek());
            return AnnotationItem.of(true, annotation);
        }
        return null;
    }

    @Override
    public AnnotationItem undo()
    {
        if (getUndoStack().canUndo())
        {
            // Clear the highlights and undo the changes.
            clearHighlight();
            // After undo the cursor is at the previous entry, and peek returns it for
            // commitChange.
            getUndoStack().undo();
            commitChange(getUndoStack().peek());
            return AnnotationItem.of(true, annotation);
        }
        return null;
    }

    @Override
    public void applyStyle(PointData style)
    {
        // The color travels in annotType, the same field createEditState fills; 0 is rejected as
        // no color.
        int color = style.annotType;
        if (color == 0)
        {
            Logger.error("TextMarkupAnnotationEdit", "update: the color is invalid");
            return;
        }

        // Apply the color and store it as the preference.
        updateColor(color);
        syncSelectionColor(color);

        // Record the change.
        recordEdit(annotation);
    }

    @Override
    public void delete()
    {
        // Deletion runs only for a valid annotation; otherwise even super.delete is skipped.
        if (annotation != null && annotation.isValid())
        {
            recordEditWithFlag(annotation, true);

            int pageIndex = annotation.getPageIndex();
            // Page index and rect are read before delete, while the annotation still exists.
            RectF rect = annotation.getDisplayRect();

            annotation.delete();
            clearHighlight();

            // The top is raised 2 px more, on top of the 3 px that refreshRect adds on every side.
            rect.top -= 2;
            refreshRect(pageIndex, rect);
            super.delete();
        }
    }

    @Override
    public PDFAnnotation.AnnotationType getType()
    {
        // Returns null when the annotation is invalid, so callers must handle a missing type.
        if (!isAnnotationValid(annotation))
        {
            Logger.error("TextMarkupAnnotationEdit", "getType error, mAnnotation is null");
            return null;
        }

        return annotation.getType();
    }

    @Override
    public RectF getBounds()
    {
        return screenRect;
    }

    @Override
    public void dispose()
    {
        super.dispose();

        // Clearing the references drops them for collection; onEnter must run again before further
        // use.
        screenRect = null;
        annotation = null;
        highlighter = null;
    }

    @Override
    public PointData createEditState()
    {
        PointData pointData = new PointData();
        // Exposes the current color in annotType, the field applyStyle reads back.
        pointData.annotType = annotation.getColor();
        return pointData;
    }

    @Override
    public boolean onFling(float x, float y)
    {
        // True only when the point is on one of the selection handles.
        return selector.isTouchingHandle((int) x, (int) y);
    }


    @Override
    public void onEnter(PDFPage.HitResult hitResult, PageInfo pageInfo)
    {
        super.onEnter(hitResult, pageInfo);
        // The screen rect is set before setupSelection builds the selection and seeds the undo
        // stack.
        refreshScreenRect(annotation);

        setupSelection(hitResult, pageInfo);
    }
}
