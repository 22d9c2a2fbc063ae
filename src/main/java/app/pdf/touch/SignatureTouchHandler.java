/*
 * Handles touches on the signature overlay. On ACTION_DOWN it hit-tests the overlay and snapshots
 * the target's bounds and scale. On move, a body drag moves the target, LeftBottom rotates it and
 * RightBottom resizes it through a RectUpdater. On UP or CANCEL it pushes undo commands; RightTop
 * deletes the target. A body dragged onto another page is moved between the pages' temporary
 * caches. currentPageIndex, target, hitRegion and the snapshots carry the gesture across events.
 */
package app.pdf.touch;

import annotation.Annotation;
import annotation.RectUpdater;
import app.fill.FillEditManager;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.decor.ControlType;
import app.pdf.page.PdfPageService;
import app.signature.tasks.SignatureMoveTask;
import app.signature.tasks.SignatureRemoveTask;
import app.signature.tasks.SignatureResizeTask;
import app.signature.tasks.SignatureScaleTask;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.moffice.pdf.core.HitRegion;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import pdf.fillsign.SignOverlay;

import pdf.render.state.PageStateManager;

public class SignatureTouchHandler extends AnnotationLayout {
    /**
     * Annotation taken from the overlay on ACTION_DOWN; moves, rotations, resizes, deletes and the
     * undo tasks all act on it.
     */
    private Annotation target;
    /**
     * downX/downY hold the down point in page coordinates for the slop test. lastX/lastY hold the
     * last applied point, so drags and resizes use deltas.
     */
    private float downY;
    private float downX;
    private float lastY;
    private float lastX;
    protected PDFRenderView_Logic renderLogic;
    /**
     * Starts from DisplayConfig.isSplitScreen() and changes in onNightModeChanged; isVisible
     * requires it.
     */
    private boolean signatureEnabled;
    /**
     * Cleared on each ACTION_DOWN; while it is true, onTouchEvent rejects events.
     */
    private boolean touchBlocked;

    private SignOverlay controller;

    private HitRegion hitRegion;

    /**
     * A move must exceed this page-coordinate distance on either axis before a fresh gesture
     * reacts.
     */
    private final float touchSlop = 3f;

    /**
     * Page of the active gesture, or -1 between gestures. A body drag updates it when the target
     * crosses to another page.
     */
    private int currentPageIndex = -1;

    /**
     * Screen point of the previous rotation step. It is reset after each step, so each move
     * applies only the angle since the last one.
     */
    private final PointF downPoint = new PointF();

    /**
     * Bounds and scale captured at ACTION_DOWN, used as the before-values in the undo tasks.
     */
    private final RectF rectStart = new RectF();
    private float scaleStart;

    /**
     * Created on the first hit and reused by later resize gestures.
     */
    private RectUpdater transformer;

    public SignatureTouchHandler(int type, PDFRenderView_Logic renderLogic) {
        super(type, renderLogic);
        this.renderLogic = renderLogic;
        signatureEnabled = DisplayConfig.isSplitScreen();
    }

    /**
     * Handles an event that lands on no page. DOWN clears the overlay and leaves the event
     * unconsumed. UP or CANCEL finish the gesture with the last applied page point, because this
     * event has no page coordinates. Other actions are consumed and ignored.
     */
    private boolean finishTouch(int action, int curPageIndex, PdfPageScroller mLogic) {
        if (action == MotionEvent.ACTION_DOWN) {
            controller.reset();
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (controller.isScaleActive()) {
                PageSlot item = findItemByIndex(mLogic, curPageIndex);
                layoutAnnotation(item, target);
            }
            recordGesture(lastX, lastY);
            endGesture(action);
        }
        return true;
    }

    /**
     * Records a finished resize or drag for undo. touchMoved is set only by a RightBottom resize
     * (so the transformer has been begun) and scaleActive only by a body drag; a gesture has one
     * region, so at most one of them is set.
     */
    private void recordGesture(float x, float y) {
        if (controller.isTouchMoved()) {
            transformer.finish(x, y);
            FillEditManager.getInstance().getUndoManager().pushCommand(
                    new SignatureResizeTask(target, rectStart, target.getBounds(), transformer));
        }
        if (controller.isScaleActive()) {
            FillEditManager.getInstance().getUndoManager().pushCommand(
                    new SignatureMoveTask(target, rectStart, target.getBounds()));
        }
    }

