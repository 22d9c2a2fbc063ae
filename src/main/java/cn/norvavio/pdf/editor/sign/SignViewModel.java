/*
 * Holds one LiveData per click event and an ObservableBoolean for whether the pad is empty.
 * SignBinding wires the views' clicks to the on...Click methods and watches emptyState. Each click
 * posts with setValue, so it must run on the main thread. Observers get every click, even when the
 * posted value is unchanged.
 */
package cn.norvavio.pdf.editor.sign;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.editor.R;

/** Turns the sign screen's clicks into events; emptyState is true while nothing is drawn. */
public class SignViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
    private final MutableLiveData<String> clearEvent = new MutableLiveData<>();
    private final MutableLiveData<String> confirmEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> colorMenuEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sizeMenuEvent = new MutableLiveData<>();
    /**
     * Starts true, so confirm clicks post nothing until another class sets it false through
     * getEmptyState().
     */
    private final ObservableBoolean emptyState = new ObservableBoolean(true);

    public SignViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public MutableLiveData<String> getClearEvent() {
        return clearEvent;
    }

    public MutableLiveData<String> getConfirmEvent() {
        return confirmEvent;
    }

    public MutableLiveData<Boolean> getColorMenuEvent() {
        return colorMenuEvent;
    }

    public MutableLiveData<Boolean> getSizeMenuEvent() {
        return sizeMenuEvent;
    }

    public ObservableBoolean getEmptyState() {
        return emptyState;
    }

    public void onCloseClick(View v) {
        closeEvent.setValue(true);
    }

    public void onClearClick(View v) {
        // The event carries the localized Clear label rather than a flag.
        clearEvent.setValue(getApplication().getString(R.string.public_clear));
    }

    public void onConfirmClick(View v) {
        // A second guard beside SignBinding disabling the button: a click on an empty pad is
        // dropped here.
        if (!emptyState.get()) {
            confirmEvent.setValue(getApplication().getString(R.string.public_ok));
        }
    }

    public void onColorClick(View v) {
        colorMenuEvent.setValue(true);
    }

    public void onSizeClick(View v) {
        sizeMenuEvent.setValue(true);
    }
}
