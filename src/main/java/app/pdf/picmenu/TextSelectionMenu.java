/*
 * Builds a horizontally scrolling popup of text actions (delete only for an annotation, then
 * highlight, underline, strike-out, copy and edit text) and runs them from its own click handler.
 * Each markup action asks DocumentManager's permission checker for modify access, then applies the
 * entered password, creates a markup annotation over the current selection's rects, redraws the
 * page and clears the selection. Copy saves the selection endpoints before the permission prompt
 * and restores them in the callback to read the text. The annotation field, set by
 * showMenuForAnnotation and cleared by showWithDelay, decides whether the delete item appears.
 * Arrow buttons and edge shadows fade in and out according to the scroll position.
 */
package app.pdf.picmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.annot.edit.AnnotationEditManager;

import app.analytics.EditEvents;

import app.pdf.session.DocumentManager;

import app.pdf.session.PermissionChecker;

import app.shell.ReaderThemeManager;

import app.pdf.popmenu.BaseMenuPresenter;

import app.pdf.popmenu.PdfPopMenu;

import annotation.ui2.AnnotationController;

import app.annotation.AnnotationMode;

import app.editor.EditorLauncher;

import annotationsupport.AnnotationStyleManager;

import annotationsupport.AnnotationTaskQueue;

import app.context.ContextHolder;

import app.media.MediaFileUtils;

import selection.SearchResult;

import app.pdf.search2.PdfSelectionBase;

import app.pdf.page.PdfPageService;

import app.log.FileUtils;

import app.pdfview.ReadingModeHelper;

public class TextSelectionMenu extends BaseMenuPresenter implements View.OnClickListener {

    /**
     * Set by setMotionEvent; replayed to the active tool by handleMenuDismiss and handed to the
     * editor by the edit-text action.
     */
    protected MotionEvent motionEvent;
    private final LayoutInflater inflater;
    /**
     * Non-null only between showMenuForAnnotation and the next showWithDelay or onDestroy; it is
     * the annotation that delete removes.
     */
    private PDFAnnotation annotation;
    /**
     * These views come from the layout inflated in onBuildItems and stay null until the first
     * build; addMenuItem and updateArrowVisibility depend on them.
     */
    private LinearLayout menuContainer;
    private HorizontalScrollView scrollView;
    private AppCompatImageView prevArrow;
    private AppCompatImageView nextArrow;
    private View rightShadow;
    private View leftShadow;

    /**
     * Durations passed to AnimationUtil fades for the arrows and edge shadows.
     */
    private long fastDuration = 100;
    private long mediumDuration = 200;
    private long noDelay = 0;
    private long slowDuration = 500;

    /**
     * Selection endpoints captured by saveSelectionState for the copy callback; they are not reset
     * after use.
     */
    private SearchResult savedStart = null;
    private SearchResult savedEnd = null;

    public TextSelectionMenu(PDFRenderView renderView) {
        super(renderView);
        inflater = LayoutInflater.from(renderView.getContext());
    }

