/*
 * Base screen that holds back setup until storage access is granted, and can open a follow-up
 * screen when it closes. onCreate sets up the window and orientation. It then either calls
 * setupActivity directly or first requests the storage permission set: a grant runs setupActivity
 * and a denial finishes the activity. setupActivity calls the subclass hooks in a fixed order,
 * initBinding first and initImmersionBar last. finish can launch an intent carried in the starting
 * intent's extras. The progress methods all go to the loading dialog owned by
 * BaseFragmentActivity.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.ListenerAdapter;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;

public abstract class BaseActivity extends BaseFragmentActivity {
    /**
     * Permission set used when DeviceUtil.isAndroidTOrLater() is false. hasStoragePermission and
     * requestStoragePermissionWithCallbacks choose between this array and manageStoragePermissions
     * with the same test, so the check and the request cover the same set.
     */
    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET};
    private static String[] manageStoragePermissions = new String[]{
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
    };

    protected abstract void initData();

    protected abstract void initView();

    /** Sets the content view for screens that bind their layout apart from initView; runs first. */
    protected void initBinding() {
    }

    private void onPermissionGranted() {
        setupActivity();
    }

    private void onPermissionDenied() {
        finish();
    }

    private void setupActivity() {
        initBinding();
        initView();
        initData();
        initImmersionBar();
    }

    protected boolean shouldCheckPermission() {
        return true;
    }

    public final boolean hasStoragePermission() {
        if (DeviceUtil.isAndroidTOrLater()) {
            return hasPermissions(manageStoragePermissions);
        } else {
            return hasPermissions(storagePermissions);
        }

    }

    public final void requestStoragePermission(@NonNull Runnable granted) {
        requestStoragePermissionWithCallbacks(granted, null);
    }

    public final void requestStoragePermissionWithCallbacks(@NonNull final Runnable granted,
                                                            @Nullable final Runnable denied) {
        // Both rationale texts are built by placing the storage description string into an ask
        // template and an ask-again template.
        requestPermissions(new PermissionRequest.Builder()
                .setPermissions(DeviceUtil.isAndroidTOrLater() ? manageStoragePermissions :
                        storagePermissions)
                .setRationale(getString(R.string.permission_rationale_ask,
                        getString(R.string.permission_rationale_rw_storage)))
                .setRationaleAskAgain(getString(R.string.permission_rationale_ask_again,
                        getString(R.string.permission_rationale_rw_storage)))
                .build(this), new ListenerAdapter() {
            // granted runs when the listener's onStart fires. denied runs on onStop or onReset,
            // and when it is null those two callbacks do nothing.
            @Override
            public void onStart() {
                granted.run();
            }

            @Override
            public void onStop() {
                if (denied != null) {
                    denied.run();
                }
            }

            @Override
            public void onReset() {
                if (denied != null) {
                    denied.run();
                }
            }
        });
    }

    @Override
    public void finish() {
        // A follow-up screen can be queued by putting an Intent under activity_next_jump_intent in
        // this activity's starting intent. It is launched only if PdfUtils.isCalledByOwnApp
        // accepts it, and the activity finishes in every case.
        Intent intent = getIntent();
        if (intent != null) {
            Intent nextIntent = intent.getParcelableExtra("activity_next_jump_intent");
            if (nextIntent != null) {
                if (PdfUtils.isCalledByOwnApp(this, nextIntent)) {
                    startActivity(nextIntent);
                    // The transition stays on unless the extra is false. Each animation falls back
                    // to the push-left pair when its extra is missing.
                    boolean transition = intent.getBooleanExtra("activity_next_jump_intent_transition",
                            true);
                    if (transition) {
                        overridePendingTransition(intent.getIntExtra("activity_next_jump_intent_enter_anim",
                                R.anim.push_left_in),
                                intent.getIntExtra("activity_next_jump_intent_exit_anim", R.anim.push_left_out));
                    }
                }
            }
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added to the window, so
        // it comes before super.onCreate and before setupActivity can inflate a layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // An activity already set to landscape keeps landscape. Every other requested orientation,
        // including unspecified, becomes portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setBackgroundDrawable(null);
        // Without the permission, setup waits for the request result. A grant runs setupActivity
        // and a denial finishes the activity, so the subclass init hooks do not run without access
        // unless shouldCheckPermission returns false.
        if (shouldCheckPermission()) {
            if (!hasStoragePermission()) {
                requestStoragePermissionWithCallbacks(this::onPermissionGranted, this::onPermissionDenied);
            } else {
                setupActivity();
            }
        } else {
            setupActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initImmersionBar configures the bar only on its first effective call. If setup is still
        // waiting for a permission result, this call is the one that sets up the bar, and the
        // later call from setupActivity does nothing.
        initImmersionBar();
    }

    public void showProgress(boolean cancelable) {
        showLoadingDialog(cancelable);
    }

    public void hideProgress() {
        dismissDialog();
    }

    public void hideLoading() {
        dismissDialog();
    }

    /** True shows the loading dialog (not cancelable), false takes it away. */
    public void setLoading(boolean loading) {
        if (loading) {
            showLoadingDialog(false);
        } else {
            dismissDialog();
        }
    }
}
