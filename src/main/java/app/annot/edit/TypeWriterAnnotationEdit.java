/*
 * Edits a typewriter annotation through a TextAnnotationTool wrapper that draws the editor,
 * handles its touches and reports bounds. Undo and redo go to a FormFillUndoManager created in
 * onEnter instead of the snapshot stack used by the other editors. onEnter builds the manager and
 * the tool from the hit annotation, and onUpdate rebuilds the tool from the current annotation.
 * Undo, redo and exit release the tool, so drawing and touch handling do nothing until it is
 * rebuilt. Style changes and tool-reported edits register the editor in the controller's history.
 */
package app.annot.edit;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annot.TextAnnotationTool;
import app.annotate.FormFillUndoManager;
import app.page.PageInfo;
import app.pdf.session.DocumentManager;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.annotation.AnnotationItem;

/**
 * Represents the editor for the {@link PDFAnnotation.AnnotationType#TypeWriter}.
 */
public class TypeWriterAnnotationEdit extends BaseAnnotationEdit<PointData, Object, PDFAnnotation>
{
    /**
     * Created in each onEnter and cleared and released in onExit; undo, redo, apply and onExit
     * assume onEnter has run.
     */
    private FormFillUndoManager controller;   // Undo and redo manager.
    /**
     * Null when creation failed or after release; every method that uses it checks for null first.
     */
    private TextAnnotationTool annotation2;    // Used to render and edit the annotation.

    /**
     * annotType holds the tool's line count and top its rotation; createEditState returns this
     * same instance.
     */
    private final PointData state = new PointData(); // Current style of the annotation.

    /**
     * Static so it can delete any tool; the page index is read first because the tool is unusable
     * after delete and dispose.
     */
    public static void deleteAnnotation(TextAnnotationTool tool)
    {
        int pageIndex = tool.getCursorIndex();
        tool.delete();
        tool.dispose();
        AnnotationUtil.resetAndRefreshPage(pageIndex);

        // Notify the document.
        DocumentManager.getInstance().getDocument().notifyDeleteAnnotation(pageIndex);
    }


    /*
     * =======================================================
     *
     * UI
     *
     * =======================================================
     */

    // Registers this editor in the history.
    private void notifyChanged()
    {
        AnnotationController ctrl = AnnotationController.getInstance();
        ctrl.addHistory(this);
    }

    // Releases the backing annotation.
    private void releaseAnnotation()
    {
        if (annotation2 != null)
        {
            annotation2.dispose();
        }
        annotation2 = null;
    }

