/*
 * Holds the observable state behind the search bar and passes user actions to a SearchController
 * built for the given activity. The controller is attached in the constructor and detached in
 * exitSearch, and its start and finish hooks drive the loading flag. submitSearch, resetSearch and
 * exitSearch change the input, started and query fields together, and the layout and
 * SearchFragment observe these fields.
 */
package cn.norvavio.pdf.editor.shell.search;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.component.EditorManager;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.util.ToastUtil;

public class SearchViewModel extends AndroidViewModel {

    private SearchController controller;

    public ObservableField<String> query = new ObservableField<>();

    public ObservableBoolean searchStarted = new ObservableBoolean();

    public ObservableBoolean showVoice = new ObservableBoolean(true);

    public ObservableBoolean showHint = new ObservableBoolean(true);

    public ObservableBoolean loading = new ObservableBoolean();

    public ObservableBoolean showClearButton = new ObservableBoolean(false);

    public ObservableBoolean showSearchInput = new ObservableBoolean(true);

    public SearchViewModel(Application app, Activity activity) {
        super(app);
        // An anonymous subclass, so the controller's hooks set loading directly: true on start and
        // false on finish.
        controller = new SearchController(activity) {
            @Override
            public void onSearchStart() {
                loading.set(true);
            }

            @Override
            protected void onSearchFinish() {
                loading.set(false);
            }
        };
        controller.attach();
    }

    public void exitSearch() {
        showSearchInput.set(false);
        controller.detach();
        EditorManager.getInstance().setSearchMode(false);
    }

    public void onBackPressed() {
        controller.activity.onBackPressed();
    }

    public void resetSearch() {
        searchStarted.set(false);
        showSearchInput.set(true);
        query.set(null);
    }

    /**
     * Both match steps do nothing while the controller's keyword is null or empty.
     */
    public void previousMatch() {
        if (!TextUtils.isEmpty(controller.getKeyword())) {
            controller.searchPrevious();
        }
    }

    public void nextMatch() {
        if (!TextUtils.isEmpty(controller.getKeyword())) {
            controller.searchNext();
        }
    }

    public void submitSearch() {
        // The event is tracked before the empty check, so empty submits are counted too.
        EventTracker.track("reading", "search", R.string.als_reading_search_commit);
        String queryText = query.get();
        if (TextUtils.isEmpty(queryText)) {
            ToastUtil.show(getApplication(), R.string.public_search_empty_tips);
            return;
        }
        searchStarted.set(true);
        // Setting this to false makes SearchFragment clear focus and hide the keyboard before the
        // controller starts searching.
        showSearchInput.set(false);
        controller.search(queryText);
    }

    /**
     * Only whether the text is empty matters here. For example, typing "a" shows the clear button,
     * and deleting it hides the button again.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClearButton.set(!TextUtils.isEmpty(s));
    }
}
