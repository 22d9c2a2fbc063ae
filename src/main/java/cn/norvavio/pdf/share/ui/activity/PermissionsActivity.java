/*
 * Base activity that runs a runtime-permission flow for subclasses and works around orientation
 * handling for translucent windows on API 26. requestPermissions stores the request and an
 * ItemListener in two fields that the dialogs and result callbacks share. It then reports onStart
 * at once, shows a rationale, or asks the system. onRequestPermissionsResult reports the granted
 * and denied lists and retries the denials, either through the rationale dialog or the settings
 * dialog. Once all are granted it reports onStart and clears both fields, and onActivityResult
 * handles the return from settings. The lifecycle entry points also initialise routing and the
 * database.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.context.ContextHolder;
import app.log.Logger;
import app.permission.ItemListener;
import app.permission.StoragePermissionDialog;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.permission.AppSettingsDialog;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.PdfUtils;

import kotlin.Unit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

public abstract class PermissionsActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate, after super.onCreate.
     */
    protected PermissionsActivity instance;

    /**
     * The callback and request are set together and cleared together, so a non-null callback means
     * a non-null pendingRequest, which the result handlers rely on.
     */
    private ItemListener callback;
    private PermissionRequest pendingRequest;

    // Clears the orientation stored in the activity info so Oreo does not reject translucent activities.
    private boolean fixOrientationToUnspecified() {
        try {
            // If the field is missing or blocked, the exception is printed and false is returned,
            // which onCreate only logs.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs before super.onCreate and again in onNewIntent, so ARouter's injected fields are filled
     * before subclass code reads them.
     */
    private void initComponents() {
        ARouter.init(ContextHolder.getApplication());
        ARouter.getInstance().inject(this);
        DatabaseManager.init(this);
    }

    private boolean isWindowTranslucent() {
        boolean isWindowTranslucent = false;
        try {
            // Any reflection failure is printed and leaves the result false, so the API 26
            // workarounds are then skipped.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            TypedArray obtainStyledAttributes = obtainStyledAttributes((int[]) windowField.get(null));
            Method windowIsTranslucent =
                    ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            windowIsTranslucent.setAccessible(true);
            //noinspection ConstantConditions
            isWindowTranslucent = (Boolean) windowIsTranslucent.invoke(null, obtainStyledAttributes);
            windowIsTranslucent.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWindowTranslucent;
    }

    /**
     * Receives the choice from StoragePermissionDialog: true reports onStart and false reports
     * onStop. It returns null where the lambda expects Unit.
     */
    private Unit onRationaleChoice(Boolean confirm) {
        if (confirm) {
            if (callback != null) {
                callback.onStart();
            }
        } else {
            if (callback != null) {
                callback.onStop();
            }
        }

        return null;
    }

    /**
     * After a denial, a permission with no rationale to show means the system will not ask again,
     * so only the settings dialog can help. Otherwise the rationale is shown again.
     */
    private void requestOrOpenSettings(String... permissions) {
        if (hasMissingPermission(permissions)) {
            openAppSettings();
        } else {
            showRationaleDialog(permissions);
        }
    }

    /**
     * Does nothing when no request is stored.
     */
    private void requestPendingPermissions() {
        if (pendingRequest == null) {
            return;
        }

        boolean managePermission = false;
        // When DeviceUtil.isAndroidTOrLater holds, a request for MANAGE_EXTERNAL_STORAGE alone
        // goes to the storage dialog, because all-files access is granted on a settings page and
        // not by the runtime dialog. A request mixing it with other permissions still goes to the
        // system.
        if (DeviceUtil.isAndroidTOrLater() && pendingRequest.getPermissions() != null) {
            String[] p = pendingRequest.getPermissions();
            if (p.length == 1 && "android.permission.MANAGE_EXTERNAL_STORAGE".equals(p[0])) {
                managePermission = true;
            }
        }

        if (managePermission) {
            StoragePermissionDialog.show(this, (Boolean confirm) -> {
                return onRationaleChoice(confirm);
            });
        } else {
            // The system answers through onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(this, pendingRequest.getPermissions(), pendingRequest.getRequestCode());
        }
    }

    /**
     * True if any one permission warrants a rationale. An empty array gives false.
     */
    private boolean shouldShowRationale(String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    private void openAppSettings() {
        // Reads pendingRequest without a null check, so it must run while a request is stored.
        new AppSettingsDialog.Builder(this)
                .setTitle(pendingRequest.getTitle())
                .setRationale(pendingRequest.getSettingsRationale())
                .setPositiveButton(pendingRequest.getSettingsButtonText())
                .build()
                .show();

        // Disables the transition animation for the screen change just started.
        overridePendingTransition(0, 0);
    }

    /**
     * Confirming hands the stored pending request to requestPendingPermissions. Cancelling reports
     * onReset and leaves the request pending.
     */
    private void showRationaleDialog(final String[] permissions) {
        // Because the dialog is not cancelable, the user must pick one of the two buttons.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(pendingRequest.getTitle())
                .setMessage(pendingRequest.getRationale())
                .setCancelable(false)
                .setPositiveButton(pendingRequest.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPendingPermissions();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onReset();
                        }
                    }
                })
                .show();
    }

    public final boolean hasPermissions(String... permissions) {
        // Before API 23 permissions are granted at install time, so all count as held. An empty
        // array also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
                // All-files access cannot be read through checkSelfPermission, so it is checked
                // through PdfUtils.hasAllFilesAccess.
                if (!PdfUtils.hasAllFilesAccess()) {
                    return false;
                }
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the app settings screen opened for permanently denied permissions
        if (requestCode == 16061) {
            if (callback != null) {
                // A resultCode of 2 reports onStop and keeps the request. Otherwise the
                // permissions are rechecked: if all are held, onStart fires and the state is
                // cleared; if some are missing, requestPermissions restarts the flow, which may
                // show the rationale or settings again.
                if (resultCode == 2) {
                    callback.onStop();
                } else if (hasPermissions(pendingRequest.getPermissions())) {
                    callback.onStart();
                    pendingRequest = null;
                    callback = null;
                } else {
                    requestPermissions(pendingRequest, callback);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation must be cleared before super.onCreate, where the platform checks
        // translucent activities that request a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            Logger.log("PermissionsActivity", "onCreate fixOrientation when Oreo, result = "
                    + fixOrientationToUnspecified());
        }

        initComponents();
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        initComponents();
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive with no active flow are ignored.
        if (callback == null) {
            return;
        }

        // Only the stored request's code is handled.
        if (pendingRequest != null && requestCode == pendingRequest.getRequestCode()) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Example: permissions [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] give
            // granted [CAMERA] and denied [RECORD_AUDIO]. Both onItemsAdded and onItemsRemoved
            // fire, the flow retries RECORD_AUDIO, and onStart does not fire.
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }

            // An empty result array reports nothing and keeps the state unchanged.
            if (!granted.isEmpty()) {
                callback.onItemsAdded(granted);
            }

            if (!denied.isEmpty()) {
                callback.onItemsRemoved(denied);
                // Only the denied permissions decide the next step, but confirming the rationale
                // resubmits the full list held in pendingRequest.
                requestOrOpenSettings(denied.toArray(new String[denied.size()]));
            }

            // State is cleared only on full success, so a later dialog or settings return can
            // still reach the callback.
            if (!granted.isEmpty() && denied.isEmpty()) {
                callback.onStart();
                pendingRequest = null;
                callback = null;
            }
        }
    }

    /**
     * Replaces any earlier request and callback. When everything is already held, onStart fires
     * and the fields are not cleared.
     */
    public void requestPermissions(PermissionRequest request,
                                   ItemListener callback) {
        this.callback = callback;
        pendingRequest = request;

        String[] permissions = pendingRequest.getPermissions();


        if (hasPermissions(permissions)) {
            callback.onStart();
        } else if (shouldShowRationale(permissions)) {
            showRationaleDialog(permissions);
        } else {
            requestPendingPermissions();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Orientation requests are dropped only on API 26 with a translucent window, matching the
        // onCreate workaround. All other cases pass through.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            Logger.log("PermissionsActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * True when any permission has no rationale to show. This holds both before a first request
     * and after the user refuses to be asked again, so it only distinguishes these cases when
     * called after a denial.
     */
    public boolean hasMissingPermission(String... permissions) {
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }
}
