/*
 * Shows a small menu with font increase, font decrease and delete items above a box given by
 * setBounds, and passes each tap to a FontMenuListener. menuShowing is set while the items are
 * built and cleared on dismiss.
 */
package app.pdf.popmenu;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.context.ContextHolder;

public class FontMenuPresenter extends BaseMenuPresenter{
    /**
     * Must be set before any tap, because onItemAction calls it without checking for null.
     */
    private FontMenuListener listener;
    /**
     * Must be set before the menu is positioned.
     */
    private RectF bounds;
    private boolean menuShowing;

    public FontMenuPresenter(PDFRenderView renderView) {
        super(renderView);
    }

    public void setListener(FontMenuListener listener) {
        this.listener = listener;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        items.addTextWithIcon(ContextHolder.getContext().getResources().getString(R.string.pdf_font_increase), 0, -947);
        items.addTextWithIcon(ContextHolder.getContext().getResources().getString(R.string.pdf_font_decrease), 0, -948);
        items.addIcon(R.drawable.pdf_fill_menu_delete, -946);
        menuShowing = true;
    }

    @Override
    public void onBeforeShow(PdfPopMenu menu) {
    }

    @Override
    public boolean adjustPosition(Point point, Rect boundRect) {
        // setBounds must come first. x is the horizontal centre of bounds and y sits 88 dp above bounds.top,
        // e.g. left 300 and right 500 give x 400.
        if (boundRect != null) {
            // The sum is cast to int before halving, so 300.6 and 500 give 800 and then x 400.
            point.x = (int) (bounds.left + bounds.right) / 2;
            point.y = (int) bounds.top - DisplayUtil.dpToPxInt(renderView.getContext(), 88);
        }
        // With a null boundRect the point is left unchanged, and true is still returned.
        return true;
    }

    @Override
    public int getStyle() {
        return 1;
    }

    @Override
    public void onItemAction(int id) {
        // -948 decreases the size, -947 increases it and -946 deletes; any other id is ignored.
        if (id == -948) {
            listener.onDecreaseFont();
        } else if (id == -947) {
            listener.onIncreaseFont();
        } else if (id == -946) {
            listener.onDeleteClicked();
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        menuShowing = false;
    }

    @Override
    public void onDestroy() {
    }

    public interface FontMenuListener {
        void onDeleteClicked();
        void onIncreaseFont();
        void onDecreaseFont();
    }
}
