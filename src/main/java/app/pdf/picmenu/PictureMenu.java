/*
 * Popup menu for a picture on a PDF page, with two modes chosen by whether a picture-editor
 * overlay exists. Without one, long-press items offer image editing or adding a mark. With one, a
 * tool row drives the PictureActions callbacks and can swap to a transparency panel and back. The
 * popup itself is known only after onAfterShow, and the tool row built in onBuildItems is kept so
 * the back item can show it again. Each action logs analytics before it acts.
 */
package app.pdf.picmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.annotation.AnnotationMode;
import app.analytics.EventLogger;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.editor.EditorLauncher;
import app.insert.SelectionParams;
import app.log.Logger;
import app.decor.ControlType;
import app.decor.OverlayCallback;
import app.pdf.popmenu.BaseMenuPresenter;
import app.pdf.popmenu.PdfPopMenu;
import app.shell.ReaderThemeManager;
import app.viewport.ViewportManager;

import annotation.ui2.AnnotationController;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PictureMenu
        extends BaseMenuPresenter {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Picture bounds in view coordinates, set by bindItem or setPictureRect; while null,
     * adjustPosition reports that it placed nothing.
     */
    private RectF pictureRect;
    /**
     * Pixels taken off the picture's top before the menu is placed.
     */
    private int topOffset;
    private PictureActions actions;
    /**
     * The shown popup, stored by onAfterShow; the transparency panel needs it and does nothing
     * while it is null.
     */
    private PdfPopMenu menu;
    protected SelectionParams editingItem;

    /**
     * The touch that opened the menu, replayed to the annotation tool after "add mark"; the
     * one-argument constructor leaves it null, so no replay happens.
     */
    protected MotionEvent touchEvent;

    /**
     * The tool row from editor mode, kept so the back item can show it again; it stays null in
     * long-press mode.
     */
    private PdfPopMenu.MenuItems pendingMenu = null;
    /**
     * Item list for the transparency panel, created on first use and cleared before each fill.
     */
    private PdfPopMenu.MenuItems editorMenu = null;

    public PictureMenu(PDFRenderView renderView, MotionEvent motionEvent) {
        super(renderView);
        touchEvent = motionEvent;
    }

    /**
     * Places the menu above the item. Example: density 2 gives halfSize 37, and 48dp gives
     * marginPx 96. With itemRect.top 300 that puts y at 300 - 37 - 96 = 167, and centerX 401 puts
     * x at 401.
     */
    private void computeMenuPosition(Point pos, Rect itemRect) {

        final RectF main = ViewportManager.getInstance().getCurrentRect();

        final float halfSize = DisplayConfig.getPixelsPerDp() * 37.0F / 2.0F;
        final int marginPx = DisplayUtil.dpToPxInt(renderView.getContext(), 48);

        final float xMax = main.width();
        final float yMax = main.height();
        // Both coordinates are clamped to at least 0 and then to at most the viewport's width and
        // height, so the anchor point stays inside the viewport.
        final float xMin = Math.max(0, itemRect.centerX());
        final float yMin = Math.max(0, itemRect.top - halfSize - marginPx);

        pos.set((int) Math.min(xMax, xMin), (int) Math.min(yMax, yMin));
    }

    private int getCurrentAlpha() {
        // With no actions set, the panel opens at 0.
        return (actions != null) ? actions.getAlpha() : 0;
    }

    private void forwardTouchEvent() {
        // Replays the saved touch as a move on the current tool, then resets the pending tool to
        // -1.
        AnnotationMode tool = AnnotationController.getInstance().getTool();
        if (tool != null && touchEvent != null) {
            tool.onTouchMove(touchEvent);
        }
        AnnotationController.getInstance().setPendingTool(-1);
    }

    private void postTouchForward() {
        // Runs the replay on the main thread 200 ms later.
        MainThreadHandler.getInstance().postDelayed(() -> forwardTouchEvent(), 200);
    }

    /**
     * Hook for the long-press "edit image" item; it does nothing here, and subclasses may override
     * it.
     */
    protected void showPreview() {

    }

    private void showAlphaDialog(int alpha) {
        if (editorMenu == null) {

            editorMenu = new PdfPopMenu.MenuItems();
        }

        if (menu == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(renderView.getContext());
        final View view = inflater.inflate(R.layout.pdf_picture_editor_alpha_layout, null);
        SeekBar seekBar = view.findViewById(R.id.seek_alpha);
        final TextView tipView = view.findViewById(R.id.tv_tip);
        // The tip shows the value as a percentage, e.g. alpha 40 reads "40%".
        tipView.setText(String.format("%d%%", alpha));
        // A drag calls updateAlpha(true, p, false) when it starts, (false, p, false) while it
        // moves and (false, p, true) when it ends; only user moves count, so the setProgress call
        // below does not push an alpha.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (actions != null && fromUser) {
                    tipView.setText(String.format("%d%%", progress));
                    actions.updateAlpha(false, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (actions != null) {
                    actions.updateAlpha(true, seekBar.getProgress(), false);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (actions != null) {
                    actions.updateAlpha(false, seekBar.getProgress(), true);
                }
            }
        });
        seekBar.setProgress(alpha);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over the drag; returning false still lets the
                // SeekBar handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        seekBar.requestFocus();

        // Cleared so that reopening the panel does not stack a second back icon and slider.
        editorMenu.clear();
        if (canEdit()) {
            // When canEdit() holds, the tip text and back icon use night colours; otherwise the
            // icon is tinted black.
            ReaderThemeManager.setTextColors(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white), tipView);
        }
        // -951: back to the picture tool menu
        editorMenu.addIconWithTint(R.drawable.public_back, -951,
                canEdit() ? R.color.reader_icon_night_color : R.color.black);
        editorMenu.addView(view);
        menu.showPersistent(editorMenu);
    }

    private void trackEvent(String key, String name, String value) {
        // Forwards key, name and value with an empty fourth field and "edit" as the last field.
        EditorLauncher.getInstance().reportDocumentOpen(key, name, "", value, "edit");
    }

    private void removeMenu() {
        // Without a stored tool row, the back item does nothing.
        if (pendingMenu != null) {
            menu.show(pendingMenu);
        }
    }

    protected OverlayCallback getEditorState() {
        // A null result means there is no picture-editor overlay, which makes onBuildItems build
        // the long-press items.
        return renderView.getRender().findDecor(ControlType.PICTURE_EDITOR);
    }

    public void bindItem(SelectionParams item) {
        // Maps the item's rectangle on its page into view coordinates before remembering the item.
        int pageIndex = item.getCache().pageIndex;
        RectF rect = item.getOriginalRect();
        setPictureRect(renderView.getReadMgrExpand().getPageRect(pageIndex, rect));
        editingItem = item;
    }

    public void setPictureRect(RectF rect) {
        pictureRect = rect;
    }

    public void setActions(PictureActions cb) {
        actions = cb;
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        final Context context = renderView.getContext();
        OverlayCallback mode = getEditorState();
        if (mode == null) {
            // Long-press mode: -960 opens the preview hook and -949 adds a mark; both carry the
            // VIP icon.
            items.addTextWithIcon(context.getString(R.string.pdf_edit_image), R.drawable.editor_icon_vip_s, -960);
            items.addTextWithIcon(context.getString(R.string.pdf_annotation_add_mark), R.drawable.editor_icon_vip_s, -949);
        } else {
            boolean editable = canEdit();
            // Editor mode: one icon per action code handled in onItemAction, each tinted by
            // canEdit().
            trackEvent("pic_edit_tool", "show", "pic_edit");
            items.addIconWithTint(R.drawable.pdf_edit_img_replace, -959,
                    editable ? R.color.reader_icon_night_color : R.color.black);
            items.addIconWithTint(R.drawable.pdf_reader_icon_edit_regular_b, -956,
                    editable ? R.color.reader_icon_night_color : R.color.black);
            items.addIconWithTint(R.drawable.pdf_edit_img_reverser_h, -953,
                    editable ? R.color.reader_icon_night_color : R.color.black);

            items.addIconWithTint(R.drawable.pdf_edit_img_alpha, -957,
                    editable ? R.color.reader_icon_night_color : R.color.black);

            items.addIconWithTint(R.drawable.pdf_reader_icon_edit_end_b, -954,
                    editable ? R.color.reader_icon_night_color : R.color.black);
            items.addIconWithTint(R.drawable.pdf_reader_icon_edit_top_b, -955,
                    editable ? R.color.reader_icon_night_color : R.color.black);
            items.addIconWithTint(R.drawable.public_delete_icon, -958,
                    editable ? R.color.reader_icon_night_color : R.color.black);
            // Stored so that -951 can bring this row back after the transparency panel.
            pendingMenu = items;
            EventLogger.getInstance().logEditGraphToolbarShow();
        }
    }

    @Override
    public boolean adjustPosition(Point pos, Rect itemRect) {
        RectF rect = pictureRect;
        if (rect != null) {
            rect.round(itemRect);
            // Sets itemRect to the picture's bounds with the top raised by topOffset, e.g. top 320
            // and offset 20 give 300, then places the menu above it.
            itemRect.set((int) rect.left, (int) rect.top - topOffset, (int) rect.right,
                    (int) rect.bottom);
            computeMenuPosition(pos, itemRect);
            // True tells the caller that pos was filled in.
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldClip() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            Logger.debug("PictureMenu", "onDestroy ");
        }
    }

    @Override
    public void onAfterShow(PdfPopMenu m) {
        menu = m;
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public void onItemAction(int action) {

        switch (action) {
            case -960: // edit image
                trackEvent("longpress_pic_edit", "click", "preview_page");
                showPreview();
                break;
            case -949: // add mark
                trackEvent("longpress_note", "click", "preview_page");
                final PictureMenu menu = this;
                // Registers the replay callback, marks tool 0 as pending, then starts editing;
                // forwardTouchEvent later resets the pending tool to -1.
                AnnotationController.getInstance().setListener(() -> menu.postTouchForward());
                AnnotationController.getInstance().setPendingTool(0);
                EditorLauncher.getInstance().startEditing();
                break;
            //Edit
            case -956: // rotate
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphToolbarClick("rotate");
                EventLogger.getInstance().logEditGraphModeClick(163);
                if (actions != null) {
                    // Rotates by -90 each click.
                    actions.rotate(-90);
                }
                break;
            case -953: // horizontal flip
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphModeClick(164);
                EventLogger.getInstance().logEditGraphToolbarClick("symmetry");
                if (actions != null) {
                    // True requests a horizontal flip and false a vertical one.
                    actions.flipImage(true);
                }
                break;
            case -952: // vertical flip
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphToolbarClick("changegraph");
                EventLogger.getInstance().logEditGraphModeClick(164);
                if (actions != null) {
                    actions.flipImage(false);
                }
                break;
            case -959: // replace
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphModeClick(162);
                EventLogger.getInstance().logEditGraphToolbarClick("changegraph");
                if (actions != null) {
                    actions.replaceImage();
                }
                break;
            case -958: // delete
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphModeClick(168);
                EventLogger.getInstance().logEditGraphToolbarClick("delete");
                if (actions != null) {
                    actions.delete();
                }
                break;
            case -955: // move to top
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphToolbarClick("top");
                EventLogger.getInstance().logEditGraphModeClick(166);
                if (actions != null) {
                    actions.moveToTop();
                }
                break;
            case -954: // move to bottom
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphToolbarClick("bottom");
                EventLogger.getInstance().logEditGraphModeClick(167);
                if (actions != null) {
                    actions.moveToBottom();
                }
                break;
            case -957: // transparency
                trackEvent("pic_edit_tool", "click", "pic_edit");
                EventLogger.getInstance().logEditGraphModeClick(165);
                EventLogger.getInstance().logEditGraphToolbarClick("transparency");
                // Opens the slider at the picture's current alpha, or 0 with no actions set.
                showAlphaDialog(getCurrentAlpha());
                break;
            case -951: // back from the transparency panel
                trackEvent("pic_edit_tool", "click", "pic_edit");
                // Returns from the transparency panel to the tool row.
                removeMenu();
                break;
            default:
                break;
        }
    }

    public PictureMenu(PDFRenderView renderView) {
        super(renderView);
    }

    /**
     * Every method here throws, so the caller must pass a subclass that overrides each method it
     * can trigger, such as getAlpha before the transparency item is used; being nested, the menu
     * can call these protected methods.
     */
    public static class PictureActions {

        protected int getAlpha() {
            throw new RuntimeException("Stub!");
        }

        protected void delete() {
            throw new RuntimeException("Stub!");
        }

        protected void updateAlpha(boolean start, int progress, boolean finish) {
            throw new RuntimeException("Stub!");
        }

        protected void moveToBottom() {
            throw new RuntimeException("Stub!");
        }

        protected void moveToTop() {
            throw new RuntimeException("Stub!");
        }

        protected void replaceImage() {
            throw new RuntimeException("Stub!");
        }

        protected void flipImage(boolean isFlipH) {
            throw new RuntimeException("Stub!");
        }

        protected void rotate(int angle) {
            throw new RuntimeException("Stub!");
        }

    }
}
