/*
 * Edits one text (note) annotation on the rendered page. It keeps a screen-space selection
 * rectangle built from the annotation's display rect, strokes it in onDraw and moves it during
 * scroll gestures. The next down event writes the moved rectangle back to the annotation in page
 * coordinates. Each committed state is pushed as a NoteAnnotationData snapshot onto the inherited
 * undo stack, and undo/redo replay the snapshot at the top of that stack through applyChange.
 * onEnter must run before the gesture and draw methods use bounds, because it builds bounds and
 * seeds the stack with the initial state.
 */
package app.annot.edit;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annot.snapshot.NoteAnnotationData;
import app.canvas.rect.BaseRectListener;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.log.Logger;
import app.page.PageInfo;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.page2.PageLogicBase;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import pdf.annotation.AnnotationItem;
import pdf.render.state.PageStateManager;

import java.util.Date;

// Editor for text (note) annotations.
// Draws a border around the selected annotation and lets the user drag it.
public class TextAnnotationEdit extends BaseAnnotationEdit<PointData, NoteAnnotationData, TextAnnotation>
{
    /**
     * Tag passed to Logger for the drag-commit debug line in onDown.
     */
    private static final String TAG = "d";

    /**
     * Includes the margin on every side; null until onEnter assigns it, then emptied on exit,
     * reset or replayed deletion, and an empty rect makes onDraw draw nothing.
     */
    private RectF bounds;              // Screen-space selection rectangle.
    private Paint paint;               // Paint used to stroke [bounds].

    /**
     * Added on each side whenever bounds is shown and stripped before any mapping back to page
     * space, so the rect stored in the annotation never includes it.
     */
    private int margin;                // Spacing between the rect and the annotation.
    /**
     * Multiplying by scale reaches annotation size and 1/scale returns to display size, both about
     * the rect's top-left corner; at the initial 1.0 both matrices are identity.
     */
    private float scale = 1.0f;        // Scale applied when mapping the bounds.

    /**
     * Set by onScroll and cleared by the next onDown, which is where a drag is written to the
     * annotation and committed.
     */
    private boolean moved;             // Whether the user has moved the annotation.
    /**
     * Created lazily and reused across scroll events so each move does not allocate a matrix.
     */
    private Matrix matrix;             // Reused for mapping while dragging.

    /**
     * getRenderView() must already return a view here, since initPaint reads colors and dimensions
     * from its resources.
     */
    public TextAnnotationEdit()
    {
        initPaint();
    }

    /**
     * Rebuilds bounds from the annotation: display rect, then screen mapping, then display-size
     * scaling and margin; it is called from onEnter and onUpdate.
     */
    private void updateBounds()
    {
        // Validate the annotation's object.
        if (!isAnnotationValid(annotation))
            return;

        // Update the screen position.
        bounds = annotation.getDisplayRect();
        // An empty mapped rect means the annotation is not on screen; returning leaves bounds
        // empty, so onDraw skips the border.
        bounds = mapToScreen(bounds);
        if (bounds.isEmpty())
            return;

        // Resize the screen rectangle.
        Matrix matrix = new Matrix();
        // Example with scale 2, a 100x40 rect at (10,20) and margin 8: scaling about (10,20) gives
        // 50x20, and inset(-8,-8) grows it to 66x36 at (2,12).
        matrix.setScale(1 / scale, 1 / scale, bounds.left, bounds.top);
        matrix.mapRect(bounds);
        bounds.inset(-margin, -margin);
    }


    /**
     * Converts a screen rect to page coordinates through whichever layout the render view uses;
     * onDown passes its result straight to setRect.
     */
    private RectF mapRectForPage(int pageIndex, RectF rect)
    {
        PDFRenderView_Logic logic = AnnotationController.getInstance().getRenderView();
        // Without a render view there is no layout to map through.
        if (logic == null)
            return null;
        BaseRectListener baseLogic = logic.getBaseLogic();
        // The scrolling layout and the single-page layout each expose their own page lookup and
        // toPageRect conversion.
        if (baseLogic instanceof PdfPageScroller)
        {
            PdfPageScroller scroller = (PdfPageScroller) baseLogic;
            PageSlot page = scroller.getPage(pageIndex);
            if (page != null)
            {
                return scroller.toPageRect(page, rect);
            }
        }
        else if (baseLogic instanceof PageLogic)
        {
            PageLogicBase pageLogic = (PageLogic) baseLogic;
            PageItem page = pageLogic.getPageByIndex(pageIndex);
            if (page != null)
                return pageLogic.toPageRect(page, rect);
        }
        // Reached when the page is not loaded in the layout or the base logic is of neither type.
        return null;
    }

