/*
 * Drives the pop-up menu for a selected annotation. The main menu offers detail, color, stroke
 * width, edit, font size and remove items, depending on the annotation type. The color and stroke
 * width items open sub-menus that start with a back item. Style changes are written into the
 * PointData and pushed through AnnotationHolder.applyStyle, while removal goes through
 * AnnotationUtil and marks the document modified. PdfPopMenu calls onBuildItems to build the main
 * items, adjustPosition to place the menu above the annotation, onAfterShow to hand over the menu
 * that the sub-menus need, and onItemAction to dispatch taps, each of which is also reported to
 * Analytics.
 */
package app.pdf.popmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;
import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.toolbar.binding.ColorPickerBaseBinding;
import app.toolbar.binding.StrokePickerBaseBinding;
import annotationsupport.AnnotationTaskQueue;
import app.selection.SelectionDrawer;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.annot.edit.PointData;
import app.annot.edit.TextAnnotationEdit;
import app.log.FileUtils;
import cn.norvavio.pdf.share.util.DigestUtils;
import app.log.Logger;
import app.analytics.Analytics;
import app.analytics.EditEvents;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.viewport.ViewportManager;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationDefaults;
import annotation.ui2.AnnotationHolder;
import annotation.ui2.AnnotationUtil;
import app.pdf.annotation2.AnnotationItem;

public class AnnotationMenuPresenter extends BaseMenuPresenter {
    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Last bounds read from the holder; reused when the holder is null, and set to null by
     * onDestroy.
     */
    private RectF annotationBounds = new RectF();
    /**
     * Set by onAfterShow; the back, color and stroke width actions do nothing while it is null.
     */
    private PdfPopMenu menu;


    /**
     * Sub-menu item lists are created lazily and reused, and are cleared and refilled each time
     * they open.
     */
    private PdfPopMenu.MenuItems colorMenuItems = null;
    private PdfPopMenu.MenuItems strokeMenuItems = null;
    /**
     * Holds the first list given to onBuildItems, so the back item can show the main menu again.
     */
    private PdfPopMenu.MenuItems mainMenuItems = null;
    private AnnotationHolder<PointData> annotationHolder = null;

    /**
     * Style values are edited in place: annotType holds the color, left holds the stroke width and
     * top holds the font size, as the update methods below use them.
     */
    private PointData annotation = null;

    /**
     * Time of the last accepted tap; the initial -1 lets the first tap pass the 300 ms filter in
     * onItemAction.
     */
    private long lastClickTime = -1;
    private Context appContext = null;

    public AnnotationMenuPresenter(PDFRenderView renderView, PointData annotation, AnnotationHolder<PointData> annotationHolder) {
        super(renderView);
        setAnnotation(annotationHolder, annotation);
        // The application context is used only to read the analytics label strings.
        appContext = renderView.getContext().getApplicationContext();
    }

    /**
     * Reports the type's label, then ": ", then the color in hex; for example, 0xFFFF0000 is sent
     * as "ffff0000" after the label.
     */
    private void logColorChange(final int color) {
        String mainStr = null;
        if (isInk()) {
            mainStr = appContext.getString(R.string.als_annotation_inkcolor);
        } else if (isHighlight()) {
            mainStr = appContext.getString(R.string.als_annotation_highlightcolor);
        } else if (isStrikeOut()) {
            mainStr = appContext.getString(R.string.als_annotation_strikethroughcolor);
        } else if (isUnderline()) {
            mainStr = appContext.getString(R.string.als_annotation_underlinecolor);
        } else if(isTypeWriter()) {
            mainStr = appContext.getString(R.string.als_annotation_typewritercolor);
        }

        String color16Str = Integer.toHexString(color);
        final String colorTrackStr = mainStr + ": " + color16Str;
        Analytics.trackWithParam("reading", "annotation", colorTrackStr);
    }

