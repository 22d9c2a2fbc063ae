/*
 * Backs a cloud file browser that lists, navigates and uploads into the folders of one provider
 * chosen by an int type: 1 Google Drive, 2 OneDrive, 3 Dropbox, and 0 or any other value a
 * group-based cloud. setCloudType should run first to fix the type, the client and the title.
 * Navigation keeps folder ids on pathStack, and the top entry, or the type's root id when the
 * stack is empty, is the current folder. loadPath starts an asynchronous listing through
 * CloudFileLoader with this object as the callback, and onSuccess or onFailure clear isLoading and
 * notify the BrowserListener.
 */
package cloud.garralia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import app.cloud3.DropboxHelper;
import app.cloud3.GoogleDriveHelper;
import app.cloud3.OneDriveClientHolder;
import app.cloud4.CloudConfig;
import app.cloud5.CloudFile;
import app.cloud5.CloudGroup;
import app.cloud6.CloudFileLoader;
import app.cloud6.DeleteCallback;
import app.cloud6.FileListCallback;
import click.DebouncedClickListener;
import app.dialog.DuplicateChecker;
import app.log.FileUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CloudBrowserViewModel extends AndroidViewModel implements FileListCallback {
    /**
     * Receives listing results and button events; every use checks for null, so events that arrive
     * before setCallback are dropped.
     */
    protected BrowserListener callback;
    /**
     * Set when a listing or refresh starts; the loader callbacks clear it, as does loadFileList
     * when it requests nothing.
     */
    public ObservableBoolean isLoading = new ObservableBoolean();
    /**
     * Holds the provider title chosen in setCloudType, not a folder path.
     */
    public ObservableField<String> currentPath = new ObservableField<>();

    public ObservableBoolean showProgress = new ObservableBoolean();

    // 当前云服务对应的客户端
    private Drive driveClient;
    private IOneDriveClient oneDriveClient;
    private DbxClientV2 dropboxClient;
    /**
     * Provider selector used by loading, refreshing and root lookup; setCloudType sets it.
     */
    private int cloudType;
    /**
     * Last list delivered to onSuccess; it is null before the first load, and then no file counts
     * as a duplicate.
     */
    private List<CloudFile> fileList; // 当前展示的文档列表
    private final CloudFileLoader cloudManager = new CloudFileLoader();
    /**
     * Group of the group cloud, entered through enterFolder; while it is 0, loadFileList requests
     * nothing for that cloud.
     */
    private long groupId; // pdf云的groupID
    /**
     * Folder ids from the root down, with the current folder on top; several methods recreate the
     * stack if it is null.
     */
    private Stack<String> pathStack = new Stack<>(); // 一级一级点进去目录的路径
    /**
     * Pull-to-refresh always runs the network check but reloads the current folder only when the
     * stack has at least one entry.
     */
    public KSwipeRefreshLayout.OnRefreshListener refreshListener = new KSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            NetworkUtil.checkNetworkAndNotify(CloudBrowserViewModel.this.getApplication(), true);
            if (pathStack != null && !pathStack.isEmpty()) {
                loadPath(currentFolderId(cloudType));
            }
        }
    };

    public CloudBrowserViewModel(Application application) {
        super(application);
    }

    /**
     * Compares only the file-name part of the path with the names in the last loaded list, using
     * TextUtils.equals so null names do not throw; returns the first match or null.
     */
    private CloudFile findFileByName(String filePath) {
        String fileName = FileUtils.getFileName(filePath);
        if (fileList != null && fileList.size() > 0) {
            for (CloudFile cloudFile : fileList) {
                if (TextUtils.equals(cloudFile.getFileName(), fileName)) {
                    return cloudFile;
                }
            }
        }

        return null;
    }

    /**
     * Deletes the existing OneDrive item with the file's id and, on success, uploads the local
     * file into the current folder under the path and name the callback returns; on failure it
     * shows the upload-failed toast.
     */
    private void downloadFile(final Activity activity, CloudFile cloudFile, final String path, final String name) {
        cloudManager.deleteOneDriveItem(oneDriveClient, cloudFile.getCloudItemId(), path, name, new DeleteCallback() {
            @Override
            public void onSuccess(String filePath, String name) {
                startOneDriveUpload(activity, filePath, name);

            }

            @Override
            public void onFailure(String errInfo) {
                ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_auth_upload_wps_cloud_file_fail));
            }
        });
    }

    /**
     * Opens the routed download dialog with the provider folder name as FILEPATH and the file
     * itself, using request code 1024 so the result comes back to the activity.
     */
    private void showDownloadDialog(Activity activity, String type, CloudFile file) {
        ARouter.getInstance().build("/cloud/prilaria/DownloadDialog")
                .withString("FILEPATH", type)
                .withSerializable("cloudFile", file)
                .navigation(activity, 1024);
    }

    /**
     * Dispatches a folder listing by type; results arrive through onSuccess or onFailure.
     */
    private void loadFileList(int truth, String path) {
        switch (truth) {
            default:
                // 加载用户已加入的云服务器某个目录下面的文件列表
                String wpsSid = AppPreferences.getInstance().getWpsSid();
                // With groupId 0 no request is made, so no callback will follow and the loading
                // flag is cleared here instead. The path goes through Long.valueOf, so it must be
                // a numeric id, such as the root -1.
                if (groupId != 0) {
                    cloudManager.loadGroupFiles(wpsSid, groupId, Long.valueOf(path), this);
                } else {
                    isLoading.set(false);
                }
                break;

            case 1: // Google Drive
                // Without a Drive client no request starts and no callback arrives.
                if (driveClient != null) {
                    cloudManager.listDriveFolder(driveClient, path, this);
                }
                break;

            case 2: // OneDrive
                // Takes the holder's client on first use when none is held yet.
                if (oneDriveClient == null) {
                    oneDriveClient = OneDriveClientHolder.getInstance().getClient();
                }

                cloudManager.listOneDriveItems(oneDriveClient, path, this);

                break;

            case 3: // Dropbox
                cloudManager.loadDropboxFolder(dropboxClient, path, this);
                break;
        }
    }

    // 只处理google账户
    private void refreshGoogleDrive(int type) {
        // Only type 1 with a client starts a request, and it calls listDriveFiles rather than a
        // folder listing.
        if (type == 1 && driveClient != null) {
            cloudManager.listDriveFiles(driveClient, this);
        }
    }

    /**
     * Maps the file's own auth drive type, not cloudType, to a configured folder name; unknown
     * values fall back to the group cloud folder.
     */
    private String getDriveTypeName(CloudFile cloudFile) {
        switch (cloudFile.getAuthDriveType()) {
            case 1:
                return CloudConfig.googleDriveDir;
            case 2:
                return CloudConfig.oneDriveDir;
            case 3:
                return CloudConfig.dropboxDir;
            default:
                return CloudConfig.wpsCloudDir;
        }
    }

    /**
     * Root ids per provider: the group cloud uses -1, and Dropbox uses an empty id, which
     * startUploadService sends as 0.
     */
    private String rootIdForType(int type) {
        switch (type) {
            case 1:
                return "ROOT";
            case 2:
                return "root";
            case 3:
                return "";
            default:
                //wps路径id为-1
                return "-1";
        }
    }

    /**
     * Peeks without popping, so repeated calls return the same id.
     */
    private String currentFolderId(final int type) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        if (pathStack.isEmpty()) {
            return rootIdForType(type);
        } else {
            return pathStack.peek();
        }
    }

    /**
     * Stack.search gives the 1-based distance from the top, or -1 when the id is absent. A folder
     * lower on the stack is reached by popping dist - 1 entries: with root, A, B, C and id A,
     * search returns 3 and two pops leave A on top. An absent id is pushed, the current top is
     * left alone, and the folder is loaded in every case.
     */
    private void pushPath(String id) {
        int dist = pathStack.search(id);
        if (dist > 0 && dist != 1) {
            //目标目录在栈中且不在栈顶, 弹出到该目录
            for (int i = 0; i < dist - 1; i++) {
                pathStack.pop();
            }
        } else if (dist != 1) {
            pathStack.push(id);
        }
        loadPath(id);
    }

    /**
     * OneDrive form of the duplicate choice: renaming uploads under the name the dialog returns,
     * while overwriting first deletes the existing item and then uploads under the original name.
     */
    private void handleDuplicateUpload(Activity activity, final String filePath, CloudFile targetFile) {
        final String name = FileUtils.getFileName(filePath);
        final CloudFile oldFile = targetFile;
        new DuplicateChecker().check(activity, name, new DuplicateChecker.DuplicateCallback() {
            @Override
            public void onRename(String name) {
                startOneDriveUpload(activity, filePath, name);
            }

            @Override
            public void onOverwrite(String newName) {
                downloadFile(activity, oldFile, filePath, name);
            }
        });
    }

    /**
     * For the other providers both choices start the upload service, renaming with the dialog's
     * name and overwriting with the original name, and the old file is not deleted here.
     */
    private void uploadAfterDuplicateCheck(Activity activity, final String filePath, final int type) {
        final String name = FileUtils.getFileName(filePath);
        new DuplicateChecker().check(activity, name, new DuplicateChecker.DuplicateCallback() {
            @Override
            public void onRename(String name) {
                startUploadService(activity, filePath, name, type);
            }

            @Override
            public void onOverwrite(String newName) {
                startUploadService(activity, filePath, name, type);
            }
        });
    }

    /**
     * Asks about duplicates only when the last loaded list holds a file with the same name.
     */
    private void startUpload(Activity activity, final String filePath, final String name, int type) {
        CloudFile targetFile = findFileByName(filePath);
        if (targetFile != null) {
            uploadAfterDuplicateCheck(activity, filePath, type);
        } else {
            startUploadService(activity, filePath, name, type);
        }
    }

    /**
     * Sends the current folder id under a key that depends on the provider; type 2 and unknown
     * types add no folder extra. The activity is finished right after the service starts.
     */
    private void startUploadService(Activity activity, String filePath, String name, int type) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", name);
        intent.putExtra("pdf_file_path", filePath);
        switch (type) {
            case 0: // WPS cloud
                intent.putExtra("wps_parent_id", currentFolderId(type));
                intent.putExtra("wps_group_id", groupId);
                break;
            case 1: // Google Drive
                intent.putExtra("google_drive_id", currentFolderId(type));
                break;
            case 3: // Dropbox
                String dropBoxPath = currentFolderId(type);
                // An empty Dropbox folder id, as at the root, is sent as 0.
                if (TextUtils.isEmpty(dropBoxPath)) {
                    dropBoxPath = "0";
                }

                intent.putExtra("dropbox_upload", dropBoxPath);
                break;
        }
        activity.startService(intent);
        activity.finish();
    }

    /**
     * Looks up the folder with cloudType, the type set by setCloudType, since no type is passed
     * in.
     */
    private void startOneDriveUpload(Activity activity, String filePath, String name) {
        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", name);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("one_drive_id", currentFolderId(cloudType));
        activity.startService(intent);
        activity.finish();
    }

    // 上传文件到onedrive
    private void uploadToOneDrive(Activity activity, String filePath, String name) {
        CloudFile targetFile = findFileByName(filePath);
        if (targetFile != null) {
            handleDuplicateUpload(activity, filePath, targetFile);
        } else {
            startOneDriveUpload(activity, filePath, name);
        }
    }

    public String getCurrentRootId() {
        return rootIdForType(cloudType);
    }

    /**
     * Returns the current folder of the given type and dirName to the caller as RESULT_OK and
     * closes the activity; a type outside 0 to 3 returns only the directory name.
     */
    public void finishWithSaveDirectory(Activity activity, String dirName, int clouldDriveType) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        Intent intent = new Intent();
        switch (clouldDriveType) {
            case 0: // WPS cloud
                intent.putExtra("wps_group_id", groupId);
                intent.putExtra("wps_file_id", currentFolderId(clouldDriveType));
                break;
            case 2: // OneDrive
                intent.putExtra("one_drive_id", currentFolderId(clouldDriveType));
                break;
            case 1: // Google Drive
                intent.putExtra("google_drive_id", currentFolderId(clouldDriveType));
                break;
            case 3: // Dropbox
                intent.putExtra("dropbox_file_path", currentFolderId(clouldDriveType));
                break;
        }
        intent.putExtra("save_as_dir_name", dirName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * The view's context must be an Activity, because it is cast directly.
     */
    public void onDownloadClick(View view, CloudFile cloudFile) {
        Activity activity = (Activity) view.getContext();
        showDownloadDialog(activity, getDriveTypeName(cloudFile), cloudFile);
    }

    /**
     * Returns the live stack, so any change a caller makes alters navigation.
     */
    public Stack<String> getPathStack() {
        return pathStack;
    }

    /**
     * Builds one breadcrumb entry; the CloudFile is stored as the view's tag so the click listener
     * can tell which folder was chosen.
     */
    public TextView createPathItemView(Context context, CloudFile clickItem, String title, DebouncedClickListener clicker) {
        TextView itemView = new TextView(context);
        itemView.setText(title);
        itemView.setTag(clickItem);
        itemView.setGravity(Gravity.CENTER_VERTICAL);
        // The resource color set further down overrides this one.
        itemView.setTextColor(Color.BLACK);

        Drawable arrow = context.getResources().getDrawable(R.drawable.path_gallery_arrow);

        itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
        // 6 dp converted to pixels and used on all four sides.
        int padding = DisplayUtil.dpToPxInt(context, 6);
        itemView.setPadding(padding, padding, padding, padding);
        // getDimension already returns pixels, so the size is given in PX units to avoid scaling
        // it twice.
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cloud_prilaria_open_path_gallery_txt_size));
        itemView.setTextColor(context.getResources().getColor(R.color.home_open_path_gallery_txt_color));
        itemView.setIncludeFontPadding(false);
        itemView.setBackgroundResource(R.drawable.touch_bg_rectangle);
        itemView.setOnClickListener(clicker);

        return itemView;
    }

    // 获取用户的云分组列表
    public List<CloudFile> loadCloudGroups() {
        // Turns the group info saved in preferences into one folder entry per group; returns null
        // when nothing is saved, so callers must handle null.
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        String groups = AppPreferences.getInstance().getCloudGroupInfo();

        if (!TextUtils.isEmpty(groups)) {
            List<CloudGroup> groupList = CloudGroup.getCloudGroups(groups).mUserGroups;
            List<CloudFile> cloudFileList = new ArrayList<>();
            for (CloudGroup group : groupList) {
                CloudFile cloudFile = new CloudFile();
                cloudFile.setFileName(group.name);
                // 1000L keeps the product in long arithmetic.
                cloudFile.setModifiedDate(DateUtils2.formatRelativeTime(group.mTime * 1000L));
                cloudFile.setModifiedDateTime(group.mTime * 1000L);
                // Each group entry gets item id 0 and parent -1; enterFolder loads that item id
                // and records the group id.
                cloudFile.setCloudItemId("0");
                cloudFile.setGroupId(group.id);
                cloudFile.setParentId(-1L);
                cloudFile.setFolder(true);
                cloudFileList.add(cloudFile);
            }
            // Seeds the stack with the group root id -1, so the group list sits at the bottom
            // level.
            if (pathStack.isEmpty()) {
                pathStack.push("-1");
            }
            return cloudFileList;
        }
        return null;
    }

    // 设置当前云类型
    public void setCloudType(int type) {
        // Picks the provider client and the title shown in currentPath; types other than 1 to 3
        // get the group cloud title.
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        cloudType = type;
        switch (type) {
            case 1:
                driveClient = GoogleDriveHelper.getInstance().getDrive();
                currentPath.set(getApplication().getString(R.string.public_documents_google_drive_title));
                break;

            case 2:
                oneDriveClient = OneDriveClientHolder.getInstance().getClient();
                currentPath.set(getApplication().getString(R.string.public_documents_one_drive_title));
                break;

            case 3:
                dropboxClient = DropboxHelper.createClient();
                currentPath.set(getApplication().getString(R.string.public_documents_drop_box_title));
                break;

            default:
                currentPath.set(getApplication().getString(R.string.public_wps_cloud_title));
                break;
        }

    }

    /**
     * Sets isLoading before refreshing, but only Google Drive with a client starts a request whose
     * callback clears it.
     */
    public synchronized void startRefresh() {
        isLoading.set(true);
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        refreshGoogleDrive(cloudType);
    }

    // 加载文件夹目录下的数据列表
    public synchronized void loadPath(String path) {
        // Pushes the path only when the stack is empty, making it the base entry; deeper folders
        // are pushed by pushPath before it calls this method.
        isLoading.set(true);
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        if (pathStack.isEmpty()) {
            pathStack.push(path);
        }
        loadFileList(cloudType, path);
    }

    // 点击上传按钮
    public void onUploadClick(View view) {
        if (callback != null) {
            callback.uploadFile(view);
        }
    }

    // 返回根目录
    public void resetToRoot(View view) {
        // Clearing first lets loadPath push the root id as the only entry; the listener is told
        // afterwards.
        pathStack.clear();
        loadPath(rootIdForType(cloudType));

        if (callback != null) {
            callback.onRootReset();
        }
    }

    /**
     * Chooses the folder key by provider: the item id for Google Drive and OneDrive, the path for
     * Dropbox, and for the group cloud the item id plus a switch of groupId to the entry's group.
     */
    public void enterFolder(CloudFile cloudFile) {
        String filePath;

        switch (cloudType) {
            case 1:
            case 2:
                filePath = cloudFile.getCloudItemId();
                break;
            case 3:
                filePath = cloudFile.getFilePath();
                break;
            default:
                groupId = cloudFile.getGroupId();
                filePath = cloudFile.getCloudItemId();
                break;
        }
        pushPath(filePath);
    }

    public void setCallback(BrowserListener callback) {
        this.callback = callback;
    }

    public void uploadLocalFile(Activity activity, final String filePath, int cloudType) {
        // File.length() returns 0 for a missing file as well as an empty one, so both show the
        // failure toast. OneDrive takes its own duplicate path because overwriting there deletes
        // the old item.
        File target = new File(filePath);
        if (target.length() <= 0L) {
            ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_auth_upload_wps_cloud_file_fail));
        } else {
            final String name = FileUtils.getFileName(filePath);
            if (cloudType == 2) {
                uploadToOneDrive(activity, filePath, name);
            } else {
                startUpload(activity, filePath, name, cloudType);
            }

        }
    }

    @Override
    public void onFailure() {
        isLoading.set(false);
        if (callback != null) {
            callback.onLoadFailed();
        }
    }

    public void onDestroy() {
        if (cloudManager != null) {
            // Disposes the loader's pending subscriptions.
            cloudManager.disposeSubscriptions();
        }
    }

    @Override
    public void onSuccess(List<CloudFile> files) {
        // Keeps the list for later duplicate checks before handing it to the listener.
        isLoading.set(false);
        fileList = files;
        if (callback != null) {
            callback.onFilesLoaded(files);
        }
    }

    /**
     * Events this view model reports: listing results, load failures, upload button clicks and
     * root resets.
     */
    public interface BrowserListener {
        void onFilesLoaded(List<CloudFile> list);

        void onLoadFailed();

        void uploadFile(View view);

        void onRootReset();
    }

}
