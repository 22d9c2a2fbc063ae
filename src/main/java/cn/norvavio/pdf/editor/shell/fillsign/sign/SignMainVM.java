/*
 * View model for the signature drawing screen. Button clicks are turned into LiveData events that
 * the screen observes. Painter changes arrive through the PainterObservableHub and decide whether
 * saving is allowed. A latched over-limit flag keeps saving blocked until the clear action resets
 * it. Label strings are read from resources once, at construction.
 */
package cn.norvavio.pdf.editor.shell.fillsign.sign;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.fill.draw.observer.PainterEvents;
import cn.norvavio.pdf.viewer.fill.draw.observer.PainterObservableHub;
import cn.norvavio.pdf.viewer.sign.brush.model.Painter;

import java.util.List;

public class SignMainVM extends AndroidViewModel implements PainterEvents.PainterListener {
    private MutableLiveData<Boolean> createEvent;
    private MutableLiveData<Boolean> closeEvent;
    private MutableLiveData<Boolean> doneEvent;
    private MutableLiveData<String> okTextEvent;
    private MutableLiveData<String> clearTextEvent;

    /**
     * Starts true; only onPaintersChanged changes it.
     */
    public ObservableBoolean canSave;

    public String okText;
    public String clearText;
    public String createSignText;
    public String emptyText;
    /**
     * Latch: once set by a long stroke it keeps canSave false until onClearClick resets it.
     */
    private boolean overLimit;

    public SignMainVM(Application application) {
        super(application);
        createEvent = new MutableLiveData<>();
        closeEvent = new MutableLiveData<>();
        doneEvent = new MutableLiveData<>();
        okTextEvent = new MutableLiveData<>();
        clearTextEvent = new MutableLiveData<>();

        canSave = new ObservableBoolean(true);

        ObservableBoolean hasCreate = new ObservableBoolean(true);
        okText = z().getResources().getString(R.string.public_ok);
        clearText = z().getResources().getString(R.string.public_clear);
        createSignText = z().getResources().getString(R.string.pdf_fill_create_sign);
        emptyText = "";

        // Registration here is matched by releasing the hub in onCleared.
        PainterObservableHub.getInstance().getObservable().registerObserver(this);
    }

    public MutableLiveData<Boolean> getCreateEvent() {
        return createEvent;
    }

    public MutableLiveData<String> getClearTextEvent() {
        return clearTextEvent;
    }

    public MutableLiveData<Boolean> getCloseEvent() {
        return closeEvent;
    }

    public MutableLiveData<Boolean> getDoneEvent() {
        return doneEvent;
    }

    public MutableLiveData<String> getOkTextEvent() {
        return okTextEvent;
    }

    public ObservableBoolean getCanSave() {
        return canSave;
    }

    public void onCloseClick(View v) {
        // setValue must run on the main thread, which holds for click handlers called by data
        // binding.
        closeEvent.setValue(Boolean.valueOf(true));
    }

    @Override
    public void onPaintersChanged(List<Painter> painters) {
        // Only the last stroke is checked. Example: a last stroke of 14 points latches overLimit
        // and disables saving. A later list whose last stroke has 5 points leaves saving disabled,
        // because the latch is still set.
        if (null != painters && painters.size() > 0
                && painters.get(painters.size() - 1).getPoints().size() > 13) {
            overLimit = true;
            canSave.set(false);
        } else {
            // Saving is re-enabled only while the latch is clear.
            if (!overLimit) {
                canSave.set(true);
            }
        }
    }

    public void onDoneClick(View v) {
        doneEvent.setValue(Boolean.valueOf(true));
    }

    public void onOkClick(View v) {
        okTextEvent.setValue(okText);
    }

    public void onCreateClick(View v) {
        createEvent.setValue(Boolean.valueOf(true));
    }

    public void onClearClick(View v) {
        // Clear only acts while saving is blocked. It emits the clear label and drops the latch,
        // but canSave stays false until the next painter change whose last stroke has 13 points or
        // fewer.
        if (!canSave.get()) {
            clearTextEvent.setValue(clearText);
            overLimit = false;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        PainterObservableHub.getInstance().release();
    }
}
