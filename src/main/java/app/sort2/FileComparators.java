/*
 * Supplies comparators that sort file lists by size, modification time or name, and recent entries
 * by date. The three FileItem comparators first call compareDirsFirst whenever either side is a
 * directory, so directories sort ahead of files and tie with each other. Name sorting delegates to
 * NaturalOrderComparator, built with a Chinese-locale collator.
 */
package app.sort2;

import app.cloud.FileItem;
import app.recent2.RecentItemBase;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileComparators {

    /**
     * Larger files come first, and equal sizes tie.
     */
    public static class BySize {
        public static Comparator<FileItem> bySize = new Comparator<FileItem>() {
            @Override
            public int compare(FileItem fileItem, FileItem fileItem1) {
                if (fileItem.isDirectory() || fileItem1.isDirectory()) {
                    return compareDirsFirst(fileItem, fileItem1);
                }
                long size = fileItem.getSize();
                long size1 = fileItem1.getSize();
                if (size < size1) {
                    return 1;
                } else if (size == size1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        };
    }

    public static class ByModifiedTime {
        public static Comparator<FileItem> byModified = (FileItem fileItem, FileItem fileItem1) -> {
            return compareByModified(fileItem, fileItem1);
        };

        /**
         * Newest first; a null file counts as time 0 and so sorts after files that have a real
         * time.
         */
        private static int compareByModified(FileItem fileItem, FileItem fileItem1) {
            if (fileItem.isDirectory() || fileItem1.isDirectory()) {
                return compareDirsFirst(fileItem, fileItem1);
            }
            File file1 = fileItem.getFile();
            File file2 =  fileItem1.getFile();
            long lastModified1 = file1 != null ? file1.lastModified() : 0;
            long lastModified2 = file2 != null ? file2.lastModified() : 0;
            return Long.compare(lastModified2, lastModified1);
        }
    }

    /**
     * 按文件名称排序
     */
    public static class ByName {

        /**
         * PRIMARY strength ignores case and accent differences, so names that differ only in these
         * compare equal at the collator level.
         */
        final static Collator collator = Collator.getInstance(Locale.CHINA);

        final static Comparator naturalOrder;

        static {
            collator.setStrength(Collator.PRIMARY);
            naturalOrder = new NaturalOrderComparator(collator);
        }

        public static Comparator<FileItem> byName = (FileItem fileItem, FileItem fileItem1) -> {
            return compareNames(fileItem, fileItem1);
        };

        /**
         * Any exception from the natural-order comparison falls back to a plain collator
         * comparison of the two names.
         */
        private static int compareNames(FileItem fileItem, FileItem fileItem1) {
            if (fileItem.isDirectory() || fileItem1.isDirectory()) {
                return compareDirsFirst(fileItem, fileItem1);
            }
            try {
                return naturalOrder.compare(fileItem.getName(), fileItem1.getName());
            } catch (Exception e) {
                return collator.compare(fileItem.getName(), fileItem1.getName());
            }
        }
    }

    /**
     * Recent entries ordered by modifyDate, newest first.
     */
    public static Comparator<RecentItemBase> byDate = new Comparator<RecentItemBase>() {
        @Override
        public int compare(RecentItemBase o1, RecentItemBase o2) {
            long lastModified1 = o1.modifyDate;
            long lastModified2 = o2.modifyDate;
            if (lastModified2 > lastModified1) {
                return 1;
            } else if (lastModified2 == lastModified1) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    static int compareDirsFirst(FileItem obj1, FileItem obj2) {
        return compareDirsFirstImpl(obj1, obj2);
    }

    /**
     * Directories come before files. Two directories return 0 whether or not they are equal, and
     * two files also return 0, so only the callers' own isDirectory checks send file pairs
     * elsewhere.
     */
    private static int compareDirsFirstImpl(FileItem obj1, FileItem obj2) {
        boolean isDir1 = obj1.isDirectory();
        boolean isDir2 = obj2.isDirectory();
        if (isDir1 && isDir2) {
            if (obj1.equals(obj2)) {
                return 0;
            }
            return 0;
        } else if (isDir1) {
            return -1;
        } else if (isDir2) {
            return 1;
        } else {
            return 0;
        }
    }
}
