/*
 * Holds three one-way event streams shared by the save-as screens: a save request, the fragment
 * class to switch to, and a cloud state code. Each trigger uses postValue, so it can be called
 * from any thread and is delivered on the main thread. Several posts made before delivery keep
 * only the last value.
 */
package cn.norvavio.pdf.document.save;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

public class SaveAsModel extends AndroidViewModel {

    // 保存事件
    private MutableLiveData<Void> saveEvent;

    // 目标界面事件
    private MutableLiveData<Class> targetEvent;

    private MutableLiveData<Integer> cloudStateEvent;

    public SaveAsModel(Application application) {
        super(application);
        initEvents();
    }

    private void initEvents() {
        saveEvent = new MutableLiveData<>();
        cloudStateEvent = new MutableLiveData<>();
        targetEvent = new MutableLiveData<>();
    }

    public LiveData<Void> getSaveEvent() {
        return saveEvent;
    }

    public LiveData<Class> getTargetEvent() {
        return targetEvent;
    }

    public LiveData<Integer> getCloudStateEvent() {
        return cloudStateEvent;
    }

    public void triggerSave() {
        // The stream carries no data, so observers react to the emission itself.
        saveEvent.postValue(null);
    }

    public void postTarget(Class target) {
        targetEvent.postValue(target);
    }

    public void postCloudState(int state) {
        cloudStateEvent.postValue(state);
    }
}
