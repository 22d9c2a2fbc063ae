/*
 * The view lies over the PDF render view and sends touches either to the annotation being edited
 * or to the annotation controller's current tool. A confirmed tap hit-tests the page under it. A
 * link hit is followed, and an annotation hit opens a type-specific edit object with a popup menu.
 * Edit objects are cached by annotation handle while the controller reports it is in mode. The
 * field currentEdit holds at most one open edit, and finishEdit closes it when the page, tool,
 * orientation or mode changes or when the user taps outside it. dispatchTouchEvent filters each
 * event, then forwards it to the render view and then to a GestureDetector, whose callbacks do the
 * rest.
 */
package cn.norvavio.pdf.viewer.shell.annotation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.annot.edit.BaseAnnotationEdit;
import app.annot.edit.PointData;
import app.annot.edit.TextAnnotationEdit;
import app.annot.edit.TextMarkupAnnotationEdit;
import app.annot.edit.TypeWriterAnnotationEdit;
import app.analytics.Analytics;
import app.annotation.AnnotationMode;
import cn.norvavio.pdf.share.AppConfig;
import app.ink2.InkAnnotationEdit;
import link.LinkFactory;
import app.link.LinkLauncher;
import app.log.Logger;
import app.pdf.action.LinkAction;
import app.pdf.params.PageRenderParams;
import app.pdf.popmenu.AnnotationMenuPresenter;
import app.pdf.popmenu.MenuManager;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.selection.core.PageViewUtils;
import app.shell.ReaderManager;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationHandler;
import annotation.ui2.AnnotationHolder;
import annotation.ui2.AnnotationUtil;
import annotationsupport.AnnotationTaskQueue;
import app.page.PageInfo;
import check.Preconditions;
import gesture.TouchInterceptor;
import hyperlink.HyperlinkHandler;
import pdf.render.state.PageChangeListener;
import pdf.render.state.PageStateManager;