    /*
     * =======================================================
     *
     * DATA
     *
     * =======================================================
     */

    // Builds a snapshot for the given annotation.
    private NoteAnnotationData toSnapshot(TextAnnotation annotation)
    {
        // Reads everything applyChange needs to rebuild or move the annotation; bounds holds the
        // annotation's display rect, not the screen rect.
        NoteAnnotationData data = new NoteAnnotationData();
        RectF bounds = annotation.getDisplayRect();
        data.pageIndex = annotation.getPageIndex();
        data.annotationId = annotation.getHandle();
        data.annotSubtype = annotation.getColor();
        data.contents = annotation.getContent();
        // The font size is truncated to an int, so 12.7 is stored as 12.
        data.style = (int) annotation.getSelectFontSize();
        // Prefers the creation date, falls back to the modification date, and stores 0 when both
        // are null.
        Date date = annotation.getCreationDate();
        if (date == null)
            date = annotation.getModificationDate();
        data.createTime = date == null ? 0 : date.getTime();
        data.pageIndex = annotation.getPageIndex();
        data.bounds = bounds;
        return data;
    }


    /*
     * =======================================================
     *
     * BOUNDS
     *
     * =======================================================
     */

    private RectF mapToScreen(RectF rect)
    {
        // Wraps the layout's result in a new RectF, so callers can offset and inset bounds freely.
        return new RectF(mapToScreenForAnnotation(rect, annotation));
    }

    /**
     * Maps a page-space rect to the screen for the current view mode and returns null when there
     * is no render view or no mode matches.
     */
    private RectF mapToScreenForAnnotation(RectF rect, PDFAnnotation annotation)
    {
        RectF result = null;
        int pageIndex = annotation.getPageIndex();

        PDFRenderView_Logic logic = AnnotationController.getInstance().getRenderView();
        if (logic == null)
            return null;
        // In normal mode the base logic is cast to PdfPageScroller, which clips the rect to the
        // visible part of its page.
        if (PageStateManager.getInstance().isNormalMode())
        {
            PdfPageScroller rectLogic = (PdfPageScroller) logic.getBaseLogic();
            result = rectLogic.getVisibleRect(pageIndex, rect);
        }
        else if (PageStateManager.getInstance().isFormMode())
        {
            PageLogicBase rectLogic = (PageLogic) logic.getBaseLogic();
            PageItem page = rectLogic.getCurrentPage();
            // Form mode shows one page at a time, so an annotation on any other page has no screen
            // rect.
            if (pageIndex != page.pageIndex)
            {
                return null;
            }
            result = rectLogic.clipToScreenRect(rectLogic.getCurrentPage(), rect);
        }
        return result;
    }

    /*
     * =======================================================
     *
     * PAINT
     *
     * =======================================================
     */

    private void initPaint()
    {
        // Initialize the paint used to draw rect
        this.paint = new Paint();
        // Stroke style outlines bounds only, leaving the annotation itself visible inside the
        // border.
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        Resources res = getRenderView().getResources();
        paint.setColor(res.getColor(R.color.pdf_annotation_writer_border_color));
        paint.setStrokeWidth(res.getDimension(R.dimen.pdf_annotation_remark_choose_stroke));
        // Margin between the border and the annotation.
        this.margin = res.getDimensionPixelOffset(R.dimen.pdf_annotation_remark_choose_margin);
    }


    /*
     * =======================================================
     *
     * COMMIT
     *
     * =======================================================
     */

    private void commitAnnotation(
            PDFAnnotation annotation, boolean delete)
    {
        // Record a snapshot of the annotation.
        TextAnnotation newAnnotation = (TextAnnotation) annotation;
        // With delete true the snapshot is flagged through modified, so applyChange deletes the
        // annotation when this entry is replayed.
        NoteAnnotationData newData = toSnapshot(newAnnotation);
        if (delete)
        {
            newData.modified = delete;
        }
        // Registering the editor in the controller's history lets a later undo or redo be routed
        // back to this instance.
        this.getUndoStack().push(newData);

        // Register this editor in the history.
        AnnotationController.getInstance().addHistory(this);
    }


