/*
 * Routes touch gestures on the PDF render view to the text editor held by the overlay that
 * TextResolver finds under ControlType.TEXT_EDITOR. A down posts a delayed long-press message
 * through EditorHandler. Scroll, fling, double tap and gesture end cancel that message; if it does
 * fire, keepLongPress makes the next confirmed single tap be ignored. A single tap goes through
 * handleTap, which reshapes the current editor, picks an edited region under the point, or creates
 * a new editor, and then shows or hides the soft keyboard to match. Scale gestures are consumed
 * here while the current editor is reversed, vertical, rotating or editing.
 */
package app.editor.ui;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import app.selection.core.PageViewUtils;
import app.selection.core.Quad;
import app.selection.core.TextEditor;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.page.PageInfo;

import gesture.GestureCallback;
import android.view.ScaleGestureDetector;

import decor.TextResolver;
import app.decor.ControlType;

import java.lang.ref.WeakReference;
import java.util.List;

import app.pdf.textedit.PdfTextEditor;

import app.analytics.EventLogger;

import app.viewport.ViewportManager;

public class TextEditGestureHandler extends GestureCallback {
    /**
     * Carries the delayed long press posted in onPreDown; every later gesture callback except the
     * single tap empties it with removeCallbacksAndMessages(null).
     */
    private EditorHandler handler = new EditorHandler(this);
    private PDFRenderView view;
    /**
     * Set when the delayed long press runs and cleared on each down; while it is set,
     * onPreSingleTapConfirmed consumes the tap without handling it.
     */
    private boolean keepLongPress;

    public TextEditGestureHandler(PDFRenderView v) {
        this.view = v;
    }

    private void handleTap(float x, float y) {
        TextEditOverlay overlay = getTextEditor();
        if (overlay != null) {
            TextEditor current = getCurrentEditor();
            boolean editStarted = false;
            boolean hadEditor = false;
            TextEditor result = current;
            if (current != null) {
                hadEditor = true;
                // A tap on the border or text of the current editor logs 108 and, when the editor
                // asks for it, selects all and returns before the editor is dismissed.
                if (isTapOnEditor(x, y, current)) {
                    EventLogger.getInstance().logEditTextModeClick(108);

                    if (current.shouldSelectAllOnTap()) {
                        current.selectAll();
                        return;
                    }
                }
                current.dismiss();
                // The zoom scale is passed to isNearEdge together with the tap point, so the edge
                // test is made at the current zoom.
                float scale = view.getScrollMgr().getScale();
                Quad paddedQuad = current.getBoundsQuads().getPaddedQuad();
                // A tap near the edge of the padded quad sets font size 1 and logs 106. A tap
                // inside it sets font size 2, moves to the point, becomes editable and logs 105.
                // Either case skips the region search below.
                if (paddedQuad.isNearEdge(x, y, scale)) {
                    current.setFontSize(1);
                    EventLogger.getInstance().logEditTextModeClick(106);
                    editStarted = true;
                } else if (paddedQuad.contains(x, y)) {
                    current.setFontSize(2);
                    current.moveTo(x, y);
                    current.setEditable(true);
                    EventLogger.getInstance().logEditTextModeClick(105);

                    editStarted = true;
                }
            }
            // This runs when there was no editor or the tap hit neither the edge nor the inside.
            // If no edited region is found, the overlay's editor is dismissed, which also hides
            // the keyboard and notifies decorators.
            if (!editStarted) {
                result = selectEditableAt(x, y);
                if (result == null) {
                    overlay.dismissEditor();
                }
            }
            // A new editor is created only when none existed before the tap. Tapping away from an
            // existing editor onto empty space leaves result null, so the overlay ends up with no
            // editor.
            if (!hadEditor && result == null) {
                result = PdfTextEditor.create(x, y);
            }
            overlay.setEditor(result);
            // state 2 is text input, which needs the soft keyboard
            if (result != null){
                if(result.getState() == 2){
                    SoftKeyboardUtil.showSoftInput(view);
                }else{
                    SoftKeyboardUtil.hideSoftInput(view);
                }

            }else{
                SoftKeyboardUtil.hideSoftInput(view);
            }
            // The delayed input release is scheduled before the redraw; repeated taps keep pushing
            // it back.
            scheduleRefresh();

            invalidateView();
        }
    }

    /**
     * Same as findEditableAt, but a found editor also gets font size 1, matching the near-edge
     * case in handleTap.
     */
    private TextEditor selectEditableAt(float x, float y) {
        TextEditor editor = findEditableAt(x, y);
        if (editor != null) {
            editor.setFontSize(1);
        }
        return editor;
    }

