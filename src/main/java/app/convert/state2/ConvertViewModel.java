/*
 * Carries UI signals from any thread to observers through LiveData: a dismiss request, a selected
 * position and a target class. Each setter uses postValue, so the change reaches observers later
 * on the main thread, and several posts made before that run collapse into the last one.
 */
package app.convert.state2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ConvertViewModel extends AndroidViewModel {
    private MutableLiveData<Void> dismissEvent;
    private MutableLiveData<Integer> positionEvent;
    private MutableLiveData<Class> classEvent;
    public ConvertViewModel(Application application) {
        super(application);
        initLiveData();
    }
    private void initLiveData() {
        dismissEvent = new MutableLiveData<>();
        positionEvent = new MutableLiveData<>();
        classEvent = new MutableLiveData<>();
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
        this.positionEvent.postValue(index);
    }

    public void notifyDismiss() {
        // Void has no instances, so null is posted and observers react to the emission itself.
        this.dismissEvent.postValue(null);
    }

    public void setTargetClass(Class targetClass) {
        this.classEvent.postValue(targetClass);
    }
}
