/*
 * Holds a progress value for data binding that starts at 0, and resets its active flag when the
 * view model is cleared.
 */
package app.ui.progress;

import android.app.Application;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class ProgressViewModel extends AndroidViewModel {
    public ObservableInt progress = new ObservableInt(0);
    private MutableLiveData<Integer> progressData = new MutableLiveData<>();
    private boolean active;

    public ProgressViewModel(Application application) {
        super(application);
    }

    /**
     * The flag is reset before the base class runs its own cleanup.
     */
    @Override
    protected void onCleared() {
        active = false;
        super.onCleared();
    }
}
