/*
 * Shows the user's profile and handles changes to the avatar. `initData` has `ProfileViewModel`
 * load the profile into the avatar view. `onActivityResult` handles three request codes: 1001
 * crops a fixed `head.jpg` in DCIM, 1002 crops an image picked through a returned `Uri`, and 1003
 * takes the cropped `cutcamera.jpg`. On scoped storage, 1003 first copies that file into the temp
 * directory on a background thread. `onAvatarSelected` then shows the file, broadcasts its path,
 * and starts `AvatarUploadTask`. That task fetches an upload token, uploads the file, registers
 * the uploaded key, refreshes the stored user info and notifies listeners.
 */
package cn.norvavio.pdf.user.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.analytics.EventLogger;

import app.cloud4.CloudConfig;

import cn.norvavio.pdf.share.AppConfig;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.UriUtils;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import user.databinding.UserInfoActivityBinding;

import net.ui.text.OkHttpHelper;

import java.io.File;

import app.media.MediaFileUtils;

import okhttp3.Response;

import app.center.profile.ProfileViewModel;

import app.login2.LoginStore;

import storage4.StoragePaths;

import executor.TaskExecutor;

import app.upload.UploadAuthInfo;
import app.upload.UploadDispatcher;

import share.intent.FileUris;

import user.UserInfo;
import user.UserInfoNotifier;

import userinfo.UserInfoManager;

@Route(path = "/user/login/UserInfoActivity")
public class UserInfoActivity extends BaseActivity {
    private UserInfoActivityBinding binding;
    private ProfileViewModel viewModel;

    @Override
    protected void initData() {
        viewModel = new ProfileViewModel(this);
        binding.setViewModel(viewModel);
        String userId = AppConfig.getInstance().getUserId();
        // The binding's `avatarView` and `refreshCallback` are handed to the view model, which
        // fills them from the profile of the current user id.
        viewModel.refreshProfile(userId, binding.avatarView, binding.refreshCallback);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_layout);
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    /**
     * Runs `uploadToCloud` on a background thread. `onPostExecute` runs back on the main thread,
     * deletes the DCIM crop file and reports failure.
     */
    class AvatarUploadTask extends AsyncTask<Void, Void, Boolean> {
        private File iconFile;
        private String userId;

        public AvatarUploadTask(String userId, File iconFile) {
            this.userId = userId;
            this.iconFile = iconFile;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            return uploadToCloud(userId, iconFile);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(false);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The crop file in DCIM is deleted whether or not the upload succeeded. Scanning the
            // deleted path lets the media index update.
            File cutedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.jpg");
            hideLoading();
            if (cutedFile.exists()) {
                String path = cutedFile.getAbsolutePath();
                cutedFile.delete();
                MediaScannerConnection.scanFile(UserInfoActivity.this, new String[]{path}, null, null);
            }

            // A false result, from any failed step in `uploadToCloud`, shows the upload-failed
            // toast. Success shows nothing here.
            if (!aBoolean) {
                ToastUtil.show(UserInfoActivity.this, getResources().getString(R.string.home_account_upload_failed));
            }
        }
    }

