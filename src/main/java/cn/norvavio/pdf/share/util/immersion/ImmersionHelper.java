package cn.norvavio.pdf.share.util.immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Follows a fragment's lifecycle and has it set up the status and navigation bars each time it
 * becomes the visible page: after its activity is created, when it is shown again, when its page
 * becomes the current one, and after a configuration change.
 */
public class ImmersionHelper {

    public interface ImmersionCallback {
        boolean isSupportImmersionBar();

        void initImmersionBar();
    }

    private Fragment fragment;
    private ImmersionCallback callback;
    private boolean activityCreated;

    public <T extends Fragment & ImmersionCallback> ImmersionHelper(T owner) {
        fragment = owner;
        callback = owner;
    }

    private void applyIfVisible() {
        if (fragment != null && activityCreated && fragment.getUserVisibleHint() && !fragment.isHidden()
                && callback.isSupportImmersionBar()) {
            callback.initImmersionBar();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        applyIfVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) applyIfVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) applyIfVisible();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        applyIfVisible();
    }

    public void onDestroy() {
        fragment = null;
        callback = null;
    }
}