    /*
     * =======================================================
     *
     * UPDATE
     *
     * =======================================================
     */

    private void applyChange(NoteAnnotationData data)
    {
        // Update the data based on the given record.
        if (data == null)
            return;

        // Replays one snapshot: a flagged entry deletes the annotation, an invalid annotation is
        // rebuilt from the entry, and otherwise only the rect is moved.
        stopHandler();

        setAnnotation(this.annotation);

        if (data.modified)
        {
            // Delete the annotation.
            annotation.delete();
            // bounds must already exist, which onEnter guarantees; emptying it hides the border
            // for the deleted annotation.
            bounds.setEmpty();
        }
        else if (!isAnnotationValid(annotation))
        {
            // Recreate the annotation from the given entry.
            annotation.rebuildHandle();
            // rebuildHandle runs first so the field copy from the snapshot lands on a live handle.
            AnnotationUtil.applyAnnotationBean(data, annotation);
        }
        else
        {
            // Restore the annotation's rect.
            annotation.setRect(data.bounds);
        }

        setAnnotation(annotation);
        stopHandler();
        // onUpdate recomputes bounds from the changed annotation and refreshes the view.
        onUpdate();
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
        // Emptying bounds keeps onDraw from stroking a stale border after the editor leaves.
        super.onExit();
        if (bounds != null)
            bounds.setEmpty();
    }

    @Override
    public boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Disabled for the drag; onDown enables it again.
        setEnabled(false);
        // Process drag event.
        moved = true;

        // Offset a bit the rectangle.
        bounds.offset(-distanceX, -distanceY);
        // The distances are previous minus current position, so they are subtracted: a finger
        // moving 5 px right gives distanceX -5 and shifts bounds 5 px right.
        bounds.inset(margin, margin);

        // Scale the rect and keep it inside the page.
        if (matrix == null)
            matrix = new Matrix();
        matrix.setScale(scale, scale, bounds.left, bounds.top);
        matrix.mapRect(bounds);
        // The margin is stripped and the size restored before clamping, so the annotation's real
        // rect is what is kept inside its page.
        AnnotationUtil.keepRectInPage(bounds, annotation.getPageIndex());

