/*
 * Presents a two-item popup at the long-press point, offering an add-mark entry and a typewriter
 * entry. Choosing either reports an analytics event, passes a pending tool number to
 * AnnotationController and starts the editor. showMenu first registers a listener on
 * AnnotationController that replays the stored motion event to the active tool's onTouchMove.
 * setMotionEvent must be called before showing, because adjustPosition reads that event's
 * coordinates.
 */
package app.pdf.picmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.editor.EditorLauncher;

import app.pdf.popmenu.BaseMenuPresenter;

import app.pdf.popmenu.PdfPopMenu;

import annotation.ui2.AnnotationController;

import app.annotation.AnnotationMode;

public class LongPressMenu extends BaseMenuPresenter {

    private PdfPopMenu menuListener;
    /**
     * Set by setMotionEvent; both positioning and the replayed touch read it.
     */
    private MotionEvent motionEvent;

    public LongPressMenu(PDFRenderView renderView) {
        super(renderView);
    }

    private void dispatchMotionEvent() {
        // With no active tool nothing is replayed.
        AnnotationMode tool = AnnotationController.getInstance().getTool();
        if (tool != null) {
            tool.onTouchMove(motionEvent);
        }
    }

    private void scheduleDispatch() {
        // Registered on every showMenu, replacing whatever listener the controller held.
        AnnotationController.getInstance().setListener(this::dispatchMotionEvent);
    }

    private void logLongPressAction(String type) {
        // Only the type varies; the other report fields are fixed to click and preview_page.
        EditorLauncher.getInstance().reportDocumentOpen(type, "click", "", "preview_page", "edit");
    }

    public void setMotionEvent(MotionEvent event) {
        motionEvent = event;
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        Context ctx = renderView.getContext();

        // Ids -949 and -981 must match the cases in onItemAction; both items use the same icon.
        items.addTextWithIcon(ctx.getString(R.string.pdf_annotation_add_mark),
                R.drawable.editor_icon_vip_s, -949);

        items.addTextWithIcon(ctx.getString(R.string.pdf_annotation_typewriter),
                R.drawable.editor_icon_vip_s, -981);
    }

    @Override
    public boolean adjustPosition(Point pos, Rect ignored) {
        pos.x = (int) motionEvent.getX();
        // The menu sits 48 dp above the touch point with no clamping. Example: a touch at (300,
        // 500) on a density-2 screen gives 96 px and y 404, while a touch near the top yields a
        // negative y.
        pos.y = (int) motionEvent.getY() - DisplayUtil.dpToPxInt(renderView.getContext(), 48);
        return true;
    }

    @Override
    public boolean shouldClip() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAfterShow(PdfPopMenu menu) {
        menuListener = menu;
    }

    @Override
    public void onItemAction(int actionId) {
        // Ids not built by onBuildItems fall through and do nothing.
        if (actionId == -949) {
            logLongPressAction("longpress_note");
            AnnotationController.getInstance().setPendingTool(0);
            EditorLauncher.getInstance().startEditing();
        } else if (actionId == -981) {
            logLongPressAction("longpress_add_text");
            AnnotationController.getInstance().setPendingTool(5);
            EditorLauncher.getInstance().startEditing();
        }
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public boolean showMenu() {
        // The listener is registered before the popup is shown.
        scheduleDispatch();
        return super.showMenu();
    }
}
