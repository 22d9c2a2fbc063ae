/*
 * Keeps one process-wide stack of NavPage objects and tells registered listeners a delay after
 * each change. Pages enter through pushPage, which runs the page's checks and onPush, or through
 * restorePage, which NavigableActivity uses and which skips them. They leave through requestBack,
 * which lets the top page refuse, or goBack, which does not. Each change ends with
 * notifyListeners, and going back on an empty stack sends a save_state analytics event instead.
 */
package app.nav;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.ObjectUtil;

import annotationsupport.AnnotationTaskQueue;

import app.analytics.EditEvents;
import app.log.FileUtils;
import app.pdf.session.DocumentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PageNavigator {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile PageNavigator instance;
    /**
     * Public because NavigableActivity scans it directly before restoring a page.
     */
    public final Stack<NavPage> pageStack = new Stack<>();
    private final List<NavListener> listeners = new ArrayList<>();

    public static PageNavigator getInstance() {
        if (instance == null) {
            synchronized (PageNavigator.class) {
                if (instance == null) {
                    instance = new PageNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * Each listener gets the top page's duration, or 1000 when the stack is empty.
     */
    public void notifyListeners() {
        for (NavListener listener : listeners) {
            if (pageStack.isEmpty()) {
                listener.setDelay(1000);
            } else {
                listener.setDelay(pageStack.peek().getDuration());
            }
        }
    }

    private void saveState() {
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        // With no open document the size, id and page count stay null in the event.
        String size = null;
        String id = null;
        String pageCount = null;
        if (doc != null) {
            size = FileUtils.getFormattedSize(doc.getFile());
            id = doc.getPathMd5();
            pageCount = "" + doc.getPageCount();
        }
        EditEvents.newBuilder()
                .event("save_state")
                .action("save")
                .fileSize(size)
                .pageCount(pageCount)
                .fileMd5(id)
                .setResult("save_complete_no_response")
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    public void addListener(NavListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clear() {
        pageStack.clear();
        listeners.clear();
    }

    public void goBack() {
        if (pageStack.isEmpty()) {
            saveState();
        } else {
            NavPage page = pageStack.pop();
            page.onPop();
            notifyListeners();
        }
    }

    public NavPage currentPage() {
        if (pageStack.isEmpty()) {
            return null;
        }
        return pageStack.peek();
    }

    public void requestBack(boolean userAction) {
        if (pageStack.isEmpty()) {
            saveState();
        } else {
            NavPage page = pageStack.peek();
            // A false answer leaves the page on the stack and skips the notification.
            if (!page.onBackRequested(userAction)) {
                return;
            }
            page = pageStack.pop();
            page.onPop();
            notifyListeners();
        }
    }

    public void pushPage(NavPage page) {
        page = ObjectUtil.checkNotNull(page);

        if (!pageStack.isEmpty()) {
            NavPage top = pageStack.peek();
            // A page whose duration equals the current top's is dropped with no onPush and no
            // notification.
            if (top.getDuration() == page.getDuration()) {
                return;
            }
        }

        if (!page.isAvailable()) {
            return;
        }
        // Stack.push returns its argument, so onPush runs only after the page is on the stack.
        pageStack.push(page).onPush();
        notifyListeners();
    }

    public void removeListener(NavListener listener) {
        listeners.remove(listener);
    }

    public void restorePage(NavPage page) {
        pageStack.push(page);
        notifyListeners();
    }
}