        // Scale back and restore the margin.
        matrix.setScale(1 / scale, 1 / scale, bounds.left, bounds.top);
        matrix.mapRect(bounds);
        // Undoes the scaling and re-adds the margin, so bounds is back in its displayed form for
        // onDraw.
        bounds.inset(-margin, -margin);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // Taps are consumed without change.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Only a down that follows a drag commits; a plain press just re-enables the editor.
        setEnabled(true);
        if (moved)
        {
            moved = false;
            // Remove the margin before mapping.
            bounds.inset(margin, margin);

            // Apply the scale.
            Matrix matrix = new Matrix();
            // Restores the annotation's real size before conversion, mirroring the 1/scale step in
            // updateBounds.
            matrix.setScale(scale, scale, bounds.left, bounds.top);
            matrix.mapRect(bounds);

            // Move the annotation to the new rect.
            stopHandler();
            setAnnotation(annotation);

            // mapRectForPage turns the moved screen rect into page coordinates for the annotation.
            RectF mapped = mapRectForPage(annotation.getPageIndex(), bounds);
            annotation.setRect(mapped);

            setAnnotation(annotation);
            stopHandler();

            // Map the annotation's bounds.
            matrix.setScale(1 / scale, 1 / scale, bounds.left, bounds.top);
            matrix.mapRect(bounds);
            bounds.inset(-margin, -margin);

            // Refresh the user interface.
            AnnotationUtil.refreshPages(annotation.getPageIndex());

            // Commit the changes.
            commitAnnotation(annotation, false);

            // The logged offset value is the rect's height.
            Logger.debug(TAG, "onTouchUp: " +
                    bounds.toString() +
                    " offset: " + (bounds.bottom - bounds.top));
        }
        return true;
    }


    /*
     * =======================================================
     *
     * ABSTRACT METHODS
     *
     * =======================================================
     */

    @Override
    protected void onUpdate()
    {
        // Exceptions from updateBounds are caught so refreshView still runs.
        try
        {
            updateBounds();
        }
        catch (Exception err)
        {
        }
        refreshView();
    }

    @Override
    public AnnotationItem redo()
    {
        if (this.getUndoStack().canRedo())
        {
            // Moves the stack cursor first, so peek returns the state to restore.
            getUndoStack().redo();
            NoteAnnotationData data = getUndoStack().peek();
            applyChange(data);
            // The item reports the annotation being edited, including one that applyChange just
            // deleted.
            AnnotationItem item = AnnotationItem.of(true, annotation);
            refreshView();
            return item;
        }
        return null;
    }

    @Override
    public AnnotationItem undo()
    {
        if (this.getUndoStack().canUndo())
        {
            // Example: after one drag the stack holds the onEnter snapshot and the moved one; undo
            // steps back and applyChange moves the rect to the original bounds.
            getUndoStack().undo();
            NoteAnnotationData data = getUndoStack().peek();
            applyChange(data);
            AnnotationItem item = AnnotationItem.of(true, annotation);
            refreshView();
            return item;
        }
        return null;
    }

    @Override
    public void applyStyle(PointData style)
    {
    }

    @Override
    public void delete()
    {
        // The deletion snapshot is pushed before deleting; an undo then peeks the previous entry,
        // finds the annotation invalid and rebuilds it.
        commitAnnotation(annotation, true);
        // Read before delete, while the annotation is still intact.
        int pageIndex = annotation.getPageIndex();
        annotation.delete();
        AnnotationUtil.resetAndRefreshPage(pageIndex);
        super.delete();
    }

    @Override
    public PDFAnnotation.AnnotationType getType()
    {
        return PDFAnnotation.AnnotationType.Text;
    }


    @Override
    public void refresh()
    {
        // Queues the annotation as the pending hit; mode 1 broadcasts an update, modes 2 and 3
        // apply the pending action, and any other mode only disposes.
        PDFPage.HitResult hitResult = PDFPage.HitResult.ofAnnotation(annotation);
        AnnotationController.getInstance().setPendingItem(hitResult);

        if (AnnotationController.getInstance().getMode() == 1)
        {
            AnnotationController.getInstance().broadcastUpdate();
        }
        if (AnnotationController.getInstance().getMode() == 2)
        {
            AnnotationController.getInstance().applyPendingAction();
        }
        if (AnnotationController.getInstance().getMode() == 3)
        {
            AnnotationController.getInstance().applyPendingAction();
        }
        dispose();
    }


    @Override
    public RectF getBounds()
    {
        return bounds;
    }

    @Override
    public void onReset()
    {
        bounds.setEmpty();
        refreshView();
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public PointData createEditState()
    {
        return null;
    }

    @Override
    public boolean onFling(float x, float y)
    {
        // Widens the hit area by 10 dp on each side, for example 30 px at 3 pixels per dp, so
        // touches near the border still count.
        final float DETECT_IN_VIRTUAL_SCREEN = 10 * DisplayConfig.getPixelsPerDp();
        RectF rect = new RectF(bounds);
        rect.inset(-DETECT_IN_VIRTUAL_SCREEN, -DETECT_IN_VIRTUAL_SCREEN);
        return rect.contains(x, y);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Draw the selection border.
        if (bounds.isEmpty())
            return;
        // Uses the stroke paint, so only the outline of bounds is drawn.
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void onEnter(PDFPage.HitResult hitResult, PageInfo pageInfo)
    {
        // The first mapping only tests whether the annotation is on screen; updateBounds then
        // rebuilds bounds with scale and margin.
        super.onEnter(hitResult, pageInfo);
        // Update bounds
        bounds = annotation.getDisplayRect();
        bounds = mapToScreen(bounds);
        // Returning here also skips seeding the undo stack, so an annotation that is off screen on
        // entry starts with an empty stack.
        if (bounds.isEmpty())
            return;
        try
        {
            updateBounds();
        }
        catch (Exception err)
        {
        }
        AnnotationController.getInstance().getRefreshCallback().invalidate();

        // Only the first entry seeds the stack, so later entries keep earlier history and undo can
        // always reach the original state.
        if (getUndoStack().isEmpty())
        {
            NoteAnnotationData newData = toSnapshot(annotation);
            this.getUndoStack().push(newData);
        }
    }
}
