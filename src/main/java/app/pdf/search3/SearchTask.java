/*
 * Runs one search at a time on an AsyncTask worker and keeps the search state between runs.
 * executeSearch uses the reflow searcher when searchNext is true and the page searcher otherwise,
 * then starts or steps by mode, filling a shared SearchState. The reflow searcher exists only
 * after setDocument supplies a ReflowManager, and swapping engines during a running reflow search
 * defers the rebuild to onSearchDone. Results, or a cleared none result on failure, reach the
 * listener on the main thread.
 */
package app.pdf.search3;

import android.os.AsyncTask;

import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import app.pdf.search.PageSearchController;
import app.pdf.search.ReflowSearch;
import app.pdf.search.SearchState;
import app.log.Logger;

import java.lang.ref.WeakReference;

public class SearchTask {

    static class SearchWorker extends AsyncTask<SearchParams, String, Boolean> {

        /**
         * Holds its owner weakly so a queued worker does not by itself keep the task reachable.
         */
        WeakReference<SearchTask> searchTaskWeakReference;

        SearchWorker(SearchTask task) {
            this.searchTaskWeakReference = new WeakReference<>(task);
        }

        // 耗时操作，返回查找结果
        @Override
        protected Boolean doInBackground(SearchParams... params) {
           return searchTaskWeakReference.get().runInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            searchTaskWeakReference.get().onSearchDone(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            searchTaskWeakReference.get().onSearchStart();
        }
    }

    /**
     * Most recent worker; execute cancels it and creates a new one each time because an AsyncTask
     * instance can run only once.
     */
    private SearchWorker asyncWorker;
    /**
     * Set when setDocument swaps the engine while a reflow search runs; the next onSearchDone
     * rebuilds the reflow searcher instead of reporting a result.
     */
    private boolean pendingReset = false;
    private PageSearchController localSearcher;
    private ReflowSearch reflowSearcher;
    /**
     * Records which searcher the last request used, so cancel knows which one to stop.
     */
    private boolean searching;
    /**
     * Created lazily, reused across runs and handed to the listener after each one.
     */
    private SearchState searchResult;
    protected SearchListener listener;
    private ReflowManager reflowDocument;


    public SearchTask(SearchListener listener, PDFDocument fixedDocument) {

        this.listener = listener;
        localSearcher = new PageSearchController(fixedDocument);
    }


    /**
     * Returns false after logging if anything throws, for example a reflow request made before
     * setDocument, when reflowDocument is still null.
     */
    private boolean executeSearch(SearchParams params) {
        try {
            if (searchResult == null) {
                searchResult = new SearchState();
            }
            searching = params.searchNext;
            if (searching) {

                // Under the indent cache lock, a new search (mode 1) first clears the reflow
                // searcher's history, then the screen history is restored from the cache.
                synchronized (reflowDocument.indentCache) {
                    if (params.mode == 1) {
                        reflowSearcher.clearHistory();
                    }
                    reflowSearcher.restoreScreenHistory(reflowDocument.indentCache);
                }


                // Any mode other than 1, 2 or 3 matches no case, so nothing is searched, yet true
                // is still returned.
                switch (params.mode) {
                    case 1:
                        // 开始查找
                        reflowSearcher.startSearch(searchResult, reflowDocument.copyCurrentScreen(), reflowDocument.getScreenIndex(), params.keyword);
                        break;
                    // Previous and next fall back to a full start when no reflow search has
                    // started yet, so the first step press behaves like mode 1.
                    case 2:
                        // 上一处
                        if (reflowSearcher.isStarted()) {
                            reflowSearcher.searchPrev(searchResult);
                        } else {
                            reflowSearcher.startSearch(searchResult, reflowDocument.copyCurrentScreen(), reflowDocument.getScreenIndex(), params.keyword);
                        }
                        break;
                    case 3:
                        // 下一处
                        if (reflowSearcher.isStarted()) {
                            reflowSearcher.searchNext(searchResult);
                        } else {
                            reflowSearcher.startSearch(searchResult, reflowDocument.copyCurrentScreen(), reflowDocument.getScreenIndex(), params.keyword);
                        }
                        break;
                }

                // Only an active result moves the reflow view: position, scale, zoom and flags
                // from the state, plus the searcher's screen history, are pushed into the reflow
                // document.
                if (searchResult.isActionActive()) {

                    reflowDocument.restoreState(searchResult.getRowIndex(), searchResult.getColumnIndex(),
                            searchResult.getPageIndex(), searchResult.isPending(), searchResult.getScale(), searchResult.getZoomLevel(), searchResult.isFinalResult(), reflowSearcher.getScreenHistory());
                }

            } else {
                // Page searcher: mode 1 starts from params.pageIndex with the keyword, while modes
                // 2 and 3 pass only the shared state.
                switch (params.mode) {
                    case 1:
                        // 开始查找
                        localSearcher.startSearch(searchResult, params.pageIndex, params.keyword);
                        break;
                    case 2:
                        // 上一处
                        localSearcher.searchPrevious(searchResult);
                        break;
                    case 3:
                        // 下一处
                        localSearcher.searchNext(searchResult);
                        break;
                }
            }
            return true;
        } catch (Exception er) {
            Logger.error("SearchAsyncTask", "SearchParames is not legal ! ", er);
            er.printStackTrace();

            return false;
        }

    }

