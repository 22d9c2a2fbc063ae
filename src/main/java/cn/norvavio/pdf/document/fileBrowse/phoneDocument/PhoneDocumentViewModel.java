/*
 * Holds the browser's current folder as an observable node in a chain of PathEntry nodes, where
 * each node points to its parent and its latest child. The activity and adapter set this field and
 * react when it changes.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

public final class PhoneDocumentViewModel extends AndroidViewModel {

    static class PathEntry {
        PathEntry parent;
        PathEntry child;
        String path;

        PathEntry(PathEntry parent, PathEntry child, String path){
            this.parent = parent;
            this.child = child;
            this.path = path;
        }

        /**
         * A null parent starts a new chain. Otherwise the new node replaces parent.child, so only
         * the latest branch stays linked downward.
         */
        static PathEntry push(PathEntry parent, String path) {
            if(parent == null){
                return new PathEntry(null, null, path);
            }
            parent.child = new PathEntry(parent, null, path);
            return parent.child;
        }

        /**
         * Counts ancestors, not nodes: a root gives 0, b in root→a→b gives 2, and null gives 0.
         */
        static int depth(PathEntry entry){
            int res = 0;
            PathEntry parent = entry;
            while (parent != null) {
                parent = parent.parent;
                if(parent == null){
                    break;
                }else {
                    res++;
                }
            }
            return res;
        }

        @Override
        public boolean equals(Object o) {
            // Only path is compared, so two nodes at the same path with different parents are
            // equal.
            return (o != null)
                    && (o instanceof PathEntry)
                    && TextUtils.equals(((PathEntry)o).path, path);
        }

        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * Retained with the view model across activity recreation, and null until the activity seeds
     * it.
     */
    public final ObservableField<PhoneDocumentViewModel.PathEntry> currentPath = new ObservableField<>();

    public PhoneDocumentViewModel(Application application) {
        super(application);
    }
}
