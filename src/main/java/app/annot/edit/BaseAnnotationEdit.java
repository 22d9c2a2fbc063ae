/*
 * Base for interactive editing of one PDF annotation on the render view, with all view, refresh
 * and history access going through the AnnotationController singleton. onEnter takes the
 * annotation from a hit, installs a touch handler that matches the current page mode, and asks the
 * controller to suspend when the edit is a markup type. onExit removes the handler and always
 * passes false to setSuspended. Point, rect, activation and finish callbacks all lead into the
 * onUpdate hook for subclasses. Each instance owns a lazily created undo stack, which apply drains
 * and dispose discards.
 */
package app.annot.edit;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.context.BuildConfig;
import app.reader.touch.TouchTarget;
import app.shell.ReaderComponent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.page.PageInfo;

import log.Logger;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationHolder;
import annotation.ui2.AnnotationUtil;

import pdf.annotation.AnnotationDirtyRect;
import pdf.annotation.AnnotationItem;
import pdf.annotation.BaseLogicListener;
import pdf.annotation.DirtyListener;
import pdf.annotation.History;
import pdf.annotation.ReflowListener;
import pdf.annotation.UndoStack;

import pdf.render.state.PageStateManager;

/**
 * 基础注释编辑 {@link PDFRenderView}
 *
 * @param <T> 子类反馈点
 * @param <K> 撤销队列存储的承载数据
 * @param <V> 实际注释类型
 */
