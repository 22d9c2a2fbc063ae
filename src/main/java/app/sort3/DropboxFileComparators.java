/*
 * Orders Dropbox listing entries so folders come before files, and files run from newest to oldest
 * by client-modified time.
 */
package app.sort3;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;

import java.util.Comparator;

public class DropboxFileComparators {
    public static Comparator<Metadata> folderFirstComparator = new Comparator<Metadata>() {
        @Override
        public int compare(Metadata o1, Metadata o2) {
            // If either side is a folder, the folder wins: two folders tie, and a file compared
            // with a folder returns 1, so the file sorts later.
            if (o1 instanceof FolderMetadata || o2 instanceof FolderMetadata) {
                if (!(o1 instanceof FolderMetadata)) {
                    return 1;
                } else if (!(o2 instanceof FolderMetadata)) {
                    return -1;
                } else {
                    return 0;
                }
            }

            // Past the folder check, both entries are cast to FileMetadata, so any non-folder
            // entry must be a file. A missing client-modified time on either side yields a tie.
            FileMetadata i1 = (FileMetadata) o1;
            if (i1.getClientModified() == null) return 0;
            FileMetadata i2 = (FileMetadata) o2;
            if (i2.getClientModified() == null) return 0;
            long t1 = i1.getClientModified().getTime();
            long t2 = i2.getClientModified().getTime();
            // Descending order: with t1=100 and t2=200 the result is 1, which places the newer o2
            // first.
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