    /**
     * Picks the remove label for the annotation type, in the same order of checks as
     * logColorChange.
     */
    private void logDeleteAnnotation() {
        String deleteTrackStr = null;
        if (isInk()) {
            deleteTrackStr = appContext.getString(R.string.als_annotation_deleteink);
        } else if (isHighlight()) {
            deleteTrackStr = appContext.getString(R.string.als_annotation_deletehighlight);
        } else if (isStrikeOut()) {
            deleteTrackStr = appContext.getString(R.string.als_annotation_deleteStrikethrough);
        } else if (isUnderline()) {
            deleteTrackStr = appContext.getString(R.string.als_annotation_deleteunderline);
        } else if(isTypeWriter()) {
            deleteTrackStr = appContext.getString(R.string.als_annotation_typewriterdelete);
        }
        Analytics.trackWithParam("reading", "annotation", deleteTrackStr);
    }

    /**
     * Picks the detail label for the annotation type, the same way as logDeleteAnnotation.
     */
    private void logDetailAnnotation() {
        String detailTrackStr = null;
        if (isInk()) {
            detailTrackStr = appContext.getString(R.string.als_annotation_inkdetail);
        } else if (isHighlight()) {
            detailTrackStr = appContext.getString(R.string.als_annotation_highlightdetail);
        } else if (isStrikeOut()) {
            detailTrackStr = appContext.getString(R.string.als_annotation_strikethroughdetail);
        } else if (isUnderline()) {
            detailTrackStr = appContext.getString(R.string.als_annotation_underlinedetail);
        } else if (isTypeWriter()) {
            detailTrackStr = appContext.getString(R.string.als_annotation_typewriterdetail);
        }
        Analytics.trackWithParam("reading", "annotation", detailTrackStr);
    }

    /**
     * Only ink annotations report thickness, as the label plus ": " plus the float value; other
     * types send nothing.
     */
    private void logStrokeThickness(float thickness) {
        String thicknessName;
        if (isInk()) {
            thicknessName = appContext.getString(R.string.als_annotation_inkthickness);
            final String thicknessNameTrackStr = thicknessName + ": " + thickness;
            Analytics.trackWithParam("reading", "annotation", thicknessNameTrackStr);
        }
    }

