/*
 * Binds the search screen's state (keyword text, loading, clear button and input focus) to an
 * anonymous SearchController that sets loading on start and clears it on close. Construction
 * immediately calls pauseSearch, and closeSearch calls resumeSearch and navigates back. Next and
 * previous act only once a keyword has been submitted.
 */
package app.pdf.search3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.ToastUtil;

import app.nav.PageNavigator;

import app.analytics.Analytics;

public class SearchViewModel extends AndroidViewModel {
    public ObservableField<String> keyword = new ObservableField<>();
    public ObservableBoolean isSearching = new ObservableBoolean();
    public ObservableBoolean prevEnabled = new ObservableBoolean(true);
    public ObservableBoolean nextEnabled = new ObservableBoolean(true);
    public ObservableBoolean loading = new ObservableBoolean();
    public ObservableBoolean clearVisible = new ObservableBoolean(false);
    public ObservableBoolean inputFocused = new ObservableBoolean(true);
    private SearchController searchHelper;

    public SearchViewModel(Application application, Activity activity) {
        super(application);
        searchHelper = new SearchController(activity) {
            @Override
            public void onSearchStart() {
                loading.set(true);
            }

            @Override
            protected void onSearchClosed() {
                loading.set(false);
            }
        };
        searchHelper.pauseSearch();
    }



    public void closeSearch() {
        inputFocused.set(false);

        searchHelper.resumeSearch();

        PageNavigator.getInstance().requestBack(false);
    }

    public void goBack() {
        searchHelper.activity.onBackPressed();
    }


    /**
     * Returns the screen to its input state, clearing the text field and requesting focus and the
     * keyboard again; the controller's stored keyword is left unchanged.
     */
    public void reset() {
        isSearching.set(false);

        inputFocused.set(true);
        keyword.set(null);
    }

    /**
     * Uses the controller's stored keyword rather than the text field, so text typed after the
     * last submit does not affect next or previous.
     */
    public void searchNext() {
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.searchNext();
        }

    }

    public void searchPrevious() {
        if (!TextUtils.isEmpty(searchHelper.getKeyword())) {
            searchHelper.searchPrevious();
        }
    }

    public void submitSearch() {

        // The analytics event is sent before the empty check, so empty submissions are counted
        // too.
        Analytics.trackWithResource("reading","search", R.string.als_reading_search_commit);
        String s = keyword.get();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.show(getApplication(), R.string.public_search_empty_tips);
            return;
        }
        // isSearching turns on and inputFocused turns off, which hides the keyboard, before a new
        // mode 1 search starts.
        isSearching.set(true);
        inputFocused.set(false);

        searchHelper.search(s);
    }




    /**
     * The clear button is visible exactly when the field holds any text.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearVisible.set(!TextUtils.isEmpty(s));
    }
}
