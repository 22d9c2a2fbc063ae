/*
 * Routes menu requests from the render view to two presenters, a text-selection menu and a
 * long-press menu, each created on first use and bound to the same PDFRenderView. Visibility
 * checks and dismissal go through MenuManager's static methods, not through the presenters. The
 * public aliases (isShowing, dismiss, hide, dispatchTouch, onTouchEvent, showForAnnotation,
 * tryShow, show) only forward to the listener methods. Item and font menu requests always return
 * false. dispose drops the text menu and releases MenuManager, but keeps the long-press menu.
 */
package app.pdf.picmenu;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.insert.SelectionParams;
import app.pdf.popmenu.FontMenuPresenter;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.pdf.menuevent.MenuEventListener;

import app.pdf.popmenu.BaseMenuPresenter;

import app.pdf.popmenu.MenuManager;

/**
 * Provides context menu presentation logic.
 */
public class ContextMenuController implements MenuEventListener {

    /**
     * Shared by both presenters, which are built from it on first use.
     */
    protected PDFRenderView renderView;
    /**
     * Created lazily by getOrCreateTextMenu and set back to null by dispose, so the next request
     * after dispose builds a fresh one.
     */
    protected TextSelectionMenu textMenu;
    /**
     * Created lazily and never cleared here, so it survives dispose and is reused.
     */
    protected LongPressMenu longPressMenu;

    public ContextMenuController(PDFRenderView view) {
        renderView = view;
    }

    @Override
    public void onTextMenuRequested(MotionEvent event) {
        TextSelectionMenu menu = getOrCreateTextMenu();
        // The event is stored before showing. showWithDelay itself clears any annotation left from
        // an earlier annotation menu.
        menu.setMotionEvent(event);
        // The text menu appears after a 150 ms delay rather than at once.
        menu.showWithDelay(150);
    }

    @Override
    public void onLongPressRequested(MotionEvent event) {
        // getOrCreateNoteMenu stores the event, which the menu later reads to place itself at the
        // press point.
        getOrCreateNoteMenu(event).showMenu();
    }

    @Override
    public void dispose() {
        // Only the text menu is dropped here.
        textMenu = null;
        MenuManager.release();
    }

    @Override
    public void onAnnotationSelected(PDFAnnotation annotation) {
        // Reuses the same text menu instance; storing the annotation makes its build step add a
        // delete item first.
        getOrCreateTextMenu().showMenuForAnnotation(annotation);
    }

    @Override
    public boolean isTextMenuShowing() {
        // Reads the field into a local before the null check; false when no text menu has been
        // created yet.
        BaseMenuPresenter menu = textMenu;
        return menu != null && menu.isShowingFor();
    }

    @Override
    public boolean isMenuVisible() {
        return MenuManager.isMenuVisible();
    }

    @Override
    public boolean dismissMenu() {
        return MenuManager.dismissMenu();
    }

    public boolean isShowing() {
        return isMenuVisible();
    }

    public boolean dismiss() {
        return dismissMenu();
    }

    public void hide() {
        dismissMenu();
    }

    /** A gesture that ended without a menu asks for the text menu. */
    public void dispatchTouch(MotionEvent event) {
        onTextMenuRequested(event);
    }

    /** A press where nothing can be selected asks for the long-press menu. */
    public void onTouchEvent(MotionEvent event) {
        onLongPressRequested(event);
    }

    public void showForAnnotation(PDFAnnotation annotation) {
        onAnnotationSelected(annotation);
    }

    public boolean tryShow(SelectionParams selection, MotionEvent event) {
        return showItemMenu(selection, event);
    }

    public void show(RectF rect, FontMenuPresenter.FontMenuListener listener) {
        showFontMenu(rect, listener);
    }

    /** Returns true when a menu for the selected item was shown; none here. */
    public boolean showItemMenu(SelectionParams selection, MotionEvent event) {
        return false;
    }

    /** Returns true when the font menu was shown at once; none here. */
    public boolean showFontMenu(RectF destRect, FontMenuPresenter.FontMenuListener listener) {
        return false;
    }

    protected TextSelectionMenu getOrCreateTextMenu() {
        if (textMenu == null) {
            textMenu = new TextSelectionMenu(renderView);
        }
        return textMenu;
    }

    protected LongPressMenu getOrCreateNoteMenu(MotionEvent event) {
        // One instance is kept, but the event is replaced on every request so the position follows
        // the latest press.
        if (longPressMenu == null) {
            longPressMenu = new LongPressMenu(renderView);
        }
        longPressMenu.setMotionEvent(event);
        return longPressMenu;
    }

}
