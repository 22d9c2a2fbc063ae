/*
 * Base for tools that turn the current text selection into a highlight, underline or strike-out
 * annotation, with undo and redo. While the tool is active, handleTouch forwards touches to a
 * MarkupGestureHandler that builds the selection, unless the touch started on a markup of the same
 * type. onTouchUp hands multi-finger moves to the render view as a scroll. When a selection
 * gesture ends, beginMarkup creates the annotation in the current style color and pushes a
 * MarkupPendingData snapshot. Undo deletes that annotation, redo rebuilds it from the snapshot,
 * and subclasses supply the annotation type and their own edit report.
 */
package app.annot.textmarkup;

import android.graphics.Point;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.analytics.Analytics;
import app.analytics.EditEvents;
import app.annotation.AnnotationMode;
import app.context.BuildConfig;
import app.insert.BaseGestureController;
import app.insert.InsertController;
import app.log.FileUtils;
import log.Logger;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;
import annotationsupport.AnnotationTaskQueue;
import check.Preconditions;
import pdf.annotation.AnnotationItem;

public abstract class TextMarkupController extends AnnotationMode<MarkupPendingData> {
    protected static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Holds the last annotation touched by undo or redo; both methods return it wrapped in an
     * AnnotationItem.
     */
    private PDFAnnotation annotation = null;
    /**
     * Color for new markups, taken from SlideParam.color on entry or from a filter whose
     * pageNumber is 4.
     */
    private int style = 0;
    /**
     * A new handler is created on each onEnter and is reset and cleared on onExit;
     * forwardToGesture does nothing while it is null.
     */
    private InsertController gestureHandler = null;

    protected abstract PDFAnnotation.AnnotationType markupType();

    public TextMarkupController(int type) {
        super(type);
    }

    /**
     * The event name stays null for any type other than the three markup kinds.
     */
    private void logInsertAction() {
        String eventName = null;
        if (isHighlight()) {
            eventName = getContext().getString(R.string.als_annotation_inserthighlight);
        } else if (isStrikeOut()) {
            eventName = getContext().getString(R.string.als_annotation_insertstrikethrough);
        } else if (isUnderline()) {
            eventName = getContext().getString(R.string.als_annotation_insertunderline);
        }
        Analytics.trackWithParam("reading", "annotator", eventName);
    }

    /**
     * Replays a snapshot after undo. The handle is rebuilt first because undo deleted the
     * annotation, and the snapshot's timestamp is refreshed to the new handle. Rects and color are
     * restored before the appearance is regenerated; then the annotation is added and its dirty
     * rectangle repainted.
     */
    private TextMarkupAnnotation applyPendingMarkup(MarkupPendingData pending) {
        pending.annotation.rebuildHandle();
        TextMarkupAnnotation textMarkup = pending.annotation;
        pending.timestamp = textMarkup.getHandle();
        int pageIdx = pending.pageIndex;
        textMarkup.setQuadRects(pending.rects);
        textMarkup.setColor(pending.color);
        textMarkup.generateAppearance();
        finishCurrent();
        addAnnotation(textMarkup);
        AnnotationUtil.refreshRegion(pageIdx, editor.getDirtyRect());
        finishCurrent();
        return textMarkup;
    }

    private void forwardToGesture(MotionEvent event) {
        InsertController controller = gestureHandler;
        // Touches that began on an existing markup of this type are not passed on, so dragging on
        // one does not start a new selection.
        if (controller != null && !touchOnMarkup) {
            controller.onTouchEvent(event);
        }
    }

    private boolean hitsMarkupAnnotation(float x, float y) {
        // Only a hit whose payload is an annotation of this controller's own type counts, so a
        // highlight tool touching an underline still starts a selection.
        PDFPage.HitResult hitResult = getRenderView().getReadMgr().hitTestPage(x, y);
        if (hitResult != null && hitResult.payload instanceof PDFAnnotation) {
            PDFAnnotation hitAnnotation = (PDFAnnotation) hitResult.payload;
            return hitAnnotation.getType() == markupType();
        }
        return false;
    }

    private boolean isHighlight() {
        return markupType() == PDFAnnotation.AnnotationType.Highlight;
    }

    private boolean touchOnMarkup;

    /**
     * Latches: once the inherited hitTest accepts a point against the down point, every later move
     * of the gesture is forwarded without testing again. handleTouch clears the latch on down, up
     * and cancel.
     */
    private boolean updateInRange(float x, float y) {
        if (inRange) {
            return true;
        }
        if (hitTest(downPoint, x, y)) {
            inRange = true;
        }
        return inRange;
    }

