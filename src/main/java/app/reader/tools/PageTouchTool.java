/*
 * Context-menu controller for the PDF render view. It opens a new TouchEventTool menu bound to the
 * selected item, and shows a font menu whose presenter is created once and reused for later calls.
 */
package app.reader.tools;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.insert.SelectionParams;
import app.pdf.picmenu.ContextMenuController;
import app.pdf.popmenu.FontMenuPresenter;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PageTouchTool extends ContextMenuController {

    public PageTouchTool(PDFRenderView PDFRenderView) {
        super(PDFRenderView);
    }

    @Override
    public boolean showItemMenu(SelectionParams selection, MotionEvent e) {
        // A fresh menu for every call, built with the render view and the triggering touch event.
        TouchEventTool pictureMenu = new TouchEventTool(renderView, e);
        pictureMenu.bindItem(selection);
        pictureMenu.showMenu();

        // Always reports the item menu as handled.
        return true;
    }

    /**
     * Created on the first font-menu request and kept, so each later call overwrites its listener
     * and bounds.
     */
    private FontMenuPresenter scroller;

    @Override
    public boolean showFontMenu(RectF destRect, FontMenuPresenter.FontMenuListener listener) {
        if (scroller == null) {
            scroller = new FontMenuPresenter(renderView);
        }
        scroller.setListener(listener);
        scroller.setBounds(destRect);
        scroller.showWithDelay(300);
        // Returns false even though the menu is scheduled to show, unlike showItemMenu, which
        // returns true.
        return false;
    }

}
