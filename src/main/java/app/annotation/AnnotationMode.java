package app.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.Logger;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import app.pdfview.MotionEventUtils;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import pdf.annotation.AnnotationDirtyRect;
import pdf.annotation.AnnotationItem;
import pdf.annotation.History;
import pdf.annotation.UndoStack;

/**
 * Base for one annotation tool. T is the element type of this mode's undo stack. The touch, key,
 * scroll and action hooks do nothing and return false unless a subclass overrides them.
 */
public abstract class AnnotationMode<T> implements History<AnnotationItem<PDFAnnotation>> {
    private final String TAG = AnnotationMode.class.getSimpleName();


    protected static final boolean DEBUG = BuildConfig.DEBUG;

    protected final int type;

    public AnnotationMode(int type) {
        this.type = type;
    }

    /**
     * view for render page. and gestures too
     */
    private PDFRenderView renderView = null;

    /**
     * Created on first use by getHelper and dropped by onExit, so each entry into the mode starts
     * with an empty stack.
     */
    private volatile UndoStack<T> helper = null;
    //whether need show tips.
    protected boolean tipShown = false;

    /**
     * Updates image dirty area
     */
    protected AnnotationDirtyRect editor = null;
    protected final AnnotationController reader = AnnotationController.getInstance();

    private void showMultiPointTip() {
        // Shows the toast at most once per instance, and only for types 1 to 4.
        if (!tipShown && isMultiPoint()) {
            tipShown = true;
            ToastUtil.show(ContextHolder.getContext(), R.string.pdf_annotation_enter_multi_points_tips);
        }

    }

    private void hideTip() {
        // For types 1 to 4 this cancels the current toast even when this instance never showed
        // one.
        if (tipShown || isMultiPoint()) {
            ToastUtil.cancel();
        }
    }


    private boolean isMultiPoint() {
        return type == 1 ||
                type == 2 ||
                type == 3 ||
                type == 4;
    }

    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    /**
     * editor exists only between onEnter and onExit; calling this, addPoint or addAnnotation
     * outside that window throws NullPointerException.
     */
    protected final void finishCurrent() {
        editor.reset();
    }

    public void flush() {
        // Steps are undone before the stack is cleared. Clearing first would keep the edits made
        // in this mode.
        while (getHelper().canUndo()) {
            undo();
        }
        getHelper().clear();
        AnnotationController.getInstance().clearHistory();
        AnnotationUtil.clearRender();
    }

    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    public SlideParam createAnnotationView(PDFAnnotation annotation) {
        return null;
    }

    public void onStart() {
    }

    protected final void addPoint(float x, float y) {
        editor.expandPoint(x, y);
    }

    protected final void addAnnotation(PDFAnnotation annotation) {
        editor.expandByAnnotation(annotation);
    }

    /**
     * Double-checked creation. The volatile field makes a stack built on one thread fully visible
     * to others.
     */
    protected final UndoStack<T> getHelper() {
        if (helper == null) {
            synchronized (this) {
                if (helper == null) {
                    helper = new UndoStack<>();
                }
            }
        }
        return helper;
    }

    protected final Context getContext() {
        return reader.getRenderView().getContext();
    }


    /**
     * Default is invalid.
     * @return The min moving distance to check annotation moved.
     */
    public float getMinDistance() {
        // Subclasses that need a movement threshold override this; -1 means there is none.
        return -1;
    }

    public int getType() {
        return type;
    }

    protected final PDFRenderView getRenderView() {
        // Cached after the first non-null lookup, so a later change of render view in the
        // controller is not seen here.
        if (renderView == null) {
            renderView = AnnotationController.getInstance().getRenderView();
        }
        return renderView;
    }

    /**
     * Determine if the movement amplitude is greater than the width of the slop,
     * if greater than, the annotation needs to be modified
     *
     * @param start start point
     * @param endX  endX
     * @param endY  endY
     * @return true false
     */
    protected boolean hitTest(Point start, float endX, float endY) {
        return MotionEventUtils.isMoving(start, endX, endY);
    }

    public boolean onAction(PDFPage.HitResult result, boolean isInsideReadView) {
        return false;
    }

    public void onShapeSelected(AnnotationFilter filter) {
    }


	/**
	 * @param visibleBounds visible bounds in view coordinate system.
	 */
	public void onDraw(Canvas canvas, RectF visibleBounds) {
	}

	/**
	 * Enter annotation mode
	 */
	public void onEnter(SlideParam slideParam) {
		if (DEBUG) Logger.debug(TAG, this + " onEnter");
		// A fresh dirty rect on every entry, because onExit discards the old one.
		this.editor = new AnnotationDirtyRect(ContextHolder.getContext());
		showMultiPointTip();
	}

	public boolean onKey(int keyCode) {
		return false;
	}

	public void onExit() {
		if (DEBUG) Logger.debug(TAG, this + " onExit");
		hideTip();
        // Unlike flush, exit clears the history without undoing it, so the edits stay in the
        // document.
        AnnotationController.getInstance().clearHistory();
        if (helper != null) {
        	helper.clear();
        	helper = null;
		}
		this.editor = null;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onTouchMove(MotionEvent event) {
        return false;
    }

    public boolean onTouchCancel(MotionEvent event) {
        return false;
    }
}
