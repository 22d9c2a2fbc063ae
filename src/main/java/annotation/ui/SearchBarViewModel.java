/*
 * Backs the annotation search bar. It tracks whether the query field holds text and forwards back,
 * submit and dismiss actions to a listener supplied through setListener.
 */
package annotation.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import java.lang.ref.SoftReference;

public class SearchBarViewModel extends AndroidViewModel {
    public ObservableField<String> query = new ObservableField<>();
    public ObservableField<String> hint = new ObservableField<>();
    public ObservableBoolean hasText = new ObservableBoolean();
    private SoftReference<Activity> activityRef = null;
    private SearchBarListener listener;

    public SearchBarViewModel(Activity activity) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
    }

    public void onTextChanged(Editable s) {
        hasText.set(!TextUtils.isEmpty(s));
    }

    public void onBackClicked() {
        // The listener gets the first chance to handle back. The activity handles back only when
        // no listener is set or the listener returns false.
        if (listener == null || !listener.onBackPressed()) {
            activityRef.get().onBackPressed();
        }
    }


    public void submitSearch() {
        // Expects setListener to have been called before submit or dismiss can be triggered.
        listener.submitted();
    }

    public void dismissSearch() {
        listener.dismissed();
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public interface SearchBarListener {
        boolean onBackPressed();
        void submitted();
        void dismissed();
    }
}
