/*
 * Activity base that hosts fragments through helpers keyed by class name, and adds a shared
 * loading dialog, immersion bar setup and back handling driven by BaseBindingFragment. Each add or
 * replace helper first removes any fragment already tagged with the same class name, then commits
 * the new one under that tag. Back stack entries get the same name, which lets handleBackPressed
 * and popFragment find fragments by tag. A resumed BaseBindingFragment decides whether a back
 * press is consumed and whether instance state is saved. Starting an activity applies the
 * push-left transition.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.router.RouteBuilder;
import app.ui.base.BaseBindingFragment;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.PdfUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import ui.progress.ProgressDialog;

public class BaseFragmentActivity extends PermissionsActivity {
    private ProgressDialog loadingDialog;
    private boolean immersionInited;
    /**
     * Updated on each back press from the relevant fragment's isBackEnabled. While it is false,
     * both onSaveInstanceState overrides skip saving completely.
     */
    private boolean saveStateEnabled = true;

    public FragmentBuilder buildFragment(int id, Fragment fragment) {
        removeFragment(fragment);
        return new FragmentBuilder(this, id, fragment);
    }

    public RouteBuilder createToastBuilder(String route) {
        return new RouteBuilder(this).route(route);
    }

    // Lets the top back stack fragment, or any resumed fragment, intercept the back press
    private void handleBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        boolean handled = false;
        // With a back stack, only the top entry's fragment is checked. It is found by the entry
        // name, which the add helpers set to the class name used as its tag.
        if (count > 0) {
            Fragment fragment = manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
            if (fragment != null && fragment.isResumed() && fragment instanceof BaseBindingFragment) {
                BaseBindingFragment baseBindingFragment = (BaseBindingFragment) fragment;
                saveStateEnabled = baseBindingFragment.isBackEnabled();
                handled = baseBindingFragment.isFullScreen();
            }
        } else {
            // Without a back stack, every resumed BaseBindingFragment is checked. Back is consumed
            // if any of them is full screen, and the last one visited sets saveStateEnabled.
            List<Fragment> fragments = manager.getFragments();
            if (fragments != null) {
                for(Fragment fragment : fragments){
                    if (fragment == null || !fragment.isResumed()) {
                        continue;
                    }
                    if(fragment instanceof BaseBindingFragment){
                        BaseBindingFragment baseBindingFragment = (BaseBindingFragment) fragment;
                        saveStateEnabled = baseBindingFragment.isBackEnabled();
                        handled = baseBindingFragment.isFullScreen() || handled;
                    }
                }
            }
        }
        // An unconsumed back press goes to the framework when there is a back stack to pop or when
        // canBackWithoutFragment is false. With an empty stack and canBackWithoutFragment true,
        // nothing happens.
        if (!handled) {
            if (count > 0 || !canBackWithoutFragment()) {
                super.onBackPressed();
            }
        }
    }

    protected boolean canBackWithoutFragment() {
        return false;
    }


    public void onBackPressed() {
        handleBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // hideSystemUi runs only for subclasses that opt in through isTransparentStatusBar.
        if (isTransparentStatusBar()) {
            PdfUtils.hideSystemUi(getWindow());
        }
    }

    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (saveStateEnabled) {
            super.onSaveInstanceState(outState);
            // On this path saveExtraState receives null for the persistent bundle, so overrides
            // must handle that.
            saveExtraState(outState, null);
        }

    }

    @Override
    final public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (saveStateEnabled) {
            super.onSaveInstanceState(outState, outPersistentState);
            saveExtraState(outState, outPersistentState);
        }

    }

    protected boolean enableImmersionBar() {
        return true;
    }

    /**
     * Runs at most once per activity instance. After the first call with enableImmersionBar true,
     * later calls such as the one from BaseActivity.onResume return at once.
     */
    public void initImmersionBar() {
        if (!immersionInited && enableImmersionBar()) {
            immersionInited = true;
            ImmersionBar immersionBar = ImmersionBar.with(this).reset();
            configureImmersionBar(immersionBar);
            immersionBar.init();
        }
    }

    protected void configureImmersionBar(ImmersionBar immersionBar) {
        int resId = R.color.white;
        // White bars, automatic dark mode for the bar content, and fitsSystemWindows enabled.
        immersionBar.barColor(resId).autoDarkModeEnable(true, 0.2f).fitsSystemWindows(true);
    }

    protected void saveExtraState(Bundle outState, PersistableBundle outPersistentState) {
    }

    public <T extends Fragment> T instantiateFragment(Class<T> clazz) {
        // Creates the fragment by class name. The unchecked cast holds because instantiate builds
        // an instance of that class.
        return (T) Fragment.instantiate(this, clazz.getName());
    }

    public void addFragment(int id, Fragment fragment) {
        removeFragment(fragment);
        getSupportFragmentManager().beginTransaction().add(id, fragment, fragment.getClass().getName()).commit();
    }

    /**
     * Queues removal of both the given instance and any fragment registered under its class name,
     * in one transaction. The add helpers commit their own transaction right after this one, and
     * queued transactions run in order, so the removal happens first.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        Fragment old = fm.findFragmentByTag(fragment.getClass().getName());
        if (old != null) {
            ft.remove(old);
        }
        ft.commit();
    }

    public void addFragmentToBackStack(int id, Fragment fragment) {
        removeFragment(fragment);
        getSupportFragmentManager().beginTransaction().add(id, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
    }

    public void addFragmentWithAnim(int id, Fragment fragment) {
        removeFragment(fragment);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out).add(id, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
    }

    public void applyPushTransition() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void removeAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // commitAllowingStateLoss lets this run even after state has been saved, but then the
        // removal is not recorded in the saved state.
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        applyPushTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // An intent that no activity resolves is dropped without an error and without a
        // transition.
        if (intent.resolveActivity(getPackageManager()) != null) {
            super.startActivityForResult(intent, requestCode, options);
            applyPushTransition();
        }
    }

    public void popFragment(Fragment fragment) {
        // Flag 0 pops entries down to, but not including, the one named after this fragment's
        // class, which leaves that fragment on top.
        getSupportFragmentManager().popBackStack(fragment.getClass().getName(), 0);
    }

    public void replaceFragment(int id, Fragment fragment) {
        removeFragment(fragment);
        // Unlike add, replace removes every fragment in container id. Because the transaction goes
        // on the back stack, back brings the previous fragments back.
        getSupportFragmentManager().beginTransaction().replace(id, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
    }

    public void replaceFragmentWithAnim(int id, Fragment fragment) {
        removeFragment(fragment);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out).replace(id, fragment, fragment.getClass().getName()).addToBackStack(fragment.getClass().getName()).commit();
    }

    public <T extends Fragment> T findFragment(Class<T> clazz) {
        return (T) getSupportFragmentManager().findFragmentByTag(clazz.getName());
    }

    /**
     * The dialog is built once and reused, and later calls only update whether it can be
     * cancelled. Nothing happens after destroy, and the dialog is not shown while finishing or
     * while already showing.
     */
    public void showLoadingDialog(boolean cancelable) {
        if (isDestroyed()){
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog.Builder().setContext(this).setCancelable(cancelable).build();
        }
        loadingDialog.updateCancelable(cancelable);
        if (!isFinishing() && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (isDestroyed()) {
            return;
        }
        Dialog dialog = loadingDialog;
        // Any error from dismiss is swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    public void showLoading(boolean cancelable, boolean finishOnCancel) {
        showLoadingThenFinish(cancelable, finishOnCancel, false);
    }

    public void showLoadingThenFinish(boolean cancelable, boolean finishOnCancel, boolean fatalError) {
        showLoadingDialog(cancelable);
        // With finishOnCancel, cancelling the dialog finishes the activity, and fatalError is
        // passed along with the callback. With finishOnCancel false, any existing callback is left
        // in place.
        if (finishOnCancel) {
            dismissLoadingDialogThen(fatalError);
        }
    }

    private void dismissLoadingDialogThen(boolean fatalError) {
        // The dialog is null here only if no earlier showLoadingDialog call got past its destroyed
        // check.
        if (loadingDialog != null) {
            loadingDialog.setCancelCallback(new ProgressDialog.CancelCallback() {
                public void onCancel() {
                    finish();
                }
            }, fatalError);
        }
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void finish() {
        super.finish();
    }
}
