package app.convert.state2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.w_2;

/**
 * Events are exposed read-only; only the setters below post values.
 */
public class ConvertViewModel extends AndroidViewModel {
    private w_2<Void> dismissEvent;
    private w_2<Integer> positionEvent;
    private w_2<Class> classEvent;
    public ConvertViewModel(Application application) {
        super(application);
        initLiveData();
    }
    private void initLiveData() {
        dismissEvent = new w_2<>();
        positionEvent = new w_2<>();
        classEvent = new w_2<>();
    }
    public LiveData<Void> getDismissEvent() {
        return dismissEvent;
    }
    public LiveData<Class> getClassEvent() {
        return classEvent;
    }
    public LiveData<Integer> getPositionEvent() {
        return positionEvent;
    }

    public void setPosition(int index) {
        this.positionEvent.m(index);
    }

    public void notifyDismiss() {
        // Posts null, so observers must react to the emission itself, not its value.
        this.dismissEvent.m(null);
    }

    public void setTargetClass(Class targetClass) {
        this.classEvent.m(targetClass);
    }
}
