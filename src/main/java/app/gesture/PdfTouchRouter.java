/*
 * Routes gesture callbacks to one of two handlers, chosen by the current mode in the delegate's
 * document state. Text mode goes to the text-edit handler and image mode goes to the picture
 * handler. Any other mode falls back to the base callback, or to a plain true for down and long
 * press. Double taps and confirmed single taps first hit-test the touch point through the
 * delegate, and may switch mode before forwarding. As a result, the events that follow in the same
 * gesture reach the newly chosen handler. Both handlers are built once from the reader's render
 * view, and each one checks for null through the mode tests.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.control.ControlRegistry;
import app.decor.ControlType;

import app.editor3.EditorMainLogicManager;
import app.picture.edit.PictureGestureHandler;
import app.picture.edit.AnnotationTransformer;
import app.editor.ui.TextEditGestureHandler;
import app.editor.ui.TextEditOverlay;
import app.selection.core.TextEditor;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import gesture.GestureCallback;
import gesture.GestureHandler;
import android.view.ScaleGestureDetector;

/**
 * PDF 触摸事件路由器。
 *
 * <p>根据当前模式，将触摸事件分派到对应的手势处理器：</p>
 * <ul>
 *   <li>文字模式：将事件转发给 {@link TextEditGestureHandler}</li>
 *   <li>默认模式：将事件转发给 {@link PictureGestureHandler}</li>
 * </ul>
 */
public class PdfTouchRouter extends GestureCallback {

    /**
     * Supplies the document state, the mode controller and the hit tests (editTextAt, isTextAt)
     * that every routing decision reads.
     */
    private final EditorMainLogicManager mDelegate;
    private final TextEditGestureHandler mTextGestureHandler;
    private final PictureGestureHandler mAnnoSelectGestureHandler;

    /**
     * The render view is fetched only here. If no reader component exists yet, both handlers stay
     * null for this object's lifetime, so neither mode test can pass and every callback falls
     * back.
     */
    public PdfTouchRouter(EditorMainLogicManager delegate) {
        this.mDelegate = delegate;
        PDFRenderView renderView = getRenderView();
        if (renderView != null) {
            this.mTextGestureHandler = new TextEditGestureHandler(renderView);
            this.mAnnoSelectGestureHandler = new PictureGestureHandler(renderView);
        } else {
            this.mTextGestureHandler = null;
            this.mAnnoSelectGestureHandler = null;
        }

    }

    /**
     * Returns null when the reader manager holds no component, and callers treat that as "nothing
     * to route to".
     */
    private PDFRenderView getRenderView() {
        ReaderComponent readerComponent = ReaderManager.getInstance().getComponent();
        return readerComponent == null ? null : readerComponent.getRenderView();
    }

    /**
     * Closes any open text editor before a tap is interpreted. It does nothing when the
     * text-editor control or its editor is absent, and it expects the registry entry for
     * TEXT_EDITOR to be a TextEditOverlay.
     */
    private void finishTextEditing() {
        TextEditOverlay control = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
        if (control == null) return;
        TextEditor editorView = control.getEditor();
        if (editorView == null) return;
        editorView.dismiss();
    }

    /**
     * True only when the mode is image mode and the picture handler exists, which lets callers
     * dereference mAnnoSelectGestureHandler without their own null check.
     */
    private boolean isDefaultModeActive() {
        // The default mode here is the picture mode, in which an inserted picture is selected and its
        // box dragged: the picture handler holds the picture editor only there (enterImageEditor).
        return this.mDelegate.getDocumentState().getCurrentMode() == this.mDelegate.getDocumentState().getModeImage()
                && mAnnoSelectGestureHandler != null;
    }

    /**
     * True only when the mode is text mode and the text handler exists, so the routed calls below
     * can use mTextGestureHandler directly.
     */
    private boolean isTextModeActive() {
        return this.mDelegate.getDocumentState().getCurrentMode() == this.mDelegate.getDocumentState().getModeText()
                && mTextGestureHandler != null;
    }

    /**
     * Switches back to whatever mode the document state recorded as previous; used when a tap
     * lands on blank space.
     */
    private void restoreMode() {
        this.mDelegate.getDocumentState().modeController.switchTo(this.mDelegate.getDocumentState().getPreviousMode());
    }

