/*
 * Builds FileItem lists for browsing from the path sets FileScanManager has collected, either for
 * one account id or for several type ids. The chosen Comparator, usually the one from the
 * BrowserSettings sort setting, is handed to FileItemListBuilder, where null means the paths keep
 * the set's iteration order.
 */
package app.scan2;

import app.cloud.FileItem;
import app.search.cache.BrowserSettings;
import app.sort2.FileComparators;

import cn.norvavio.pdf.document.common.db.engine.FileScanManager;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class DocListProvider {
    /**
     * Maps the stored sort setting to a comparator: 0 is name, 1 is modified time, 2 is size; any
     * other value gives null, and the list then comes back unsorted.
     */
    public static Comparator<FileItem> defaultSortComparator() {
        Comparator<FileItem> comparator = null;
        int currentSort = BrowserSettings.getBrowserSort();
        if (0 == currentSort) {
            comparator = FileComparators.ByName.byName;
        } else if (1 == currentSort) {
            comparator = FileComparators.ByModifiedTime.byModified;
        } else if (2 == currentSort) {
            comparator = FileComparators.BySize.bySize;
        }
        return comparator;
    }

    public static List<FileItem> listByTypeSorted(int accountId, Comparator<FileItem> comparator) {
        HashSet<String> cacheSet = FileScanManager.getInstance().getPathsByType(accountId);
        return FileItemListBuilder.toFileItems(cacheSet, comparator);
    }

    public static List<FileItem> listByTypeUnsorted(int accountId) {
        return listByTypeSorted(accountId, null);
    }

    public static List<FileItem> listByTypeSorted(int accountId) {
        return listByTypeSorted(accountId, defaultSortComparator());
    }

    public static List<FileItem> listByIdsSorted(int[] ids, Comparator<FileItem> comparator) {
        HashSet<String> cacheSet = FileScanManager.getInstance().getPathsByTypes(ids);
        return FileItemListBuilder.toFileItems(cacheSet, comparator);
    }

    public static List<FileItem> listByIdsUnsorted(int[] ids) {
        return listByIdsSorted(ids, null);
    }
}
