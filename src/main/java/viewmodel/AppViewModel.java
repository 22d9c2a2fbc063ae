/*
 * Application-scoped view model that holds only the Application passed to AndroidViewModel.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * application viewmodel
 */
public final class AppViewModel extends AndroidViewModel {

    public AppViewModel(Application application) {
        super(application);
    }
}
