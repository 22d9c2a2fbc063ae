/*
 * Holds the guide's current step as LiveData. The fragment shows one popup for each of steps 0 to
 * 2 and closes the guide on 3.
 */
package textguide;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class GuideViewModel extends AndroidViewModel {
    public final MutableLiveData<Integer> stepState = new MutableLiveData<Integer>();


    public GuideViewModel(@NonNull Application application) {
        super(application);
    }

    public void onFinish() {
        // postValue delivers step 3 on the main thread, so this can be called from any thread.
        stepState.postValue(3);
    }
}
