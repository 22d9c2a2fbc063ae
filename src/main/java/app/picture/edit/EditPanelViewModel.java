/*
 * Holds three data-binding flags for the edit panel: the panel and drawer start hidden and the
 * hint starts shown, and views bound to them update whenever a flag changes.
 */
package app.picture.edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

public class EditPanelViewModel extends AndroidViewModel {
    public ObservableBoolean panelVisible = new ObservableBoolean(false);
    public ObservableBoolean drawerOpen = new ObservableBoolean(false);
    public ObservableBoolean hintVisible = new ObservableBoolean(true);

    public EditPanelViewModel(@NonNull Application application) {
        super(application);
    }
}