    /**
     * True when the point is on the editor's border or hits its text.
     */
    private boolean isTapOnEditor(float x, float y, TextEditor e) {
        return e.isOnBorder(x, y) || e.hitTestText(x, y);
    }

    // ---- utility methods ----

    private TextEditor findEditableAt(float x, float y) {
        // The point must lie on some page. After that, every edited region in the document state
        // is searched, not just those on that page. The first region containing the point yields
        // an editor created at the tap point; a region whose create returns null is skipped and
        // the search goes on.
        PageInfo pi = PageViewUtils.findPageAt(view, x, y);
        if (pi == null) {
            return null;
        }
        TextEditManager editMgr = TextEditManager.getInstance();
        for (Quad q : editMgr.getDocumentState().getAllEditedRegions()) {
            if (q.contains(x, y)) {
                TextEditor editor = PdfTextEditor.create(x, y);
                if (editor == null) {
                    continue;
                }
                return editor;
            }
        }
        return null;
    }

    private TextEditOverlay getTextEditor() {
        // The cast expects the registered decor to be a TextEditOverlay; callers check the result
        // for null.
        return (TextEditOverlay) TextResolver.find(ControlType.TEXT_EDITOR);
    }

    private TextEditor getCurrentEditor() {
        TextEditOverlay overlay = getTextEditor();
        return overlay == null ? null : overlay.getEditor();
    }

    private void invalidateView() {
        view.refresh();
    }

    /**
     * The cast requires the view passed to the constructor to be a PDFRenderEditorView, or run
     * throws ClassCastException.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ((PDFRenderEditorView)view).releaseInput();
        }
    };

    /**
     * Removing before posting collapses quick calls: three calls 30 ms apart give one run, 100 ms
     * after the last call.
     */
    private void scheduleRefresh() {
        view.removeCallbacks(refreshRunnable);
        view.postDelayed(refreshRunnable, 100);
    }

    /**
     * Only PdfTextEditor instances are refreshed; any other TextEditor is left alone.
     */
    private static void refreshEditor(TextEditor editor) {
        if (editor instanceof PdfTextEditor) {
            ((PdfTextEditor) editor).refreshView();
        }
    }

    /**
     * Holds the gesture handler through a WeakReference, so a pending delayed message does not
     * keep it reachable. On delivery it passes the copied event to onPreLongPress.
     */
    private static class EditorHandler extends Handler {

        private WeakReference<TextEditGestureHandler> editorRef;

        private EditorHandler(TextEditGestureHandler callback) {
            this.editorRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            if (editorRef != null && editorRef.get() != null) {
                editorRef.get().onPreLongPress((MotionEvent) msg.obj);
            }
        }
    }


