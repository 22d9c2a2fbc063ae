/*
 * Static helpers that create, edit, delete and locate PDF annotations and then redraw the affected
 * pages. Most methods reach the current render view through AnnotationController and act only when
 * it is present, branching on whether the layout is a PdfPageScroller or a PageLogic and whether
 * the renderer is a PdfPageRenderView or an EditRender. Text notes flow from AnnotationEditDialog
 * through dispatchResult into addTextNote or editTextNote. Ink strokes are grouped into new Ink
 * annotations by addInkTrace or appended to an existing one by updateInkTrace. After a change the
 * page is refreshed and the shared static AnnotationChangeListener, if one exists, hears about the
 * added, updated or deleted item, until release drops it together with the annotation cache.
 */
package annotation.ui2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.pdf.annotation2.AnnotationCache;
import app.pdf.annotation2.AnnotationItem;
import annotation.ui.AnnotationEditDialog;
import annotationlist.AnnotationInfoDialog;
import app.annot.TextAnnotationTool;
import app.context.BuildConfig;
import check.Preconditions;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import pdf.annotation.AnnotationDirtyRect;
import app.edit.EditRender;
import app.ink.InkStroke;
import app.log.Logger;
import app.annot.snapshot.NoteAnnotationData;
import app.page.PageInfo;
import app.pdf.page2.PageItem;
import app.pdf.page2.PageLogic;
import app.pdf.render.PdfPageRenderView;
import app.pdf.page.PdfPageService;
import pdf.render.state.PageStateManager;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.ViewStateParams;
import app.render.DecorPageLayer;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.reader.touch.TouchTarget;
import app.annot.edit.TypeWriterAnnotationEdit;
import app.canvas.rect.BaseRectListener;
import app.viewport.ViewportManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnotationUtil {
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Single shared listener, created lazily by getInstance and cleared by release; while it is
     * null the notify helpers do nothing.
     */
    private static AnnotationChangeListener callbackHolder;

    /**
     * With a caller listener, the code and content go to it and no annotation is changed here.
     * Without one, code 1 creates a new Text note from the content, code 2 edits the item's
     * existing annotation, and any other code is dropped.
     */
    private static void dispatchResult(AnnotationEditDialog.OnSaveListener saveListener, AnnotationItem bean, int code,
                                       String content) {
        if (saveListener != null) {

            saveListener.onSave(code, content);
        } else {
            if (code == 1) {
                addTextNote(bean, content);

            } else if (code == 2) {
                editTextNote(bean, content);
            }
        }
    }

    /**
     * Types whose editing is gated by isEditAllowed. When the controller's mode is 3, every type
     * counts, whatever the argument.
     */
    private static boolean isEditableType(PDFAnnotation.AnnotationType type) {
        return type == PDFAnnotation.AnnotationType.Text
                || type == PDFAnnotation.AnnotationType.Ink
                || type == PDFAnnotation.AnnotationType.TypeWriter
                || type == PDFAnnotation.AnnotationType.Underline
                || type == PDFAnnotation.AnnotationType.Highlight
                || type == PDFAnnotation.AnnotationType.StrikeOut
                || (AnnotationController.getInstance().getMode() == 3);
    }

    private static void notifyAdded(AnnotationItem item) {
        // The field is read once into a local so the null check and the call use the same listener
        // even if release clears the field in between.
        AnnotationChangeListener listener = callbackHolder;
        if (listener != null) {

            listener.onAdded(item);
        }
    }

    private static void notifyUpdated(AnnotationItem item) {
        // Same single read of the shared listener as in notifyAdded.
        AnnotationChangeListener listener = callbackHolder;
        if (listener != null) {

            listener.onUpdated(item);
        }
    }

    private static void notifyDeleted(AnnotationItem item) {
        // Same single read of the shared listener as in notifyAdded.
        AnnotationChangeListener listener = callbackHolder;
        if (listener != null) {

            listener.onDeleted(item);
        }
    }

    /**
     * Opens the editor with code 1 and no AnnotationItem; the saved text reaches dispatchResult
     * with that null item.
     */
    public static void showTextDialog(Activity activity, AnnotationEditDialog.OnSaveListener saveListener) {
        showDialog(activity, null, 1, saveListener);
    }

    public static void showDialog(Activity activity, AnnotationItem bean, int code,
                                  AnnotationEditDialog.OnSaveListener saveListener) {
        AnnotationEditDialog dialog = new AnnotationEditDialog(activity, bean, code);
        dialog.setOwnerActivity(activity);
        // The code reported by the dialog, not the one passed in, picks the action in
        // dispatchResult.
        dialog.setSaveListener((code1, content) -> {
            dispatchResult(saveListener, bean, code1, content);
        });
        dialog.show();
    }

    /**
     * Only a PdfPageRenderView redraws just updateRect; an EditRender has no region call here, so
     * it refreshes whole. Any other render type, or no render view, leaves the screen untouched.
     */
    public static void refreshRegion(int pageIndex, RectF updateRect) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        DecorPageLayer renderHolder = renderView.getRender();
        if (renderHolder instanceof PdfPageRenderView) {
            PdfPageRenderView render = (PdfPageRenderView) renderHolder;

            render.renderPage(pageIndex, updateRect);
            render.setPageIndex(pageIndex);
        } else if (renderHolder instanceof EditRender) {

            EditRender render = (EditRender) renderHolder;

            render.refreshRender();
            render.setPageIndex(pageIndex);
        }
    }

    /**
     * With no indexes the render is still refreshed once; each index is then passed to
     * setPageIndex in the given order.
     */
    public static void refreshPages(int... indexes) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        DecorPageLayer renderHolder = renderView.getRender();
        if (renderHolder instanceof PdfPageRenderView) {

            PdfPageRenderView render = (PdfPageRenderView) renderHolder;
            render.refreshRender();

            for (int i : indexes) {
                render.setPageIndex(i);
            }
        } else if (renderHolder instanceof EditRender) {

            EditRender render = (EditRender) renderHolder;
            render.refreshRender();

            for (int i : indexes) {
                render.setPageIndex(i);
            }
        }
    }

    /**
     * Refreshes whichever known render is active without setting any page index.
     */
    public static void clearRender() {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        DecorPageLayer renderHolder = renderView.getRender();
        if (renderHolder instanceof PdfPageRenderView) {

            PdfPageRenderView render = (PdfPageRenderView) renderHolder;
            render.refreshRender();
        } else if (renderHolder instanceof EditRender) {

            EditRender render = (EditRender) renderHolder;
            render.refreshRender();
        }
    }

    /**
     * Same effect as refreshPages with a single index.
     */
    public static void resetAndRefreshPage(int pageIndex) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        DecorPageLayer renderHolder = renderView.getRender();
        if (renderHolder instanceof PdfPageRenderView) {

            PdfPageRenderView render = (PdfPageRenderView) renderHolder;
            render.refreshRender();

            render.setPageIndex(pageIndex);
        } else if (renderHolder instanceof EditRender) {

            EditRender render = (EditRender) renderHolder;
            render.refreshRender();
            render.setPageIndex(pageIndex);
        }
    }

    /**
     * The scroll logic is released and the attached view reset before the render is looked at, so
     * both happen even when there is no render. The page service cache is cleared only when a
     * render exists, and only a PdfPageRenderView is paused.
     */
    public static void reloadView() {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        renderView.getBaseLogic().onRelease();
        renderView.getAttachedView().onReset();

        DecorPageLayer render = renderView.getRender();
        if (render == null) {

            return;
        }

        PdfPageService.getInstance().clearCache();
        if (render instanceof PdfPageRenderView) {

            ((PdfPageRenderView) renderView.getRender()).pauseRender();
        }
    }

    /**
     * findBeanByAnnotation returns the top-level item whose tree holds the annotation, so a reply
     * opens its thread's root. If the page cache has no match, no dialog appears.
     */
    public static void openAnnotationDetail(PDFAnnotation annotation) {
        AnnotationItem annotationBean = AnnotationUtil.findBeanByAnnotation(annotation);
        if (annotationBean != null) {

            AnnotationInfoDialog dialog = new AnnotationInfoDialog(AnnotationController.getInstance().getReader(),
                    annotationBean);
            dialog.show();
        }
    }

    /**
     * Ends the handler's current edit when the target annotation is invalid or is not the one the
     * handler owns.
     */
    private static void ensureEditable(final PDFAnnotation annotation, final AnnotationHandler annotHandler) {
        if (!annotation.isValid() || !annotHandler.isOwnAnnotation(annotation)) {

            annotHandler.cancelEdit();
        }
    }

    /**
     * Appends every stroke to the given annotation, including strokes on other pages, and finishes
     * it with the width of the last stroke. Returns false without touching the annotation when
     * there is no document, no stroke, or no valid annotation.
     */
    public static boolean updateInkTrace(final List<InkStroke> points, PDFAnnotation annotation) {
        if (DocumentManager.getInstance().getDocument() == null || points.size() == 0
                || annotation == null || !annotation.isValid()) {

            Logger.warn("AnnotationUtil", "error, just ignore updateInkTrace");

            return false;
        }

        int lastPageNum = -1;
        int lastColor = 0;
        float lastStrokeWidth = 0;
        // 遍历每一个点
        for (int i = 0, len = points.size(); i < len; ++i) {
            InkStroke inStrokePoint = points.get(i);
            // lastPageNum starts at -1 so the first stroke always sets the color, even when its
            // color and width equal the initial zero values. Later strokes change the color only
            // when page, color or width differ from the previous stroke.
            if (lastPageNum < 0 || lastPageNum != inStrokePoint.pageIndex
                    || lastColor != inStrokePoint.color
                    || lastStrokeWidth != inStrokePoint.width) {

                lastPageNum = inStrokePoint.pageIndex;
                lastColor = inStrokePoint.color;
                lastStrokeWidth = inStrokePoint.width;

                annotation.setColor(lastColor);
            }

            // 作为一个笔画进行追加
            annotation.appendInkTrace(inStrokePoint.points.toArray(new PointF[0]));
        }

        // finishInkAnnotation returns the object it was given, which is non-null here, so reaching
        // this point yields true.
        PDFAnnotation ret = finishInkAnnotation(annotation, lastStrokeWidth);

        return ret != null;
    }

    // 如果修改对象是回复，则刷新其上级，此方法有可能已经修改上级annotation，
    // 因此需要把键值更新为结果对象的键值
    private static AnnotationItem refreshBeanAnnotation(AnnotationItem bean, PDFPage page) {
        // For a reply, the parent is reloaded from the page by its own annotation id and returned
        // in place of the reply; any other item comes back unchanged and is not reloaded.
        if (bean.isReply()) {
            AnnotationItem parent = bean.getParent();
            parent.load(PDFAnnotation.fromHandle(page, parent.getAnnotationId()));

            bean = parent;
        }
        return bean;
    }

    /**
     * Groups consecutive strokes into Ink annotations, starting a new one whenever page, color or
     * width changes; returning to an earlier page or color also starts a new one. Strokes (page 0,
     * red, 2), (page 0, red, 2), (page 1, red, 2) yield two annotations, the first with two
     * traces. Returns only the last annotation created, or null for an empty list. An open
     * document is a precondition, since getDocument is used per stroke without a null check.
     */
    public static PDFAnnotation addInkTrace(final List<InkStroke> points, Context context) {

        if (points.size() == 0) {
            Logger.warn("AnnotationUtil", "error, just ignore addInkTrace");

            return null;
        }

         // 存储搜集到的涂鸦脏区域
        SparseArray<AnnotationDirtyRect> dirtyRects = new SparseArray<>();

        // 遍历每一个点
        PDFAnnotation annotation = null;
        PDFAnnotation curAnnotation = null;
        int lastPageNum = -1;
        int lastColor = 0;
        float lastStrokeWidth = 0;
        for (InkStroke inStrokePoint : points) {
            // 出现以下情况则需要创建一个新的笔画
            // 1. 出现新的页面
            // 2. 出现不同的颜色,颜色范围内所有点默认一样
            // 3. 出现不同的粗细
            if (lastPageNum < 0 || lastPageNum != inStrokePoint.pageIndex
                    || lastColor != inStrokePoint.color
                    || lastStrokeWidth != inStrokePoint.width) {

                // 在换页等区分上一个时,更新前一个注释的边界
                if (curAnnotation != null) {

                    // 完成上一个笔画
                    curAnnotation = finishInkAnnotation(curAnnotation, lastStrokeWidth);
                    // 更新
                    AnnotationDirtyRect rect = dirtyRects.get(lastPageNum);
                    // One dirty rect per page, created on first use, collects the bounds of every
                    // finished annotation on that page.
                    if (rect == null) {
                        rect = new AnnotationDirtyRect(context);
                        dirtyRects.put(lastPageNum, rect);
                    }

                    rect.expandByAnnotation(curAnnotation);
                }

                lastPageNum = inStrokePoint.pageIndex;
                lastColor = inStrokePoint.color;
                lastStrokeWidth = inStrokePoint.width;

                // 作为一个新注释进行添加
                curAnnotation = PDFAnnotation.createAnnotation(lastPageNum, PDFAnnotation.AnnotationType.Ink);
                curAnnotation.setColor(lastColor);
            }

            // 作为一个笔画进行追加
            curAnnotation.appendInkTrace(inStrokePoint.points.toArray(new PointF[0]));

            // Creation is reported once per stroke, not once per annotation.
            DocumentManager.getInstance().getDocument().notifyCreateAnnotation(lastPageNum);
        }

        // Non-null whenever the list had a stroke, because the first stroke always opens an
        // annotation.
        if (curAnnotation != null) {
            // 完成最后的笔画
            // 直接返回注释对象,因为不会再有其他笔画了
            annotation = finishInkAnnotation(curAnnotation, lastStrokeWidth);

            // 最后一个,更新
            AnnotationDirtyRect rect = dirtyRects.get(lastPageNum);
            if (rect == null) {
                rect = new AnnotationDirtyRect(context);
                dirtyRects.put(lastPageNum, rect);
            }
            rect.expandByAnnotation(curAnnotation);
        }

        // 然后根据脏区域进行重绘页面
        int numPages = dirtyRects.size();
        for (int i = 0; i < numPages; ++i) {
            // 添加刷新
            int pageNum = dirtyRects.keyAt(i);
            RectF dirtyRect = dirtyRects.get(pageNum).getDirtyRect();
            AnnotationUtil.refreshRegion(pageNum, dirtyRect);

            if (DEBUG) {
                Logger.debug("AnnotationUtil", "addInkTraceWithRefresh pageNum = " + pageNum + ", dirty = " + dirtyRect);
            }
        }

        return annotation;
    }


    /**
     * Builds a new Text note on the item's page and gives it the item's annotation id, so the item
     * can then be reloaded from the page by that id. The page is refreshed before the reload, the
     * listener hears onAdded with the reloaded item, and the document is marked modified last.
     */
    private static void addTextNote(AnnotationItem bean, String content) {
        TextAnnotation textAnnotation = (TextAnnotation) PDFAnnotation.createAnnotation(bean.getPage(),
                PDFAnnotation.AnnotationType.Text);
        textAnnotation.setContent(content);
        textAnnotation.setCreationDate(new Date(System.currentTimeMillis()));
        textAnnotation.setAnnotationId(bean.getAnnotationId());
        textAnnotation.generateAppearance();
        textAnnotation.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());

        // 清掉缓存,刷新
        refreshPages(bean.getPage());

        // 加载至bean中
        bean.load(PDFAnnotation.fromHandle(textAnnotation.getPage(), bean.getAnnotationId()));

        notifyAdded(bean);

        textAnnotation.getPage().getDocument().setModified(true);
    }

    /**
     * Looks the annotation up by the item's page and id; an author is filled in only when none is
     * set.
     */
    private static void editTextNote(AnnotationItem bean, String content) {
        PDFPage page = PdfPageService.getInstance().getPage(bean.getPage());
        PDFAnnotation annotation = PDFAnnotation.fromHandle(page, bean.getAnnotationId());

        if (TextUtils.isEmpty(annotation.getAuthor())) {
            annotation.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
        }

        // TypeWriter text goes through TextAnnotationTool. If no tool can be made the method
        // returns early, so nothing is refreshed, notified or marked modified, although the page
        // is already pending and the author may have been set.
        if (annotation.getType() == PDFAnnotation.AnnotationType.TypeWriter) {

            AnnotationController.getInstance().addPendingPage(bean.getPage());

            TextAnnotationTool tool = TextAnnotationTool.createFromAnnotation(annotation);

            if (tool == null) {
                return;
            }
            tool.insertText(content);
            tool.onTextChanged();
        } else {
            // Other types take the content directly and regenerate their appearance.
            annotation.setContent(content);
            annotation.generateAppearance();
        }

        //加载至bean中
        if (bean.isReply()) {
            // For a reply, the parent is reloaded and becomes the item that is refreshed and
            // reported as updated.
            bean = refreshBeanAnnotation(bean, page);
        } else {
            // 加载至bean中
            bean.load(annotation);
        }

        // 清掉缓存,刷新
        AnnotationUtil.refreshPages(bean.getPage());

        notifyUpdated(bean);

        page.getDocument().setModified(true);
    }

    /**
     * Returns true at once when the document already allows changes. Otherwise, when a render view
     * exists, it starts a modify-access request with an empty password callback and returns false
     * without waiting for the outcome, so this call never reports a later grant.
     */
    public static boolean ensureLoggedIn() {
        if (DocumentManager.getInstance().getPermissions().canModify()) {

            return true;
        }

        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return false;
        }

        // 转化为可编辑
        DocumentManager.getInstance().getPermissions().requestModifyAccess
                (renderView.getContext(), new PermissionChecker.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {

                    }
                });


        return false;
    }

    /**
     * Types outside isEditableType return true without a permission check. For the others the
     * result is the negation of ensureLoggedIn, and the call may open the access request as a side
     * effect.
     */
    public static boolean isEditAllowed(PDFAnnotation.AnnotationType type) {
        if (!isEditableType(type)) {

            return true;
        }

        return !ensureLoggedIn();
    }

    /**
     * After this, the next getInstance call creates a fresh listener.
     */
    public static void release() {
        AnnotationCache.release();

        callbackHolder = null;
    }

    /**
     * Sets the document's author, commits the collected traces, applies the stroke width as border
     * width, then regenerates the appearance; returns the same object it was given.
     */
    private static PDFAnnotation finishInkAnnotation(PDFAnnotation annotation, float strokeWidth) {

        // 完成本笔画
        annotation.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
        annotation.commitInkTrace();
        annotation.setBorderWidth(strokeWidth);
        annotation.generateAppearance();

        return annotation;
    }

    /**
     * Maps view coordinates to page coordinates with whichever layout logic is active.
     * PdfPageScroller uses the page under the point, while PageLogic always uses its current page
     * regardless of where the point falls. Other logic types give null.
     */
    public static float[] getPagePoint(PDFRenderView view, float x, float y) {
        BaseRectListener listener = view.getBaseLogic();
        if (listener instanceof PdfPageScroller) {

            PdfPageScroller scroller = (PdfPageScroller) listener;
            PageSlot page = scroller.findPageAt(x, y);

            return scroller.toPageCoords(page, x, y);
        } else if (listener instanceof PageLogic) {

            PageLogic logic = (PageLogic) listener;
            PageItem page = logic.getCurrentPage();

            return logic.toPageCoords(page, x, y);
        }

        return null;
    }

    public static boolean isMarkupType(PDFAnnotation.AnnotationType type) {
        return type == PDFAnnotation.AnnotationType.Underline
                || type == PDFAnnotation.AnnotationType.Highlight
                || type == PDFAnnotation.AnnotationType.StrikeOut;
    }

    /**
     * Creates a second Text annotation on the same page and copies the data's fields onto it; the
     * returned data points at the new annotation and its handle.
     */
    public static NoteAnnotationData copyTextAnnotation(NoteAnnotationData data) {
        TextAnnotation annot = (TextAnnotation) PDFAnnotation
                .createAnnotation(data.pageIndex, PDFAnnotation.AnnotationType.Text);
        NoteAnnotationData ret = new NoteAnnotationData(annot.getPageIndex(), annot.getHandle(),
                data.annotSubtype, data.contents, data.style, data.createTime, data.bounds);
        ret.annotation = annot;
        applyAnnotationBean(ret, annot);

        return ret;
    }

    /**
     * Builds a 35-unit square note centred on the given point, moved inside the page when a page
     * rectangle is known. For point (100, 200) the square starts as (100, 200, 135, 235) and the
     * offset turns it into (82.5, 182.5, 117.5, 217.5).
     */
    public static NoteAnnotationData createNoteAnnotation(String content, int pageIndex, float[] screenPoint) {
        TextAnnotation annot = (TextAnnotation) PDFAnnotation.createAnnotation(pageIndex, PDFAnnotation.AnnotationType.Text);

        float TEXT_ANNOTATION_WIDTH = 35;
        RectF bounds = new RectF(screenPoint[0], screenPoint[1], screenPoint[0] + TEXT_ANNOTATION_WIDTH, screenPoint[1] + TEXT_ANNOTATION_WIDTH);

        // 默认以中心点为起始坐标，修正为起始点对角点
        bounds.offset(-bounds.width() / 2f, -bounds.height() / 2f);

        AnnotationUtil.clampRectToPage(bounds, pageIndex);

        // 转换为笔记注释数据
        NoteAnnotationData ret = new NoteAnnotationData(pageIndex, annot.getHandle(),
                Color.parseColor("#FFD526"), content, 14,
                System.currentTimeMillis(), bounds);
        ret.annotation = annot;
        applyAnnotationBean(ret, annot);

        return ret;
    }

    /**
     * Deletes the item's annotation by the path that matches its editor, then tells the listener
     * about the resulting item, which is the parent for a reply.
     */
    public static void deleteAnnotationAndReply(AnnotationItem bean) {
        if (bean == null) {
            Logger.warn("AnnotationUtil", "deleteAnnotationAndReply AnnotationBean is null");

            return;
        }

        PDFPage page = PdfPageService.getInstance().getPage(bean.getPage());
        PDFAnnotation annotation = PDFAnnotation.fromHandle(page, bean.getAnnotationId());
        AnnotationHandler handler = AnnotationController.getInstance().getRefreshCallback();
        // Without a refresh callback nothing is deleted and no listener is told.
        if (handler == null) {

            return;
        }

        // An annotation open in the handler is deleted through its holder; when the holder is null
        // nothing is deleted, yet the item is still reported as deleted.
        if (handler.isOwnAnnotation(annotation)) {
            AnnotationHolder holder = handler.getHolder();
            if (holder != null) {

                // 删除注释
                holder.delete();
                bean = refreshBeanAnnotation(bean, page);
            }
        } else {
            // TypeWriter annotations are removed through TypeWriterAnnotationEdit when a tool can
            // be made, otherwise directly; this branch does not call refreshPages.
            if (annotation.getType() == PDFAnnotation.AnnotationType.TypeWriter) {

                TextAnnotationTool tool = TextAnnotationTool.createFromAnnotation(annotation);
                if (tool != null) {

                    TypeWriterAnnotationEdit.deleteAnnotation(tool);
                } else {

                    annotation.delete();
                }
                bean = refreshBeanAnnotation(bean, page);
            } else {
                annotation.delete();
                // 此方法有可能已经修改上级annotation，因此需要把键值更新为结果对象的键值
                bean = refreshBeanAnnotation(bean, page);

                // 更新绘制
                refreshPages(bean.getPage());
            }
        }

        notifyDeleted(bean);
    }

    /**
     * Deletes by native handle and refreshes the page without reloading any item or telling the
     * listener.
     */
    public static void removeAnnotation(int pageIndex, long nativeHandle) {
        PDFPage page = (PdfPageService.getInstance().getPage(pageIndex));
        PDFAnnotation annotation = PDFAnnotation.fromHandle(page, nativeHandle);
        annotation.delete();

        refreshPages(pageIndex);
    }

    /**
     * Keeps the rect's size while pushing it back inside the page: left when past the right edge,
     * down when above 0, up when past the bottom. The left edge is not checked, and the top is
     * compared with 0. With page right 600 and bottom 800, (590, -10, 625, 25) becomes (565, 0,
     * 600, 35). A rect taller than the page ends aligned to the bottom, since that check runs
     * last.
     */
    private static void clampRectToPage(RectF bounds, int pageIndex) {
        float width = bounds.width();
        float height = bounds.height();

        PageInfo page = getPageRect(pageIndex);
        if (page == null) {

            return;
        }

        // 初始化后，需要保证文本框不超出页面
        if (bounds.right > page.getBounds().right) {
            bounds.right = page.getBounds().right;
            bounds.left = bounds.right - width;
        }

        if (bounds.top < 0) {
            bounds.top = 0;
            bounds.bottom = bounds.top + height;
        }

        if (bounds.bottom > page.getBounds().bottom) {
            bounds.bottom = page.getBounds().bottom;
            bounds.top = bounds.bottom - height;
        }
    }

    /**
     * Does nothing when the rect already lies inside the page. Otherwise each edge touching or
     * crossing the page edge is moved back with width and height fixed; right and bottom run after
     * left and top, so a rect larger than the page ends aligned right and bottom. With page (0, 0,
     * 600, 800), (-20, 790, 80, 840) becomes (0, 750, 100, 800).
     */
    public static void keepRectInPage(RectF nextRect, int pageIndex) {
        float width = nextRect.width();
        float height = nextRect.height();

        PageInfo page = getPageRect(pageIndex);
        if (page == null) {

            return;
        }

        if (!page.getBounds().contains(nextRect)) {
            if (nextRect.left <= page.getBounds().left) {
                nextRect.left = page.getBounds().left;
                nextRect.right = nextRect.left + width;
            }
            if (nextRect.right >= page.getBounds().right) {

                nextRect.right = page.getBounds().right;
                nextRect.left = nextRect.right - width;
            }

            if (nextRect.top <= page.getBounds().top) {
                nextRect.top = page.getBounds().top;
                nextRect.bottom = nextRect.top + height;
            }
            if (nextRect.bottom >= page.getBounds().bottom) {

                nextRect.bottom = page.getBounds().bottom;
                nextRect.top = nextRect.bottom - height;
            }
        }
    }

    /**
     * Searches only the cached items of the annotation's page and returns the top-level item whose
     * tree contains it, not the matching child; null when none matches.
     */
    public static AnnotationItem findBeanByAnnotation(PDFAnnotation annotation) {
        List<AnnotationItem> beans = AnnotationCache.getAnnotations(annotation.getPageIndex());
        for (AnnotationItem bean : beans) {
            AnnotationItem child = bean.findByAnnotation(annotation);
            if (child != null) {

                return bean;
            }
        }

        return null;
    }

    /**
     * Skips annotations that are invalid or already owned by the handler, so only a different
     * annotation is handed over as a hit on its page.
     */
    private static void reportAnnotationRegion(PDFAnnotation annotation, AnnotationHandler handler) {
        if (!annotation.isValid() || handler.isOwnAnnotation(annotation)) {

            return;
        }

        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        PageInfo pageInfo = renderView.getReadMgrExpand().getPageInfo(annotation.getPage().getPageNumber());
        PDFPage.HitResult result = PDFPage.HitResult.ofAnnotation(annotation);
        handler.handleRegion(result, pageInfo);
    }

    /**
     * Creates the shared listener on first use and again after release.
     */
    public static AnnotationChangeListener getInstance() {
        if (callbackHolder == null) {

            callbackHolder = new AnnotationChangeListener();
        }

        return callbackHolder;
    }

    /**
     * Both layout checks run, so if the logic were both kinds the PageLogic result would win.
     * Returns null without a render view or for other logic types.
     */
    private static PageInfo getPageRect(int pageIndex) {
        PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return null;
        }

        PageInfo pageInfo = null;
        BaseRectListener baseLogic = renderView.getBaseLogic();
        if (baseLogic instanceof PdfPageScroller) {

            pageInfo = ((PdfPageScroller) baseLogic).getPage(pageIndex);
        }
        if (baseLogic instanceof PageLogic) {

            pageInfo = ((PageLogic) baseLogic).getPageByIndex(pageIndex);
        }

        return pageInfo;
    }

    /**
     * PdfPageScroller reports the page under the point; PageLogic reports its current page
     * whatever x and y are. -1 means no page or an unknown logic type.
     */
    public static int getPageIndexAt(PDFRenderView view, float x, float y) {
        BaseRectListener baseLogic = view.getBaseLogic();
        if (baseLogic instanceof PdfPageScroller) {

            PdfPageScroller pageScroller = (PdfPageScroller) baseLogic;
            PageInfo page = pageScroller.findPageAt(x, y);

            return page == null ? -1 : page.pageIndex;
        } else if (baseLogic instanceof PageLogic) {

            PageLogic pageLogic = (PageLogic) baseLogic;
            PageInfo page = pageLogic.getCurrentPage();

            return page == null ? -1 : page.pageIndex;
        }

        return -1;
    }

    /**
     * Requires a non-negative page, at least one point and a view. Points whose mapping fails are
     * dropped with a warning, so the result can be shorter than the input while the rest keep
     * their order.
     */
    public static List<PointF> mapPointsToScreen(int pageIndex, List<PointF> screenPoints, PDFRenderView attachedView) {
        Preconditions.checkArgument(pageIndex >= 0);
        Preconditions.checkState(!screenPoints.isEmpty());
        Preconditions.checkNotNull(attachedView);

        List<PointF> tmp = new ArrayList<>(screenPoints.size());

        for (PointF screenPoint : screenPoints) {
            final PointF tempPoint = attachedView.getReadMgrExpand().mapToScreenPoint(pageIndex, screenPoint);
            if (tempPoint != null) {

                tmp.add(tempPoint);
            } else {

                Logger.warn("AnnotationUtil", "getScreenMappingPoints failed , tempPoint is null");
            }
        }

        return tmp;
    }

    /**
     * A null data object leaves the annotation unchanged. The same instant becomes both creation
     * and modification date, and the data's bounds become the annotation rect.
     */
    public static void applyAnnotationBean(NoteAnnotationData annotationBean, TextAnnotation annotation) {
        if (annotationBean != null) {
            Date date = new Date(annotationBean.createTime);
            TextAnnotation tAnnotation = annotation;
            tAnnotation.setColor(annotationBean.annotSubtype);
            tAnnotation.setContent(annotationBean.contents);
            tAnnotation.setSelectFontSize(annotationBean.style);
            tAnnotation.setFlags(20);
            tAnnotation.setCreationDate(date);
            tAnnotation.setModificationDate(date);
            tAnnotation.setRect(annotationBean.bounds);
        }
    }

    /**
     * Moves the view to the annotation by binding a target to the read manager; once that target
     * activates, it can report the annotation to the handler as a hit.
     */
    public static void scrollAnnotationIntoView(Context context, final PDFAnnotation annotation,
                                                final boolean needHover, final AnnotationHandler handler) {
        final DisplayMetrics dm = DisplayUtil.getRealDisplayMetrics(context);
        final int height = dm.heightPixels;
        final int width = dm.widthPixels;

        // An invalid annotation keeps an empty rect at the origin, which is still mapped and used
        // as the target.
        RectF annoRect = new RectF();
        if (annotation.isValid()) {
            annoRect.set(annotation.getDisplayRect());
        }

        Matrix pageToDeviceMatrix = annotation.getPage().getPageToDeviceMatrix();
        pageToDeviceMatrix.mapRect(annoRect);

        final PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) {

            return;
        }

        BaseParams target = null;
        ViewportManager viewportManager = ViewportManager.getInstance();

        RectF viewRect = new RectF();
        // Spans the full screen width, from the viewport's current top down to the screen height.
        viewRect.set(0, viewportManager.getCurrentRect().top, width, height);

        PageStateManager mgr = PageStateManager.getInstance();
        if (mgr.isNormalMode()) {

            final PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
            builder.withCropRect(annoRect)
                    .withPageBounds(viewRect)
                    .withQuality(4)
                    .withIndex(annotation.getPageIndex());

            target = builder.getTarget();
        } else if (mgr.isFormMode()) {

            // Form mode keeps the current scale and computes the shift that centres the scaled
            // rect in viewRect. With viewRect centre (540, 1000) and rect centre (300, 1200), dx
            // is 240 and dy is -200.
            float targetScale = renderView.getScrollMgr().getScale();
            Matrix matrix = new Matrix();
            matrix.postScale(targetScale, targetScale);
            matrix.mapRect(annoRect);

            float dy = viewRect.centerY() - annoRect.centerY();
            float dx = viewRect.centerX() - annoRect.centerX();

            ViewStateParams.ViewStateParamsBuilder viewStateBuilder
                    = ViewStateParams.newBuilder();
            viewStateBuilder.withIndex(annotation.getPageIndex())
                    .setZoomAndScroll(targetScale, dx, dy);

            target = viewStateBuilder.getTarget();
        }

        // In neither mode is a target built, so the method returns before touching the edit state.
        if (target == null) {

            return;
        }

        // Ends any edit on a different annotation before the view moves.
        ensureEditable(annotation, handler);

        TouchTarget.StateListener listener = new TouchTarget.StateListener() {
            @Override
            public void onActivated(int state) {
                // Reporting waits until the target activates, and happens only when needHover is
                // set.
                if (needHover) {
                    reportAnnotationRegion(annotation, handler);
                }
            }

            @Override
            public void onDeactivated(int state) {

            }
        };
        renderView.getReadMgr().bindListener(target, listener);
    }

    /**
     * Resolves the item's annotation on its page and scrolls to it with hover reporting on.
     */
    public static void scrollToBean(Context context, AnnotationItem item, AnnotationHandler handler) {
        PDFPage page = PdfPageService.getInstance().getPage(item.getPage());
        PDFAnnotation annotation = PDFAnnotation.fromHandle(page, item.getAnnotationId());

        scrollAnnotationIntoView(context, annotation, true, handler);
    }
}
