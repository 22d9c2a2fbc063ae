/*
 * Keeps one PdfPopMenu for all presenters in static state, creates it lazily from the reader's
 * render view, and shows it for one callback at a time. Delayed shows go through a single static
 * runnable on the main thread handler, which reads the static sharedCallback. Each constructor or
 * showWithDelay call therefore replaces the callback that the next delayed show will use. Instance
 * methods belong to a presenter but act on the same shared menu, and release drops both the menu
 * and the callback, so the next show builds a new menu.
 */
package app.pdf.popmenu;

import android.widget.PopupWindow;

import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.shell.ReaderManager;

/**
 * 管理所有菜单的显示的菜单管理器
 */
public class MenuManager {
    /**
     * Runs on the main thread after the delay, shows whatever sharedCallback holds at that moment
     * and then clears it; a null callback shows nothing.
     */
    private static Runnable pendingShowTask = new Runnable() {
        @Override
        public void run() {
            MenuManager.showMenu(sharedCallback);
            sharedCallback = null;
        }
    };

    private static PdfPopMenu sharedMenu;
    private static PdfPopMenu.MenuCallback sharedCallback;

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissIfShowing();
        }
    };

    public MenuManager(PdfPopMenu.MenuCallback callback) {
        // Every new manager replaces the shared callback.
        sharedCallback = callback;
    }

    private static PdfPopMenu getOrCreateMenu(PDFRenderView render) {
        if (sharedMenu == null) {
            sharedMenu = new PdfPopMenu(render.getContext(), render);
        }
        return sharedMenu;
    }

    /**
     * 菜单是否可见.
     *
     * @return 是否可见
     */
    public static boolean isMenuVisible() {
        PdfPopMenu curPopMenu = getMenu();
        return curPopMenu != null && curPopMenu.isShowing();
    }

    public static boolean dismissMenu() {
        // The pending show is cancelled first, so a queued delayed show cannot reopen the menu
        // that was just dismissed.
        MainThreadHandler.getInstance().removeCallback(pendingShowTask);
        boolean hasMenuShowed = isMenuVisible();
        if (hasMenuShowed) {
            getMenu().dismiss();
        }
        return hasMenuShowed;
    }

    public static boolean isMenuShowing() {
        PdfPopMenu menu = getMenu();
        return menu != null && menu.isShowing();
    }

    public static void release() {
        dismissMenu();
        if (sharedMenu != null) {
            sharedMenu.release();
        }

        sharedMenu = null;
        sharedCallback = null;
    }

    /**
     * 显示菜单
     *
     * @param callback 显示菜单的回调
     */
    public static void showMenu(PdfPopMenu.MenuCallback callback) {
        showMenuWithListener(callback, null);
    }

    public static void showMenuWithListener(PdfPopMenu.MenuCallback callback, PopupWindow.OnDismissListener listener) {

        PdfPopMenu currentMenu = getMenu();
        //同一个回调已经有属于自己的菜单正在展示中
        if (isMenuShowing() &&
                callback == currentMenu.getCallback()) {
            return;
        }

        if (callback == null) {
            return;
        }

        // The first show creates the menu from the reader component's render view.
        if (currentMenu == null) {
            currentMenu = getOrCreateMenu(ReaderManager.getInstance().getComponent().getRenderView());
        }

        // A null listener leaves any earlier listener in place.
        if (null != listener) {
            currentMenu.setOnDismissListener(listener);
        }

        currentMenu.setCallback(callback);
        currentMenu.show();
    }

    public static PdfPopMenu getMenu() {
        return sharedMenu;
    }

    public void dismiss() {
        MainThreadHandler.getInstance().removeCallback(pendingShowTask);
        MainThreadHandler.getInstance().removeCallback(dismissTask);
        PdfPopMenu menu = getMenu();
        if (menu != null) {
            menu.dismiss();
        }
    }

    public boolean isShowingFor(PdfPopMenu.MenuCallback callback) {
        PdfPopMenu executant = getMenu();
        return executant != null
                && callback == executant.getCallback()
                && executant.isShowing();
    }

    /**
     * 外部使用本参数来控制默认显示自定义菜单的菜单（200ms延迟）
     *
     * @param callback Callback to use
     */
    public void showDefault(final PdfPopMenu.MenuCallback callback) {
        showWithDelay(callback, 200);
    }

    public void showWithDelay(final PdfPopMenu.MenuCallback callback, int delayMillis) {
        // The callback is stored before dismissing; a null callback just dismisses, with nothing
        // scheduled.
        sharedCallback = callback;
        dismiss();
        if (callback == null) {
            return;
        }
        // Removing before posting keeps at most one delayed show pending.
        MainThreadHandler.getInstance().removeCallback(pendingShowTask);
        MainThreadHandler.getInstance().postDelayed(pendingShowTask, delayMillis);
    }

    public void dismissIfShowing() {
        // Refreshes the shared menu when it is showing and otherwise does nothing; it never
        // dismisses.
        PdfPopMenu menu = getMenu();
        if (!isMenuShowing()) {
            return;
        }
        menu.refresh();
    }

}
