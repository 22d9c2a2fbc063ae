package cn.norvavio.pdf.document.core.data.manager;

import app.recent2.RecentBookItem;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

import java.util.List;

/**
 * Where the document lists read their files from.
 */
public final class DocumentRouter {
    private DocumentRouter() {
    }

    /** The reading history as stored, never null. */
    public static List<RecentBookItem> getRecentFiles() {
        return RecentReadingManager.getReadingHistoryData();
    }
}
