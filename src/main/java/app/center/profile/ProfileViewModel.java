/*
 * Backs the user profile screen: it fills the account, nickName and userId fields and the avatar
 * views, and handles renaming, changing the photo and logging out. refreshProfile starts the load
 * through loadProfile, which asks UserInfoManager for the stored record and hands it to
 * loadAvatar; when there is no record, loadAvatar asks the account server and saves the answer
 * first. A photo change runs onPhotoClick, then the storage permission, then showPhotoPicker,
 * whose sheet leads to pickPhoto or, after the camera permission, to takePhoto; photoPickerDialog
 * is shared so each later step can dismiss it. Renames go through showRenameDialog and
 * updateNickname. Logout goes through the confirm dialog, logout and onLogoutResult, which
 * finishes the activity on success.
 */
package app.center.profile;

import app.dialog.InputClickListener;
import app.dialog.DialogFactory;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableField;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.permission.PermissionRequest;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.RegexUtil;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.login.UserInfoActivity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import app.viewmodel.ActivityViewModel;
import app.context.ContextHolder;
import app.cloud4.CloudConfig;
import app.bridge.DefaultServiceLocator;
import app.login2.LoginManager;
import app.login2.LoginStore;
import app.analytics.Analytics;
import app.permission.ListenerAdapter;
import app.share.dialog2.ImagePickerSheet;
import app.share.dialog2.ImagePickerSheet.ActionListener;
import net.ui.text.OkHttpHelper;
import net.melsatia.JsonCallback;
import user.UserInfo;
import user.UserInfoNotifier;
import userinfo.UserInfoConverter;
import userinfo.UserInfoData;
import userinfo.UserInfoManager;
import share.intent.FileUris;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ProfileViewModel extends ActivityViewModel<BaseActivity> {
    /** The account server: this machine, unless "account.host" names another. */
    private static final String ACCOUNT_HOST = System.getProperty("account.host", "http://localhost:8087");
    public ObservableField<String> account = new ObservableField<>();
    public ObservableField<String> nickName = new ObservableField<>();
    public ObservableField<String> userId = new ObservableField<>();
    /**
     * photoUri and photoFile are set by takePhoto to the camera's output file and its URI.
     */
    private Uri photoUri;
    private File photoFile;
    /**
     * A new sheet is created on each showPhotoPicker call; pickPhoto, takePhoto and the camera
     * permission callbacks dismiss it, so they depend on showPhotoPicker having run.
     */
    private ImagePickerSheet photoPickerDialog;
    /**
     * Soft reference to the UserInfoActivity given to the constructor; requestPermissions goes
     * through it.
     */
    private SoftReference<UserInfoActivity> activityRef2;


    public ProfileViewModel(UserInfoActivity context) {
        super(context);
        activityRef2 = new SoftReference<>(context);
    }

    /**
     * Sends the new nickname as the JSON body {"nickname": ...} to the account host's /api/v3/mine
     * and returns at once; the outcome arrives on callback.
     */
    public static void updateNickname(String sid, String nickname, JsonCallback<String> callback) {
        String url = String.format("%s/api/v3/mine", ACCOUNT_HOST);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("nickname", nickname);

        // The header map is built from the URL, the same body text that setContent sends, and the
        // session id.
        Map headers = CloudConfig.groupHeaders(url, jsonObject.toString(), sid);
        OkHttpHelper.newMultipartBuilder()
                .url(url)
                .setMediaType(OkHttpHelper.JSON_MEDIA_TYPE)
                .setHeaders(headers)
                .setContent(jsonObject.toString())
                .build().enqueue(callback);
    }

    private void requestCameraPermission() {
        // Only the onStart callback goes on to the camera; onStop and onReset just close the
        // picker sheet.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new ListenerAdapter() {
            @Override
            public void onStart() {
                takePhoto();
            }

            @Override
            public void onStop() {
                photoPickerDialog.dismiss();
            }

            @Override
            public void onReset() {
                photoPickerDialog.dismiss();
            }
        });
    }

    private Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo galleryInfo = null;
        // When exactly two activities can handle the pick, the first whose package name contains
        // "gallery" is pinned as the target and wrapped in a chooser. With any other count, or
        // with no such match, the plain intent is returned and the system decides; for example,
        // three matching apps give the unpinned intent.
        List<ResolveInfo> resolves = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (resolves.size() == 2) {
            for (ResolveInfo resolve : resolves) {
                if (resolve.activityInfo.packageName.contains("gallery")) {
                    galleryInfo = resolve;
                    break;
                }
            }
            if (galleryInfo != null) {
                ComponentName componentName = new ComponentName(galleryInfo.activityInfo.packageName, galleryInfo.activityInfo.name);
                intent.setComponent(componentName);
                return Intent.createChooser(intent, null);
            }
        }
        return intent;
    }

    private void onLogoutResult(int errorCode, boolean success) {
        BaseActivity activity = getActivity();
        // The async logout result may arrive after the activity is gone; in that case nothing is
        // touched.
        if (activity == null) {
            return;
        }

        // Progress is hidden for both outcomes; only success shows the toast and closes the
        // screen.
        activity.hideProgress();
        if (success) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.home_account_user_logout_success));
            activity.finish();
        }
    }

    private void showPhotoPicker() {
        photoPickerDialog = new ImagePickerSheet();
        // Directory picks go straight to the gallery, while camera picks first ask for the camera
        // permission.
        photoPickerDialog.setListener(new ActionListener() {

            @Override
            public void onDirectoryClick() {
                pickPhoto();
            }

            @Override
            public void onCameraClick() {
                requestCameraPermission();
            }
        });
        photoPickerDialog.show(getActivity().getSupportFragmentManager(), ImagePickerSheet.class.getSimpleName());
    }

    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private void loadAvatar(ImageView imageView, HeadSymbolView headSymbolView, String sid, UserInfoItem userInfoItem) {
        // Shows the avatar for a URL. A non-empty URL hides the HeadSymbolView and loads a
        // circle-cropped bitmap into imageView, while an empty or null one shows the
        // HeadSymbolView instead.
        ResultCallback<String> resultCallback = new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    imageView.setVisibility(View.VISIBLE);
                    headSymbolView.setVisibility(View.GONE);
                    ImageLoader.loadBitmap(getActivity(), result, RequestOptions.bitmapTransform(new CircleCrop()), new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load falls back to the same HeadSymbolView state as an
                            // empty URL.
                            imageView.setVisibility(View.GONE);
                            headSymbolView.setVisibility(View.VISIBLE);
                            headSymbolView.refreshView();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                    headSymbolView.setVisibility(View.VISIBLE);
                    headSymbolView.refreshView();
                }
            }
        };

        // A stored record fills the fields and the avatar at once; without one, the record is
        // fetched from the server.
        if (userInfoItem != null) {
            account.set(userInfoItem.getAccount());
            nickName.set(userInfoItem.getNickName());
            userId.set(userInfoItem.getUserid());
            resultCallback.onResult(userInfoItem.getPic());
        } else {
            String authUrl = String.format("%s%s", ACCOUNT_HOST, "/p/auth/check");
            Map headers = CloudConfig.groupHeaders(authUrl, null, sid);
            // The auth check is posted with an empty body and headers built from the URL and the
            // sid only.
            OkHttpHelper.newMultipartBuilder().url(authUrl).setContent("").setHeaders(headers).build().enqueue(new JsonCallback<String>(new DefaultServiceLocator()) {

                private void applyItem(ResultCallback<String> callback, UserInfoItem item) {
                    // A null saved record leaves the fields and the avatar untouched.
                    if (item != null) {
                        ProfileViewModel.this.account.set(item.getAccount());
                        ProfileViewModel.this.nickName.set(item.getNickName());
                        ProfileViewModel.this.userId.set(item.getUserid());
                        callback.onResult(item.getPic());
                    }
                }

                @Override
                public void onBefore(Request request) {
                }

                @Override
                public void onResponse(String response) {
                    // An empty response changes nothing, so the views keep their previous state.
                    // Otherwise the parsed record is saved first and applied only in the save
                    // callback, so the fields come from what UserInfoManager stored.
                    if (!TextUtils.isEmpty(response)) {
                        UserInfoData userInfoData = GsonUtils.fromJson(response, UserInfoData.class);
                        UserInfoItem item = UserInfoConverter.toUserInfoItem(userInfoData);
                        UserInfoManager.getInstance().saveUserInfo(item, userInfoItem1 -> {
                            applyItem(resultCallback, userInfoItem1);
                        });
                    }
                }
            });
        }
    }

    private void logout() {
        // The progress shown here is hidden again in onLogoutResult.
        getActivity().showProgress(false);
        Analytics.trackWithResource("Center", "profile", R.string.als_wps_pdf_user_login_profile_login_out);
        LoginManager.logout((errorCode, success) -> onLogoutResult(errorCode, success));
    }

    private void saveNickname(final String nickname) {
        // Expects a current login info to exist; the renamed copy is persisted and then broadcast
        // to UserInfoNotifier listeners.
        UserInfo userInfo = LoginManager.getLoginInfo();
        userInfo.setNickName(nickname);
        LoginStore.getInstance().saveLoginInfo(userInfo);
        UserInfoNotifier.getInstance().notifyUserInfoChanged(userInfo);
    }

    private void showLogoutDialog(View view) {
        // The dialog can't be cancelled, so the user must press one of its buttons.
        DialogFactory.createWithOptions(getActivity(),
                null,
                getActivity().getResources().getString(R.string.home_account_user_dialog_title),
                0)
                .getBuilder()
                .setCancelable(false)
                .setButtonTextColor(DialogInterface.BUTTON_NEGATIVE, R.color.public_alert_disenable_color)
                .setNegativeButton(getActivity().getResources().getString(R.string.home_account_user_dialog_button_cancel), (dialog, which) -> ignoreDialogClick(dialog, which))
                .setPositiveButton(getActivity().getResources().getString(R.string.home_account_user_dialog_button_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When offline, the confirm button closes the dialog without logging out.
                        if (!NetworkUtil.checkNetworkAndNotify(view.getContext(), true)) {
                            dialog.dismiss();
                            return;
                        }

                        logout();
                    }
                }).show();
    }

    private void loadProfile(String sid, ImageView imageView, HeadSymbolView headSymbolView) {
        // The stored account email selects the local record; the callback passes it, possibly
        // null, to loadAvatar, which then falls back to the server.
        String account = AppPreferences.getInstance().getAccountEmail();
        UserInfoManager.getInstance().loadUserInfo((item) -> loadAvatar(imageView, headSymbolView, sid, item), account);
    }

    public void showRenameDialog(View view) {
        Analytics.trackWithParam("Center", "profile", "name");
        Context context = view.getContext();
        // The input starts with the current nickname and is limited to 30 characters on a single
        // line.
        DialogFactory.create(context, context.getResources().getString(R.string.public_rename)).getBuilder()
                .setSingleLineInput(nickName.get(), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(30)})
                .setSingleLine(true).
                setInput(context.getString(android.R.string.ok), new InputClickListener() {
                    @Override
                    public void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence input) {
                        // When offline, the dialog is closed and no request is made.
                        if (!NetworkUtil.checkNetworkAndNotify(view.getContext(), true)) {
                            dialog.dismiss();
                            return;
                        }
                        // Empty input or an unchanged nickname sends nothing; for example,
                        // submitting "Ann" when the nickname is already "Ann" ends here.
                        if (!TextUtils.isEmpty(input) && !input.toString().equals(nickName.get())) {
                            // Text that RegexUtil.containsSpecialChar rejects shows the
                            // rename-failed toast and sends nothing.
                            if (RegexUtil.containsSpecialChar(input.toString())) {
                                ToastUtil.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.user_rename_failed));
                                return;
                            }
                            Analytics.trackWithResource("Center", "profile", R.string.als_homepage_rename);
                            getActivity().showProgress(false);
                            updateNickname(AppPreferences.getInstance().getWpsSid(), input.toString(), new JsonCallback<String>(new DefaultServiceLocator()) {
                                @Override
                                public void onBefore(okhttp3.Call call, int code) {
                                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.public_upload_no_net));
                                    getActivity().hideProgress();
                                }

                                @Override
                                public void onError(okhttp3.Call call, Exception exception) {
                                    onBefore(call, 0);
                                }

                                @Override
                                public void onResponse(String response) {
                                    // A non-null reply that converts to a record updates the
                                    // nickname in four places: the observable field, the stored
                                    // account name, the login info and the user info record. A
                                    // reply that converts to null changes nothing and shows no
                                    // toast, while a null reply shows the rename-failed toast.
                                    if (response != null) {
                                        UserInfoData userInfoData = GsonUtils.fromJson(response, UserInfoData.class);
                                        UserInfoItem userInfoItem = UserInfoConverter.toUserInfoItem(userInfoData);
                                        if (userInfoItem != null) {
                                            nickName.set(userInfoItem.getNickName());
                                            AppPreferences.getInstance().setAccountName(userInfoItem.getNickName());
                                            saveNickname(userInfoItem.getNickName());
                                            UserInfoManager.getInstance().upsertUserInfo(userInfoItem, null);
                                        }
                                    } else {
                                        ToastUtil.show(ContextHolder.getContext(), ContextHolder.getContext().getResources().getString(R.string.user_rename_failed));
                                    }
                                    // Progress is hidden on every response path.
                                    getActivity().hideProgress();
                                }
                            });
                        }
                    }
                }, -1).setNegativeButton(android.R.string.cancel, null).setOnCancelListener(DialogInterface::dismiss).show();
    }

    /**
     * Launches the system crop activity for uri with request code 1003. It asks for a 1:1, 250 by
     * 250 JPEG written to DCIM/cutcamera.jpg rather than returned as data.
     */
    public void cropPhoto(Uri uri) {
        try {
            Intent crop = new Intent("com.android.camera.action.CROP");
            File photoTempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.jpg");

            // The target is deleted and recreated empty so the crop writes into a fresh file.
            if (photoTempFile.exists()) {
                photoTempFile.delete();
            }
            photoTempFile.createNewFile();
            Uri photoTempUri = FileUris.getImageUri(getActivity(), photoTempFile);
            // A null uri leaves the intent without data, and a null output URI leaves it without
            // EXTRA_OUTPUT.
            if (null != uri) {
                crop.setDataAndType(uri, "image/*");
            }
            if (null != photoTempUri) {
                crop.putExtra(MediaStore.EXTRA_OUTPUT, photoTempUri);
            }
            crop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            crop.putExtra("crop", true);
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("outputX", 250);
            crop.putExtra("outputY", 250);
            crop.putExtra("scale", true);
            crop.putExtra("return-data", false);
            crop.putExtra("noFaceDetection", true);
            crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            getActivity().startActivityForResult(crop, 1003);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final boolean hasPermissions(Context context, String... permissions) {
        // Before API 23, permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // Returns false at the first permission not granted; an empty list counts as granted.
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void refreshProfile(String sid, ImageView imageView, HeadSymbolView headSymbolView) {
        loadProfile(sid, imageView, headSymbolView);
        ARouter.getInstance().inject(this);
    }

    public void onLogoutClick(View view) {
        showLogoutDialog(view);
    }

    public void requestPermissions(String[] permissions, ListenerAdapter adapter) {
        // Builds the request on the activity held in activityRef2 and lets that activity report
        // the outcome to adapter.
        activityRef2.get().requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .build(activityRef2.get()), adapter);
    }

    public void onSettingClick(View view) {
        Analytics.trackWithParam("Center", "profile", "setting");
        ARouter.getInstance().build("/login/SettingUserActivity").navigation();
    }

    public void onPhotoClick(View view) {
        // When offline, nothing happens beyond the network notice.
        if (!NetworkUtil.checkNetworkAndNotify(view.getContext(), true)) {
            return;
        }
        Analytics.trackWithResource("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo);
        Runnable showPicker = this::showPhotoPicker;

        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If both storage permissions are already held, the sheet opens at once. Otherwise it
        // opens only from onStart, and onStop or onReset leave it closed.
        if (!hasPermissions(view.getContext(), permissions)) {
            requestPermissions(permissions, new ListenerAdapter() {
                @Override
                public void onStart() {
                    showPicker.run();
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onReset() {

                }
            });
        } else {
            showPicker.run();
        }

    }

    public void takePhoto() {
        // Dismisses the sheet that led here, which showPhotoPicker must have created.
        photoPickerDialog.dismiss();
        Analytics.trackWithResource("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo_camera);
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM/head.jpg is deleted and recreated empty as the camera's output; a failure here is
        // printed and the camera still starts.
        photoFile = new File(externalStoragePublicDirectory, "head.jpg");
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileUris.getImageUri(getActivity(), photoFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request codes 1001, 1002 and 1003 keep the camera, gallery and crop results apart.
        getActivity().startActivityForResult(intent, 1001);
    }

    public void pickPhoto() {
        photoPickerDialog.dismiss();
        Analytics.trackWithResource("Center", "profile", R.string.als_wps_pdf_user_login_profile_photo_gallery);
        // createGalleryIntent may pin the gallery app or return the plain pick intent.
        getActivity().startActivityForResult(createGalleryIntent(), 1002);
    }


}
