/*
 * Decides how to open a cloud file. In converter mode it shows a type dialog. Otherwise it reuses
 * a local copy under the given directory or routes to a download dialog. The local copy is reused
 * only when its saved metadata matches the item's group and parent, and its content matches or the
 * cloud copy is not newer. Downloads start only after a network check, and the dialog gets a
 * CloudFile built from the item.
 */
package cn.norvavio.pdf.document.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.PdfLauncher.PathCallback;
import app.cloud2.CloudFileItem;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.DigestUtils;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.PdfLauncher;
import app.cloud5.CloudFile;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mopub.common.util.AdConfigUtil;

import java.io.File;

public class ReaderApp {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ReaderApp instance;

    /**
     * Stamps the item's start time, builds a CloudFile whose modified date and time are this
     * launch time, and routes to the download dialog with request code 1.
     */
    private void openDownloadDialog(final Activity activity, final String localPath, CloudFileItem cloudFileItem) {
        AppPreferences.getInstance().getWpsSid();
        long launchTime = System.currentTimeMillis();
        cloudFileItem.setStartTime(launchTime);

        CloudFile cloudFile = new CloudFile();
        cloudFile.setSize(cloudFileItem.fsize);
        cloudFile.setFileName(cloudFileItem.fname);
        cloudFile.setModifiedDate(DateUtils2.formatRelativeTime(launchTime));
        cloudFile.setModifiedDateTime(launchTime);
        cloudFile.setGroupId(cloudFileItem.groupId);
        cloudFile.setCloudItemId(String.valueOf(cloudFileItem.id));

        ARouter.getInstance().build("/cloud/prilaria/DownloadDialog")
                .withString("FILEPATH", localPath)
                .withSerializable("cloudFile", cloudFile)
                .withBoolean("localFile", true)
                .navigation(activity, 1);
    }

    private void openDownloadIfAllowed(Activity activity, String path, CloudFileItem cloudFileItem) {
        if (!NetworkUtil.checkNetworkAndNotify(activity, true)) {
            return;
        }

        openDownloadDialog(activity, path, cloudFileItem);
    }

    /**
     * The GDPR build asks for consent on the plain GDPR page (with its agreement box); others show the privacy page.
     */
    public static boolean isPlainGdprFlow() {
        return AdConfigUtil.isGdprVersion();
    }

    public static ReaderApp getInstance() {
        if (instance == null) {
            synchronized (ReaderApp.class) {
                if (instance == null) {
                    instance = new ReaderApp();
                }
            }
        }
        return instance;
    }

    private void openLocalOrDownload(Activity activity, String localDir, CloudFileItem cloudFileItem, PathCallback onResultListener) {
        File file = new File(localDir);
        // Creates the target directory when it is missing, so the lookup and the download below
        // use an existing folder.
        if (!file.isDirectory() || !file.exists()) {
            file.mkdirs();
        }

        File file2 = new File(file, cloudFileItem.fname);
        // Metadata saved as JSON under this local path; it is null when nothing was saved, and
        // that forces a download.
        CloudFileItem localCloudItem = CloudFileItem.getCloudFileFromJson(AppPreferences.getInstance().getPrefixedString(file2.getPath()));

        //不满足直接打开的条件，走下载流程
        if (!file2.exists() || localCloudItem == null || cloudFileItem.groupId != localCloudItem.groupId
                || cloudFileItem.parentId != localCloudItem.parentId) {
            openDownloadIfAllowed(activity, localDir, cloudFileItem);
            return;
        }

        // download again when the local copy differs and the cloud copy is newer
        if (!TextUtils.equals(DigestUtils.fileMd5(file2), cloudFileItem.fSha) && cloudFileItem.mTime - (file2.lastModified() / 1000) > 0) {
            openDownloadIfAllowed(activity, localDir, cloudFileItem);
        } else {
            onResultListener.onResult(file2.getAbsolutePath());
        }
    }

    /**
     * onResultListener is called only when a local copy is reused. In converter mode the chosen
     * path is stored in the activity's intent under "_converter_new_method" instead.
     */
    public void openCloudFile(Activity activity, String localDir, CloudFileItem cloudFileItem, PathCallback onResultListener) {
        if (!AppUtil.isConverter(activity)) {
            openLocalOrDownload(activity, localDir, cloudFileItem, onResultListener);
        } else {
            PdfLauncher.showConverterTypeDialog(activity, cloudFileItem.fname,
                    new PdfLauncher.PathCallback() {
                @Override
                public void onResult(String path) {
                    activity.getIntent().putExtra(
                            "_converter_new_method", path);
                }
            });
        }
    }
}