    private Point downPoint = new Point();

    private boolean isStrikeOut() {
        return markupType() == PDFAnnotation.AnnotationType.StrikeOut;
    }

    private boolean inRange;

    private boolean isUnderline() {
        return markupType() == PDFAnnotation.AnnotationType.Underline;
    }

    private void pushPending(TextMarkupAnnotation annotation) {
        // Records what is needed to reapply the annotation after undo, then registers this
        // controller in the shared history so that undo and redo are routed here.
        MarkupPendingData pendingData = new MarkupPendingData();
        pendingData.annotation = annotation;
        pendingData.timestamp = annotation.getHandle();
        pendingData.color = annotation.getColor();
        pendingData.pageIndex =  annotation.getPageIndex();
        pendingData.type = annotation.getType();
        pendingData.rects = annotation.getQuadRects();
        getHelper().push(pendingData);
        AnnotationController.getInstance().addHistory(this);
    }

    private void applyEventStyle(AnnotationFilter filter) {
        if (filter == null) {
            return;
        }
        // Only filters with pageNumber 4 carry a color, read from offset; other filters and null
        // leave the style unchanged.
        if (filter.pageNumber == 4) {
            style = filter.offset;
        }
    }

    /**
     * True while the current gesture belongs to the render view as a scroll rather than to text
     * selection.
     */
    private boolean scrolling;

    /**
     * Set on each down, up or cancel and cleared once the hand-over to the render view has sent
     * its synthetic events, so they are sent at most once per gesture.
     */
    private boolean pendingRelease = false;

