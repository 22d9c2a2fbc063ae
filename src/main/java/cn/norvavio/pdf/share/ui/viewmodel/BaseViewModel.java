/*
 * Gives view models the application context from an activity while holding that activity only
 * weakly. getActivity returns null once the activity is collected, and it must not be called after
 * onCleared sets the reference to null.
 */
package cn.norvavio.pdf.share.ui.viewmodel;

import android.arch.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public abstract class BaseViewModel<T extends BaseFragmentActivity> extends AndroidViewModel {
    protected WeakReference<T> activityRef;

    public BaseViewModel(T activity) {
        super(activity.getApplication());
        activityRef = new WeakReference<T>(activity);
    }
    protected T getActivity(){
        return activityRef.get();
    }

    @Override
    protected void onCleared() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        super.onCleared();
    }
}