    private void endGesture(int action) {
        resetState();
    }

    /**
     * Clearing both flags stops recordGesture from pushing commands again until a new gesture sets
     * them.
     */
    private void resetState() {
        currentPageIndex = -1;
        controller.setTouchMoved(false);
        controller.setScaleActive(false);
        this.renderLogic.refresh();
    }

    @Override
    public boolean isTouchable() {
        // Touch works only in normal mode and while the annotation task queue is unlocked.
        if (PageStateManager.getInstance().isNormalMode()) {
            return !AnnotationTaskQueue.getInstance().isLocked();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return signatureEnabled && isTouchable();
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Masking with 0xff drops the pointer index bits, so secondary-pointer actions fall to the
        // default branch.
        int action = ev.getAction() & 0xff;
        if (action == MotionEvent.ACTION_DOWN) {
            touchBlocked = false;
        }
        if (touchBlocked) {
            return false;
        }
        PdfPageScroller mLogic = (PdfPageScroller) renderLogic.getBaseLogic();
        // The overlay is looked up on each event and stored in the field for the helper methods.
        // Without the scroller or the overlay, nothing is handled.
        controller = (SignOverlay) renderLogic.getRender().findDecor(ControlType.SIGNATURE_CONTROL);
        if (mLogic == null || controller == null) {
            return false;
        }
        PageSlot layout = mLogic.findPageAt(ev.getX(), ev.getY());
        if (layout == null) {
            return finishTouch(action, currentPageIndex, mLogic);
        }
        // The pointer is over a page other than the gesture's page.
        if (currentPageIndex >= 0 && currentPageIndex != layout.pageIndex) {
            if (action == MotionEvent.ACTION_MOVE) {
                // A body drag moves the annotation between the two pages' temporary cache lists,
                // reselects it on the new page and follows it there. Other handles consume moves
                // off their page. None falls through to the normal move handling.
                if (hitRegion == HitRegion.Region) {
                    // 从一页拖动到另一页
                    PdfPageService.getInstance().getPage(currentPageIndex).getTemporaryCache().getList().remove(target);
                    PdfPageService.getInstance().getPage(layout.pageIndex).getTemporaryCache().getList().add(target);

                    controller.select(layout.pageIndex, target);
                    currentPageIndex = layout.pageIndex;
                } else if (hitRegion != HitRegion.None) {
                    return true;
                }
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (controller.isScaleActive()) {
                    layoutAnnotation(layout, target);
                }
                recordGesture(lastX, lastY);
                endGesture(action);
                return true;
            }
        }
        float[] r = mLogic.toPageCoords(layout, ev.getX(), ev.getY());
        float newX = r[0];
        float newY = r[1];
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                renderLogic.getMenuUtil().dismiss();
                downPoint.set(ev.getX(), ev.getY());
                hitRegion = controller.hitTest(mLogic, layout, ev.getX(), ev.getY());
                if (hitRegion == HitRegion.None) {
                    controller.reset();
                    return false;
                }
                target = controller.getAnnotation(layout.pageIndex);
                // Both limits are half the slot width, capped at 595.3 and 300 respectively; a
                // width of 800 gives 400 and 300.
                float descent = Math.min(layout.width / 2f, 595.3f);
                float ascent = Math.min(layout.width / 2f, 300f);
                if (transformer == null) {
                    transformer = new RectUpdater();
                }
                lastX = newX;
                lastY = newY;
                downX = newX;
                downY = newY;
                // Only the resize handle begins the transformer. touchMoved, set only by this
                // handle, tells recordGesture to finish it.
                if (hitRegion == HitRegion.RightBottom) {
                    transformer.begin(target, hitRegion, newX, newY, descent, ascent);
                }
                currentPageIndex = layout.pageIndex;
                //变形之前，记录位置
                rectStart.set(target.getBounds());
                scaleStart = target.getScale();
                renderLogic.refresh();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean moved = false;
                // A down at (100, 100) and a move to (102, 104) pass, since dy 4 exceeds 3. Once
                // the drag or resize flag is set, smaller moves are applied too.
                if (Math.abs(newX - downX) > touchSlop
                        || Math.abs(newY - downY) > touchSlop) {
                    moved = true;
                }
                if (!(controller.isScaleActive() || controller.isTouchMoved() || moved)) {
                    return true;
                }
                renderLogic.getMenuUtil().dismiss();
                // A body drag moves the target by the delta since the last point, re-clamps it to
                // the page and sets scaleActive, which recordGesture records as a move.
                if (hitRegion == HitRegion.Region) {
                    float ox = newX - lastX;
                    float oy = newY - lastY;
                    if (target != null) {
                        target.move(ox, oy);
                        layoutAnnotation(layout, target);
                    }
                    lastX = newX;
                    lastY = newY;
                    controller.setScaleActive(true);
                    renderLogic.refresh();
                    return true;
                } else if (hitRegion == HitRegion.None) {
                    return true;
                }
                // Rotation is measured in screen coordinates around the on-screen center of the
                // bounds. The local downX/downY shadow the page-coordinate fields.
                if (hitRegion == HitRegion.LeftBottom) {
                    PdfPageScroller scroller = (PdfPageScroller) renderLogic.getBaseLogic();
                    RectF re = scroller.getPageScreenRect(layout.pageIndex, target.getBounds());
                    float touchX = ev.getX();
                    float touchY = ev.getY();
                    float downX = downPoint.x;
                    float downY = downPoint.y;
                    float centerX = re.centerX();
                    float centerY = re.centerY();
                    float angle = signedAngle(touchX, touchY, centerX, centerY, downX, downY);
                    target.rotate(angle);
                    downPoint.set(ev.getX(), ev.getY());
                } else if (hitRegion == HitRegion.RightBottom) {
                    transformer.update(newX, newY);
                    layoutAnnotation(layout, target);
                    lastX = newX;
                    lastY = newY;
                    controller.setTouchMoved(true);
                }
                renderLogic.refresh();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //缩放
                if (controller.isScaleActive()) {
                    layoutAnnotation(layout, target);
                }
                // Uses this event's page point, unlike the off-page and cross-page paths, which
                // use the last applied one.
                recordGesture(newX, newY);
                //删除
                if (hitRegion == HitRegion.RightTop) {
                    PdfPageService.getInstance().getPage(layout.pageIndex).getTemporaryCache().getList().remove(target);
                    controller.reset();
                    SignatureRemoveTask task = new SignatureRemoveTask(target);
                    FillEditManager.getInstance().getUndoManager().pushCommand(task);
                    return true;
                }
                if (hitRegion == HitRegion.LeftBottom) {
                    // Records the scale captured at ACTION_DOWN and the current scale.
                    SignatureScaleTask task = new SignatureScaleTask(target, scaleStart, target.getScale());
                    FillEditManager.getInstance().getUndoManager().pushCommand(task);
                }
                endGesture(action);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onNightModeChanged(boolean nightModelEnabled) {
        // The flag is stored in DisplayConfig first. Turning it off disables signatures. Turning
        // it on enables them only when isTouchable; otherwise the old state stays. onActiveChanged
        // fires only when the state actually changes.
        DisplayConfig.setSplitScreen(nightModelEnabled);
        boolean splitScreen = signatureEnabled;
        if (!nightModelEnabled) {
            signatureEnabled = false;
        } else if (isTouchable()) {
            signatureEnabled = nightModelEnabled;
        }
        if (splitScreen != signatureEnabled) {
            onActiveChanged(signatureEnabled);
        }
    }

    @Override
    protected void onActiveChanged(boolean active) {
        // Deactivation clears the overlay selection; activation needs no work here.
        if (!active) {
            SignOverlay controller = (SignOverlay) this.renderLogic.getRender().findDecor(ControlType.SIGNATURE_CONTROL);
            if (controller != null) {
                controller.reset();
            }
        }
    }

}
