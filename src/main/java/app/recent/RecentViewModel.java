/*
 * Holds the expanded flag that RecentAdapter's more row toggles; it starts false and lives as long
 * as this ViewModel.
 */
package app.recent;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

public final class RecentViewModel extends AndroidViewModel {
    public ObservableBoolean expanded = new ObservableBoolean(false);

    public RecentViewModel(Application application) {
        super(application);
    }
}