    private void addMenuItem(String title, int iconResId, int actionId, boolean showDivider) {
        // Inflated with the container as parent for layout params but not attached; it is added at
        // the end.
        View item = inflater.inflate(R.layout.pdf_pop_menu_text_item, menuContainer, false);

        TextView label = item.findViewById(R.id.content);
        ImageView icon = item.findViewById(R.id.icon);
        View divider = item.findViewById(R.id.context_diver);

        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // In the canEdit() case the label and divider take the night_* colors instead of the
        // layout defaults.
        if (canEdit()) {
            ReaderThemeManager.setTextColors(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white), label);
            divider.setBackgroundColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.main_diver_night));
        }
        label.setText(title);
        // onClick dispatches on getId, so each actionId must equal one of the ids it checks.
        item.setId(actionId);
        item.setTag(actionId);

        // An iconResId of 0 hides the icon view; it is still passed to setImageResource.
        icon.setVisibility(iconResId == 0 ? View.GONE : View.VISIBLE);
        icon.setImageResource(iconResId);
        item.setOnClickListener(this);

        menuContainer.addView(item);
    }

    /**
     * 创建并添加文本标注
     */
    private void addMarkupAnnotation(PDFAnnotation.AnnotationType type, int color) {
        // Page and quad rects both come from the current selection, so callers must clear the
        // selection only after this returns.
        int page = renderView.getSelection().getPage();
        TextMarkupAnnotation markup = (TextMarkupAnnotation) PDFAnnotation.createAnnotation(page, type);
        markup.setAuthor(DocumentManager.getInstance().getDocument().getAnnotationAuthor());
        markup.setQuadRects(renderView.getSelection().getRects());
        markup.setColor(color);
        // Appearance is generated before the page redraw so the new markup is drawn.
        markup.generateAppearance();
        dispatchRenderAction(page);
        // The document is marked modified before the markup is handed to AnnotationEditManager.
        DocumentManager.getInstance().getDocument().setModified(true);
        AnnotationEditManager.getInstance().saveMarkup(markup);
    }

    private void refreshSelectionRect(RectF rect, String password) {
        DocumentManager.getInstance().applyPassword(password, true);
        // The display rect is copied before delete, and then only the selection's page is redrawn.
        rect.set(annotation.getDisplayRect());
        annotation.delete();
        refreshPageIfNeeded(rect);
    }

    private void applyUnderline(String password) {
        DocumentManager.getInstance().applyPassword(password, true);
        addMarkupAnnotation(PDFAnnotation.AnnotationType.Underline, AnnotationStyleManager.getInstance().colorOf(AnnotationStyleManager.StyleType.Underline));
        // Cleared after addMarkupAnnotation, which reads the selection's page and rects.
        renderView.getSelection().clear();
    }

    private void handleMenuDismiss() {
        AnnotationMode tool = AnnotationController.getInstance().getTool();
        // Both are needed; motionEvent stays null when setMotionEvent was never called.
        if (tool != null && motionEvent != null) {
            tool.onTouchMove(motionEvent);
        }
        // Runs after the replay, so the tool receives the event before the pending tool is
        // changed.
        AnnotationController.getInstance().setPendingTool(-1);
    }

    private void scheduleDismiss() {
        // Runs 200 ms later on the main thread.
        MainThreadHandler.getInstance().postDelayed(this::handleMenuDismiss, 200);
    }

    private void showLeftShadow() {
        // Fades the shadow out over 500 ms; it is posted 500 ms after the shadow was faded in, so
        // the shadow shows briefly while scrolling.
        AnimationUtil.fadeOut(leftShadow, slowDuration);
    }

    private void showRightShadow() {
        AnimationUtil.fadeOut(rightShadow, slowDuration);
    }

    private void refreshPageIfNeeded(RectF rect) {
        int pageNum = renderView.getSelection().getPage();
        PDFPage page = PdfPageService.getInstance().getPage(pageNum);
        // Redraws only when the page service returns a valid page for the selection's page number.
        if (page != null && page.isValid()) {
            dispatchRenderAction(renderView.getSelection().getPage());
        }
    }

    private void updateArrowVisibility() {
        // maxScroll is the content width minus the viewport width. Example: content 900 and
        // viewport 600 give 300; at scrollX 0 only next fades in, at 300 only prev, and anywhere
        // between both show.
        int maxScroll = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();

        if (scrollView.getScrollX() == 0) {
            AnimationUtil.fadeIn(nextArrow, fastDuration);
            AnimationUtil.fadeOut(prevArrow, mediumDuration);
        } else if (scrollView.getScrollX() == maxScroll) {
            AnimationUtil.fadeIn(prevArrow, fastDuration);
            AnimationUtil.fadeOut(nextArrow, mediumDuration);
        } else {
            // A shadow flashes only when its arrow was hidden, that is when the scroll has just
            // left that edge.
            if (prevArrow.getVisibility() == View.GONE) {
                AnimationUtil.fadeIn(leftShadow, noDelay);
                MainThreadHandler.getInstance().postDelayed(this::showLeftShadow, 500);
            }
            if (nextArrow.getVisibility() == View.GONE) {
                AnimationUtil.fadeIn(rightShadow, noDelay);
                MainThreadHandler.getInstance().postDelayed(this::showRightShadow, 500);
            }
            AnimationUtil.fadeIn(prevArrow, fastDuration);
            AnimationUtil.fadeIn(nextArrow, fastDuration);
        }
    }

    @Override
    public void showWithDelay(int delay) {
        // Clears the annotation so a plain selection menu has no delete item.
        annotation = null;
        super.showWithDelay(delay);
    }

    protected void saveSelectionState() {
        PdfSelectionBase selection = renderView.getSelection();
        // With no selection the previous saved endpoints are kept.
        if (selection != null) {
            savedStart = selection.getStartPosition();
            savedEnd = selection.getEndPosition();
        }
    }

    public void logEvent(String action, String type, String source) {
        PDFDocument pdfDocument = DocumentManager.getInstance().getDocument();
        // With no open document no event is reported.
        if (pdfDocument == null) return;

        String docType = DocumentManager.getInstance().getSourceType();
        String docSource = DocumentManager.getInstance().getSourceDetail();

        // Page count and the special-type flag are sent as strings, the latter as "true" or
        // "false".
        EditEvents.newBuilder().action(action).type(type).fileSize(FileUtils.getFormattedSize(pdfDocument.getFile()))
                .pageCount(pdfDocument.getPageCount() + "").fileMd5(pdfDocument.getPathMd5()).sourceType(docType)
                .sourceDetail(docSource).source(source).module("edit").fileExtension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .readMode(ReadingModeHelper.currentModeName()).put("tag", "").specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false").report();
    }

    protected String restoreSelectionText() {
        if (savedStart != null && savedEnd != null) {
            PdfSelectionBase selection = renderView.getSelection();
            // Restores the saved range to read its text, then clears the selection again; returns
            // "" when nothing was saved.
            selection.setRange(savedStart, savedEnd);
            String text = selection.getText();
            selection.clear();
            return text;
        }
        return "";
    }

    public void setMotionEvent(MotionEvent event) {
        motionEvent = event;
    }

    public boolean showMenuForAnnotation(PDFAnnotation annotation) {
        this.annotation = annotation;
        // Shows at once, unlike showWithDelay, with the annotation stored first so the build step
        // sees it.
        return super.showMenu();
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        // A fresh layout is inflated on every build, so the view fields are replaced each time the
        // menu is shown.
        View root = LayoutInflater.from(renderView.getContext()).inflate(R.layout.pdf_content_menu, null);

        prevArrow = root.findViewById(R.id.context_pre);
        nextArrow = root.findViewById(R.id.context_next);
        menuContainer = root.findViewById(R.id.pdf_popmenu_content);
        scrollView = root.findViewById(R.id.context_scrollview);
        rightShadow = root.findViewById(R.id.right_shadow);
        leftShadow = root.findViewById(R.id.left_shadow);
        ImageView bg = root.findViewById(R.id.context_menu_bg);
        Drawable bgDrawable;

        // canEdit() selects the dark background, shadows and arrow drawables; otherwise the plain
        // shadow background and reader arrows are used.
        if (canEdit()) {
            bgDrawable = MediaFileUtils.createShadowDrawableWithColor(8, 20, 20, 15, R.color.pdf_menu_bg_night, ContextCompat.getColor(ContextHolder.getContext(), R.color.menu_bg_night));
            leftShadow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.index_icon_shadow_left_dark));
            rightShadow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.index_icon_shadow_right_dark));
            nextArrow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.edit_icon_slider_right_dark));
            prevArrow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.icon_floatbar_arrow_left));
        } else {
            nextArrow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_reader_icon_floatbar_arrow));
            prevArrow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_reader_floatbar_arrow_left));
            bgDrawable = MediaFileUtils.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu);
        }
        // The arrows share onClick, which scrolls without dismissing.
        prevArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        Context ctx = renderView.getContext();
        // A menu shown for an annotation offers its delete first.
        if (annotation != null) {
            addMenuItem(ctx.getString(R.string.public_delete), 0, -998, true);
        }
        // These ids must match the onClick cases; the last item, edit text, has no divider and
        // carries the icon.
        addMenuItem(ctx.getString(R.string.pdf_annotation_highlight), 0, -997, true);
        addMenuItem(ctx.getString(R.string.pdf_annotation_underline), 0, -999, true);
        addMenuItem(ctx.getString(R.string.pdf_annotation_strikeout), 0, -995, true);
        addMenuItem(ctx.getString(R.string.public_copy), 0, android.R.id.copy, true);
        addMenuItem(ctx.getString(R.string.pdf_edit_text), R.drawable.editor_icon_vip_s, -950, false);

        items.addView(root);

        // The listener is attached to the newly inflated scroll view on every build.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateArrowVisibility);
        bg.setImageDrawable(bgDrawable);

        // In RTL layouts the prev arrow starts visible and next hidden; otherwise the reverse.
        if (DisplayUtil.isRtlLayout()) {
            prevArrow.setVisibility(View.VISIBLE);
            nextArrow.setVisibility(View.GONE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
            prevArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean adjustPosition(Point out, Rect bounds) {
        // Positions only when a selection exists, but always returns true. Example: bounds
        // 100..500 give centerX 300 and x 300. A top of 400 with 88dp = 176 px
        // gives y 224. Both are clamped to 0..view size.
        PdfSelectionBase selection = renderView.getSelection();
        if (selection.hasSelection()) {
            RectF selRect = selection.getBounds();
            bounds.set((int) selRect.left, (int) selRect.top, (int) selRect.right, (int) selRect.bottom);
            float x = renderView.getWidth();
            float y = renderView.getHeight();
            float adjustedX = Math.max(0, bounds.centerX());
            float adjustedY = Math.max(0, bounds.top - DisplayUtil.dpToPxInt(renderView.getContext(), 88));
            out.set((int) Math.min(x, adjustedX), (int) Math.min(y, adjustedY));
        }
        return true;
    }

    /**
     * Left empty because clicks arrive through onClick as this menu's View.OnClickListener.
     */
    @Override
    public void onItemAction(int actionId) {
    }

    @Override
    public void onClick(View v) {
        Context ctx = renderView.getContext();
        // Used only by the delete branch, which fills it from the annotation's display rect.
        RectF rect = new RectF();
        int id = v.getId();
        if (id == -997) {
            logEvent("longpress_highlight", "click", "preview_page");
            // The password is applied inside the callback, before the annotation is created.
            DocumentManager.getInstance().getPermissions().requestModifyAccess(ctx, new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    DocumentManager.getInstance().applyPassword(password, true);
                    addMarkupAnnotation(PDFAnnotation.AnnotationType.Highlight, AnnotationStyleManager.getInstance().colorOf(AnnotationStyleManager.StyleType.Highlight));
                    renderView.getSelection().clear();
                }
            });
        } else if (id == -999) {
            logEvent("longpress_underlined", "click", "preview_page");
            DocumentManager.getInstance().getPermissions().requestModifyAccess(ctx, this::applyUnderline);
        } else if (id == -995) {
            logEvent("longpress_strike", "click", "preview_page");
            DocumentManager.getInstance().getPermissions().requestModifyAccess(ctx, new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    DocumentManager.getInstance().applyPassword(password, true);
                    addMarkupAnnotation(PDFAnnotation.AnnotationType.StrikeOut, AnnotationStyleManager.getInstance().colorOf(AnnotationStyleManager.StyleType.StrikeOut));
                    renderView.getSelection().clear();
                }
            });
        } else if (id == -949) {
            // The dismissal listener delays the touch replay by 200 ms before resetting the
            // pending tool.
            AnnotationController.getInstance().setListener(this::scheduleDismiss);
            AnnotationController.getInstance().setPendingTool(0);
            EditorLauncher.getInstance().startEditing();
        } else if (id == android.R.id.copy) {
            logEvent("longpress_copy", "click", "preview_page");
            // Endpoints are saved before the prompt so the callback can rebuild the selection and
            // read its text.
            saveSelectionState();
            DocumentManager.getInstance().getPermissions().requestCopyAccess(ctx, new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    DocumentManager.getInstance().applyPassword(password, true);
                    String text = restoreSelectionText();
                    // Empty text leaves the clipboard unchanged and shows no toast.
                    if (!TextUtils.isEmpty(text)) {
                        ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("Copied Text", text));
                        ToastUtil.show(ctx, R.string.public_copy_success);
                    }
                }
            });
        } else if (id == -950) {
            logEvent("longpress_text_edit", "click", "preview_page");
            // Passes the stored motion event, which may be null if none was set.
            EditorLauncher.getInstance().openEditorAndDispatch(motionEvent);
        } else if (id == R.id.context_pre) {
            logEvent("pre", "click", "preview_page");
            // The target is absolute; a negative x is limited by the scroll view to its start.
            // Returning skips dismiss, so the menu stays open.
            scrollView.smoothScrollTo(-scrollView.getWidth(), 0);
            return;
        } else if (id == R.id.context_next) {
            logEvent("next", "click", "preview_page");
            // Scrolls to an absolute x of one viewport width, not by a page from the current
            // position.
            scrollView.smoothScrollTo(scrollView.getWidth(), 0);
            return;
        } else if (id == -998 || id == -996 || id == -994) {
            // removes the current annotation and redraws its page
            DocumentManager.getInstance().getPermissions().requestModifyAccess(ctx, password -> refreshSelectionRect(rect, password));
        }
        // Dismisses at once without waiting for any permission callback; only the arrow branches
        // return before this.
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Drops the render view and annotation references when the presenter is destroyed.
        renderView = null;
        annotation = null;
    }

    @Override
    public int getStyle() {
        return 2;
    }
}
