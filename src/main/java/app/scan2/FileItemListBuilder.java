package app.scan2;

import app.cloud.FileItem;
import app.cloud.LocalFileNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

public class FileItemListBuilder {
    /**
     * A null comparator keeps HashSet iteration order, which is undefined.
     */
    public static List<FileItem> toFileItems(HashSet<String> pathCache, Comparator<FileItem> comparator) {
        List<FileItem> fileItems = new ArrayList<FileItem>();
        if (comparator == null) {
            for (String v : pathCache) {
                LocalFileNode n = new LocalFileNode(v);
                fileItems.add(n);
            }
        } else {
            // 排序
            TreeSet<FileItem> sortItems = new TreeSet<FileItem>(comparator);
            for (String v : pathCache) {
                LocalFileNode n = new LocalFileNode(v);
                sortItems.add(n);
            }
            fileItems.addAll(sortItems);
        }
        return fileItems;
    }
}
