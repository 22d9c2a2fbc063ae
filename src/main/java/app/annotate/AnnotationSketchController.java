package app.annotate;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annot.TextAnnotationTool;
import app.annotation.AnnotationMode;
import app.pdf.session.DocumentManager;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.annotation.SketchPadView;
import pdf.annotation.AnnotationItem;

/**
 * Typewriter tool (type 5): a tap on the page opens a text box there, or the typewriter
 * annotation under the finger, and the shared sketch pad takes the keyboard input for it; a tap
 * away from the open box ends it.
 */
public final class AnnotationSketchController extends AnnotationMode<PDFAnnotation> {

    private SketchPadView sketchPad;
    private TextAnnotationTool editing;

    public AnnotationSketchController() {
        super(5);
    }

    public void setSketchPad(SketchPadView sketchPad) {
        this.sketchPad = sketchPad;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (editing != null && editing.containsPoint(x, y)) {
            return true;
        }
        // A tap away from the open box only ends it, as FillTextTool.onSingleTap does; the next tap opens a box.
        if (editing != null) {
            stopEditing();
            getRenderView().invalidate();
            return true;
        }
        // The engine opens a typewriter box on a tap only in the typewriter status, as
        // TypeWriterAnnotationEdit.onEnter sets it before opening an existing one.
        if (DocumentManager.getInstance().isDocumentValid()) {
            DocumentManager.getInstance().getDocument().setDocStatus(1);
        }
        editing = TextAnnotationTool.createFromPoint(x, y);
        if (editing == null) {
            return false;
        }
        if (sketchPad != null) {
            sketchPad.setEditTarget(editing);
        }
        getRenderView().invalidate();
        return true;
    }

    /**
     * The gesture's down (PDFAnnotationView.onDown): claimed, as the note tool claims it, so that
     * the tap's up reaches onTouchDown; the events still go on to the page (onTouchUp), so it
     * scrolls under the tool.
     */
    @Override
    public boolean onTouchCancel(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas, RectF visibleBounds) {
        if (editing != null) {
            editing.drawEditor(canvas);
        }
    }

    @Override
    public void onExit() {
        stopEditing();
        super.onExit();
    }

    private void stopEditing() {
        if (editing == null) {
            return;
        }
        editing.commitText();
        editing.dispose();
        editing = null;
        // The pad keeps its input handler for the next box, as FillTextTool's end of a box only
        // releases the input (PDFRenderEditorView.releaseInput); stopEditing drops its view.
        if (sketchPad != null) {
            sketchPad.release();
        }
    }

    // Typewriter text goes straight into the page; AnnotationController keeps no history for
    // type 5 (see its commitChange), so there is nothing to step back or forward here.
    @Override
    public AnnotationItem<PDFAnnotation> undo() {
        return null;
    }

    @Override
    public AnnotationItem<PDFAnnotation> redo() {
        return null;
    }
}