    /**
     * 双击事件前置处理，优先尝试进入文本编辑。
     */
    @Override
    public boolean onPreDoubleTap(MotionEvent e) {
        // 文本编辑中直接消费
        if (this.mDelegate.getDocumentState().textInsertMode.get()) return true;
        // 获取点击坐标
        float x = e.getX();
        // The hit test runs before the mode checks, so a double tap on editable text enters text
        // mode even from image mode. In that case true is returned whatever the handler answers.
        float y = e.getY();
        // 判断点击处是否能进入文本编辑
        if (mDelegate.editTextAt(x, y)) {
            // 如果当前不是文字模式，切换到文字模式
            if (!isTextModeActive()) {
                // Switching mode here makes the rest of this gesture (double-tap events, scrolls,
                // gesture end) route to the text handler.
                this.mDelegate.getDocumentState().modeController.switchTo(this.mDelegate.getDocumentState().getModeText());
            }
            // 交给文字手势处理器处理双击
            if (this.mTextGestureHandler != null) {
                this.mTextGestureHandler.onPreDoubleTap(e);
            }
            return true;
        }
        // 如果已经在文字模式，直接交给文字手势处理器
        if (isTextModeActive()) {
            // Reached only when the tap is not on editable text; no null check is needed because
            // isTextModeActive already tested the handler.
            return this.mTextGestureHandler.onPreDoubleTap(e);
        }
        // 如果已经在默认模式，直接交给批注手势处理器
        if (isDefaultModeActive()) {
            return mAnnoSelectGestureHandler.onPreDoubleTap(e);
        }

        return super.onPreDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Same priority as every routed callback: text mode first, then image mode, then the base
        // behaviour.
        if (isTextModeActive()) return this.mTextGestureHandler.onDoubleTapEvent(e);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onDoubleTapEvent(e);
        return super.onDoubleTapEvent(e);
    }

    /**
     * 按下事件。
     */
    @Override
    public boolean onPreDown(MotionEvent e) {
        // With neither mode active this returns true, not the base result, unlike most other
        // callbacks here.
        if (isTextModeActive()) return this.mTextGestureHandler.onPreDown(e);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onPreDown(e);
        return true;
    }

    /**
     * 惯性滑动事件。
     */
    @Override
    public boolean onPreFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (isTextModeActive()) {
            return this.mTextGestureHandler.onPreFling(e1, e2, velocityX, velocityY);
        }
        if (isDefaultModeActive()) {
            return this.mAnnoSelectGestureHandler.onPreFling(e1, e2, velocityX, velocityY);
        }
        return super.onPreFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onPreLongPress(MotionEvent e) {
        if (isTextModeActive()) return this.mTextGestureHandler.onPreLongPress(e);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onPreLongPress(e);
        // Like onPreDown, long press returns true, not the base result, when no mode matches.
        return true;
    }

    @Override
    public boolean onPreScale(ScaleGestureDetector scaleDetector) {
        // Scale begin, start and finish are all routed by the same mode test, so a scale gesture
        // stays with one handler unless the mode changes mid-gesture.
        if (isTextModeActive()) return this.mTextGestureHandler.onPreScale(scaleDetector);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onPreScale(scaleDetector);
        return super.onPreScale(scaleDetector);
    }

    @Override
    public boolean onScaleStart(ScaleGestureDetector scaleDetector) {
        if (isTextModeActive()) return this.mTextGestureHandler.onScaleStart(scaleDetector);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onScaleStart(scaleDetector);
        return super.onScaleStart(scaleDetector);
    }

    @Override
    public boolean onScaleFinish(ScaleGestureDetector scaleDetector) {
        if (isTextModeActive()) return this.mTextGestureHandler.onScaleFinish(scaleDetector);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onScaleFinish(scaleDetector);
        return super.onScaleFinish(scaleDetector);
    }