public abstract class BaseAnnotationEdit<T, K, V extends PDFAnnotation> implements AnnotationHolder<T>,
        History<AnnotationItem<PDFAnnotation>>, DirtyListener, TouchTarget.StateListener {

    protected static final boolean DEBUG = BuildConfig.DEBUG;
    protected V annotation = null;
    private boolean enabled = true;
    private UndoStack<K> undoStack = null;
    private Registrable touchHandler = null;
    protected AnnotationDirtyRect drawHelper = null;

    /**
     * The constructor reads the render view from the controller, so the controller must already
     * hold one when an edit is created.
     */
    public BaseAnnotationEdit() {
        drawHelper = new AnnotationDirtyRect(getRenderView().getContext());
    }

    public abstract PointData createEditState();

    /**
     * Any earlier handler is unregistered first, so each edit has at most one registered listener;
     * normal mode gets BaseLogicListener and form mode gets ReflowListener.
     */
    private void initTouchHandler() {
        releaseTouchHandler();
        if (PageStateManager.getInstance().isNormalMode()) {
            touchHandler = new BaseLogicListener(this);
        } else if (PageStateManager.getInstance().isFormMode()) {
            touchHandler = new ReflowListener(this);
        }
        touchHandler.register();
    }

    private void releaseTouchHandler() {
        if (touchHandler != null) {
            touchHandler.unregister();
            touchHandler = null;
        }
    }

    /**
     * 注释的关于业务刷新函数
     */
    protected void onUpdate() {

    }

    protected final void postInvalidateView() {
        AnnotationController.getInstance().getRefreshCallback().postInvalidate();
    }

    protected final void stopHandler() {
        drawHelper.reset();
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
    }

    protected final void removeAnnotation() {
        AnnotationController.getInstance().getRefreshCallback().deleteSelected();
    }

    /**
     * Only widens the draw helper's dirty area by the given annotation; the annotation field stays
     * unchanged.
     */
    protected final void setAnnotation(PDFAnnotation annotation) {
        drawHelper.expandByAnnotation(annotation);
    }

    protected final PDFRenderView getRenderView() {
        return AnnotationController.getInstance().getRenderView();
    }

    protected final void refreshView() {
        AnnotationController.getInstance().getRefreshCallback().invalidate();
    }

    @Override
    public void onPointChanged(float x, float y) {
        onUpdate();
    }

    @Override
    public void onRectChanged(float left, float top, float right, float bottom) {
        onUpdate();
    }

    /**
     * With entering set to false, notifyEdit returns false in every branch, so exiting always
     * calls setSuspended(false).
     */
    public void onExit() {
        if (DEBUG) {
            Logger.info("BaseAnnotationEdit", this + " onExit ");
        }
        releaseTouchHandler();
        AnnotationController.getInstance().setSuspended(notifyEdit(this, false));
    }

    @Override
    public void delete() {
        removeAnnotation();
    }

    @Override
    public void onActivated(int actionId) {
        onUpdate();
    }

    @Override
    public void onDeactivated(int actionId) {

    }

    @Override
    public PDFAnnotation getAnnotation() {
        return annotation;
    }


    @Override
    public void refresh() {

    }


    public void onReset() {
    }

    /**
     * Double-checked creation under this instance's lock; after dispose sets the field to null,
     * the next call builds a fresh empty stack.
     */
    public final UndoStack<K> getUndoStack() {
        if (undoStack == null) {
            synchronized (this) {
                if (undoStack == null) {
                    undoStack = new UndoStack<>();
                }
            }
        }
        return undoStack;
    }

    @Override
    public void apply() {
        // Undoes every recorded step until canUndo reports none left; the stack and the
        // controller's history are cleared only after that loop ends.
        while (getUndoStack().canUndo()) {
            getUndoStack().undo();
        }
        getUndoStack().clear();
        AnnotationController.getInstance().clearHistory();
        /**
         * 数据编辑变化完成，清理绘制树在正向编辑业务的唯一性
         */
        AnnotationUtil.clearRender();
    }

    @Override
    public void onFinished() {
        onUpdate();
    }

    /**
     * The draw helper is dropped as well, so stopHandler and setAnnotation must not run on this
     * edit after dispose.
     */
    public void dispose() {
        if (DEBUG) {
            Logger.info("BaseAnnotationEdit", this + " dispose ");
        }
        if (undoStack != null) {
            undoStack.clear();
            undoStack = null;
        }
        if (drawHelper != null) {
            drawHelper = null;
        }
    }

    public void onEnter(final PDFPage.HitResult hit, PageInfo pageInfo) {
        if (DEBUG) {
            Logger.info("BaseAnnotationEdit", this + " onEnter ");
        }
        // The hit payload must be a PDFAnnotation. It is taken only when no annotation is held
        // yet, so an edit re-entered with a different hit keeps its first annotation.
        PDFAnnotation annotation = (PDFAnnotation) hit.payload;
        if (this.annotation == null) {
            this.annotation = (V) annotation;
        }

        // The listener type depends on the page mode at this moment, so re-entering after a mode
        // change swaps which listener is registered.
        initTouchHandler();

        AnnotationController.getInstance().setSuspended(notifyEdit(this, true));
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    /** Whether a view point falls on the annotation under edit. */
    public boolean isInbound(float x, float y) {
        RectF bounds = getBounds();
        return bounds != null && bounds.contains(x, y);
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    protected final boolean isAnnotationValid(PDFAnnotation annotation) {
        return annotation != null && annotation.isValid();
    }

    /**
     * Returns true only when entering with a non-null edit, an available reader component and a
     * markup type. For example, entering a markup edit yields true, which suspends the controller,
     * while a non-markup type or any exit yields false. A missing component or a null edit is
     * logged and also yields false.
     */
    public boolean notifyEdit(BaseAnnotationEdit baseAnnotationEdit, boolean entering) {
        ReaderComponent shellComponent = AnnotationController.getInstance().getReader().getReaderComponent();
        if (shellComponent == null || baseAnnotationEdit == null) {
            Logger.info("BaseAnnotationEdit", "isTextMarkupEditType error, Illegal Arguments");
            return false;
        } else if (entering) {
            return AnnotationUtil.isMarkupType(baseAnnotationEdit.getType());
        } else {
            return false;
        }
    }

    public void onDraw(Canvas canvas) {
    }
}
