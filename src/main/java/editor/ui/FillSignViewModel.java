/*
 * Holds state for a fill-and-sign screen. Visibility flags are ObservableBooleans for data
 * binding, button labels are loaded from string resources at construction, and LiveData events are
 * set by the click handlers. onOkClicked and onClearClicked set TRUE on their events with
 * setValue, which must run on the main thread.
 */
package editor.ui;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.editor.R;

public class FillSignViewModel extends AndroidViewModel {
    public ObservableBoolean okVisible;
    public ObservableBoolean clearVisible;
    public String okText;
    public String clearText;
    public String createSignText;
    public String subtitle;
    private MutableLiveData<Boolean> dismissEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> okEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> clearEvent = new MutableLiveData<>();
    private MutableLiveData<String> toastMessage = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();


    public FillSignViewModel(Application application) {
        super(application);
        okVisible = new ObservableBoolean(true);
        clearVisible = new ObservableBoolean(true);
        // Labels are read once here, so a later resource change such as a new locale does not
        // update them for the life of this view model.
        okText = getApplication().getResources().getString(R.string.public_ok);
        clearText = getApplication().getResources().getString(R.string.public_clear);
        createSignText = getApplication().getResources().getString(R.string.pdf_fill_create_sign);
        subtitle = "";
    }

    public void onOkClicked(View view) {
        okEvent.setValue(Boolean.TRUE);
    }

    public void onClearClicked(View view) {
        clearEvent.setValue(Boolean.TRUE);
    }
}