public class PDFAnnotationView extends View implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        AnnotationController.ModeChangeListener,
        OrientationActivity.OrientationListener,
        PageChangeListener,
        TouchInterceptor,
        AnnotationController.ToolSelectedListener,
        AnnotationHandler,
        PopupWindow.OnDismissListener {
    private static final boolean DEBUG = AppConfig.DEBUG;
    /**
     * Kept in a field so that onDetachedFromWindow can pass the same instance to cancelTypeSix
     * that the constructor enqueued.
     */
    Runnable cancelEditTask;
    private PDFRenderView pdfRenderView = null;
    private AnnotationMenuPresenter annotationMenu = null;
    private BaseAnnotationEdit currentEdit = null;
    /**
     * Maps annotation.hashCodeOfHandle() to its edit object, so reopening the same annotation
     * reuses its edit. It is emptied and every edit in it disposed on each mode change.
     */
    private android.util.SparseArray<BaseAnnotationEdit> editCache = new android.util.SparseArray<BaseAnnotationEdit>();
    private GestureDetector gestureDetector = null;
    /**
     * Time of the last tap that was not rejected as rapid. isRapidTap leaves it unchanged while it
     * rejects taps.
     */
    private long lastTapTime;

    public PDFAnnotationView(Context context) {
        this(context, null);
    }

    public PDFAnnotationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Registers with the controller, activity, page-state and task-queue singletons.
     * onDetachedFromWindow removes most of these registrations.
     */
    public PDFAnnotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cancel only takes effect while the task queue reports it is loading (see
        // cancelEditIfActive).
        cancelEditTask = () -> cancelEditIfActive();
        AnnotationController.getInstance().setModeListener(this);
        AnnotationController.getInstance().setToolChangeListener(this);
        ReaderManager.getInstance().getComponent().getReader().addOrientationListener(this);
        PageStateManager.getInstance().addPageListener(this);
        AnnotationTaskQueue.getInstance().enqueueType6(cancelEditTask);
        initGestureDetector(context);
        AnnotationController.getInstance().setRefreshCallback(this);
    }

    /**
     * The view leaves its window when the reader closes or lays out a new document. The
     * controller's listeners are cleared only while they still hold this view; its refresh
     * callback, used without a check, stays until the next view sets its own.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (AnnotationController.getInstance().getRefreshCallback() == this) {
            AnnotationController.getInstance().setModeListener(null);
            AnnotationController.getInstance().setToolChangeListener(null);
        }
        PageStateManager.getInstance().removePageListener(this);
        // Withdraws the runnable that the constructor enqueued, so it cannot finish an edit on a
        // detached view.
        AnnotationTaskQueue.getInstance().cancelTypeSix(cancelEditTask);
    }

    /**
     * Runs from the task queue and closes any open edit only while the queue is loading, through
     * cancelEdit and then finishEdit.
     */
    private void cancelEditIfActive() {
        if (AnnotationTaskQueue.getInstance().isLoading()) {
            cancelEdit();
        }
    }

    /**
     * Returns true for the six listed types in any mode, and for every type while the controller
     * is in mode 3. checkEditPermission uses the result to decide whether a drag needs modify
     * permission.
     */
    private boolean isEditableAnnotationType(PDFAnnotation.AnnotationType type) {

        if (type == PDFAnnotation.AnnotationType.Text            // 便签
                || type == PDFAnnotation.AnnotationType.Ink          // 墨迹
                || type == PDFAnnotation.AnnotationType.TypeWriter   // 键入
                || type == PDFAnnotation.AnnotationType.Underline    // 下划线
                || type == PDFAnnotation.AnnotationType.Highlight    // 高亮
                || type == PDFAnnotation.AnnotationType.StrikeOut) { // 删除线
            return true;
        }

        if (AnnotationController.getInstance().getMode() == 3) {
            return true;
        }

        return false;
    }

    /**
     * Called from dispatchTouchEvent on ACTION_UP. An open edit receives its onDown callback and
     * its menu is rebuilt. With no edit, the tool's onTouchDown is called. The view redraws only
     * when the receiver reports the event handled.
     */
    private boolean handleTouchUp(MotionEvent event) {
        boolean ret = false;
        if (currentEdit != null) {
            ret = currentEdit.onDown(event);
            // The current menu is dismissed first because createAndShowMenu shows the new
            // presenter only when MenuManager reports no menu open.
            MenuManager.dismissMenu();
            createAndShowMenu(currentEdit);
        } else {
            AnnotationMode tool = AnnotationController.getInstance().getTool();
            if (tool != null) {
                ret = tool.onTouchDown(event);
            }
        }
        if (ret) {
            this.invalidate();
        }
        return ret;
    }

    /**
     * Runs for every event outside form mode. The render view receives the event a second time
     * only when the tool's onTouchUp accepts it, and nothing is sent when no tool is set.
     */
    private boolean forwardTouchToRenderView(MotionEvent event) {
        boolean ret = false;
        if (AnnotationController.getInstance().getTool() != null) {
            ret = AnnotationController.getInstance().getTool().onTouchUp(event);
        }
        if (ret) {
            getPDFRenderView().dispatchTouchEvent(event);
        }
        return ret;
    }

    /**
     * Annotations can be opened for editing only while the controller is not in typewriter mode.
     */
    private boolean canEditAnnotation() {
        return !AnnotationController.getInstance().isTypeWriterMode();
    }

    /**
     * Passes this view as dismiss listener, so closing the menu reaches onDismiss, which resets
     * the edit and ends the current tool.
     */
    private boolean showAnnotationMenu() {
        return annotationMenu != null && annotationMenu.showMenuWithDismissListener(this);
    }

    /**
     * The payload is cast to LinkAction without a check, so callers must pass a Link hit that has
     * a payload. GoTo and URI actions return true when handled. Every other action type returns
     * false, and handleHitResult then goes on as for an ordinary annotation.
     */
    private boolean handleLinkResult(PDFPage.HitResult result) {
        PDFRenderView renderView = getPDFRenderView();
        LinkAction action = (LinkAction) result.payload;
        LinkAction.ActionType type = action.getType();

        if (type == LinkAction.ActionType.GoTo) {
            final PDFDestination dest = action.getDestination();
            PageRenderParams.PageRenderParamsBuilder builder
                    = PageRenderParams.newBuilder();
            builder.withDestination(dest);
            // Builds render parameters that carry only the destination and hands their target to
            // the read manager, which moves the view.
            renderView.getReadMgr().bindListener(builder.getTarget(), null);
            return true;
        }

        if (type == LinkAction.ActionType.URI) {
            final String uri = action.getUri();
            // The hyperlink handler gets the first chance at the URI. If it takes it, the soft
            // keyboard is hidden whenever the input method manager reports it active.
            if (HyperlinkHandler.getInstance().handleUrl(uri)) {
                InputMethodManager systemService = (InputMethodManager) renderView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService.isActive()) {
                    SoftKeyboardUtil.hideSoftInput(renderView);
                }
                return true;
            } else {
                // Used as a fallback when the handler declines. If the factory returns no
                // launcher, the method falls through to false.
                LinkLauncher linkLauncher = LinkFactory.create(uri);
                if (linkLauncher != null) {
                    linkLauncher.launch(getContext());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Since lastTapTime is updated only on accepted taps, a burst is measured from its first tap.
     * For example, with a 300 ms timeout, taps at 0, 200 and 350 ms give false, true and false,
     * because 350 - 0 is not under 300.
     */
    private boolean isRapidTap() {
        long now = System.currentTimeMillis();
        if (now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
            return true;
        }
        lastTapTime = now;
        return false;
    }

    /**
     * Fetched lazily from the reader component on first use and then cached for the life of the
     * view.
     */
    private PDFRenderView getPDFRenderView() {
        if (pdfRenderView == null) {
            pdfRenderView = ReaderManager.getInstance().getComponent().getRenderView();
        }
        return pdfRenderView;
    }

    /**
     * Only a Text annotation records an analytics event. Every other type does nothing here.
     */
    private void showSelectNoteTip(PDFAnnotation.AnnotationType type) {
        switch (type) {
            case Text: {
                Analytics.trackWithResource("reading", "annotator", R.string.als_annotation_selectnote);
                break;
            }
        }
    }

    /**
     * Types not counted as editable pass at once. Editable ones need modify permission, and a
     * missing permission starts a request and rejects the current event.
     */
    private boolean checkEditPermission(PDFAnnotation.AnnotationType type) {
        if (!isEditableAnnotationType(type)) {
            return true;
        }
        return checkLoggedIn();
    }

    /**
     * Logs and returns false if either argument is null, so callers can pass lookups straight
     * through.
     */
    private boolean isValidHitResult(PDFPage.HitResult result, PageInfo pageCache) {
        if (null == result || null == pageCache) {
            Logger.error("AnnotationView", "checkValid failed, Illegal Arguments: result = "
                    + result + " , pageCache = " + pageCache);
            return false;
        }
        return true;
    }

    /**
     * Shows nothing for a null edit, a disabled edit, or an edit whose bounds are null or empty.
     * Each refusal is logged as a warning.
     */
    private void createAndShowMenu(BaseAnnotationEdit annotationEdit) {
        if (null == annotationEdit) {
            Logger.warn("AnnotationView", "Ignore, createAndShowMenu error , annotationEdit is null");
            return;
        }
        if (!annotationEdit.isEnabled()) {
            Logger.warn("AnnotationView", "Ignore, createAndShowMenu , should not Show AnnotationMenu ");
            return;
        }
        if (annotationEdit.getBounds() == null || annotationEdit.getBounds().isEmpty()) {
            Logger.warn("AnnotationView", "Ignore, createAndShowMenu error , annotationEdit.getRect is Illegal");
            return;
        }

        // The presenter is rebuilt from the edit's current state on every call, even when an
        // existing menu stays open and this one is not shown.
        PointData pointData = annotationEdit.createEditState();
        annotationMenu = new AnnotationMenuPresenter(getPDFRenderView(), pointData, annotationEdit);
        if (MenuManager.isMenuShowing()) {
            return;
        } else {
            showAnnotationMenu();
        }
    }

    /**
     * Disposes every non-null cached edit and then clears the map. An empty cache returns at once.
     */
    private synchronized void releaseEditCache() {
        int cacheSize = editCache.size();
        if (cacheSize < 1) {
            return;
        }
        for (int index = 0; index < cacheSize; ++index) {
            if (null == editCache.valueAt(index)) {
                continue;
            }
            editCache.valueAt(index).dispose();
        }
        editCache.clear();
    }

    /**
     * Returns true only when the hit is valid, typewriter mode is off, the payload is a
     * PDFAnnotation and an edit object exists for its type.
     */
    private boolean beginEditAnnotation(PDFPage.HitResult result,
                                        PageInfo pageInfo) {
        if (!isValidHitResult(result, pageInfo)) {
            return false;
        }
        if (canEditAnnotation() && (result.payload instanceof PDFAnnotation)) {
            // Closes any previous edit first, so the edit just chosen becomes the only open one.
            finishEdit();
            currentEdit = getOrCreateAnnotationEdit((PDFAnnotation) result.payload);
            if (null != currentEdit) {
                currentEdit.onEnter(result, pageInfo);
                // Hides the controller's UI while an edit is open. finishEdit shows it again.
                AnnotationController.getInstance().updateVisibility(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when an edit was open, which lets dispatchTouchEvent tell a touch-down
     * that closed an edit from one that did not.
     */
    private boolean finishEdit() {
        if (null != currentEdit) {
            // Runs before onExit and before currentEdit is cleared, so a dismissal that calls
            // onDismiss still finds the edit there to reset.
            dismissAnnotationMenu();
            AnnotationController.getInstance().updateVisibility(true);
            currentEdit.onExit();
            currentEdit = null;
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Returns null for a type with no edit class. An edit created while the controller is not in
     * mode is not cached, so each call then builds a new one.
     */
    private synchronized BaseAnnotationEdit getOrCreateAnnotationEdit(PDFAnnotation annotation) {

        Preconditions.checkNotNull(annotation);

        if (null == annotation) {
            Logger.error("AnnotationView", "getBaseAnnotationEditCache error , annotation is null");
            return null;
        }

        // The key is a hash of the annotation handle, so two handles with equal hashes would share
        // one cached edit.
        final int handle = annotation.hashCodeOfHandle();
        BaseAnnotationEdit annotationEdit = editCache.get(handle);
        if (annotationEdit == null) {
            PDFAnnotation.AnnotationType type = annotation.getType();
            if (type == PDFAnnotation.AnnotationType.Ink) {
                annotationEdit = new InkAnnotationEdit();
            } else if (isShapeType(type)) {
                annotationEdit = new TextMarkupAnnotationEdit();
            } else if (type == PDFAnnotation.AnnotationType.TypeWriter) {
                annotationEdit = new TypeWriterAnnotationEdit();
            } else if (type == PDFAnnotation.AnnotationType.Text) {
                annotationEdit = new TextAnnotationEdit();
            }

            // Only edits created while the controller is in mode are cached.
            if (annotationEdit != null && AnnotationController.getInstance().isInMode()) {
                editCache.put(handle, annotationEdit);
            }
        }
        return annotationEdit;
    }

    private void dismissAnnotationMenu() {
        if (annotationMenu != null && annotationMenu.isShowingFor()) {
            annotationMenu.dismiss();
        }
    }

    /**
     * Links with a payload are tried first, even in typewriter mode. Outside typewriter mode the
     * tap counts as handled even when no edit opens, so an empty-area tap is still consumed.
     */
    private boolean handleHitResult(PDFPage.HitResult result,
                                    PageInfo pageInfo) {
        if (!isValidHitResult(result, pageInfo)) {
            return false;
        }

        // Link handle with payload
        if (result.type == PDFAnnotation.AnnotationType.Link
                && result.payload != null && handleLinkResult(result)) {
            return true;
        }

        // A menu appears only when an edit actually opened.
        if (canEditAnnotation()) {
            if (beginEditAnnotation(result, pageInfo)) {
                createAndShowMenu(currentEdit);
            }
            return true;
        }
        return false;
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Also called from onSingleTapConfirmed, so a touch handled here and a tap confirmed right
     * after it within the double-tap timeout are not handled twice.
     */
    private boolean hitTestAnnotation(float x, float y) {
        // This check runs first, so a rapid tap skips the page lookups and the hit test
        // altogether.
        if (isRapidTap()) {
            return false;
        }
        PDFPage.HitResult result =
                getPDFRenderView().getReadMgr().hitTestPage(x, y);
        PageInfo pageInfo = getPDFRenderView().getReadMgrExpand().getPageAt(x, y);
        if (pageInfo == null) {
            Logger.error("AnnotationView", "isAnnotationHitted page cache is null");
            return false;
        }
        if (result == null) {
            Logger.warn("AnnotationView", "Hit result is null");
            return false;
        }
        return handleHitResult(result, pageInfo);
    }

    /**
     * True in modes 1 and 2 when no edit is open. dispatchTouchEvent then returns false at once,
     * so this view takes no part in the gesture.
     */
    private boolean canStartAnnotation() {
        return (AnnotationController.getInstance().getMode() == 1 ||
                AnnotationController.getInstance().getMode() == 2) &&
                currentEdit == null;
    }

    /**
     * A null edit counts as a miss. Otherwise the edit's onFling decides whether the point lies
     * inside it.
     */
    private boolean isPointInCurrentEdit(float x, float y) {
        return null != currentEdit
                && currentEdit.onFling(x, y);
    }

    private boolean isShapeType(PDFAnnotation.AnnotationType type) {
        return AnnotationUtil.isMarkupType(type);
    }

    /**
     * Entry point for touch interception. It declines while the task queue is loading or no tool
     * is active, and otherwise hit-tests at the event's view coordinates.
     */
    public boolean handleAnnotationTouch(MotionEvent event) {
        if (AnnotationTaskQueue.getInstance().isLoading()) {
            return false;
        }

        if (!AnnotationController.getInstance().isToolActive()) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        boolean handled;

        handled = hitTestAnnotation(x, y);

        if (handled) {
            invalidate();
        }

        return handled;
    }

    @Override
    public void onPageChanging(int fromPageNo, int toPageNo) {
        finishEdit();
    }

    @Override
    public boolean shouldInterceptTouch(MotionEvent event) {
        return handleAnnotationTouch(event);
    }

    @Override
    public void onPageChanged(int fromPageNo, int toPageNo) {

    }

    @Override
    public boolean handleRegion(PDFPage.HitResult result, PageInfo pageCache) {
        boolean beginEdit = beginEditAnnotation(result, pageCache);

        if (beginEdit) {
            showSelectNoteTip(result.type);
        }

        return beginEdit;
    }

    @Override
    public void onToolSelected(int tool) {
        finishEdit();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        finishEdit();
    }

    /**
     * Handles events in this order: an early decline, closing an edit on an outside touch-down, a
     * permission check on drag, the touch-up handling, forwarding to the render view, and finally
     * gesture detection, whose result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canStartAnnotation()) {
            return false;
        }

        // ACTION_DOWN outside the open edit closes it. A touch-down inside the edit, or one with
        // no edit open, skips this block.
        if (0 == ev.getActionMasked() && !isPointInCurrentEdit(ev.getX(), ev.getY()) && finishEdit()) {
            // In form mode the touch that closed the edit is consumed. Otherwise it is declined
            // unless the controller reports it is still editing.
            if (PageStateManager.getInstance().isFormMode()) {
                return true;
            }

            if (!AnnotationController.getInstance().isEditing()) {
                return false;
            }
        }

        // An ACTION_MOVE on an open edit is refused when the document lacks modify permission and
        // the edit's type needs it. checkLogin then also starts an access request.
        if (2 == ev.getActionMasked() && null != currentEdit) {
            if (!checkEditPermission(currentEdit.getAnnotation().getType())) {
                return false;
            }
        }

        // ACTION_UP is handled here before the gesture detector sees it.
        if (1 == ev.getActionMasked()) {
            handleTouchUp(ev);
        }

        // In form mode the tool's onTouchUp is not called and nothing is sent to the render view.
        if (!PageStateManager.getInstance().isFormMode()) {
            forwardTouchToRenderView(ev);
        }

        boolean handled = false;

        // The detector is set up in the constructor with long press turned off, so onLongPress is
        // never called from it.
        if (null != gestureDetector) {
            handled = gestureDetector.onTouchEvent(ev);
        }

        return handled;
    }


    @Override
    public boolean cancelEdit() {
        return finishEdit();
    }

    @Override
    public AnnotationHolder getHolder() {
        return this.currentEdit;
    }

    @Override
    public void onLayoutOrientation(int orientation) {

    }

    public BaseAnnotationEdit getBaseAnnotationEdit() {
        return currentEdit;
    }

    @Override
    public boolean isOwnAnnotation(PDFAnnotation annot) {
        // True only when an edit is open and the annotation equals the one it holds. A null
        // annotation gives false.
        return null != currentEdit && null != annot && annot.equals(currentEdit.getAnnotation());
    }

    public boolean checkLoggedIn() {
        return checkLogin(null);
    }

    /**
     * A null callback is replaced with one that ignores the password. The method returns true only
     * if the document already allows modification. Otherwise it asks for access and returns false,
     * and the caller rejects the current event.
     */
    public boolean checkLogin(PermissionChecker.PasswordCallback pwdCallback) {
        if (pwdCallback == null) {
            pwdCallback = new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {

                }
            };
        }
        if (DocumentManager.getInstance().getPermissions().canModify()) {
            return true;
        }
        DocumentManager.getInstance().getPermissions().requestModifyAccess(getContext(), pwdCallback);
        return false;
    }

    /**
     * Runs when the annotation menu closes. The open edit is reset but stays current, and the
     * controller's current tool is ended.
     */
    @Override
    public void onDismiss() {
        if (null != currentEdit) {
            currentEdit.onReset();
        }
        AnnotationController.getInstance().endCurrentTool();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * The GestureDetector calls this on each touch-down. An open edit gets its onSingleTapUp
     * callback and the tool gets onTouchCancel. The returned value also becomes the value
     * dispatchTouchEvent returns for ACTION_DOWN.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean ret = false;
        if (currentEdit != null) {
            ret = currentEdit.onSingleTapUp(e);
        } else {
            AnnotationMode tool = AnnotationController.getInstance().getTool();
            if (tool != null) {
                ret = tool.onTouchCancel(e);
            }
        }
        if (ret) {
            this.invalidate();
        }
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view draws nothing of its own beyond the open edit.
        if (null != currentEdit) {
            currentEdit.onDraw(canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Every mode change closes the open edit and empties the cache, so no edit built under the old
     * mode is reused. Mode 1 enables the task queue, modes 2 and 3 disable it, and any other mode
     * leaves it unchanged.
     */
    @Override
    public void onModeChanged(int mode) {
        finishEdit();
        releaseEditCache();

        switch (mode) {
            case 1:
                AnnotationTaskQueue.getInstance().setEnabled(true);
                break;
            case 2:
            case 3:
                AnnotationTaskQueue.getInstance().setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * The document is marked modified only when the edit or the tool handles the scroll.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        boolean ret = false;
        // An open edit takes the scroll first, and the tool receives it only when no edit is open.
        if (currentEdit != null) {
            ret = currentEdit.onScroll(e1, e2, distanceX, distanceY);
        } else {
            AnnotationMode tool = AnnotationController.getInstance().getTool();
            if (tool != null) {
                ret = tool.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        if (ret) {
            DocumentManager.getInstance().getDocument().setModified(true);
            this.invalidate();
        }
        return ret;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // A tap outside every page is declined.
        if (null == PageViewUtils.findPageAt(getPDFRenderView(), event.getX(), event.getY())) {
            return false;
        }
        // In mode 3, while nothing is being edited, the tap goes only to the tool's onTouchMove,
        // and no annotation hit-test runs.
        if (AnnotationController.getInstance().getMode() == 3 &&
                !AnnotationController.getInstance().isEditing()) {
            AnnotationMode tool = AnnotationController.getInstance().getTool();
            return tool != null && tool.onTouchMove(event);
        }
        // With no edit open, the tap may open one. A tap outside the open edit closes it, and a
        // tap inside it leaves it open. In each of these cases the tap is consumed.
        if (null == currentEdit) {
            hitTestAnnotation(event.getX(), event.getY());
            this.invalidate();
        } else if (!isPointInCurrentEdit(event.getX(), event.getY())) {
            finishEdit();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
