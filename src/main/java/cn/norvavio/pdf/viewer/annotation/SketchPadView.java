/*
 * Makes a View report itself as a text editor so the soft keyboard connects to it, and paints
 * whatever the active annotation tool draws. A TextInputController is built on first need, from
 * either the input connection or a new edit target, and is given the document DocumentManager
 * returns at that moment. setEditTarget, stopEditing and release forward to that controller, and
 * key presses go to it before the View's default handling. Drawing waits until a tool is set and
 * the view has a nonzero size.
 */
package cn.norvavio.pdf.viewer.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.selection.core.TextEditor;
import app.pdf.session.DocumentManager;
import annotation.ui2.AnnotationController;
import annotation.ui2.TextInputController;

/**
 * Claims to be a text editor so the soft keyboard connects to it. Input goes through a
 * TextInputController created on first need, and drawing is handed to the active annotation
 * tool.
 */
public class SketchPadView extends View {

    private RectF bounds;

    private TextInputController inputHandler;
    private TextEditor currentTarget;

    public SketchPadView(Context context) {
        this(context, null);
    }

    public SketchPadView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The view must be focusable, also in touch mode, and hold focus to receive key events and an
     * input connection, so it asks for focus at once.
     */
    public SketchPadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public boolean onCheckIsTextEditor() {
        return true;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        initHandler();
        return inputHandler.onCreateInputConnection(outAttrs);
    }

    /**
     * The document is read only when the controller is first built; every later call reuses that
     * same controller.
     */
    private void initHandler() {
        if (inputHandler == null) {
            inputHandler = new TextInputController(this, DocumentManager.getInstance().getDocument());
        }
    }

    /**
     * Targets are compared by reference, so setting the same target twice does nothing; null is
     * stored and forwarded like any other target.
     */
    public void setEditTarget(TextEditor target) {
        initHandler();
        if (currentTarget != target) {
            currentTarget = target;
            inputHandler.setGestureEditor(target);
        }
    }

    /** Stops editing and forgets the target, so the next setEditTarget starts afresh. */
    public void clear() {
        stopEditing();
        currentTarget = null;
    }

    /**
     * currentTarget is kept here, so a later setEditTarget with the same target is ignored; only
     * clear resets it.
     */
    public void stopEditing() {
        if (inputHandler != null) {
            inputHandler.clearKeyListener();
        }
    }

    /**
     * Nothing happens before the controller exists, since there is no input state to resync yet.
     */
    public void release() {
        if (inputHandler != null) {
            inputHandler.resyncIfIdle();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (inputHandler != null) {
            // Keys the controller reports unhandled still fall through to the default View
            // handling.
            boolean handled = inputHandler.handleKeyDown(this, keyCode, event);
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AnnotationController.getInstance().getTool() == null) {
            return;
        }

        // The rect is taken once, from the first nonzero size, in parent coordinates, and is then
        // reused for every later draw.
        if (bounds == null && getWidth() > 0 && getHeight() > 0) {
            bounds = new RectF(getLeft(), getTop(), getRight(), getBottom());
        }

        if (bounds != null) {
            AnnotationController.getInstance().getTool().onDraw(canvas, bounds);
        }
    }

}