    @Override
    public boolean onPreDoubleTap(MotionEvent e) {
        // Cancels the pending long press so it cannot fire partway through the double tap.
        handler.removeCallbacksAndMessages(null);

        TextEditOverlay overlay = getTextEditor();
        TextEditor editor = getCurrentEditor();
        // A double tap inside the current editor puts it into text input: font size 2, moved to
        // the tap point, editable, color 0. It is then handed to the overlay and the keyboard is
        // shown. A double tap outside the editor falls through to the default handling.
        if (editor != null && editor.containsPoint(e.getX(), e.getY())) {
            editor.setFontSize(2);
            editor.moveTo(e.getX(),e.getY());
            editor.setEditable(true);
            editor.setColor(0);
            editor.dismiss(); //刚双击完清除状态

            if(overlay != null){
                overlay.setEditor(editor);
                SoftKeyboardUtil.showSoftInput(view);
                invalidateView();
            }

            // Posted to the main thread instead of called directly, so the editor refresh runs
            // after this callback returns.
            MainThreadHandler.getInstance().post(() -> refreshEditor(editor));
            return true;
        }
        return super.onPreDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        handler.removeCallbacksAndMessages(null);
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onPreDown(MotionEvent e) {
        keepLongPress = false;
        // delayed long press, cancelled by any gesture that follows
        Message msg = handler.obtainMessage();
        // The event is copied because the framework recycles the original after dispatch, while
        // this message is handled up to 300 ms later.
        msg.obj = MotionEvent.obtain(e);
        handler.sendMessageDelayed(msg, 300);
        TextEditor editor = getCurrentEditor();
        // The down is consumed only when an editor exists and its handleTouchDown accepts it.
        return editor != null && editor.handleTouchDown(e);
    }

    @Override
    public boolean onPreFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        handler.removeCallbacksAndMessages(null);
        TextEditor editor = getCurrentEditor();
        // The editor decides whether it consumes the fling; a redraw follows only in that case.
        if (editor != null && editor.onFling(e1, e2, velocityX, velocityY)) {
            invalidateView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreLongPress(MotionEvent e) {
        // Set before handling so the single-tap confirmation that follows this press is ignored.
        // With no editor, the press instead tries to pick a region edge via selectTextAt.
        keepLongPress = true;
        TextEditor editor = getCurrentEditor();
        if (editor != null) {
            editor.onLongPress(e);
        } else {
            selectTextAt(e.getX(), e.getY());
        }
        return true;
    }

    private void selectTextAt(float x, float y) {
        PageInfo pi = PageViewUtils.findPageAt(view, x, y);
        if (pi == null) {
            return;
        }
        TextEditManager editMgr = TextEditManager.getInstance();
        // Only shape regions on the page under the point are considered, and each one's edge is
        // tested at the current zoom scale.
        List<Quad> regions = editMgr.getDocumentState().getShapeRegions(pi.pageIndex);

        RectF viewRect = ViewportManager.getInstance().getCurrentRect();
        float scale = view.getScrollMgr().getScale();

        TextEditor result = null;
        for (Quad q : regions) {
            RectF rect = q.getBounds();
            // Regions whose bounds do not overlap the viewport rect are skipped. The comparisons
            // are strict, so touching counts as outside: with viewRect (0,0,100,100), a region
            // with left 100 is skipped.
            if (rect.left >= viewRect.right || rect.right <= viewRect.left ||
                rect.top >= viewRect.bottom || rect.bottom <= viewRect.top) {
                continue;
            }
            if (q.isNearEdge(x, y, scale)) {
                float[] pos = q.getHandlePosition(x, y, scale);
                result = PdfTextEditor.create(pos[0], pos[1]);
                if (result != null) {
                    result.setFontSize(1);
                }
                // The loop stops at the first region with a near edge even when create returned
                // null, so later regions are not tried.
                break;
            }
        }

        if (result == null) {
            return;
        }

        TextEditOverlay overlay = getTextEditor();

        if (overlay == null) {
            return;
        }

        // The selected editor is installed with color 1 and then told it lost focus, leaving it
        // shown but not in text input.
        overlay.setEditor(result);
        result.setColor(1);
        result.onFocusLost();

        invalidateView();
    }

    @Override
    public boolean onPreScale(ScaleGestureDetector detector) {
        TextEditor editor = getCurrentEditor();
        // Returning true skips the default scale handling while the editor is in any of these
        // states; otherwise super decides.
        if (editor != null && (editor.isReversed() || editor.isVertical() || editor.isRotating() || editor.isEditing())) {
            return true;
        }
        return super.onPreScale(detector);
    }

    @Override
    public boolean onScaleStart(ScaleGestureDetector detector) {
        TextEditor editor = getCurrentEditor();
        // Same condition as onPreScale, applied to the start of the scale.
        if (editor != null && (editor.isReversed() || editor.isVertical() || editor.isRotating() || editor.isEditing())) {
            return true;
        }
        return super.onScaleStart(detector);
    }

    @Override
    public boolean onScaleFinish(ScaleGestureDetector detector) {
        TextEditor editor = getCurrentEditor();
        // Same condition again, so the end of the scale is also kept from the default handling.
        if (editor != null && (editor.isReversed() || editor.isVertical() || editor.isRotating() || editor.isEditing())) {
            return true;
        }
        return super.onScaleFinish(detector);
    }

    @Override
    public boolean onPreScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        // Scrolling cancels the long press; the editor's onScroll decides whether the scroll is
        // consumed, and with no editor it is not.
        handler.removeCallbacksAndMessages(null);
        TextEditor editor = getCurrentEditor();
        if (editor != null) {
            return editor.onScroll(e1, e2, dx, dy);
        }
        return false;
    }

    @Override
    public boolean onPreSingleTapConfirmed(MotionEvent e) {
        // Once the long press has fired for this touch, the confirmed tap is swallowed so it does
        // not also reposition or replace the editor.
        if (keepLongPress) {
            return true;
        }
        handleTap(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onGestureEndHook(MotionEvent e) {
        // The end of a gesture always cancels a pending long press. When the editor handles the
        // touch up, the view is redrawn and the input release is scheduled.
        handler.removeCallbacksAndMessages(null);
        TextEditor editor = getCurrentEditor();
        if (editor != null && editor.handleTouchUp(e)) {
            invalidateView();
            scheduleRefresh();
            return true;
        }
        return false;
    }

}