    @Override
    public boolean onPreScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isTextModeActive()) {
            return this.mTextGestureHandler.onPreScroll(e1, e2, distanceX, distanceY);
        }
        if (isDefaultModeActive()) {
            return this.mAnnoSelectGestureHandler.onPreScroll(e1, e2, distanceX, distanceY);
        }
        return super.onPreScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onPreShowPress(MotionEvent e) {
        // 在文字模式，交给文字手势处理器
        if (isTextModeActive()) {
            return this.mTextGestureHandler.onPreShowPress(e);
        }
        // 在默认模式，交给批注手势处理器
        if (isDefaultModeActive()) {
            return this.mAnnoSelectGestureHandler.onPreShowPress(e);
        }
        return super.onPreShowPress(e);
    }

    @Override
    public boolean onPreSingleTapConfirmed(MotionEvent e) {
        // Any open editor is dismissed first, so each branch below starts from a closed editor.
        finishTextEditing();
        // 获取点击坐标
        float x = e.getX();
        float y = e.getY();
        // 如果当前处于文本编辑模式
        if (this.mDelegate.getDocumentState().textInsertMode.get()) {
            // 点击处不能进入文本编辑
            if (!this.mDelegate.editTextAt(x, y)) {
                this.mDelegate.moveTo(x, y);
            } else {
                // 点击到了其他文本区域
                Context context = this.mDelegate.getContext();
                if (context != null) {
                    ToastUtil.show(context, R.string.pdf_editor_switch_text_tips);
                }
                // 退出编辑模式后重新处理本次点击
                this.mDelegate.getDocumentState().textInsertMode.set(false);
                onPreSingleTapConfirmed(e);
            }
            return true;
        }
        // Long press is disabled before the hit test and re-enabled only on the editor-state-2
        // path below, so every other outcome leaves it off.
        setTextInputEnabled(false);
        // 判断点击处是否能进入文本编辑
        if (this.mDelegate.editTextAt(x, y)) {
            // 如果当前不是文字模式，切换到文字模式
            if (!this.isTextModeActive()) {
                this.mDelegate.getDocumentState().modeController.switchTo(this.mDelegate.getDocumentState().getModeText());
            }

            TextEditor textEditor = mDelegate.getEditorView();
            if (textEditor != null) {
                // State 2 enables long press and forwards the tap to the text handler. Any other
                // state sets font size 1, hides the keyboard, queues a redraw, refreshes the panel
                // and selects all text.
                if (textEditor.getState() == 2) {
                    // 打开输入并交给文字手势处理器
                    setTextInputEnabled(true);
                    if (mTextGestureHandler != null) {
                        mTextGestureHandler.onPreSingleTapConfirmed(e);
                    }
                } else {
                    textEditor.setFontSize(1);

                    // 收起软键盘并刷新页面
                    View renderView = getRenderView();
                    if (renderView != null) {
                        SoftKeyboardUtil.hideSoftInput(renderView);
                        renderView.postInvalidate();
                    }
                    mDelegate.refreshPanel();
                    textEditor.selectAll();
                }
            } else {
                // 没有编辑器时交给文字手势处理器
                if (mTextGestureHandler != null) {
                    mTextGestureHandler.onPreSingleTapConfirmed(e);
                }
            }
            return true;
        }
        // 判断点击处是否为文字区域
        if (this.mDelegate.isTextAt(x, y)) {
            // 如果当前不是默认模式，切换到默认模式
            if (!isDefaultModeActive()) {
                this.mDelegate.getDocumentState().modeController.switchTo(this.mDelegate.getDocumentState().getModeImage());
            }
            // 交给批注手势处理器
            if (this.mAnnoSelectGestureHandler != null) {
                this.mAnnoSelectGestureHandler.onPreSingleTapConfirmed(e);
            }
            return true;
        }
        // 点击处是空白区域，直接切换为前序模式
        this.restoreMode();

        return true;
    }

    /**
     * 手指抬起事件。
     */
    @Override
    public boolean onPreSingleTapUp(MotionEvent event) {
        // 在文本编辑模式下，直接消费（不做任何处理）
        if (this.mDelegate.getDocumentState().textInsertMode.get()) return true;
        // 在文字模式，交给文字手势处理器
        if (isTextModeActive()) {
            return this.mTextGestureHandler.onPreSingleTapUp(event);
        }
        // 在默认模式，交给批注手势处理器
        if (isDefaultModeActive()) {
            return this.mAnnoSelectGestureHandler.onPreSingleTapUp(event);
        }

        return super.onPreSingleTapUp(event);
    }

    @Override
    public boolean onGestureEndHook(MotionEvent event) {
        // Gesture end goes to the same handler as the rest of the gesture, so it can finish
        // whatever it started.
        if (isTextModeActive()) return this.mTextGestureHandler.onGestureEndHook(event);
        if (isDefaultModeActive()) return this.mAnnoSelectGestureHandler.onGestureEndHook(event);
        return super.onGestureEndHook(event);
    }

    /**
     * Toggles long-press detection on the render view's gesture helper. It silently does nothing
     * if the render view, its dispatcher or the helper is missing.
     */
    public void setTextInputEnabled(boolean isOpen) {
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null) return;
        GestureHandler gestureDispatch = renderView.getGestureDispatch();
        if (gestureDispatch == null) return;
        if (gestureDispatch.getHelper() == null) return;
        gestureDispatch.getHelper().setIsLongpressEnabled(isOpen);
    }

    /**
     * Hands the picture handler the transformer that acts on the selected annotation; it is
     * ignored when the handler was never created.
     */
    public void bindSelection(AnnotationTransformer editor) {
        if (this.mAnnoSelectGestureHandler != null) {
            this.mAnnoSelectGestureHandler.setEditor(editor);
        }
    }
}
