/*
 * Holds one process-wide PageAdjustHelper behind a lazily created singleton and ties its lifetime
 * to dispose. getInstance uses double-checked locking on the volatile instance field. dispose
 * shuts down the thumbnail cache and the helper, then clears instance, so the next getInstance
 * builds a new manager with a new helper.
 */
package pagemanage;

import check.Preconditions;
import app.pdf.session.DocumentManager;
import app.thumbnail3.ThumbnailCache;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;

public class PageAdjustManager {
    private static volatile PageAdjustManager instance;

    private PageAdjustHelper pageAdjustHelper = null;

    private volatile boolean disposed = false;

    private PageAdjustManager() {
        pageAdjustHelper = new PageAdjustHelper();
    }

    public static PageAdjustManager getInstance() {
        if (instance == null) {
            synchronized (PageAdjustManager.class) {
                if (instance == null) {
                    instance = new PageAdjustManager();
                }
            }
        }
        return instance;
    }

    public void dispose() {
        // The disposed flag turns repeat calls on the same object into no-ops.
        if (disposed) {
            return;
        }
        disposed = true;

        ThumbnailCache.getInstance().dispose();

        if (pageAdjustHelper != null) {
            pageAdjustHelper.dispose();
            pageAdjustHelper = null;
        }
        instance = null;
    }

    public PageAdjustHelper getHelper() {
        // A reference kept from before dispose reaches Preconditions.fail here; its helper is
        // already null.
        if (disposed) {
            Preconditions.fail("PageAdjustManager already dispose");
        }
        return pageAdjustHelper;
    }

    public PDFDocument getDocument() {
        return DocumentManager.getInstance().getDocument();
    }
}