    @Override
    public boolean onTouchDown(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        // While the gesture handler is still selecting, this method intercepts nothing.
        if (gestureHandler.isSelecting()) {
            return false;
        }
        // This compares getAction rather than the masked action, so pointer-down and pointer-up
        // events miss every branch and report the current scrolling flag.
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            // Up and cancel report whether the gesture ended as a scroll, then reset the flags for
            // the next gesture.
            if (action == MotionEvent.ACTION_UP) {
                boolean wasScrolling = scrolling;
                scrolling = false;
                pendingRelease = true;
                return wasScrolling;
            } else if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    boolean wasScrolling = scrolling;
                    scrolling = false;
                    pendingRelease = true;
                    return wasScrolling;
                }
            } else {
                // A multi-finger move ends the markup gesture and hands a new one to the render view
                if (scrolling || event.getPointerCount() > 1) {
                    scrolling = true;
                    // Trace for a pinch: the down leaves scrolling false. The first two-pointer
                    // move sets it, sends a synthetic up to the selection handler to end its
                    // gesture and a synthetic down to the render view to start one. Later moves
                    // skip this block because pendingRelease is now false.
                    if (pendingRelease) {
                        pendingRelease = false;
                        // The copies are sent and then recycled, so the caller's event is left
                        // unchanged.
                        MotionEvent upEvent = MotionEvent.obtain(event);
                        upEvent.setAction(MotionEvent.ACTION_UP);
                        forwardToGesture(upEvent);
                        upEvent.recycle();
                        MotionEvent downEvent = MotionEvent.obtain(event);
                        downEvent.setAction(MotionEvent.ACTION_DOWN);
                        getRenderView().dispatchTouchEvent(downEvent);
                        downEvent.recycle();
                    }
                }
                // Single-pointer moves report false here; multi-pointer moves fall through and
                // report true.
                if (event.getPointerCount() == 1) {
                    return false;
                }
            }
        } else {
            scrolling = false;
            pendingRelease = true;
            // A down that lands while the render view is still scrolling keeps the whole gesture
            // as a scroll and skips the hand-over.
            if (getRenderView().getScrollMgr().isScrolling()) {
                scrolling = true;
                pendingRelease = false;
            }
        }
        return scrolling;
    }

    public void beginMarkup() {
        insertMarkup(markupType(), style);
        logInsertAction();
    }

    protected void insertMarkup(PDFAnnotation.AnnotationType annotationType, int color) {
        if (DEBUG) {
            Logger.debug("AbstractMarkAnnotationController", "addTextMarkupAnnotation ");
        }
        PDFRenderView_Logic mgr = reader.getRenderView();
        // Nothing is created when there is no render view or the selection is empty.
        if (mgr != null && !mgr.getSelection().getRects().isEmpty()) {
            // The annotation goes on the page where the selection starts and receives all of its
            // rectangles, so a selection across pages yields one annotation on the start page.
            int selPageIdx = mgr.getSelection().getStartPosition().getPageIndex();
            TextMarkupAnnotation created =
                    (TextMarkupAnnotation) PDFAnnotation.createAnnotation(selPageIdx,
                            annotationType);

            created.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
            created.setQuadRects(mgr.getSelection().getRects());
            created.setColor(color);
            created.generateAppearance();
            AnnotationUtil.refreshPages(selPageIdx);
            pushPending(created);
        }
    }

    public boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Negative coordinates are clamped to 0; for example, x = -3.5 becomes 0. The down point
        // is then truncated to whole pixels.
        float clampedX = Math.max(0.0F, x);
        float clampedY = Math.max(0.0F, y);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set((int) clampedX, (int) clampedY);
                inRange = false;
                if (hitsMarkupAnnotation(clampedX, clampedY)) {
                    touchOnMarkup = true;
                }
                forwardToGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are swallowed while the gesture is a scroll; otherwise they are forwarded
                // only after updateInRange has latched.
                if (scrolling) {
                    return true;
                } else if (updateInRange(clampedX, clampedY)) {
                    forwardToGesture(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // End events are forwarded unless the gesture became a scroll, whose end onTouchUp
                // already sent to the selection handler as a synthetic up.
                if (!scrolling) {
                    forwardToGesture(event);
                }
                touchOnMarkup = false;
                inRange = false;
                break;
            default:
                break;
        }
        // Every action is reported as consumed.
        return true;
    }

    @Override
    public AnnotationItem<PDFAnnotation> redo() {
        if (getHelper().canRedo()) {
            MarkupPendingData pending = getHelper().redo();
            // Undo deleted the stored annotation; its handle is rebuilt when it is reapplied.
            Preconditions.assertTrue(!pending.annotation.isValid());
            annotation = applyPendingMarkup(pending);
            return AnnotationItem.of(true, annotation);
        }
        return null;
    }

    protected void reportAnnotationEdit(String event) {
        // Nothing is reported when no document is open.
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        EditEvents.newBuilder().item(event).action("add")
                .fileSize(FileUtils.getFormattedSize(document.getFile()))
                .pageCount(document.getPageCount() + "")
                .fileMd5(document.getPathMd5())
                .module("annotate")
                .source(DocumentManager.getInstance().getSourceType())
                .sourceDetail(DocumentManager.getInstance().getSourceDetail())
                .put("scene", "edit")
                .fileType(FileUtils.getExtension(
                        DocumentManager.getInstance().getSourcePath()))
                .extra("")
                .readMode(ReadingModeHelper.currentModeName())
                .special(AnnotationTaskQueue.getInstance().isSpecialType() ?
                        "true" : "false").send();
    }

    @Override
    public AnnotationItem<PDFAnnotation> undo() {
        if (getHelper().canUndo()) {
            MarkupPendingData pending = getHelper().undo();
            int pageIdx = pending.annotation.getPageIndex();
            // Only a still-valid annotation is deleted. The item is returned either way, and null
            // is returned only when there is nothing to undo.
            if (pending.annotation.isValid()) {
                // This uses the same finishCurrent, addAnnotation, refresh, finishCurrent sequence
                // as redo, with delete in place of regenerating the appearance.
                finishCurrent();
                addAnnotation(pending.annotation);
                pending.annotation.delete();
                AnnotationUtil.refreshRegion(pageIdx, editor.getDirtyRect());
                finishCurrent();
            }
            annotation = pending.annotation;
            return AnnotationItem.of(true, annotation);
        } else {
            return null;
        }
    }

    @Override
    public void onShapeSelected(AnnotationFilter selection) {
        applyEventStyle(selection);
    }

    @Override
    public void onEnter(SlideParam arg) {
        super.onEnter(arg);
        if (arg != null) {
            style = arg.color;
        }
        // A fresh handler of type 3 is built on every entry, so selection state does not carry
        // over from an earlier session.
        gestureHandler = new MarkupGestureHandler(3, getRenderView());
    }

    @Override
    public void onExit() {
        super.onExit();
        BaseGestureController gestureController = gestureHandler;
        if (gestureController != null) {
            gestureController.onReset();
            gestureHandler = null;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        // Only the current event e2 is used; the first event and the two float arguments are
        // ignored.
        return handleTouch(e2);
    }

    @Override
    public boolean onTouchCancel(MotionEvent event) {
        return handleTouch(event);
    }
}
