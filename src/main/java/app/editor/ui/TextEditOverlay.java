/*
 * A decor drawn over the page render that owns the current TextEditor and paints the editing
 * state: outlines of every edited region, the editor itself, dashed snap guide lines and extra
 * CanvasDrawer items. Touch callbacks on the editor's quad run SnapHelper against other regions on
 * the editor's page and store guide lines in alignPath; onStart and onEnd clear them. setEditor
 * and dismissEditor pass the new editor, or null, to each registered ListenerOwner and to the view
 * when it is a PDFRenderEditorView. Nothing is drawn while the scroll manager reports it can
 * over-scroll.
 */
package app.editor.ui;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.context.ContextHolder;
import app.input2.ListenerOwner;
import app.render.DecorPageLayer;
import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.QuadSelection;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;
import app.snap.SnapHelper;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.decor.OverlayCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TextEditOverlay implements OverlayCallback, TextEditor.SelectionListener {
    /**
     * A CopyOnWriteArrayList, so notifyEditorChanged iterates a snapshot and decorators may be
     * added or removed during a notify without an exception.
     */
    private final List<ListenerOwner> decorators;
    private TextEditor currentEditor;
    private PDFRenderView view;
    private SnapHelper snapHelper;

    private final int borderColor;
    private final int alignColor;
    private final Paint paint = new Paint();
    private final Path alignPath;
    private final Path outlinePath;
    /**
     * Dashes of 20 pixels drawn and 10 skipped, starting at phase 0.
     */
    private final DashPathEffect dashEffect;
    /**
     * One density-independent pixel converted to screen pixels.
     */
    private final float strokeWidth;

    private List<CanvasDrawer> drawables;

    public TextEditOverlay(PDFRenderView view) {
        this.view = view;
        borderColor = ContextHolder.getContext().getResources().getColor(R.color.pdf_text_editor_border_color);
        alignColor = ContextHolder.getContext().getResources().getColor(R.color.pdf_text_editor_align_line_color);
        strokeWidth = DisplayConfig.getPixelsPerDp() * 1f;
        alignPath = new Path();
        outlinePath = new Path();
        dashEffect = new DashPathEffect(new float[] {20, 10}, 0);
        snapHelper = new SnapHelper();
        decorators = new CopyOnWriteArrayList<>();
        drawables = new ArrayList<>();
    }

    private void ensureEditorVisible() {
        if (currentEditor == null) {
            return;
        }

        // drop the editor once its page can no longer be found
        int pageIndex = currentEditor.getCursorIndex();
        // Runs on every draw, so the editor is dropped on the first frame after its page lookup
        // fails.
        if (PageViewUtils.getPage(ReaderManager.getInstance().getComponent().getRenderView(), pageIndex) == null) {
            dismissEditor();
        }
    }

    private void clearAll() {
        // Called on attach, so a reattached overlay starts with no editor, decorators or
        // drawables.
        dismissEditor();
        if (decorators != null) {
            decorators.clear();
        }
        if (drawables != null) {
            drawables.clear();
        }
    }

    private void drawAlignLines(Canvas canvas) {
        if (alignPath.isEmpty()) {
            return;
        }
        // The paint is shared: the dash effect and align color set here are still on it when
        // drawDrawables runs, and drawBorders resets it at the next draw.
        paint.setPathEffect(dashEffect);
        paint.setColor(alignColor);
        canvas.drawPath(alignPath, paint);
    }

    private void drawDrawables(Canvas canvas) {
        if (drawables == null) {
            return;
        }
        for (CanvasDrawer d : drawables) {
            d.draw(canvas, paint);
        }
    }

    private void drawEditor(Canvas canvas) {
        if (currentEditor != null) {
            currentEditor.drawEditor(canvas);
        }
    }

    private void drawBorders(Canvas canvas) {
        paint.reset();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);


        TextEditManager editMgr = TextEditManager.getInstance();

        for (Quad q : editMgr.getDocumentState().getAllEditedRegions()) {
            outlinePath.reset();
            // Each region is inflated by the handle radius before it is outlined, so the border
            // sits outside the drag handles.
            q.inflate(QuadSelection.getHandleRadius());

            q.addToPath(outlinePath);
            canvas.drawPath(outlinePath, paint);
        }
    }

    private void notifyEditorChanged(TextEditor te) {
        // Decorators are also notified with null after a dismiss, so they drop the old editor.
        for (ListenerOwner ele : decorators) {
            ele.setListener(te);
        }
        if(view instanceof PDFRenderEditorView){
            ((PDFRenderEditorView)view).setEditTarget(te);
        }

    }

    @Override
    public void drawOverlay(Canvas canvas, Rect rect) {
        if (!view.getScrollMgr().canOverScroll()) {
            // Drawing order sets stacking: region borders first, then the editor, then guide
            // lines, then extra drawables on top.
            ensureEditorVisible();
            drawBorders(canvas);
            drawEditor(canvas);
            drawAlignLines(canvas);
            drawDrawables(canvas);
        }
    }

    @Override
    public void onStart() {
        alignPath.reset();
        snapHelper.resetLastTouch();
    }

    @Override
    public void onEnd() {
        alignPath.reset();
        snapHelper.resetLastTouch();
    }

    public void addDrawable(CanvasDrawer cd) {
        this.drawables.add(cd);
    }

    public void addDecorator(ListenerOwner d) {
        this.decorators.add(d);
    }

    @Override
    public void attach(DecorPageLayer render) {
        clearAll();
    }

    @Override
    public void detach(DecorPageLayer render) {

    }

    @Override
    public void onTouchDown(Quad q, int cs, MotionEvent e) {
        // Snapping runs only for a focused editor.
        if (currentEditor == null || !currentEditor.isFocused()) {
            return;
        }
        TextEditManager editMgr = TextEditManager.getInstance();
        List<Quad> edited = editMgr.getDocumentState().getPageQuads(currentEditor.getCursorIndex());
        // The resize is checked against the quads on the editor's page. A non-negative result[0]
        // is an x to snap to and gets a full-height vertical guide; a negative value draws none.
        float[] result = snapHelper.snapResize(edited, q, cs, e);
        alignPath.reset();
        if (result[0] >= 0) {
            alignPath.moveTo(result[0], 0);
            alignPath.lineTo(result[0], DisplayConfig.getScreenHeight());
        }
    }

    @Override
    public void onTouchMove(Quad q, MotionEvent e) {
        if (currentEditor == null || !currentEditor.isFocused()) {
            return;
        }
        TextEditManager editMgr = TextEditManager.getInstance();
        // A move snaps against the page's shape regions on both axes: result[0] gives a vertical
        // guide, result[1] a full-width horizontal one.
        List<Quad> edited = editMgr.getDocumentState().getShapeRegions(currentEditor.getCursorIndex());
        float[] result = snapHelper.snapMove(edited, q, e);
        alignPath.reset();
        if (result[0] >= 0) {
            alignPath.moveTo(result[0], 0);
            alignPath.lineTo(result[0], DisplayConfig.getScreenHeight());
        }
        if (result[1] >= 0) {
            alignPath.moveTo(0, result[1]);
            alignPath.lineTo(DisplayConfig.getScreenWidth(), result[1]);
        }
    }

    public TextEditor getEditor() {
        return currentEditor;
    }

    public void dismissEditor(){
        // Dispose, clear and keyboard hide happen only when an editor exists, but listeners are
        // notified with null on every call.
        if(currentEditor != null){
            currentEditor.dispose();
            currentEditor = null;
            SoftKeyboardUtil.hideSoftInput(view);
        }
        notifyEditorChanged(currentEditor);
    }

    public void removeDrawable(CanvasDrawer cd) {
        this.drawables.remove(cd);
    }

    public void removeDecorator(ListenerOwner d) {
        this.decorators.remove(d);
    }

    public void setEditor(TextEditor editor) {
        // Listeners are notified only when the editor actually changes, while the selection
        // listener is reattached on every non-null call, including the same editor again.
        if (currentEditor != editor) {
            currentEditor = editor;
            notifyEditorChanged(editor);
        }

        if (currentEditor != null) {
            currentEditor.setSelectionListener(this);
        }
    }
}