    /**
     * 创建线条颜色选择View
     */
    private View createColorChooser(final int colorResId) {
        // Inflates the five-swatch palette, and colorResId names the integer array of colors for
        // the current type.
        View view = View.inflate(this.renderView.getContext(), R.layout.pdf_annotation_menu_color_choice, null);
        final ColorPickerBaseBinding binding = (ColorPickerBaseBinding) DataBindingUtil.bind(view);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = ((CircleColorView)v).getColor();

                // Tapping the swatch that already matches annotType returns early, so no style
                // write and no analytics event happen.
                if (AnnotationMenuPresenter.this.annotation.annotType == color) {
                    if (DEBUG)  Logger.debug("AnnotationMenu", "onClick Ignore , color is same as old");
                    return;
                }
                // The swatch highlight is moved first, then the color is saved to the annotation
                // and logged.
                updateColorSelection(binding, color);
                updateAnnotationColor(color);
                logColorChange(color);
            }
        };

        // 初始化颜色选择
        Resources resources = ContextHolder.getContext().getResources();
        // Each array entry fills one swatch in order, so the array must hold no more colors than
        // the five views.
        int[] ints = resources.getIntArray(colorResId);
        CircleColorView[] colorViews ={
                binding.colorView0,
                binding.colorView1,
                binding.colorView2,
                binding.colorView3,
                binding.colorView4
        };

        for (int i = 0 ; i < ints.length; i++) {
            colorViews[i].setColor(ints[i]);
            colorViews[i].setOnClickListener(onClickListener);
        }

        // Marks the swatch for the annotation's current color; no swatch is marked when that color
        // is not in the palette.
        updateColorSelection(binding, this.annotation.annotType);

        return view;
    }

    /**
     * 创建线条宽度View
     */
    private View createStrokeWidthChooser() {
        View view = View.inflate(this.renderView.getContext(), R.layout.pdf_annotation_menu_ink_stroke_width_choice, null);
        final StrokePickerBaseBinding binding = (StrokePickerBaseBinding) DataBindingUtil.bind(view);

        // The widths must be put on the views before updateStrokeSelection, which compares against
        // each view's getLineStroke.
        initStrokeWidthChooser(binding);
        updateStrokeSelection(binding, this.annotation.left);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DEBUG)  Logger.debug("AnnotationMenu", "onClick " + v.getTag());
                if (v.getTag() != null) {
                    // Each stroke view's tag is a numeric string that indexes
                    // AnnotationDefaults.sizes, so tag "2" selects sizes[2]; views without a tag
                    // are ignored.
                    final float stroke = AnnotationDefaults.sizes[Integer.valueOf((String)v.getTag())];
                    // Exact float comparison; tapping the width already in use does nothing.
                    if (AnnotationMenuPresenter.this.annotation.left == stroke) {
                        if (DEBUG)  Logger.debug("AnnotationMenu", "onClick Igonre , stroke width is same as old");
                        return;
                    }
                    updateStrokeSelection(binding, stroke);
                    updateStrokeWidth(stroke);
                    logStrokeThickness(stroke);
                }
            }
        };

        binding.strokeView0.setOnClickListener(onClickListener);
        binding.strokeView1.setOnClickListener(onClickListener);
        binding.strokeView2.setOnClickListener(onClickListener);
        binding.strokeView3.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * 删除注释
     */
    private void deleteAnnotation() {
        if (annotationHolder != null) {

            // The PDFAnnotation is mapped to its list item, and only a found item is deleted
            // together with its replies; the redraw and modified flag below still run when no item
            // is found.
            PDFAnnotation annotation = annotationHolder.getAnnotation();
            if (annotation != null) {
                AnnotationItem bean = AnnotationUtil.findBeanByAnnotation(annotation);
                if (bean != null) {
                    AnnotationUtil.deleteAnnotationAndReply(bean);
                }
            }

            // Only text annotation edits send the note_remove event.
            if (annotationHolder instanceof TextAnnotationEdit) {
                trackNoteRemove();
            }

            AnnotationController.getInstance()
                    .getRefreshCallback()
                    .invalidate();
            DocumentManager.getInstance().getDocument().setModified(true);
        }
    }

    private void finishEditing() {
        if (annotationHolder != null) {
            // Asks the holder to refresh; the edit action calls this after notifying the page
            // change.
            annotationHolder.refresh();
        }
    }

    /**
     * 获取当前注释类型
     */
    private PDFAnnotation.AnnotationType getAnnotationType() {
        // Without a holder the type is unknow, so every isX check is false and buildMainMenu adds
        // no items.
        if (annotationHolder == null) {
            return PDFAnnotation.AnnotationType.unknow;
        }
        return annotationHolder.getType();
    }

    private void setAnnotation(AnnotationHolder<PointData> holder, PointData point) {
        this.annotationHolder = holder;
        this.annotation = point;
    }

    private void initStrokeWidthChooser(StrokePickerBaseBinding binding) {
        float[] sizes = AnnotationDefaults.sizes;
        binding.strokeView0.setLineStroke(sizes[0]);
        binding.strokeView1.setLineStroke(sizes[1]);
        binding.strokeView2.setLineStroke(sizes[2]);
        binding.strokeView3.setLineStroke(sizes[3]);
    }

    /**
     * 是否为高亮注释
     */
    private boolean isHighlight() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Highlight;
    }

    /**
     * 是否为笔迹注释
     */
    private boolean isInk() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Ink;
    }

    /**
     * 是否为删除线
     */
    private boolean isStrikeOut() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.StrikeOut;
    }

    /**
     * 是否为文本标注
     */
    private boolean isTextMarkup() {
        // Highlight, strike-out and underline count as text markup and share one color palette and
        // one menu layout.
        return getAnnotationType() == PDFAnnotation.AnnotationType.Highlight
                || getAnnotationType() == PDFAnnotation.AnnotationType.StrikeOut
                || getAnnotationType() == PDFAnnotation.AnnotationType.Underline;
    }

    /**
     * 是否为下划线
     */
    private boolean isUnderline() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.Underline;
    }


    /**
     * 是否为文本编辑框
     */
    private boolean isTypeWriter() {
        return getAnnotationType() == PDFAnnotation.AnnotationType.TypeWriter;
    }

    /**
     * doc.note_remove
     */
    private void trackNoteRemove() {
        // Sends nothing when no document is open; otherwise the event carries the file MD5, page
        // count, path hash, source, reading mode and the special-type flag as "true" or "false".
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }
        String md5 = DigestUtils.fileMd5(document.getFile());
        String pageCount = document.getPageCount() + "";
        String sourcePath = document.getPathMd5();
        EditEvents.newBuilder().event("note_remove")
                .action("click")
                .fileMd5(md5)
                .pageCount(pageCount)
                .put("path_md5", sourcePath)
                .setCategory("annotate")
                .source(DocumentManager.getInstance().getSourceType())
                .sourceDetail(DocumentManager.getInstance().getSourceDetail())
                .module("edit")
                .put("path_tag", FileUtils.getPathTag(DocumentManager.getInstance().getSourcePath()))
                .extra("")
                .mode(ReadingModeHelper.currentModeName())
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();

    }
    /**
     * 展示注释详情
     */
    private void showAnnotationDetail() {
        // Opens the detail view only when a holder exists and it has a PDFAnnotation.
        if (annotationHolder == null
                || annotationHolder.getAnnotation() == null) {
            return;
        }
        AnnotationUtil.openAnnotationDetail(annotationHolder.getAnnotation());
    }

    /**
     * 显示颜色菜单
     */
    private void showColorMenu() {
        if (colorMenuItems == null) {
            colorMenuItems = new PdfPopMenu.MenuItems();
        }

        // Clearing keeps repeated opens from stacking chooser views; the first item is back
        // (-987), which returns to the main menu.
        colorMenuItems.clear();
        colorMenuItems.addIconWithTint(R.drawable.public_back, -987, R.color.black);
        if (menu != null) {

            // The palette is chosen by type, checking typewriter first, then ink, then text
            // markup.
            int colorAryId = 0;
            if (isTypeWriter()) {
                colorAryId = R.array.pdf_annotation_type_writer_color_array;
            } else if (isInk()) {
                colorAryId = R.array.pdf_annotation_ink_color_array;
            } else if (isTextMarkup()) {
                colorAryId = R.array.pdf_annotation_text_markup_color_array;
            }

            // A new chooser is built on each open, so its highlighted swatch follows the current
            // color.
            View colorChooser = createColorChooser(colorAryId);
            colorMenuItems.addView(colorChooser);

            menu.showPersistent(colorMenuItems);
        }
    }

    /**
     * 显示主菜单
     */
    private void showMainMenu() {
        if (menu != null) {
            menu.show(mainMenuItems);
        }
    }

    /**
     * 创建主菜单的按钮
     */
    private void buildMainMenu(PdfPopMenu.MenuItems menuItems) {
        // Only the first list is kept; later builds still fill the list they are given, but back
        // shows the first one.
        if (mainMenuItems == null) {
            mainMenuItems = menuItems;
        }
        Context context = renderView.getContext();
        // Item ids depend on the type. For example, ink gets detail -990, color -988, stroke width
        // -989 and remove -991, while typewriter uses its own ids, which onItemAction maps to the
        // same actions plus edit and font size.
        switch (getAnnotationType()) {
            case Text :
                menuItems.addText(context.getString(R.string.pdf_annotation_detail), -990);
                menuItems.addText(context.getString(R.string.public_remove), -991);
                break;
            case Ink:
                menuItems.addText(context.getString(R.string.pdf_annotation_detail), -990);
                menuItems.addText(context.getString(R.string.pdf_annotation_color), -988);
                menuItems.addText(context.getString(R.string.pdf_annotation_stroke_width), -989);
                menuItems.addText(context.getString(R.string.public_remove), -991);
                break;
            case Highlight:
            case StrikeOut:
            case Underline:
                menuItems.addText(context.getString(R.string.pdf_annotation_detail), -990);
                menuItems.addText(context.getString(R.string.pdf_annotation_color), -988);
                menuItems.addText(context.getString(R.string.public_remove), -991);
                break;
            case TypeWriter:
                // Typewriter gets a detail item only when AnnotationUtil finds a list item for its
                // annotation.
                if (annotationHolder != null && annotationHolder.getAnnotation() != null
                        && AnnotationUtil.findBeanByAnnotation(annotationHolder.getAnnotation()) != null) {
                    menuItems.addText(context.getString(R.string.pdf_annotation_detail), -982);
                }
                menuItems.addText(context.getString(R.string.pdf_annotation_edit), -981);
                menuItems.addText(context.getString(R.string.pdf_font_decrease), -978);
                menuItems.addText(context.getString(R.string.pdf_font_increase), -979);
                menuItems.addText(context.getString(R.string.pdf_annotation_color), -980);
                menuItems.addText(context.getString(R.string.public_remove), -977);
                break;
            default:
                if (DEBUG)  Logger.debug("AnnotationMenu", "showMainMenu failed, because unknown type " + getAnnotationType());
                break;
        }
    }

    /**
     * 显示注释线条宽度菜单
     */
    private void showStrokeWidthMenu() {

        if (strokeMenuItems == null) {
            strokeMenuItems = new PdfPopMenu.MenuItems();
        }

        strokeMenuItems.clear();
        strokeMenuItems.addIconWithTint(R.drawable.public_back, -987, R.color.black);
        if (menu != null) {
            View view = createStrokeWidthChooser();
            strokeMenuItems.addView(view);
            menu.showPersistent(strokeMenuItems);
        }
    }

    private void saveAnnotation(PointData point) {
        if (annotationHolder != null) {
            // Pushes all style values of the PointData to the holder; with no holder the change is
            // dropped.
            annotationHolder.applyStyle(point);
        }
    }

    /**
     * 修改注释颜色
     */
    private void updateAnnotationColor(int color) {
        // Only ink, typewriter and text markup take a color; other types log a warning and keep
        // theirs.
        if (isInk() || isTypeWriter() || isTextMarkup()) {
            annotation.annotType = color;
            saveAnnotation(annotation);
        } else {
            Logger.warn("AnnotationMenu", "updateAnnotationColor: is unknown type ");
        }
    }

    /**
     * 调整字号
     * @param delta 正值增大字号，负值减小字号
     */
    private void adjustFontSize(float delta) {
        // Only typewriter annotations change size. top moves by delta and is then clamped to
        // 8..74, so 73 + 2 gives 75, which is cut to 74, and 9 - 2 gives 7, which is raised to 8.
        // The value is saved even when clamping leaves it unchanged.
        if (isTypeWriter()) {
            annotation.top += delta;
            if (annotation.top > 74) {
                annotation.top = 74;
            }

            if (annotation.top < 8) {
                annotation.top = 8;
            }
            saveAnnotation(annotation);
        }
    }

    /**
     * 修改笔迹宽度
     */
    private void updateStrokeWidth(float left) {
        // Only ink annotations take a stroke width; other types keep theirs.
        if (isInk()) {
            annotation.left = left;
            saveAnnotation(annotation);
        }
    }

    /**
     * 刷新线条宽度选择View
     */
    private void updateLineStrokeSelection(CheckLineImgView checkLineImgView,  float strokeWidth) {
        // A view is checked only when its stroke equals the width exactly.
        if (strokeWidth == checkLineImgView.getLineStroke()) {
            checkLineImgView.check();
        } else {
            checkLineImgView.uncheck();
        }
    }

    private void updateColorSelection(ColorPickerBaseBinding binding, final int color) {
        // A swatch is selected exactly when its color equals the given one, so a color outside the
        // palette leaves all five unselected.
        binding.colorView0.setSelected(binding.colorView0.getColor() == color);
        binding.colorView1.setSelected(binding.colorView1.getColor() == color);
        binding.colorView2.setSelected(binding.colorView2.getColor() == color);
        binding.colorView3.setSelected(binding.colorView3.getColor() == color);
        binding.colorView4.setSelected(binding.colorView4.getColor() == color);
    }

    /**
     * 刷新所有线条宽度按钮
     */
    private void updateStrokeSelection(StrokePickerBaseBinding binding,  float strokeWidth) {
        // A width that equals none of sizes[0..3] leaves all four views unchecked.
        updateLineStrokeSelection(binding.strokeView0, strokeWidth);
        updateLineStrokeSelection(binding.strokeView1, strokeWidth);
        updateLineStrokeSelection(binding.strokeView2, strokeWidth);
        updateLineStrokeSelection(binding.strokeView3, strokeWidth);
    }


    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        buildMainMenu(items);
    }

    @Override
    public void onSelectionFinished() {
    }

    @Override
    public boolean adjustPosition(Point point, Rect boundRect) {

        if (null != annotationHolder) {
            // Bounds are re-read from the holder on every placement; with no holder, the previous
            // bounds are used.
            annotationBounds = annotationHolder.getBounds();
        }
        // Returns false and leaves point untouched when there are no bounds, for example after
        // onDestroy.
        if (annotationBounds == null || annotationBounds.isEmpty()) {
            Logger.warn("AnnotationMenu","calcShowPoint: mRectF is null or empty");
            return false;
        }

        final RectF vrView = ViewportManager.getInstance().getCurrentRect();
        SelectionDrawer.getHandleSize(DisplayConfig.isTablet());
        RectF rectF = annotationBounds;
        // boundRect is an output that receives the bounds, truncated to ints.
        boundRect.set((int) rectF.left, (int) rectF.top,
                (int) rectF.right, (int) rectF.bottom);

        // The viewport size comes from ViewportManager and caps the menu point.
        final float viewWidth = vrView.width();
        final float viewHeight = vrView.height();

        // x is the bounds' center, using integer division, e.g. left 100 and right 501 give
        // center 300 and x 300. y is 88 dp above the top, e.g. top 400 at density 2 gives 224.
        // Both are clamped to at least 0 and then to the viewport width and height.
        final float menuX = Math.max(0, boundRect.centerX());
        final float menuY = Math.max(0, boundRect.top - DisplayUtil.dpToPxInt(renderView.getContext(), 88));

        point.set(
                (int) Math.min(viewWidth, menuX),
                (int) Math.min(viewHeight, menuY)
        );

        return true;
    }

    @Override
    public boolean shouldClip() {
        // Unlike the base class, this menu is not clipped.
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops the menu and item lists; the item lists are recreated lazily, and the sub-menu
        // actions do nothing until onAfterShow supplies a menu again.
        annotationBounds = null;
        menu = null;
        mainMenuItems = null;
        strokeMenuItems = null;
        colorMenuItems = null;
    }

    @Override
    public void onAfterShow(PdfPopMenu menu) {
        // Keeps the shown menu so that later actions can show the color, stroke width or main
        // items on it.
        this.menu = menu;
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public void onItemAction(final int id) {
        long clickTime = System.currentTimeMillis();
        // Taps within 300 ms of the last accepted tap are ignored, and abs also filters a clock
        // that moves backwards. A dropped tap does not update lastClickTime, so taps at 1000, 1200
        // and 1350 ms accept the first and the last.
        if (Math.abs(clickTime - lastClickTime) < 300) {
            //ignore this action
            return ;
        }
        lastClickTime = clickTime;

        // 调整字号时不隐藏菜单
        if (id != -979
                && id != -978) {
            this.dismiss();
        }

        switch (id) {
            case -987: // 返回
                showMainMenu();
                break;

            case -990: // 详情
            case -982:
                logDetailAnnotation();
                showAnnotationDetail();
                break;

            case -991: // 删除
            case -977:
                logDeleteAnnotation();
                deleteAnnotation();
                break;

            case -980: // 颜色
            case -988:
                showColorMenu();
                break;

            case -989: // 线条宽度
                showStrokeWidthMenu();
                break;

            case -981: // 编辑文本框
                Analytics.trackWithResource("reading",
                        "annotation",
                        R.string.als_annotation_typewriter_edit);
                if (annotationHolder != null) {
                    PDFAnnotation annotation = annotationHolder.getAnnotation();
                    if (annotation != null) {
                        // The page is notified of the change before finishEditing refreshes the
                        // holder.
                        DocumentManager.getInstance()
                                .getDocument()
                                .notifyAnnotationChanged(annotation.getPageNum());
                    }
                }
                finishEditing();
                break;
            case -978: // 减小字号
                // Each font step moves the size by 2.
                adjustFontSize(-2);
                break;
            case -979: // 增大字号
                adjustFontSize(2);
                break;
            default:
                break;
        }
    }
}
