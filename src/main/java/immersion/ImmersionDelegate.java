/*
 * Forwards a fragment's lifecycle and visibility events so its immersion bar is set up only when
 * the fragment has been created, is not destroyed and is visible to the user. The fragment itself
 * must implement ImmersionOwner. onCreate, onConfigurationChanged and setUserVisibleHint each
 * retry the check, and onDestroy drops both references so later calls return early.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    /**
     * Set in onCreate; until then tryLoadData does nothing.
     */
    private boolean created;
    private Fragment fragment;
    private ImmersionOwner owner;

    public interface ImmersionOwner {
        void initImmersionBar();

        boolean isSupportImmersionBar();
    }

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (fragment instanceof ImmersionOwner) {
            this.owner = (ImmersionOwner) fragment;
        } else {
            // Fails at construction when the fragment cannot act as owner.
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        tryLoadData();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLoadData();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }

    public void setHidden(boolean hidden) {
        if (fragment != null) {
            // A hidden fragment is reported as not visible to the user, and a shown one as
            // visible.
            fragment.setUserVisibleHint(!hidden);
        }
    }

    /**
     * initImmersionBar runs only when all checks pass and isSupportImmersionBar returns true. It
     * can run again on every configuration or visibility change, so isSupportImmersionBar is the
     * only guard against repeats.
     */
    public void tryLoadData() {
        //判断fragment是否已经被销毁、是否已创建且对用户可见
        if (fragment == null || !created || !fragment.getUserVisibleHint()) {
            return;
        }

        if (owner.isSupportImmersionBar()) {
            owner.initImmersionBar();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        tryLoadData();
    }

}
