package textguide;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.w_2;

public class GuideViewModel extends AndroidViewModel {
    public final w_2<Integer> stepState = new w_2<Integer>();


    public GuideViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Passes 3, which the fragment's observer treats as the end of the guide.
     */
    public void onFinish() {
        stepState.m(3);
    }
}
