/*
 * Orders CloudFile entries with folders first, then files by descending getSecondTime, newest
 * first.
 */
package app.sort3;

import app.cloud5.CloudFile;

import java.util.Comparator;

public class FileComparators {
    public static Comparator<CloudFile> folderFirstComparator = new Comparator<CloudFile>() {
        @Override
        public int compare(CloudFile o1, CloudFile o2) {
            // Two folders tie, and a file compared with a folder returns 1, so it sorts after the
            // folder.
            if (o1.isFolder() || o2.isFolder()) {
                if (o1.isFolder() && o2.isFolder()) {
                    return 0;
                } else if (!o1.isFolder()) {
                    return 1;
                } else {
                    return -1;
                }
            }

            // A null modified date on either file makes the pair compare equal, although the times
            // compared below come from getSecondTime.
            if (o1.getModifiedDate() == null || o2.getModifiedDate() == null) return 0;
            long t1 = o1.getSecondTime();
            long t2 = o2.getSecondTime();
            if (t2 > t1) {
                return 1;
            } else if (t1 == t2) {
                return 0;
            } else {
                return -1;
            }
        }
    };
}
