/*
 * Touch handler for the fill-text tool, with a single active TypeWriterEditor in edit. With no
 * editor, a tap creates one at the tap point. A tap inside the editor moves it there, and a tap
 * outside closes it. Scrolls, long presses and drawing are forwarded to the editor. On ACTION_UP,
 * a vertical or reversed editor finishes its touch and selects all of its text. Most changes end
 * with scheduleRefresh, which asks the render view to release input 100 ms later.
 */
package filltext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;

import annotation.ui2.AnnotationController;

import app.annotate.FormFillUndoManager;
import app.fill.AbstractTouchHandler;
import app.fill.FillEditManager;
import app.fill.PdfTouchController;
import app.pdf.session.DocumentManager;
import app.selection.core.PageViewUtils;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;

import pdf.render.state.PageStateManager;

import java.util.Date;

/**
 * <p>填写文本的触摸处理
 */
public class FillTextTool extends AbstractTouchHandler {
    private TypeWriterEditor edit;
    private PDFRenderEditorView renderView;
    /**
     * Posted through scheduleRefresh only, so it runs 100 ms after the last request.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            renderView.releaseInput();
        }
    };

    public FillTextTool(PdfTouchController controller) {
        super(controller);
        initRenderView();
    }

    /**
     * 在点击位置创建文本框
     */
    private void createTextAnnotation(float x, float y) {
        FormFillUndoManager session = FillEditManager.getInstance().getSession();
        boolean isTypeWriter = false;
        // The setup calls below run with undo suppressed. Suppression is turned off again at the
        // end of the method, even when create returns null.
        session.setSuppressUndo(true);
        // 编辑老文本框，默认使用老字体，新创建的使用最新的使用的字体及大小
        PDFPage.HitResult hitResult = renderView.getReadMgr().hitTestPage(x, y);
        // If the tap lands on an existing typewriter annotation, that annotation keeps its own
        // style and the default style below is skipped.
        if (hitResult != null && hitResult.type == PDFAnnotation.AnnotationType.TypeWriter) {
            isTypeWriter = true;
        }
        // Can return null. In that case the render view's edit target is set to null and the
        // refresh is still scheduled.
        edit = TypeWriterEditor.create(x, y);
        if (edit != null) {
            // Recalculation is done only when the page is not in form mode.
            if (!PageStateManager.getInstance().isFormMode()) {
                edit.recalculate();
            }
            edit.setColor(0);
            edit.setHostView(renderView);
            edit.setFontSize(2);
            // 使用默认配置
            if (!isTypeWriter) {
                // Only the saved font size is used, and the colour is always black. With no saved
                // style, the size falls back to 20.
                TypeWriterStyle style = TypeWriterStyleStore.getStyle();
                if (style == null) {
                    edit.applyStyle(20f, Color.BLACK, "KingsoftSign", false);
                } else {
                    edit.applyStyle(style.fontSize, Color.BLACK, "KingsoftSign", false);
                }
            }
            PDFAnnotation annotation = edit.findTypeWriterAnnotation();
            if (null != annotation) {
                // Stamps the annotation with the document's author and the current time.
                annotation.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
                annotation.setCreationDate(new Date(System.currentTimeMillis()));
            }
            SoftKeyboardUtil.showSoftInput(renderView);
            // The editor's cursor index is passed on as the location of the new annotation.
            DocumentManager.getInstance().getDocument().notifyCreateAnnotation(edit.getCursorIndex());
        }

        renderView.setEditTarget(edit);
        scheduleRefresh();
        FillEditManager.getInstance().getSession().setSuppressUndo(false);
    }

    private void scheduleRefresh() {
        // Removing before posting collapses repeated calls into one run, 100 ms after the last
        // call.
        renderView.removeCallbacks(refreshRunnable);
        renderView.postDelayed(refreshRunnable, 100);
    }

    private void closeEditor() {
        if (edit != null) {
            edit.dispose();
        }
        // The render view is refreshed after dispose, then the editor is dropped so the next tap
        // creates a new one.
        PageViewUtils.refreshRender(renderView);
        edit = null;
    }


    private void initRenderView() {
        //初始化填表渲染图层
        renderView = ReaderManager.getInstance().getEditorRenderView();
    }

    private void finishEditing(MotionEvent e) {
        // Only a vertical or reversed editor completes its touch here. Any other editor is left as
        // it is.
        if (edit != null && ((edit.isVertical() || edit.isReversed()))) {
            edit.handleTouchUp(e);
            edit.selectAll();
            scheduleRefresh();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // With no editor, scrolling is never consumed.
        return edit != null && edit.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTap(MotionEvent e) {
        trackEvent("fill_text");
        // Three cases: a tap inside the editor moves it, a tap outside closes it, and a tap with
        // no editor creates one.
        if (edit != null && edit.containsPoint(e.getX(), e.getY())) {
            // tap inside the editor moves it to the tap position.
            edit.moveTo(e.getX(), e.getY());
            SoftKeyboardUtil.showSoftInput(renderView);
        } else if (edit != null) {
            // tap outside releases the current editor.
            closeEditor();
            SoftKeyboardUtil.hideSoftInput(renderView);
        } else {
            // tap to create a new editor.
            createTextAnnotation(e.getX(), e.getY());
            AnnotationController.getInstance().refresh();
        }
        // Every tap is consumed, redraws the view and schedules the input release.
        renderView.invalidate();
        scheduleRefresh();
        return true;
    }

    @Override
    public void draw(Canvas canvas, Rect userZoom) {
        super.draw(canvas, userZoom);
        if (edit != null) {
            edit.drawEditor(canvas);
        }
    }

    @Override
    public boolean handleLongPress(MotionEvent e) {
        return edit != null && edit.onLongPress(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Multi-touch events are ignored. The method returns false in every case and only watches
        // for ACTION_UP.
        if (event.getPointerCount() > 1) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishEditing(event);
        }
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Closing disposes the active editor and clears the field.
        closeEditor();
    }
}
