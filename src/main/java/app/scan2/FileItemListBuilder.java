package app.scan2;

import app.cloud.FileItem;
import app.cloud.LocalFileNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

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
            // 排序 (a sorted list: a TreeSet kept one of the files that the comparator ranks equal, e.g.
            // two with the same modified time)
            for (String v : pathCache) {
                LocalFileNode n = new LocalFileNode(v);
                fileItems.add(n);
            }
            Collections.sort(fileItems, comparator);
        }
        return fileItems;
    }
}
