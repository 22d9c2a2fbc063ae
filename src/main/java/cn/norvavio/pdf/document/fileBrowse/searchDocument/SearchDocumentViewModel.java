/*
 * Keeps an in-memory copy of the documents and filters it by name for the search screen. configure
 * validates the file type, registers a manager listener and requests a refresh, which leads to
 * loadDocuments. That refill then posts a query notification, so the screen searches again over
 * the new data. search hands the query to an Android Filter: matching and sorting run on a worker
 * thread into a shared list, and publishResults passes a copy to the last listener given.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Application;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Filter;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import app.cloud.FileItem;
import app.model.Typed;
import app.files.favorite.FavoritableFileItems;
import app.scan2.DocListProvider;
import beltalor.WhiteListUpdater;

import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainThreadHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class SearchDocumentViewModel extends AndroidViewModel
        implements KSToolbar.OnTextChangedListener {

    public ObservableField<Spanned> title = new ObservableField<>();
    public ObservableField<String> query = new ObservableField<>();
    /**
     * Set from choose mode; when true, matches are wrapped by FavoritableFileItems.wrapAll before
     * sorting.
     */
    private boolean groupResults;
    private int fileType;
    /**
     * Package-private and assigned by the activity. A value of 5 loads types 1, 3 and 2 together
     * instead of fileType.
     */
    int sourceType;
    private final SearchFilter searchFilter = new SearchFilter();
    /**
     * Both lists are used as their own locks, because filtering runs off the main thread while
     * loading and publishing do not.
     */
    private final List<FileItem> allDocuments = new ArrayList<>();
    private final List<FileItem> filteredDocuments = new ArrayList<>();
    private SearchResultListener resultListener;

    private class SearchFilter extends Filter {

        /**
         * Case-insensitive substring match in the default locale; for example, "Report.pdf"
         * matches "rep".
         */
        private boolean matchesQuery(String name, CharSequence query) {
            return name.toLowerCase().contains(query.toString().toLowerCase());
        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            FilterResults filterResults = new FilterResults();
            synchronized (filteredDocuments) {
                filteredDocuments.clear();
                List<FileItem> matched = new ArrayList<>();

                if (!TextUtils.isEmpty(query)) {
                    synchronized (allDocuments) {
                        for (int i = 0; i < allDocuments.size(); i++) {
                            FileItem doc = allDocuments.get(i);
                            if (matchesQuery(doc.getName(), query)) {
                                matched.add(doc);
                            }
                        }
                    }
                }

                if (groupResults) {
                    filteredDocuments.addAll(FavoritableFileItems.wrapAll(matched));
                } else {
                    filteredDocuments.addAll(matched);
                }
                Collections.sort(filteredDocuments, DocListProvider.defaultSortComparator());
                // values references the shared list itself, not a copy.
                filterResults.values = filteredDocuments;
                filterResults.count = filteredDocuments.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            if (resultListener != null && filterResults != null) {
                List<Typed> items = null;
                synchronized (filteredDocuments) {
                    // Results are skipped when the shared list's size no longer matches the count,
                    // as when a later filtering pass has refilled it.
                    if (filterResults.count == filteredDocuments.size() && filterResults.values != null) {
                        items = new ArrayList<>();
                        items.addAll((Collection<? extends Typed>) filterResults.values);
                    }
                }
                if (items != null) {
                    resultListener.onResults(items);
                }
            }
        }
    }

    public SearchDocumentViewModel(Application application) {
        super(application);
    }

    /**
     * Firing the query property again makes the activity's callback re-run the search with the
     * unchanged query.
     */
    private void refreshTitle() {
        query.notifyChange();
    }

    /**
     * The listener is replaced on each call. Filter.filter cancels earlier requests that have not
     * started yet.
     */
    public void search(CharSequence query, SearchResultListener listener) {
        resultListener = listener;
        searchFilter.filter(query, null);
    }

    void configure(int fileType, boolean groupResults) {
        this.groupResults = groupResults;
        this.fileType = fileType;
        // The fields are assigned before validation, so a rejected type still overwrites them.
        if (fileType != 0
                && fileType != 1
                && fileType != 2
                && fileType != 3
                && fileType != 4) {
            throw new IllegalArgumentException("Error exts");
        }
        // The observer is registered before the refresh so that the refresh reaches loadDocuments.
        FileBrowserManager.getInstance().addListener(dbObserver);
        FileBrowserManager.getInstance().refresh();
    }

    public void loadDocuments() {
        List<FileItem> files;
        if (sourceType == 5) {
            files = FileBrowserManager.getInstance().getFilesByTypes(1, 3, 2);
        } else {
            files = FileBrowserManager.getInstance().getFilesOfType(fileType);
        }
        synchronized (allDocuments) {
            allDocuments.clear();
            // A null or empty result leaves allDocuments empty, and later searches then match
            // nothing.
            if (files != null && files.size() > 0) {
                allDocuments.addAll(files);
            }
        }
        // force update title at late time
        MainThreadHandler.getInstance().postDelayed(this::refreshTitle, 100);
    }

    private WhiteListUpdater dbObserver = new WhiteListUpdater() {
        @Override
        public void refresh() {
            loadDocuments();
        }
    };

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Every edit updates the observable query, which triggers the activity's title update and
        // search.
        query.set(text.toString());
    }

    @Override
    protected void onCleared() {
        // A result that arrives after clearing finds no listener and is dropped. The manager no
        // longer calls loadDocuments.
        resultListener = null;
        FileBrowserManager.getInstance().removeListener(dbObserver);
    }

    public interface SearchResultListener {

        void onResults(List<Typed> results);
    }
}
