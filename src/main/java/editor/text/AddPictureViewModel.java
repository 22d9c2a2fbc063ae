/*
 * Backs a panel offering two ways to add a picture to the editor: choosing one from the device
 * gallery or taking a new photo. Both click handlers first get the needed permissions, then open a
 * picture-picker route through ARouter from the activity that hosts the clicked view. The gallery
 * uses request code 1000 and the camera uses 1001, so the two results can be told apart. The
 * observable fields are for data binding, and nightMode is read only once, in the constructor.
 */
package editor.text;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import annotationsupport.AnnotationTaskQueue;
import app.editor.EditorLauncher;
import app.permission.ListenerAdapter;
import app.permission.StoragePermissionDialog;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.Unit;

public class AddPictureViewModel extends AndroidViewModel {

    /**
     * Referral values passed on to the gallery picker as extras; they are fixed when the view
     * model is created.
     */
    private final String pdfRefer;
    private final String pdfReferDetail;

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> subtitle = new ObservableField<>("");
    public final ObservableField<Drawable> icon = new ObservableField<>();
    public ObservableBoolean nightMode =new ObservableBoolean();

    public AddPictureViewModel(Application application, String refer, String referDetail) {
        super(application);
        this.pdfRefer = refer;
        this.pdfReferDetail = referDetail;
        // The night-mode flag is a snapshot taken at construction; no code here updates it
        // afterwards.
        nightMode.set(AnnotationTaskQueue.getInstance().isSpecialType());
    }

    /**
     * Used as a click handler. The view's context must be a BaseFragmentActivity, otherwise the
     * cast throws ClassCastException. On Android 13 and later, the storage dialog handles access
     * and the method returns early, so the usage report at its end is sent only on older versions.
     */
    public void addPicture(View view) {
        if (DeviceUtil.isAndroidTOrLater()) {
            BaseFragmentActivity activity = (BaseFragmentActivity) view.getContext();
            // The lambda hands the grant result to openAllPictures. Its Unit return type fits the
            // dialog's Kotlin function callback.
            StoragePermissionDialog.show(activity, granted -> openAllPictures(activity, granted));
            return;
        }
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final BaseFragmentActivity activity = (BaseFragmentActivity) view.getContext();
        // On older versions, read and write storage are requested together. The picker is opened
        // from the listener's onStart callback, and only while the activity is not finishing.
        activity.requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setRationale(activity.getString(R.string.permission_rationale_ask,
                        activity.getString(R.string.permission_rationale_rw_storage)))
                .setRationaleAskAgain(activity.getString(R.string.permission_rationale_ask_again,
                        activity.getString(R.string.permission_rationale_rw_storage)))
                .build(activity), new ListenerAdapter() {
            @Override
            public void onStart() {
                if (!activity.isFinishing()) {
                    // ARouter starts the gallery route for a result with request code 1000, asking
                    // for a single selection.
                    ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                            .withString("pdf_refer", pdfRefer)
                            .withString("pdf_refer_detail", pdfReferDetail)
                            .withString("_from_pic_editor", "_from_pdf_editor")
                            .withString("pdf_refer", "main_add_photo")
                            .withBoolean("_single_select", true)
                            .navigation(activity, 1000);
                }
            }
        });
        EditorLauncher.getInstance().reportDocumentOpen("add_pic", "click", null, "text_edit", "");
    }

    /**
     * On Android 13 and later only the camera permission is requested. On older versions the
     * storage pair is requested with it.
     */
    public void scanPicture(View view) {
        // Camera is the default permission set. Before Android 13, it is replaced by camera plus
        // the storage pair.
        String[] permissions = {Manifest.permission.CAMERA};
        if (!DeviceUtil.isAndroidTOrLater()) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        final BaseFragmentActivity activity = (BaseFragmentActivity) view.getContext();
        activity.requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setRationale(activity.getString(R.string.public_camera_permission_rationale_request))
                .setRationaleAskAgain(activity.getString(R.string.permission_rationale_ask_again,
                        activity.getString(R.string.public_dialog_view_camera)))
                .build(activity), new ListenerAdapter() {
            @Override
            public void onStart() {
                if (!activity.isFinishing()) {
                    // The camera route is started for a result with request code 1001 and
                    // single-shot capture.
                    ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                            .withInt("scan_fragment", 2)
                            .withBoolean("params_single_take_pic", true)
                            .withBoolean("_allow_ins_ad", true)
                            .navigation(activity, 1001);
                }
            }
        });
        EditorLauncher.getInstance().reportDocumentOpen("add_scan", "click", null, "text_edit", "");
    }

    /**
     * The callback can arrive after the dialog, so a finishing or destroyed activity is skipped.
     * It returns null in place of a Unit value.
     */
    private Unit openAllPictures(BaseFragmentActivity activity, Boolean granted) {
        // Navigation needs all three conditions: the grant was given, and the activity is neither
        // finishing nor destroyed.
        if (granted && !activity.isFinishing() && !activity.isDestroyed()) {
            ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                    .withString("pdf_refer", pdfRefer)
                    .withString("pdf_refer_detail", pdfReferDetail)
                    .withString("_from_pic_editor", "_from_pdf_editor")
                    .withString("pdf_refer", "main_add_photo")
                    .withBoolean("_single_select", true)
                    .navigation(activity, 1000);
        }
        return null;
    }
}