    private void notifyAnnotationChanged()
    {
        // Uses the tool's cursor index, otherwise the annotation's page; -1 means no page is known
        // and no notification is sent.
        int pageIndex = -1;

        if (annotation2 != null)
        {
            pageIndex = annotation2.getCursorIndex();
        }
        else
        {
            PDFAnnotation annotation = getAnnotation();
            if (annotation != null)
                pageIndex = annotation.getPageIndex();
        }

        if (pageIndex >= 0)
        {
            DocumentManager.getInstance().getDocument().notifyAnnotationChanged(pageIndex);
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
        super.onExit();
        releaseAnnotation();
        controller.clearHistory();
        controller.release();
    }

    @Override
    public boolean onScroll(
            MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Disabled during the scroll; onDown enables it again.
        setEnabled(false);
        if (annotation2 == null)
            return false;
        return annotation2.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e1)
    {
        // Without a tool the tap is not consumed.
        return annotation2 != null ? annotation2.handleTouchDown(e1) : false;
    }

    @Override
    public boolean onDown(MotionEvent e1)
    {
        setEnabled(true);
        if (annotation2 == null)
            return true;
        // Only a change reported by the tool registers the editor in history.
        boolean change = annotation2.handleTouchUp(e1);
        if (change)
            notifyChanged();
        return true;
    }

    @Override
    protected void onUpdate()
    {
        // The previous tool is disposed before it is replaced.
        if (annotation2 != null)
            annotation2.dispose();

        annotation2 = TextAnnotationTool.createFromAnnotation(annotation);
        if (annotation2 == null)
            return;
        PDFRenderView view = AnnotationController.getInstance().getRenderView();
        if (view == null)
            return;
        annotation2.setHostView(view);

        annotation2.setColor(1);
        annotation2.setFontSize(1);
        // Reads the new tool's values back into state, so createEditState reflects the rebuilt
        // editor.
        state.annotType = annotation2.getLineCount();
        state.top = annotation2.getRotation();
        postInvalidateView();
    }


    /*
     * =======================================================
     *
     * ABSTRACT METHODS IMPLEMENTATION
     *
     * =======================================================
     */

    @Override
    public AnnotationItem<PDFAnnotation> redo()
    {
        // The tool is released after the manager redoes, so it stays null until onUpdate or
        // onEnter rebuilds it.
        controller.redo();
        notifyAnnotationChanged();
        releaseAnnotation();
        postInvalidateView();
        AnnotationUtil.clearRender();
        // No annotation is reported, since the tool has just been released.
        return AnnotationItem.of(true, null);
    }

    @Override
    public AnnotationItem<PDFAnnotation> undo()
    {
        controller.undo();
        notifyAnnotationChanged();
        releaseAnnotation();
        postInvalidateView();
        AnnotationUtil.clearRender();
        return AnnotationItem.of(true, null);
    }

    @Override
    public void applyStyle(PointData style)
    {
        state.annotType = style.annotType;
        state.top = style.top;
        if (annotation2 != null)
        {
            // The non-short-circuit | runs setRotation even when canEdit returns true, and either
            // call reporting true triggers the history entry and redraw.
            boolean result = annotation2.canEdit(state.annotType) |
                    annotation2.setRotation(state.top);
            if (result)
            {
                notifyChanged();
                postInvalidateView();
            }
        }
    }


    @Override
    public void delete()
    {
        if (annotation2 != null)
        {
            // The static helper deletes and disposes the tool; the field is cleared so nothing
            // touches the disposed tool.
            deleteAnnotation(annotation2);
            annotation2 = null;

            postInvalidateView();
            notifyChanged();
        }
        super.delete();
    }

    @Override
    public PDFAnnotation.AnnotationType getType()
    {
        return PDFAnnotation.AnnotationType.TypeWriter;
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
    public void apply()
    {
        // Steps back through every recorded change before the base apply runs.
        while (controller.canUndo())
        {
            controller.undo();
        }
        super.apply();
    }


    @Override
    public RectF getBounds()
    {
        // The bounds of the tool's padded quad; an empty rect when no tool exists.
        if (annotation2 != null)
            return annotation2.getBoundsQuads().getPaddedQuad().getBounds();
        return new RectF();
    }

    @Override
    public void dispose()
    {
        super.dispose();
        releaseAnnotation();
    }

    @Override
    public PointData createEditState()
    {
        return state;
    }

    @Override
    public boolean onFling(float x, float y)
    {

        if (annotation2 == null)
            return false;
        // Widens only horizontally, by 20 dp: 40 px on each side at 2 pixels per dp.
        final float DETECT_IN_VIRTUAL_SCREEN = 20 * DisplayConfig.getPixelsPerDp();
        RectF rect = new RectF(annotation2.getBoundsQuads().getPaddedQuad().getBounds());
        rect.left -= DETECT_IN_VIRTUAL_SCREEN;
        rect.right += DETECT_IN_VIRTUAL_SCREEN;

        // While editing or resizing the editor captures the gesture wherever it lands.
        return annotation2.isEditing() || annotation2.isResizing() || rect.contains(x, y);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The editor is not drawn while the controller is in typewriter mode.
        if (annotation2 != null && !AnnotationController.getInstance().isTypeWriterMode())
        {
            annotation2.drawEditor(canvas);
        }
    }

    @Override
    public void onEnter(PDFPage.HitResult hitResult, PageInfo pageInfo)
    {
        super.onEnter(hitResult, pageInfo);

        if (DocumentManager.getInstance().isDocumentValid())
        {
            DocumentManager.getInstance().getDocument().setDocStatus(1);
        }
        // Initialize the controller
        this.controller = new FormFillUndoManager();
        if (annotation2 != null)
            annotation2.dispose();

        // The tool is built from the hit result's payload, not from the annotation field.
        annotation2 = TextAnnotationTool.createFromAnnotation(
                (PDFAnnotation) hitResult.payload);
        if (annotation2 == null)
            return;

        annotation2.setFontSize(1);

        PDFRenderView view = AnnotationController.getInstance().getRenderView();
        // Without a render view the method returns with the tool created but no host view set and
        // state not updated.
        if (view == null)
            return;
        annotation2.setHostView(view);
        annotation2.setColor(1);
        state.annotType = annotation2.getLineCount();
        state.top = annotation2.getRotation();
        postInvalidateView();
    }

}
