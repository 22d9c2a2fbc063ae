/*
 * A view model for a user profile screen that fills the account, nickname and user id fields and
 * the avatar. It reads the local user store first and, when nothing is found, fetches the user
 * from the server, saves the result and fills the fields from it. onAvatarClick opens a bottom
 * dialog offering gallery or camera; the camera path first asks for camera permission. These paths
 * and cropImage launch activities for result with request codes 1001, 1002 and 1003, which the
 * host activity must handle. Renaming goes through an input dialog, local checks and a server call
 * that updates several stores. Logout goes through a confirm dialog and a server call, then clears
 * stored state and finishes the activity.
 */
package cn.norvavio.pdf.user.modelview;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.databinding.ObservableField;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.login.api.LoginApi;
import cn.norvavio.pdf.login.api.UserRepository;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.account.UserCache;
import cn.norvavio.pdf.share.account.UserProfile;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.analytics.EventTracker;
import cn.norvavio.pdf.share.permission.PermissionListener;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.dialog.ConfirmDialog;
import cn.norvavio.pdf.share.ui.dialog.InputConfirmListener;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.share.view.PortraitBottomDialog;
import userinfo.UserInfoManager;
import userinfo.UserInfoConverter;
import userinfo.UserInfoData;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.RegexUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.api.UserApi;
import cn.norvavio.pdf.user.login.UserInfoActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;

public class UserInfoModel extends BaseViewModel<BaseActivity> {

    public ObservableField<String> account = new ObservableField<>();
    public ObservableField<String> nickName = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();
    /**
     * Created only in onAvatarClick; openCamera, openGallery and the permission callbacks all
     * dismiss it, so they rely on onAvatarClick having run first.
     */
    private PortraitBottomDialog portraitDialog;
    /**
     * photoFile and photoUri hold the camera output target and stay set after openCamera returns.
     */
    private File photoFile;
    private Uri photoUri;

    /**
     * Read only by requestPermission, which passes the activity both as the requester and as the
     * argument to build.
     */
    private SoftReference<UserInfoActivity> activityRef2;

    public UserInfoModel(UserInfoActivity userInfoActivity) {
        super(userInfoActivity);
        activityRef2 = new SoftReference<>(userInfoActivity);
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermission() {
        // On a grant, openCamera dismisses the dialog itself; on a denial or cancel the dialog is
        // simply closed.
        UserInfoModel.this.requestPermission(new PermissionListener() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onDenied() {
                portraitDialog.dismiss();
            }

            @Override
            public void onCancel() {
                portraitDialog.dismiss();
            }
        });
    }

