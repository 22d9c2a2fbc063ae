/*
 * Application-scoped view model that holds its activity only weakly, so getActivity may return
 * null once the activity is collected; onCleared drops the reference.
 */
package app.viewmodel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityViewModel<T extends BaseFragmentActivity> extends androidx.lifecycle.AndroidViewModel {

    protected WeakReference<T> activityRef = new WeakReference<>(null);

    public ActivityViewModel(T activity) {
        super(activity.getApplication());
        activityRef = new WeakReference<>(activity);
    }

    protected T getActivity() {
        return activityRef.get();
    }

    @Override
    protected void onCleared() {
        activityRef.clear();
        super.onCleared();
    }
}