    /**
     * Every step below can fail: an empty token response, a failed upload, a result other than
     * `ok`, or no refreshed user info. Each gives false, and so does any exception, which is
     * printed and swallowed.
     */
    private boolean uploadToCloud(String userId, File iconFile) {
        try {
            String tokenUrl = fetchUploadToken(userId);
            if (TextUtils.isEmpty(tokenUrl)) return false;

            // The token response string is parsed directly into the upload auth info.
            UploadAuthInfo authInfo = UploadAuthInfo.fromJsonObject(tokenUrl);
            Response response = new UploadDispatcher().upload(authInfo, iconFile, null);
            String key = null;
            if (response != null && response.isSuccessful()) {

                // OBS uploads are registered by `object_key`, and other uploads by `key`.
                if (authInfo.isObs()) {
                    key = submitAvatarKey(userId, authInfo.object_key);
                } else {
                    key = submitAvatarKey(userId, authInfo.key);
                }
                JsonElement jsonParse = new JsonParser().parse(key);
                // The response must be a JSON object with `"result":"ok"`. A missing `result`
                // field throws, which the catch below turns into false.
                if (!jsonParse.getAsJsonObject().get("result").getAsString().equals("ok")) {
                    return false;
                }
                // User info is fetched again with the session id. A null result fails the whole
                // operation even though the file was uploaded.
                UserInfoItem userInfoItem = UserInfoManager.getInstance().fetchUserInfo(AppPreferences.getInstance().getWpsSid());
                if (userInfoItem == null) {
                    return false;
                } else {
                    AppConfig.getInstance().setUserPic(userInfoItem.getPic());
                    // The upsert runs with an empty callback, so this method does not wait for it.
                    UserInfoManager.getInstance().upsertUserInfo(userInfoItem, new DatabaseTask.ResultCallback<UserInfoItem>() {
                        @Override
                        public void onResult(UserInfoItem result) {
                        }
                    });
                }

                UserInfo info = LoginStore.getInstance().getLoginInfo();
                info.setUserIcon(AppConfig.getInstance().getUserPic());
                // Listeners get the login info with its icon set to the picture just saved in
                // `AppConfig`.
                UserInfoNotifier.getInstance().notifyUserInfoChanged(info);


                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the upload response is null or not successful.
        return false;
    }

    private String fetchUploadToken(String userId) {
        // The user id is placed between the account API prefix and `/avatar/uptoken`.
        String tokenUrl = String.format("%s%s%s", "https://account.example/api/user/", userId, "/avatar/uptoken");

        return OkHttpHelper
                .newGetBuilder()
                .url(tokenUrl)
                .setHeaders(CloudConfig.headersWithCsrf(tokenUrl, null))
                .build()
                .executeAsString();
    }

    private String submitAvatarKey(String userId, String key) {

        String baseUrl = String.format("%s%s%s", "https://account.example/api/user/", userId, "/avatar");

        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("userid", userId);
        // Registers the uploaded key for a fixed 250 by 250 region starting at 0,0.
        requestBody.addProperty("height", 250);
        requestBody.addProperty("width", 250);
        requestBody.addProperty("x", 0);
        requestBody.addProperty("y", 0);
        requestBody.addProperty("key", key);

        return OkHttpHelper
                .newMultipartBuilder()
                .url(baseUrl)
                .setHeaders(CloudConfig.headersWithCsrf(baseUrl, requestBody.toString()))
                .setMediaType(OkHttpHelper.JSON_MEDIA_TYPE)
                .setContent(requestBody.toString())
                .build()
                .executeAsString();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only `IllegalArgumentException` from these branches is caught, and it shows a toast.
        // Other exceptions propagate.
        try {
            switch (requestCode) {
                case 1001:
                    if (resultCode == Activity.RESULT_OK) {
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "head.jpg");
                        Uri imageUri = FileUris.getImageUri(this, file);
                        viewModel.cropPhoto(imageUri);
                    }
                    break;
                case 1002:
                    // The gallery result needs a non-null intent for its data `Uri`. An empty
                    // resolved path is ignored.
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        String picturePath = UriUtils.getPath(this, intent.getData());
                        if (!TextUtils.isEmpty(picturePath)) {
                            File file = new File(picturePath);
                            Uri imageUri = FileUris.getImageUri(this, file);
                            viewModel.cropPhoto(imageUri);
                        }
                    }
                    break;
                case 1003:
                    if (resultCode == Activity.RESULT_OK) {
                        // 更新头像
                        if (MediaFileUtils.isScopedStorage()) {
                            // On scoped storage the cropped image is read through a content `Uri`
                            // and copied to `StoragePaths.tmpDir` on the task executor, keeping
                            // file I/O off the main thread.
                            showProgress(true);
                            File mExternalCacheCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.jpg");
                            Uri cutedUri = FileUris.getImageUri(this, mExternalCacheCamera);
                            String targetPath = StoragePaths.tmpDir + File.separator + "cutcamera.jpg";
                            TaskExecutor.execute(() -> processImage(targetPath, cutedUri));
                        } else {
                            File cutedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "cutcamera.jpg");
                            // Without scoped storage the DCIM file is used directly on the main
                            // thread.
                            showProgress(true);
                            onAvatarSelected(cutedFile);
                        }
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {
            ToastUtil.show(this, "image file is not exist!");
        }

    }

    private void onImagePathSelected(String filePath) {
        onAvatarSelected(new File(filePath));
    }

    private void onAvatarSelected(File cutedFile) {
        // The new avatar is shown right away, before the upload finishes.
        ImageLoader.loadFile(UserInfoActivity.this, cutedFile, binding.avatarView, ImageLoader.centerCropDataOptions());
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Other screens can pick up the new avatar from the `icon_path` extra of this local
        // broadcast.
        Intent intent = new Intent("com.pdf.wps.local_broadcast");
        intent.putExtra("icon_path", cutedFile.getPath());
        lbm.sendBroadcast(intent);

        // 头像本地修改成功，同步上传到云端
        String userId = AppConfig.getInstance().getUserId();
        // Loading is hidden here. `AvatarUploadTask` then shows and hides its own progress.
        hideLoading();
        // Runs on the shared `TaskExecutor` executor, not on AsyncTask's default executor.
        new AvatarUploadTask(userId, cutedFile).executeOnExecutor(TaskExecutor.getExecutor());
    }

    private void processImage(String targetPath, Uri imageUri) {
        // When the save fails, only the loading state is cleared.
        if (MediaFileUtils.saveImageToFile(this, targetPath, imageUri)) {
            // `onImagePathSelected` touches views and starts the AsyncTask, so it is posted back
            // to the main thread.
            MainThreadHandler.getInstance().post(() -> onImagePathSelected(targetPath));
        } else {
            MainThreadHandler.getInstance().post(() -> hideLoading());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // `takePhoto` runs only for request 10001, and only when the first two requested
        // permissions are both granted.
        if (requestCode == 10001 && grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            viewModel.takePhoto();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to analytics on each resume, under its fixed screen id.
        EventLogger.getInstance().showScreen(this, 22370);
    }
}
