/*
 * Callbacks that SearchTask makes on the main thread: onSearchStart before each search runs and
 * onSearchResult when it finishes.
 */
package app.pdf.search3;

import app.pdf.search.SearchState;

public interface SearchListener {
    void onSearchResult(SearchState searchState);

    void onSearchStart();
}