    @SuppressLint("WrongConstant")
    private Intent createGalleryIntent() {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        List<ResolveInfo> resolveInfos = getActivity().getPackageManager()
                .queryIntentActivities(intent, 0);
        // Pinning happens only when exactly two handlers exist and one package name contains
        // "gallery". With one or three handlers, the plain pick intent is returned and the system
        // resolves it.
        if (resolveInfos.size() == 2) {
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo.packageName.contains("gallery")) {
                    intent.setComponent(new ComponentName(info.activityInfo.packageName,
                            info.activityInfo.name));
                    // The chooser wraps the pinned intent, and break stops at the first matching
                    // handler.
                    intent = Intent.createChooser(intent, null);
                    break;
                }
            }
        }
        return intent;
    }

    private void loadUserInfo(final String userid, final ImageView avatarImageView) {

        // The local lookup uses the stored current user id, while the remote fallback uses the
        // userid argument; these can differ.
        String currentUserId = AppConfig.getInstance().getUserId();
        UserInfoManager.getInstance().loadUserInfo(new DatabaseTask.ResultCallback<UserInfoItem>() {
            @Override
            public void onResult(UserInfoItem item) {
                // On a local hit the fields are filled directly. On a miss the user is fetched,
                // saved, and the fields are filled from the saved result; only the fetch success
                // path is handled here.
                if (item != null) {
                    account.set(item.getAccount());
                    nickName.set(item.getNickName());
                    userId.set(item.getUserid());
                    ImageLoader.loadUrlWithOptions(getActivity(), item.getPic(),
                            avatarImageView, ImageLoader.defaultOptions());
                } else {
                    UserApi.fetchUserInfo(userid, new UserApi.UserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoItem userInfoItem) {
                            UserInfoManager.getInstance().saveUserInfo(userInfoItem,
                                    new DatabaseTask.ResultCallback<UserInfoItem>() {
                                        @Override
                                        public void onResult(UserInfoItem item) {
                                            if (item != null) {
                                                account.set(item.getAccount());
                                                nickName.set(item.getNickName());
                                                userId.set(item.getUserid());
                                                ImageLoader.loadUrlWithOptions(getActivity(), item.getPic(),
                                                        avatarImageView,
                                                        ImageLoader.defaultOptions());
                                            }
                                        }
                                    });
                        }
                    });
                }
            }
        }, currentUserId);

    }

    private void showLogoutDialog(final View view) {

        // Not cancelable, so only the buttons close it; the negative button adds no action of its
        // own.
        ConfirmDialog.create(getActivity(), null, getActivity()
                .getResources().getString(R.string.home_account_user_dialog_title),
                0).getBuilder().setCancelable(false)
                .setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources()
                                .getString(R.string.home_account_user_dialog_button_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setPositiveButton(getActivity().getResources()
                        .getString(R.string.home_account_user_dialog_button_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Offline, the dialog just closes and no logout request is sent.
                        if (!NetworkUtil.isNetworkAvailable(view.getContext(), true)) {
                            dialog.dismiss();
                            return;
                        }
                        String session = AppConfig.getInstance().getSessionToken();
                        logout(session);
                    }
                }).show();
    }

    private void logout(String session) {
        // The loading state is entered before the request; both the error and the success
        // callbacks hide it.
        getActivity().setLoading(false);
        EventTracker.track("Center", "profile",
                R.string.als_wps_pdf_user_login_profile_login_out);
        LoginApi.logout(session, new LoginApi.LogoutCallback() {
            @Override
            public void onError() {
                ((BaseActivity) getActivity()).hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                AppConfig appConfig = AppConfig.getInstance();
                ((BaseActivity) getActivity()).hideLoading();
                // After success the order is: clear AppConfig, clear pay state, remove one more
                // stored key, show the success toast, then finish the activity.
                appConfig.clear();
                PayApi.clear();
                appConfig.remove("wps_cloud_group_info_value");
                ToastUtil.showLong(getActivity(),
                        ((BaseActivity) getActivity()).getResources()
                                .getString(R.string.home_account_user_logout_success));
                ((BaseActivity) getActivity()).finish();

            }
        });
    }

    private void saveNickName(String nickName) {
        // Updates the current user's nickname and saves it to both the repository and the cache,
        // so both match the server's reply.
        UserProfile userProfile = LoginApi.getCurrentUser();
        userProfile.setNickName(nickName);
        UserRepository.getInstance().save(userProfile);
        UserCache.getInstance().save(userProfile);
    }

    public void openCamera() {
        portraitDialog.dismiss();
        EventTracker.track("Center", "profile",
                R.string.als_wps_pdf_user_login_profile_photo_camera);
        //拍照的照片路径
        File outputImage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // If deleting or creating the file throws IOException, the error is only printed and the
        // camera intent is still launched.
        photoFile = new File(outputImage, "head.jpg");
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        Intent cameraIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".fileProvider", photoFile);
        } else {
            //调用系统相机
            cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            photoUri = Uri.fromFile(photoFile);
        }
        //指定照片保存路径（SD卡），head.jpg为一个临时文件，每次拍照后这个图片都会被替换
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1001 marks a camera result for the host's onActivityResult.
        getActivity().startActivityForResult(cameraIntent, 1001);
    }


    public void openGallery() {
        portraitDialog.dismiss();
        EventTracker.track("Center", "profile",
                R.string.als_wps_pdf_user_login_profile_photo_gallery);
        Intent pickIntent = createGalleryIntent();
        // Request code 1002 marks a gallery pick.
        getActivity().startActivityForResult(pickIntent, 1002);
    }

    /**
     * Sends the given image to a crop activity, which writes a square result to cutcamera.png in
     * DCIM and returns under request code 1003. An IOException while recreating that file skips
     * the launch.
     */
    public void cropImage(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");

            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM), "cutcamera.png");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            Uri imageUri = Uri.fromFile(file);
            // With a null source Uri, no data is set on the crop intent.
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (imageUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //输出的大小
            intent.putExtra("outputX", 250);
            intent.putExtra("outputY", 250);
            intent.putExtra("scale", true);
            // With return-data set to false, the result is written to EXTRA_OUTPUT instead of
            // coming back as a bitmap in the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            getActivity().startActivityForResult(intent, 1003);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is pre-filled with the current nickname, limited to 30 characters on a single
     * line.
     */
    public void showRenameDialog(final View view) {
        Context context = view.getContext();
        ConfirmDialog.create(context,
                context.getResources().getString(R.string.public_rename))
                .getBuilder()
                .setInputText(nickName.get(), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(30)})
                .setSingleLine(true)
                .setInputPositiveButton(context.getString(android.R.string.ok), new InputConfirmListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog, int action, TextInputLayout textInputLayout, CharSequence text) {
                        // Offline, the dialog closes and no request is sent.
                        if (!NetworkUtil.isNetworkAvailable(view.getContext(), true)) {
                            dialog.dismiss();
                            return;
                        }
                        // Empty text, or text equal to the current nickname, skips the request
                        // entirely.
                        if (!TextUtils.isEmpty(text)) {
                            if (!text.toString().equals(nickName.get())) { // nickName changed
                                // A name with special characters is rejected before loading
                                // starts, so there is nothing to undo.
                                if (RegexUtil.containsSpecialChar(text.toString())) {
                                    ToastUtil.showLong(BaseApplication.getInstance(),
                                            BaseApplication.getInstance().getResources()
                                                    .getString(R.string.user_rename_failed));
                                    return;
                                }
                                EventTracker.track("Center", "profile",
                                        R.string.als_homepage_rename);
                                ((BaseActivity) getActivity()).setLoading(false);
                                UserApi.renameUser(AppConfig.getInstance().getSessionToken(), text.toString(),
                                        new UserApi.RenameCallback() {
                                            @Override
                                            public void onNoNetwork() {
                                                ToastUtil.show(getActivity(), ((BaseActivity) getActivity())
                                                        .getResources().getString(R.string.public_upload_no_net));
                                                ((BaseActivity) getActivity()).hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(String json) {
                                                // A null reply shows the failure toast. A reply that
                                                // converts to null updates nothing, and loading is
                                                // still hidden in both cases.
                                                if (json != null) {
                                                    UserInfoItem userInfoItem = UserInfoConverter.toUserInfoItem(
                                                            GsonUtils.fromJson(json, UserInfoData.class));
                                                    if (userInfoItem != null) {
                                                        // The new name is written to the observable field,
                                                        // AppConfig, the user repository and cache, and the
                                                        // user info store.
                                                        nickName.set(userInfoItem.getNickName());
                                                        AppConfig.getInstance().setNickName(userInfoItem.getNickName());
                                                        saveNickName(userInfoItem.getNickName());
                                                        UserInfoManager.getInstance().upsertUserInfo(userInfoItem, null);
                                                    }
                                                } else {
                                                    ToastUtil.showLong(BaseApplication.getInstance(),
                                                            BaseApplication.getInstance().getResources()
                                                                    .getString(R.string.user_rename_failed));
                                                }
                                                ((BaseActivity) getActivity()).hideLoading();
                                            }
                                        });
                            }
                        }
                    }
                }, DialogInterface.BUTTON_POSITIVE)
                .setInputNegativeButton(android.R.string.cancel, null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();
    }

    public void requestPermission(PermissionListener permissionListener) {
        PermissionRequest.Builder builder = new PermissionRequest.Builder();
        // Only the camera permission is requested, with an empty title and rationale.
        builder.setPermissions(new String[]{"android.permission.CAMERA"});
        builder.setTitle("");
        builder.setRationale("");
        activityRef2.get().requestPermissions(builder.build(activityRef2.get()), permissionListener);
    }

    public void initAvatar(String rUserId, ImageView avatarImageView) {

        loadUserInfo(rUserId, avatarImageView);
        // Injection runs after the user info load has started, which happens asynchronously.
        ARouter.getInstance().inject(this);
    }

    public void onLogoutClick(View view) {
        showLogoutDialog(view);
    }

    public void onAvatarClick(View view) {
        // Offline, the avatar dialog is not opened.
        if (!NetworkUtil.isNetworkAvailable(view.getContext(), true)) {
            return;
        }
        EventTracker.track("Center", "profile",
                R.string.als_wps_pdf_user_login_profile_photo);
        // Each click builds a new dialog and replaces the field, so later callbacks dismiss the
        // newest one.
        portraitDialog = new PortraitBottomDialog();
        portraitDialog.setCallback(new PortraitBottomDialog.Callback() {
            @Override
            public void onGalleryClick() {
                openGallery();
            }

            @Override
            public void onCameraClick() {
                requestCameraPermission();
            }
        });
        portraitDialog.show(getActivity().getSupportFragmentManager(), PortraitBottomDialog.class.getSimpleName());
    }
}