    /**
     * Releases any old reflow searcher. If an engine is set, it builds a new searcher for that
     * engine and disables the engine's indent cache; with no engine, only the release happens.
     */
    private void resetHelper() {
        if (reflowSearcher != null) {

            reflowSearcher.release();
        }
        if (reflowDocument == null) {
            return;
        }
        reflowSearcher = new ReflowSearch(reflowDocument.getReflowLogic());
        reflowDocument.setIndentCacheDisabled(true);
    }

    /**
     * Cancels the page searcher directly, or asks a reflow searcher to cancel when the last
     * request was a reflow search and one exists.
     */
    public void cancel() {

        if (!this.searching) {
            localSearcher.cancel();
        } else {
            if (reflowSearcher != null) {
                reflowSearcher.requestCancel();
            }
        }
    }

    /**
     * Frees both searchers and re-enables the engine's indent cache, which resetHelper had
     * disabled.
     */
    public void release() {
        localSearcher.release();

        if (reflowSearcher != null) {
            reflowSearcher.release();
        }
        if (reflowDocument != null) {

            reflowDocument.setIndentCacheDisabled(false);
        }
    }

    /**
     * An empty params array makes paramsList[0] throw, which is caught so the run reports false.
     */
    protected Boolean runInBackground(SearchParams... paramsList) {
        boolean success = false;
        boolean z = false;
        try {
            success = executeSearch(paramsList[0]);
            z = success;
        } catch (Exception er) {
            er.printStackTrace();
            z = success;
        }
        return z;
    }

    public void execute(SearchParams params) {

        if (null != asyncWorker) {
            asyncWorker.cancel(true);
        }
        asyncWorker = new SearchWorker(this);
        asyncWorker.execute(params);
    }

    /**
     * Reports FINISHED before the first execute, so a new task counts as idle for startSearch and
     * cancelSearch.
     */
    public AsyncTask.Status getStatus() {
        return asyncWorker != null ? asyncWorker.getStatus() : AsyncTask.Status.FINISHED;
    }

    /**
     * Returns silently if no state exists. With a pending reset, this run's result is dropped and
     * only the searcher is rebuilt for the new engine, so the listener gets no callback.
     */
    protected void onSearchDone(Boolean aBoolean) {
        if (null == searchResult) {
            return;
        }
        if (pendingReset) {
            resetHelper();

            pendingReset = false;
        } else {
            if (!Boolean.TRUE.equals(aBoolean)) {
                // A failed search is reported as no match, not as the previous search's state.
                searchResult.clearHighlightRects();
                searchResult.setActionType(SearchState.SearchAction.none);
            }
            listener.onSearchResult(searchResult);
        }
    }

    protected void onSearchStart() {
        listener.onSearchStart();
    }

    /**
     * Only a different engine triggers work: the old engine's indent cache is re-enabled and the
     * reflow searcher is rebuilt, either now or after a running search ends. Passing the same
     * engine again does nothing. Passing null after a real engine drops the engine, and
     * resetHelper then releases the searcher without building a new one.
     */
    public void setDocument(ReflowManager engine) {

        if (reflowDocument == null || reflowDocument != engine) {
            if (reflowDocument != null) {
                reflowDocument.setIndentCacheDisabled(false);
            }
            this.reflowDocument = engine;
            if (null != reflowSearcher && reflowSearcher.isRunning()) {
                reflowSearcher.requestCancel();
                pendingReset = true;

            } else {
                resetHelper();
            }
        }
    }
}
