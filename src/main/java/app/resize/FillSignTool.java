/*
 * Lets the user place, select, drag, resize, step-size and delete fill-and-sign items on PDF pages
 * by touch, and draws the selection through a SelectionOverlay. dispatchTouchEvent sends down,
 * move and up events to handleDown, handleMove and handleUp. The down records the page and the hit
 * region, each move shifts the overlay or drives a ResizeTracker, and the up writes the result to
 * the page's PDFFillSign and pushes an undo action. Taps go through onSingleTap, which selects the
 * item under the finger or adds a new one. The fields signIndex, pageIndex, lastBounds and hitArea
 * carry the current item and gesture between these calls, and the context menu's callbacks act on
 * that same item.
 */
package app.resize;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.fill.AbstractTouchHandler;
import app.fill.FillEditManager;
import app.fill.PdfTouchController;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pen.PenSettings;
import app.pdf.action2.PageMoveAction;
import app.pdf.action2.PageTurnAction;
import app.pdf.action2.RectCenterAction;
import app.pdf.action2.RectScaleAction;
import app.pdf.action2.ScrollStepAction;
import app.pdf.action2.ScrollStepReverseAction;
import app.pdf.page.PdfPageService;
import app.pdf.popmenu.FontMenuPresenter;
import app.selection.core.PageViewUtils;
import app.shell.ReaderManager;
import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.moffice.pdf.core.HitRegion;
import cn.norvavio.moffice.pdf.core.formfill.PDFFillSign;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class FillSignTool extends AbstractTouchHandler {
    /**
     * Touch radius around the resize handle in screen pixels, set in the static block: 20 dp on
     * tablets and 25 dp otherwise. getHitArea may shrink it for small items.
     */
    private static final float hitSlop;
    private PDFRenderView renderView;
    private SelectionOverlay overlay;
    private ResizeTracker transformer;
    /**
     * Lower bound on the item scale, used by applyHitResult when stepping with false. At or above
     * it, the stepped scale becomes the pen default.
     */
    private float minScore = 0.512F;
    /**
     * Page number of the item being edited. It is -1 until a down event lands on a page, and it
     * keeps the previous value when a down lands off every page.
     */
    private int pageIndex = -1;
    /**
     * Index of the selected item within the page's PDFFillSign. selectOrCreateSignature and
     * createSignature set it, and the move, scale and step calls read it.
     */
    private int signIndex;
    /**
     * lastX and lastY are the page coordinates of the last down or move point; handleMove takes
     * its drag deltas from them.
     */
    private float lastX;
    private float lastY;
    /**
     * What the current gesture grabbed: Region for the item body, Right for the resize handle,
     * None otherwise. It is reset on every up that lands over a page.
     */
    private HitRegion hitArea;
    /**
     * Item rect after the last committed move, resize or creation. It is the before-state for
     * RectCenterAction and the rect a cross-page drag falls back to.
     */
    private RectF lastBounds;

    public FillSignTool(PdfTouchController controller) {
        super(controller);
        this.hitArea = HitRegion.None;
        this.lastBounds = new RectF();
        this.setFlags(3);
        this.initialize();
    }

    private void initialize() {
        this.renderView = ReaderManager.getInstance().getRenderView();
        this.overlay = new SelectionOverlay();
    }

    /**
     * Returns true only while dragging the body or the handle. It returns false when the finger is
     * over no page, and the overlay then stays unchanged.
     */
    private boolean handleMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] point = this.toPageCoords(x, y);
        float px = point[0];
        float py = point[1];
        PageSlot info = this.getPageRegionAt(x, y);
        if (info == null) {
            return false;
        } else {
            if (this.hitArea == HitRegion.Region) {
                // Once the item's bottom reaches the slot's bottom, further downward motion is
                // dropped while sideways and upward motion still apply.
                float bottom = this.overlay.getBounds().bottom;
                this.overlay.setMoving(true);
                // Deltas are in page coordinates: a last point of (100, 200) and a current point
                // of (110, 205) offset the overlay by (10, 5).
                float dx = px - this.lastX;
                float dy = py - this.lastY;
                if (bottom >= info.getBounds().bottom && dy > 0) {
                    dy = 0;
                }

                this.overlay.offsetBounds(dx, dy);
                this.lastX = px;
                this.lastY = py;
                this.renderView.refresh();
                return true;
            } else if (this.hitArea == HitRegion.Right) {
                this.overlay.setResizing(true);
                // startHandleDrag primed the tracker on the down event. Its current rect replaces
                // the overlay bounds on each move.
                this.getTransformer().resize(px, py);
                this.overlay.setBounds(this.getTransformer().getCurrentRect());
                this.renderView.refresh();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Commits a drag or resize, records it for undo and clears the gesture; every path returns
     * false. The up position is stored in the overlay so the menu's delete action can find the
     * page later.
     */
    private boolean handleUp(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        this.overlay.setEventX(x);
        this.overlay.setEventY(y);
        PageSlot info = this.getPageRegionAt(event.getX(), event.getY());
        if (info == null) {
            return false;
        } else {
            int pageIdx;
            if (this.overlay.isMoving()) {
                pageIdx = info.pageIndex;
                // A drag released on a page other than the one it started on is dropped. The flags
                // are cleared, the document item is not moved and the overlay returns to it.
                if (this.pageIndex != pageIdx) {
                    this.overlay.setBounds(new RectF(this.lastBounds));
                    this.clearDragFlags();
                    this.refreshView();
                    return false;
                }

                // clampToPage edits the overlay bounds in place, and the item is then moved to the
                // centre of the clamped rect.
                this.clampToPage(info, this.overlay.getBounds());
                this.clearDragFlags();
                this.moveSignature(this.overlay.getBounds().centerX(), this.overlay.getBounds().centerY(), true);
            } else if (this.overlay.isResizing()) {
                // The scale is derived from the resized overlay width before scaleSignatureAt
                // reads it back from the overlay.
                this.updateScale();
                this.clearDragFlags();
                this.scaleSignatureAt(x, y, this.overlay.getScale(), true);
                // The resized rect becomes the restore point, so a later cross-page drag snaps
                // back to this size.
                this.lastBounds.set(this.overlay.getBounds());
            }

            this.hitArea = HitRegion.None;
            return false;
        }
    }

    private void resetState() {
        this.overlay.reset();
        this.hitArea = HitRegion.None;
    }

    private void refreshView() {
        this.renderView.refresh();
        PageViewUtils.refreshRender(this.renderView);
    }

    /**
     * Maps the overlay mode to a tracking event name. Modes outside 1 to 5, such as -1, report
     * nothing.
     */
    private void reportFillType(int mode) {
        if (mode == 1) {
            this.trackEvent("fill_tick");
        } else if (mode == 2) {
            this.trackEvent("fill_cross");
        } else if (mode == 4) {
            this.trackEvent("fill_circle");
        } else if (mode == 3) {
            this.trackEvent("fill_square");
        } else if (mode == 5) {
            this.trackEvent("fill_line");
        }

    }

    /**
     * The scale is the ratio of resized width to original width: a rect that started 100 wide and
     * ends 150 wide gives 1.5. Height is not consulted.
     */
    private void updateScale() {
        RectF rect = this.getTransformer().getOriginalRect();
        float scale = this.overlay.getBounds().width() / rect.width();
        this.overlay.setScale(scale);
    }

    /**
     * A touch off every page leaves pageIndex and the overlay's page unchanged.
     */
    private void updatePageIndex(float x, float y) {
        PDFPage page = this.getPageAt(x, y);
        if (page != null) {
            this.pageIndex = page.getPageNumber();
            this.overlay.setPageIndex(this.pageIndex);
        }
    }

    // Keeps the item's scale as the default unless it is too small or no longer fits inside the page
    private void applyHitResult(PDFPage page, boolean enable) {
        PDFFillSign item = page.getFillSign();
        if (item != null) {
            float scale = item.getItemScale(page.getPageNumber(), this.signIndex);
            PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
            // With false, a scale below minScore is ignored. With true, a rect that touches or
            // crosses any edge of mTarget's box is ignored, since the comparisons are inclusive.
            if (!enable) {
                if (scale < this.minScore) {
                    return;
                }
            } else {
                RectF rect = item.getItemRect(page.getPageNumber(), this.signIndex);
                if (rect.left <= mTarget.baseWidth || rect.top <= mTarget.baseHeight || rect.right >= mTarget.baseWidth + mTarget.width || rect.bottom >= mTarget.baseHeight + mTarget.height) {
                    return;
                }
            }

            // createSignature and selectOrCreateSignature read this scale from the pen settings
            // when they call addItem, so new items start at the stepped size.
            settings.setScale(scale);
            RectF rect1 = item.getItemRect(page.getPageNumber(), this.signIndex);
            this.overlay.setBounds(rect1);
        }

    }

    /**
     * Shows the item menu over the overlay's screen rect, closing any open menu first; nothing is
     * shown when getScreenRect returns null. x and y only reach cancelSignature and
     * confirmSignature, which take their page from getCurrentPage, and getCurrentPage does not
     * read them.
     */
    private void showContextMenu(float x, float y) {
        RectF rect = this.renderView.getReadMgrExpand().getScreenRect(this.pageIndex, this.overlay.getBounds());
        if (rect != null) {
            if (this.renderView.getMenuUtil().isShowing()) {
                this.renderView.getMenuUtil().dismiss();
            }

            FontMenuPresenter.FontMenuListener baseMenuModel = new FontMenuPresenter.FontMenuListener() {
                @Override
                public void onDecreaseFont() {
                    FillSignTool.this.cancelSignature(x, y, true);
                    FillSignTool.this.clearDragFlags();
                }

                @Override
                public void onIncreaseFont() {
                    FillSignTool.this.confirmSignature(x, y, true);
                    FillSignTool.this.clearDragFlags();
                }

                @Override
                public void onDeleteClicked() {
                    // Deletes the selected item at the position of the last up event and records
                    // the deletion for undo.
                    FillSignTool.this.fillSignatureAt(FillSignTool.this.overlay.getEventX(), FillSignTool.this.overlay.getEventY(), FillSignTool.this.signIndex, true);
                }
            };
            this.renderView.getMenuUtil().show(rect, baseMenuModel);
        }

    }

    private void clearDragFlags() {
        this.overlay.setMoving(false);
        this.overlay.setResizing(false);
    }

    /**
     * Mode 5 makes SelectionOverlay.drawBorder draw the round resize handle.
     */
    private void startHandleDrag(float px, float py) {
        this.getTransformer().beginResize(this.hitArea, px, py, this.overlay.getBounds());
        this.overlay.setMode(5);
    }

    // Moves the rect back inside the page, shrinking it only where it is larger than the page
    private void clampToPage(PageSlot info, RectF rect) {
        if (info != null) {
            RectF inBox = new RectF(rect);
            float w = rect.width();
            float h = rect.height();
            float left = info.baseWidth;
            float right = info.baseWidth + info.width;
            float top = info.baseHeight;
            float bottom = info.baseHeight + info.height;
            // Example with a slot spanning 0 to 200: a 50-wide rect at -10..40 becomes 0..50. A
            // 250-wide rect at -10..240 ends at 0..200, because the right-edge step pushes left to
            // -50 and then clips it.
            if (inBox.left < left) {
                inBox.left = left;
                inBox.right = left + w;
            }

            if (inBox.right > right) {
                inBox.right = right;
                inBox.left = right - w;
                if (inBox.left < left) {
                    inBox.left = left;
                }
            }

            if (inBox.top < top) {
                inBox.top = top;
                inBox.bottom = top + h;
                if (inBox.bottom > bottom) {
                    inBox.bottom = bottom;
                }
            }

            if (inBox.bottom > bottom) {
                inBox.bottom = bottom;
                inBox.top = bottom - h;
                if (inBox.top < top) {
                    inBox.top = top;
                }
            }

            // Writes back into the caller's object, which in handleUp is the overlay bounds
            // itself.
            rect.set(inBox);
        }
    }

    /**
     * Closes any open menu, records the page and the down point, and classifies the hit. Only a
     * press on the handle starts a resize here; a press on the body just marks Region. It returns
     * true only for those two cases.
     */
    private boolean handleDown(MotionEvent event) {
        if (this.renderView.getMenuUtil().isShowing()) {
            this.renderView.getMenuUtil().dismiss();
        }

        float x = event.getX();
        float y = event.getY();
        float[] pt = this.toPageCoords(x, y);
        this.updatePageIndex(x, y);
        this.lastX = pt[0];
        this.lastY = pt[1];
        float slop = hitSlop;
        this.hitArea = this.getHitArea(x, y, slop);
        this.overlay.setDownX(this.lastX);
        this.overlay.setDownY(this.lastY);
        if (this.hitArea == HitRegion.Right) {
            this.startHandleDrag(this.lastX, this.lastY);
            return true;
        } else {
            return this.hitArea == HitRegion.Region;
        }
    }

    /**
     * Ignores x and y. The page comes from the inherited mTarget's pageIndex, and the result is
     * null when mTarget is null.
     */
    private PDFPage getCurrentPage(float x, float y) {
        return this.mTarget == null ? null : PdfPageService.getInstance().getPage(this.mTarget.pageIndex);
    }

    /**
     * Created on first use, so the same tracker keeps the original and current rects across the
     * down, moves and up of a resize.
     */
    private ResizeTracker getTransformer() {
        if (this.transformer == null) {
            this.transformer = new ResizeTracker();
        }

        return this.transformer;
    }

    /**
     * Returns -1 when no page or no fill-sign data is under the point; otherwise it returns
     * findItemIndex's result for the point in page coordinates.
     */
    private int findSignIndex(float x, float y) {
        PDFPage pdfPage = this.getPageAt(x, y);
        if (pdfPage == null) {
            return -1;
        } else {
            float[] point = this.toPageCoords(x, y);
            PDFFillSign item = pdfPage.getFillSign();
            return item == null ? -1 : item.findItemIndex(point[0], point[1], pdfPage.getPageNumber());
        }
    }

    private PDFPage getPageAt(float x, float y) {
        PageSlot info = this.getPageRegionAt(x, y);
        return info == null ? null : PdfPageService.getInstance().getPage(info.pageIndex);
    }

    /**
     * Throws ClassCastException if the view's base logic is not a PdfPageScroller.
     */
    private PageSlot getPageRegionAt(float x, float y) {
        PdfPageScroller scroller = (PdfPageScroller) this.renderView.getBaseLogic();
        PageSlot slot = scroller.findPageAt(x, y);
        return slot == null ? null : slot;
    }

    /**
     * Off every page this returns {0, 0}, so callers get the page origin rather than null.
     */
    public float[] toPageCoords(float x, float y) {
        PageSlot info = this.getPageRegionAt(x, y);
        return info == null ? new float[2] : ((PdfPageScroller) this.renderView.getBaseLogic()).toPageCoords(info, x, y);
    }

    public SelectionOverlay getOverlay() {
        return this.overlay;
    }

    /**
     * Returns the type of the item under the screen point, or -1 when there is no page, no
     * fill-sign data or no item.
     */
    public int getSignatureId(float x, float y) {
        PDFPage pdfPage = this.getPageAt(x, y);
        if (pdfPage == null) {
            return -1;
        } else {
            PDFFillSign item = pdfPage.getFillSign();
            if (item == null) {
                return -1;
            } else {
                int signIndex = this.findSignIndex(x, y);
                return signIndex == -1 ? signIndex : item.getItemType(pdfPage.getPageNumber(), signIndex);
            }
        }
    }

    /**
     * Hit-tests in screen space against the overlay's rect grown by 10 px on each side. Example: a
     * 100 by 60 rect grows to 120 by 80, so slop is capped at min(40, 26.7) = 26.7 and the handle
     * zone is a 53.3 px square centred on the midpoint of the right edge.
     */
    private HitRegion getHitArea(float x, float y, float slop) {
        RectF rect = ReaderManager.getInstance().getRenderView().getReadMgrExpand().getScreenRect(this.pageIndex, this.overlay.getBounds());
        if (rect == null) {
            return HitRegion.None;
        } else {
            int delta = 10;
            rect.set(rect.left - (float)delta, rect.top - (float)delta, rect.right + (float)delta, rect.bottom + (float)delta);
            float limit = Math.min(rect.width() / 3.0F, rect.height() / 3.0F);
            if (slop > limit) {
                slop = limit;
            }

            RectF resizeRect = new RectF(rect.right - slop, rect.centerY() - slop, rect.right + slop, rect.centerY() + slop);
            // The handle counts only while the controller's active mode is 5. A Region hit also
            // sets the overlay mode to the type of the item under the point.
            if (this.mController.getActiveMode() == 5 && resizeRect.contains(x, y)) {
                return HitRegion.Right;
            } else {
                resizeRect.set(rect.left, rect.top, rect.right, rect.bottom);
                if (resizeRect.contains(x, y)) {
                    int id = this.getSignatureId(x, y);
                    this.overlay.setMode(id);
                    return HitRegion.Region;
                } else {
                    return HitRegion.None;
                }
            }
        }
    }

    /**
     * Moves the current item so its centre sits at (x, y) in page coordinates and optionally
     * records a RectCenterAction from lastBounds to the new rect. The new rect then becomes the
     * restore point and the menu is shown again.
     */
    public void moveSignature(float x, float y, boolean recordAction) {
        PDFPage page = this.getCurrentPage(x, y);
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                item.moveItem(x, y, this.pageIndex, this.signIndex);
                RectF rect = item.getItemRect(page.getPageNumber(), this.signIndex);
                if (recordAction) {
                    RectCenterAction action = new RectCenterAction(this, this.lastBounds, rect);
                    FillEditManager.getInstance().getUndoManager().pushCommand(action);
                }

                this.lastBounds.set(rect);
                this.overlay.setBounds(rect);
                this.showContextMenu(x, y);
                this.refreshView();
            }
        }
    }

    /**
     * Calls stepItemSize with true and lets applyHitResult decide whether the new size becomes the
     * default. It records a ScrollStepReverseAction if asked and syncs the overlay to the item's
     * rect.
     */
    public void confirmSignature(float x, float y, boolean recordAction) {
        PDFPage page = this.getCurrentPage(x, y);
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                boolean flag = true;
                item.stepItemSize(flag, page.getPageNumber(), this.signIndex);
                this.applyHitResult(page, flag);
                if (recordAction) {
                    ScrollStepReverseAction action = new ScrollStepReverseAction(this);
                    FillEditManager.getInstance().getUndoManager().pushCommand(action);
                }

                RectF rect = item.getItemRect(page.getPageNumber(), this.signIndex);
                this.overlay.setBounds(rect);
                this.showContextMenu(x, y);
                this.refreshView();
            }
        }
    }

    /**
     * Falls back to the mTarget page when no page is under (x, y). The undo entry stores the item
     * type, taken from the point or else from the overlay mode, together with the last down point,
     * before fillSignature deletes item id.
     */
    public void fillSignatureAt(float x, float y, int id, boolean recordAction) {
        PDFPage target = this.getPageAt(x, y);
        if (target == null) {
            target = this.getCurrentPage(x, y);
        }

        if (target != null) {
            if (recordAction) {
                int signatureId = this.getSignatureId(x, y);
                if (signatureId == -1) {
                    signatureId = this.overlay.getMode();
                }

                PageMoveAction action = new PageMoveAction(this, signatureId, this.lastX, this.lastY, target, id);
                FillEditManager.getInstance().getUndoManager().pushCommand(action);
            }

            this.fillSignature(target, id);
        }
    }

    /**
     * Deletes item id and hides the overlay and the menu. No undo entry is recorded here.
     */
    public void fillSignature(PDFPage page, int id) {
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                item.deleteItem(page.getPageNumber(), id);
                this.renderView.getMenuUtil().dismiss();
                this.overlay.setVisible(false);
                PageViewUtils.refreshRender(this.renderView);
            }
        }
    }

    /**
     * Scales the selected item. The recorded RectScaleAction takes its before and after rects from
     * the tracker, which holds the rects of the last resize gesture.
     */
    public void scaleSignatureAt(float x, float y, float scale, boolean recordAction) {
        PDFPage page = this.getPageAt(x, y);
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                item.scaleItem(page.getPageNumber(), this.signIndex, scale);
                if (recordAction) {
                    RectF rect = this.getTransformer().getOriginalRect();
                    RectF newRect = this.getTransformer().getCurrentRect();
                    RectScaleAction action = new RectScaleAction(this, page, rect, newRect, this.signIndex);
                    FillEditManager.getInstance().getUndoManager().pushCommand(action);
                }

                this.showContextMenu(x, y);
                this.refreshView();
            }
        }
    }

    /**
     * Applies a scale to a given item with no undo entry, no menu and no change to the overlay.
     */
    public void scaleSignature(PDFPage page, float scale, int signatureId) {
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                item.scaleItem(page.getPageNumber(), signatureId, scale);
                this.refreshView();
            }
        }
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        this.overlay.setVisible(true);
        if (this.hitArea == HitRegion.Right) {
            return false;
        } else {
            if (this.hitArea == HitRegion.Region) {
                this.overlay.setMode(this.getSignatureId(x, y));
            } else {
                this.overlay.setMode(this.mController.getActiveMode());
            }

            // found is true whenever a page is under the tap. selectOrCreateSignature has already
            // shown the menu, and showContextMenu closes it before showing it again.
            boolean found = this.selectOrCreateSignatureOnTap(x, y, this.overlay.getMode(), true);
            if (found) {
                this.showContextMenu(x, y);
            }

            this.reportFillType(this.overlay.getMode());
            return true;
        }
    }

    @Override
    public void draw(Canvas canvas, Rect bounds) {
        this.overlay.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean act = true;
        switch (event.getAction()) {
            case 0:
                act = this.handleDown(event);
                break;
            case 1:
                act = this.handleUp(event);
                break;
            case 2:
                act = this.handleMove(event);
        }

        return act;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return this.hitArea == HitRegion.Region;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.resetState();
    }

    /**
     * x and y go straight to addItem with no toPageCoords conversion, unlike in
     * selectOrCreateSignature. No undo entry is recorded, and the menu is placed using lastX and
     * lastY.
     */
    public void createSignature(float x, float y, PDFPage page, int id) {
        PDFFillSign item = page.getFillSign();
        if (item != null) {
            PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
            float scale = settings.getScale();
            this.signIndex = item.addItem(x, y, scale, page.getPageNumber(), id);
            RectF bounds = item.getItemRect(page.getPageNumber(), this.signIndex);
            this.overlay.setBounds(bounds);
            this.lastBounds.set(bounds);
            this.overlay.setVisible(true);
            this.refreshView();
            this.showContextMenu(this.lastX, this.lastY);
        }
    }

    /**
     * Reuses the item under the tap if there is one; otherwise it adds one at the tap, in page
     * coordinates, with the pen's default scale. Only a newly added item gets a PageTurnAction.
     * The hit region is then tested again, so the next gesture starts from this selection.
     */
    public void selectOrCreateSignature(float x, float y, PDFPage page, int id, boolean recordAction) {
        if (page != null) {
            float[] pt = this.toPageCoords(x, y);
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                boolean found = item.containsPoint(pt[0], pt[1], page.getPageNumber());
                if (found) {
                    this.signIndex = this.findSignIndex(x, y);
                } else {
                    PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
                    float scale = settings.getScale();
                    this.signIndex = item.addItem(pt[0], pt[1], scale, page.getPageNumber(), id);
                }

                if (!found && recordAction) {
                    PageTurnAction action = new PageTurnAction(this, x, y, id, page, this.signIndex);
                    FillEditManager.getInstance().getUndoManager().addCommand(action);
                }

                RectF bounds = item.getItemRect(page.getPageNumber(), this.signIndex);
                this.overlay.setBounds(bounds);
                this.lastBounds.set(bounds);
                this.refreshView();
                this.hitArea = this.getHitArea(x, y, hitSlop);
                this.showContextMenu(this.lastX, this.lastY);
            }
        }
    }

    public boolean selectOrCreateSignatureOnTap(float x, float y, int id, boolean recordAction) {
        PDFPage target = this.getPageAt(x, y);
        if (target == null) {
            return false;
        } else {
            this.selectOrCreateSignature(x, y, target, id, recordAction);
            return true;
        }
    }

    public void cancelSignature(float x, float y, boolean recordAction) {
        PDFPage page = this.getCurrentPage(x, y);
        if (page != null) {
            PDFFillSign item = page.getFillSign();
            if (item != null) {
                boolean flag = false;
                item.stepItemSize(flag, page.getPageNumber(), this.signIndex);
                this.applyHitResult(page, flag);
                if (recordAction) {
                    ScrollStepAction action = new ScrollStepAction(this);
                    FillEditManager.getInstance().getUndoManager().addCommand(action);
                }

                // As in confirmSignature, the overlay bounds are refreshed after the size step.
                RectF rect = item.getItemRect(page.getPageNumber(), this.signIndex);
                this.overlay.setBounds(rect);
                this.showContextMenu(x, y);
                this.refreshView();
            }
        }
    }

    static {
        // Example: at 2 px per dp, a phone gets 25 × 2 = 50 px of slop.
        int scaleFactor = DisplayConfig.isTablet() ? 20 : 25;
        hitSlop = (float)scaleFactor * DisplayConfig.getPixelsPerDp();
    }
}
