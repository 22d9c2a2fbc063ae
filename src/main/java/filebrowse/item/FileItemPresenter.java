/*
 * Binds one row of a document list to its view and routes taps on that row. bind stores the item
 * and the row binding, and refreshView must be called after it, because refreshView reads both to
 * fill the row and to choose the row's click listener. Local files go through openClickListener,
 * which first checks the stored stream record for a removed or changed source. Cloud items go
 * through itemClickListener, which downloads the file when needed and then hands off to
 * convertClickListener, which either shows the convert dialog or opens the file, depending on the
 * list mode. The static downloadingPath is shared by every instance and decides whether a finished
 * download is kept.
 */
package filebrowse.item;

import app.databinding.MultiItemBinding;

import app.dialog.InputAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.util.Pair;

import app.cloud.CloudFile;
import app.cloud.CloudFileItem;
import app.cloud.ConvertTypeUtil;
import app.cloud.FileItem;

import app.model.ItemState;

import app.analytics.FileClickEvents;
import app.analytics.MainPageEvents;

import app.context.BuildConfig;
import app.context.ContextHolder;

import app.convert.popup.ConvertDialogs;
import app.converter.ConverterHelper;
import app.filetype.FileTypes;

import app.log.FileSizeUtils;
import app.log.FileUtils;
import app.log.OptionalWrapper;

import app.media.MediaFileUtils;

import app.operation.PrefsManager;

import refresh.RefreshViewModel;

import app.storage.StorageHelper;

import cloud.zendezo.DownloadListener;
import cloud.zendezo.DownloadManager;

import navigation.ReaderNavigator;

import service.router.ServiceRouter;

import storage2.SafUtil;

import storage4.StoragePaths;

import com.alibaba.android.arouter.launcher.ARouter;

import click.DebouncedClickListener;

import executor.TaskExecutor;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.DocumentEventLogger;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.document.utils.StreamFileDao;
import cn.norvavio.pdf.document.utils.StreamFileInfo;
import cn.norvavio.pdf.document.utils.StreamFileUtils;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.GsonUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.norvavio.pdf.database.LabelFileItemDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public final class FileItemPresenter {

    /**
     * Supplies the list mode (for example "Convert", "Compress" or empty), the analytics title and
     * subtitle, the search keyword, the multi-select flag and visibility. In the shown code it is
     * only assigned in the constructor.
     */
    private DocumentListState config;
    /**
     * Holds the last convert dialog so that dismissDialog, which is passed to ConvertDialogs as a
     * callback, can close it. Stays null until a dialog has been shown.
     */
    private Dialog progressDialog;
    /**
     * The adapter that owns this row. It provides the activity, the selection set and the items of
     * section 99 that the select listener indexes into.
     */
    private final DocumentListAdapter host;
    /**
     * Set by bind. The listeners read it when a click happens, not when they are attached, so they
     * always act on the item bound last.
     */
    private FileItem fileItem;

    /**
     * Only used after a local copy is physically deleted, to reset the loading state. It may be
     * null, which is why it is wrapped in OptionalWrapper.
     */
    private RefreshViewModel fileService;

    /**
     * Read once from the launching intent's "_converter_method" extra. It is only consulted when
     * the app is the converter variant.
     */
    private final String converterMethod;

    private MultiItemBinding binding;
    /**
     * Set to the path when a download starts and cleared after a tap has been handled. A finished
     * download keeps its file only if this still equals that download's path. Because the field is
     * static, starting a download on another row causes an earlier download's file to be deleted
     * when it completes.
     */
    private static String downloadingPath = "";

    /**
     * The intent extra is read here, so host.activity must already be non-null when the presenter
     * is created.
     */
    FileItemPresenter(DocumentListAdapter host, DocumentListState fileListState, RefreshViewModel fileService) {
        this.host = host;
        converterMethod = host.activity.getIntent().getStringExtra("_converter_method");
        config = fileListState;
        this.fileService = fileService;
    }

    /**
     * Attached by refreshView only to ItemState rows while the list is in multi-select mode. A tap
     * on a selected row removes it from the merge records and from the host's selection. A tap on
     * an unselected row asks host.openDocument to take it.
     */
    private DebouncedClickListener selectClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            ItemState fileItem = (ItemState) FileItemPresenter.this.fileItem;
            String path = FileItemPresenter.this.fileItem.getPath();
            // Position within section 99. It is -1 when the item is not in that section, and that
            // value is passed on unchanged.
            int adapterIndex = FileItemPresenter.this.host.getSectionItems(99).indexOf(FileItemPresenter.this.fileItem);
            if (fileItem.isSelected()) {
                MergeReadingManager.removeRecordsFromReadingMerge(path);
                FileItemPresenter.this.host.removeSelectedFile(path);
            } else {
                // In the converter app the flag passed to openDocument says whether
                // converterMethod is a converter type. In every other app the flag is false.
                if (AppUtil.isConverter(v.getContext())){
                    FileItemPresenter.this.host.openDocument(path, ConverterHelper.isConverterType(FileItemPresenter.this.converterMethod),adapterIndex);
                }else {
                    FileItemPresenter.this.host.openDocument(path, false,adapterIndex);
                }
            }
            // The flag is read back from the host's selection rather than flipped, so the checkbox
            // matches what openDocument or removeSelectedFile actually did.
            fileItem.setSelected(FileItemPresenter.this.host.isPathSelected(path));
            // Redraws only this row, at the index found above.
            FileItemPresenter.this.host.notifySectionItemChanged(99,adapterIndex,null);
        }
    };

    /**
     * Used by the more button inside the PDF, fill-sign and editor apps. Cloud files are first
     * written to the label table. A non-cloud file whose path no longer exists gets a toast and
     * routeToReader(false, ...). Any other file opens the share screen, with the document URI
     * passed as null when buildDocumentPath returns an empty string.
     */
    private void openShareAction(Context context){
        String buildDocumentPath = StorageHelper.buildDocumentPath(host.activity.getApplicationContext(), this.fileItem.getPath());
        if (this.fileItem instanceof CloudFile) {
            saveLabelItem(fileItem);
        }

        if (!FileUtils.pathExists(this.fileItem.getPath()) && !(this.fileItem instanceof CloudFile)) {
            ToastUtil.show(context, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, this.fileItem, this.host.activity);
        } else {
            NewShareActionActivity.start(
                    this.host.activity,
                    this.fileItem.getPath(),
                    this.fileItem.getSize(),
                    buildDocumentPath.isEmpty() ? null : Uri.parse(buildDocumentPath),
                    this.config.isEnabled(),
                    this.config.getTitle(),
                    this.config.getSubtitle(),
                    this.config.getFooter(),
                    null,
                    this.fileItem instanceof CloudFile);
        }
        // Action 3 is MotionEvent.ACTION_CANCEL. Sending it through the window makes views that
        // are still tracking the tap drop their pressed or gesture state.
        this.host.activity.getWindow().superDispatchTouchEvent(MotionEvent.obtain(0L, 0L, 3, 0.0f, 0.0f, 0));
    }


    /**
     * The final step of a cloud-row tap, reached either directly or after a download finishes.
     * "Convert" mode shows the convert dialog and any other mode opens the file.
     */
    private ResultCallback<View> convertClickListener = new ResultCallback<View>() {
        @Override
        public void onResult(View view) {
            if (view == null) {
                return;
            }
            if ("Convert".equals(FileItemPresenter.this.config.getMode())) {
                FileItemPresenter.this.convertFile(view);
            } else {
                FileItemPresenter.this.openFile(view);
            }
            // After this, a download that is still running for any path no longer matches
            // downloadingPath, so its file is deleted when it completes.
            downloadingPath = "";
            FileItemPresenter.this.hideLoading();
        }
    };

    /**
     * Attached only to CloudFileItem rows, which is why the cast below holds. A local copy that
     * exists and is not downloading is handled at once. Otherwise the file is downloaded and
     * convertClickListener runs when the download succeeds.
     */
    private DebouncedClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        protected void onDebouncedClick(View v) {
            if (!config.isVisible() || host.activity == null) {
                return;
            }
            if (FileUtils.fileExists(fileItem.getPath()) && !((CloudFileItem)fileItem).getDownloading()) {
                convertClickListener.onResult(v);
            } else {
                FileItemPresenter.this.downloadFile(convertClickListener, v);
            }
        }
    };

    /**
     * Attached to every non-cloud row that does not return early in refreshView. It checks the
     * stream record before opening.
     */
    private DebouncedClickListener openClickListener=new DebouncedClickListener() {

        /**
         * 根据当前模式执行打开动作
         */
        private void openFileAction(View view, String fullPath, String fileSizeFormat, String fileType) {

            // "Convert" shows the convert dialog and "Compress" starts compression. Any other
            // mode, including an empty one, goes to openFile.
            if ("Convert".equals(config.getMode())) {
                convertFileWithDialog(view, fullPath, fileSizeFormat, fileType);
            } else if ("Compress".equals(config.getMode())) {

                FileClickEvents.logFileShow("fileopen_btn", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType);
                Activity currentActivity = DeviceUtil.getActivity(view.getContext());
                if (currentActivity != null) {
                    // If there is no current activity or no edit config service, the tap does
                    // nothing beyond the show event logged above.
                    IEditConfigService editConfigService = ServiceRouter.getInstance().getEditConfigService();
                    if (editConfigService != null) {
                        editConfigService.startCompress(
                                currentActivity,
                                fullPath,
                                true,
                                config.getTitle(),
                                config.getSubtitle());
                    }
                }
            } else {
                openFile(view);
            }
        }

        /**
         * 用户点击 『已删除』文案的 更新按钮
         */
        private void onDeleteConfirmed(String fileSizeFormat, String fileType, StreamFileInfo fileInfo, Runnable openActin, DialogInterface dialogInterface, int i){
            // Removing the stream record means later clicks skip both the deleted-file prompt and
            // the freshness check, and then the local copy opens.
            FileClickEvents.logFileClick("deletedfile_open_btn", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType);
            StreamFileDao.getInstance().removeRecord(fileInfo);//将缓存记录删除
            openActin.run();
        }

        /**
         * 用户点击 『已删除』文案的 取消按钮
         */
        private void onDeleteCancelled(String fileSizeFormat, String fileType, String fullPath, StreamFileInfo fileInfo, DialogInterface dialogInterface, int i){
            // Every cleanup step runs only if the physical delete succeeds. The stream record, the
            // prefs entry, the history entry and finally the label row are removed. In forResult
            // the view model's loading state is reset so that the list reloads.
            FileClickEvents.logFileClick("deletedfile_cancel_btn", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType);
            if (FileUtils.deleteFile(fullPath)) {//直接物理删除文件
                PrefsManager.getDefault().remove(fullPath);
                StreamFileDao.getInstance().removeRecord(fileInfo);
                RecentReadingManager.removeReadingFromHistory(new File(fullPath));
                DatabaseManager.getInstance().submitTask(new DatabaseTask(true) {
                    @Override
                    public void forResult(DatabaseManager databaseManager, Object data) {
                        super.forResult(databaseManager, data);
                        OptionalWrapper.ofNullable(fileService)
                                .ifPresent(viewModel -> viewModel.setLoadingStateDefault(true));
                    }

                    @Override
                    public Object runForResult(DatabaseManager manager) {
                        OptionalWrapper.ofNullable(manager)
                                .map(DatabaseManager::getLabelFileItemDao)
                                .map(AbstractDao::queryBuilder)
                                .ifPresent(qb -> {
                                    try {
                                        // unique() gives the single row for this path, or null
                                        // when there is none. Any exception is ignored, which
                                        // leaves the label row in place.
                                        LabelFileItem filedata = (LabelFileItem) ((QueryBuilder) qb).where(LabelFileItemDao.Properties.FullPath.eq(fullPath)).unique();
                                        if (null != filedata) {
                                            manager.getLabelFileItemDao().delete(filedata);
                                        }
                                    } catch (Exception e) {

                                    }
                                });
                        return null;
                    }
                });
            }
        }

        @Override
        protected void onDebouncedClick(View v) {
            // Copied to a local variable so the lambda and the background task keep this item even
            // if bind is called again during the work.
            FileItem fileItem = FileItemPresenter.this.fileItem;
            if (!FileItemPresenter.this.config.isVisible() ||
                    host.activity == null ||
                    fileItem == null) {
                return;
            }

            String fullPath = fileItem.getPath();
            String fileName = fileItem.getName();

            String fileSizeFormat = FileSizeUtils.getSizeText(fullPath);
            String fileType = FileUtils.getExtension(fullPath);

            //打开文档的动作（正常流程与出错后的兜底处理共用）
            Runnable openActin=()->openFileAction(v, fullPath, fileSizeFormat, fileType);

            // openActin is shared by the direct path, the dialog's positive button and the
            // post-copy callback, so all three open the file in the same way.
            try {
                FileClickEvents.logFileClick("fileopen_btn", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType);

                Context context = v.getContext();

                /**
                 * 从数据库中查询该文件的记录
                 */
                StreamFileInfo fileInfo = StreamFileUtils.getRecordByPath(fullPath);//根据路径查询数据库记录
                // A file with no stream record goes straight to openActin.
                if (null != fileInfo) {

                    Uri uri = Uri.parse(fileInfo.getUri());
                    // The prompt appears only when the URI no longer matches the file name and no
                    // prompt has been shown before for this record. The method then returns, so
                    // opening depends on the button the user picks.
                    if(!MediaFileUtils.INSTANCE.isFileMatching(uri,fileName)&&!fileInfo.isDeleteShow()){
                        //uri 对应的文件与物理文件不一致，且尚未展示过删除提示
                        FileClickEvents.logFileShow("deletedfile_popups", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType);
                        new InputAlertDialog(context)
                                .setCancelable(false)
                                .setTitleRes(R.string.saf_update_delete_file_tip)
                                .setPositiveButton2(R.string.saf_update_file_ok_tip, (dialogInterface, i) -> onDeleteConfirmed(fileSizeFormat, fileType, fileInfo, openActin, dialogInterface, i))
                                .setNegativeButton(R.string.saf_update_file_no_tip, (dialogInterface, i) -> onDeleteCancelled(fileSizeFormat, fileType, fullPath, fileInfo, dialogInterface, i))
                                .show();
                        // Saving deleteShow straight away keeps the prompt to one showing per
                        // record, even if the user dismisses the dialog in some other way.
                        fileInfo.setDeleteShow(true);
                        StreamFileDao.getInstance().updateRecord(fileInfo);
                        return;
                    }


                    long operateTime = fileInfo.getModifyTime();//记录中保存的修改时间
                    long modiTime = SafUtil.getLastModified(context, uri);//源文件当前的最后修改时间

                    // Both times must be known (greater than 0), and the source must be newer by
                    // more than one second. For example, a record time of 10000 and a source time
                    // of 10800 differ by 800, so the file opens directly; a source time of 11500
                    // gives 1500, so the copy is refreshed first.
                    if (operateTime > 0 && modiTime > 0 && modiTime - operateTime > 1000) {//超过1秒的误差

                        // The copy runs off the main thread. openActin is posted back to the main
                        // thread afterwards whether or not the copy succeeded, so the user always
                        // gets the open.
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                File tmpFile = null;
                                try {
                                    File readFile = new File(fullPath);

                                    InputStream inputStream = null;
                                    try {
                                        // If the content resolver cannot open a stream, the code
                                        // falls back to a read-only file descriptor wrapped as a
                                        // stream that closes with it.
                                        inputStream = context.getContentResolver().openInputStream(uri);
                                    }catch (Exception e){
                                        ParcelFileDescriptor parcelFileDescriptor=context.getContentResolver().openFileDescriptor(uri ,"r");
                                        inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
                                    }
                                    // The temporary file is created in the same directory as the
                                    // target, so renameTo does not have to move it across file
                                    // systems.
                                    tmpFile = File.createTempFile("copy", ".tmp", readFile.getParentFile());
                                    String sha1 = FileUtils.copyWithSha1(inputStream, tmpFile, true);//将更新后的文档拷贝到临时文件
                                    // The old local copy is deleted only after the new one has
                                    // been fully written, and the new one then takes its path.
                                    FileUtils.deleteFile(fullPath);//删除旧的本地副本
                                    // A failed rename goes to the catch block, which removes the
                                    // temporary file. The record is then left unchanged, so the
                                    // next click sees the same time gap and tries again.
                                    if (!tmpFile.renameTo(readFile)) {
                                        throw new IOException("rename failed");
                                    }

                                    fileInfo.setSha1(sha1);
                                    // The record takes the current time rather than the source's
                                    // own modified time. Later clicks therefore refresh only after
                                    // the source changes again.
                                    fileInfo.setModifyTime(System.currentTimeMillis());
                                    StreamFileDao.getInstance().updateRecord(fileInfo);
                                } catch (Exception e) {
                                    if (tmpFile != null) {
                                        tmpFile.delete();
                                    }
                                }

                                //在主线程执行打开流程
                                MainThreadHandler.getInstance().post(openActin);

                            }
                        });
                        // Returning here stops openActin from also running right away. It runs
                        // later, from the background task.
                        return;
                    }
                }

            } catch (Exception e) {
            }
            // Reached when there is no record, when the source has not changed, or when an
            // exception is thrown before either return.
            openActin.run();


        }
    };



    /**
     *  更多的点击事件
     */
    private View.OnClickListener moreClickListener = new DebouncedClickListener() {

        // Static, so it uses none of the presenter's state, only the hash string passed in.
        private static  void logMoreClick(String fileMd5){
            DocumentEventLogger.logMoreClick("more_btn", fileMd5, "");
        }

        // The string for the event is fetched asynchronously, so logging can finish after
        // navigation. In apps other than PDF, fill-sign and editor, the converter module's share
        // screen opens with the path, the size and the document URI, or null when the path is
        // empty. In those three apps openShareAction is used instead.
        private void navigateToShare(View v){
            PdfUtils.fetchStringAsync(FileItemPresenter.this.fileItem.getPath(),(fileMd5)->logMoreClick(fileMd5));
                if (!AppUtil.isPdf(v.getContext()) && !AppUtil.isFillSign(v.getContext()) && !AppUtil.isEditor(v.getContext())) {

                    String buildDocumentPath = StorageHelper.buildDocumentPath(host.activity.getApplicationContext(), FileItemPresenter.this.fileItem.getPath());

                    long size = FileItemPresenter.this.fileItem.getSize();
                    /**
                     * 跳转到 Converter 模块
                     */
                    ARouter.getInstance()
                            .build("/converter/main/shareActivity")
                            .withTransition(R.anim.activity_bottom_enter, 0)
                            .withString("file_full_path", FileItemPresenter.this.fileItem.getPath())
                            .withLong("file_size", size)
                            .withParcelable("file_full_document_path", buildDocumentPath.isEmpty() ? null : Uri.parse(buildDocumentPath))
                            .navigation(FileItemPresenter.this.host.activity);
                } else {
                    /**
                     * 在PDF编辑器模块内部
                     */
                    openShareAction(v.getContext());
                }
                // Clears the pending download path and the spinner, just as convertClickListener
                // does after a tap.
                downloadingPath = "";
               hideLoading();
        }

        @Override
        public void onDebouncedClick(View v) {
            // Does nothing when there is no activity or when the list is not visible.
            if (FileItemPresenter.this.host.activity == null) {
                return;
            }
            if (!FileItemPresenter.this.config.isVisible()) {
                return;
            }

            /**
             *   点击更多按钮：埋点并跳转分享
             */
            ((Runnable) () -> navigateToShare(v)).run();

        }
    };

    /**
     * Must be called before refreshView and before any click. Calling it again rebinds this
     * presenter to a different item and row.
     */
    public void bind(FileItem fileItem,MultiItemBinding multiItemBinding){
        this.fileItem = fileItem;
        this.binding=multiItemBinding;
    }

    /**
     * Hiding first clears any running animation, so repeated calls do not stack animations. The
     * spin lasts 1000 ms per cycle and repeats until hideLoading is called.
     */
    private void showLoading(){
        hideLoading();

        Animation animation = AnimationUtils.loadAnimation(ContextHolder.getContext(), R.anim.pdf_img_animation);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        binding.statusIcon.startAnimation(animation);
        binding.statusIcon.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        binding.statusIcon.clearAnimation();
        binding.statusIcon.setVisibility(View.GONE);
    }

    /**
     * Only CloudFileItem values are stored, and anything else returns at once. On the database
     * thread the label row is looked up by full path. A new row gets the cloud id, account, path,
     * download status, app type (when the service exists) and the cloud bean as JSON. An existing
     * row only has its id, JSON and status refreshed.
     */
    private void saveLabelItem(FileItem item){
        CloudFileItem cloudItem=null;
        if (item instanceof CloudFileItem){
            cloudItem= (CloudFileItem)item;
        }
        if (null==cloudItem){
            return;
        }

        CloudFileItem fileItem=cloudItem;
        DatabaseManager.getInstance().submitTask(new DatabaseTask(false) {
            @Override
            public Object runForResult(DatabaseManager manager) {

                OptionalWrapper.ofNullable(manager)
                        .map(DatabaseManager::getLabelFileItemDao)
                        .map(AbstractDao::queryBuilder)
                        .ifPresent(qb -> {
                            try {
                                AbstractDao labelFileItemDao=manager.getLabelFileItemDao();
                                LabelFileItem filedata = (LabelFileItem) ((QueryBuilder) qb).where(LabelFileItemDao.Properties.FullPath.eq(fileItem.getPath())).unique();
                                if(null==filedata){
                                    filedata=new LabelFileItem();
                                    // The cloud bean must be non-null here. If it is null, the
                                    // exception is caught below and no row is written.
                                    filedata.setCloudFileId(fileItem.getCloudItemBean().getCloudItemId());
                                    filedata.setAccount(AccountCloudHelper.getCurrentCloudAccountName());
                                    filedata.setFullPath(fileItem.getPath());
                                    filedata.setDownloadStatus(fileItem.getDownloadStatus());
                                    IEditConfigService editService = ServiceRouter.getInstance().getEditConfigService();
                                    if (editService!=null){
                                        filedata.setCloudFileType(editService.getAppType());
                                    }
                                        filedata.setCloudJson(GsonUtils.toJson(fileItem.getCloudItemBean()));
                                    if (null!=labelFileItemDao){
                                        labelFileItemDao.insert(filedata);
                                    }
                                }else {
                                    filedata.setCloudFileId(fileItem.getCloudItemBean().getCloudItemId());
                                    filedata.setCloudJson(GsonUtils.toJson(fileItem.getCloudItemBean()));
                                    filedata.setDownloadStatus(fileItem.getDownloadStatus());
                                    if (null!=labelFileItemDao){
                                        labelFileItemDao.update(filedata);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        });

                return null;
            }
        });

    }

    /**
     * fileItem must be a CloudFileItem. When getDownloading() is already true the method returns
     * without doing anything, so repeated taps do not start a second download. Otherwise it marks
     * the path as pending, sets status 2, saves it, shows the spinner and records the start time.
     */
    private void downloadFile(ResultCallback callback,View view){
        CloudFileItem cloudFileItem= (CloudFileItem)fileItem;
        if (cloudFileItem.getDownloading()){
            return;
        }
        downloadingPath=cloudFileItem.getPath();
        cloudFileItem.setDownloadStatus(2);
        saveLabelItem(fileItem);
        showLoading();
        long startTime=System.currentTimeMillis();
        ResultCallback<Boolean> resultCallback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                hideLoading();
                // A null result counts as failure.
                boolean downloadSuccess = result != null && result;
                // Status 3 is set and saved after both success and failure.
                cloudFileItem.setDownloadStatus(3);
                saveLabelItem(cloudFileItem);
                // The duration is measured from the start time. For example, a start at 5000 ms
                // and a finish at 7300 ms logs 2300.
                FileClickEvents.logFileClickSuccess("fileopen_btn", config.getTitle(), config.getSubtitle(),
                        FileSizeUtils.getSizeText(cloudFileItem.getPath()), FileUtils.getExtension(cloudFileItem.getPath()),
                        System.currentTimeMillis() - startTime, null);
                if (downloadSuccess) {
                    Activity currentActivtiy = ContextHolder.getCurrentActivity();
                    String currentDownActivityName= cloudFileItem.getCurrentDownActivityName();
                    // The file is kept, and the callback run, only if the activity recorded at the
                    // start is still the current one and downloadingPath still names this file.
                    // Otherwise the downloaded file is deleted, so leaving the screen or starting
                    // another download throws the result away.
                    if (TextUtils.isEmpty(currentDownActivityName) || currentActivtiy == null || !currentActivtiy.getClass().getName().equals(currentDownActivityName)
                    ||!downloadingPath.equals(cloudFileItem.getPath())){
                        FileUtils.deleteFile(cloudFileItem.getPath());
                    } else {
                        if (callback!=null){
                            callback.onResult(view);
                        }
                    }
                } else {
                    FileUtils.deleteFile(cloudFileItem.getPath());
                }
            }
        };

        /**
         * 记录发起下载时所在的 Activity 名称
         */
        Activity activity=ContextHolder.getCurrentActivity();
        // When no activity is current, no name is recorded. Unless a name was stored earlier, the
        // completed file is then deleted.
        if (null!=activity){
            cloudFileItem.setCurrentDownActivityName(activity.getClass().getName());
        }

        // Progress is ignored. Completion counts as success only when the returned file is
        // non-null and exists, and any error counts as failure.
        DownloadManager.getInstance().download(cloudFileItem.getPath(), cloudFileItem.getCloudItemBean(), fileItem.getDir(), new DownloadListener() {
            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onComplete(File file) {
                resultCallback.onResult(file != null && file.exists());
            }

            @Override
            public void onError(Exception e) {
                resultCallback.onResult(false);
            }
        });
    }

    /**
     * Called after bind. An item with an empty name leaves the row INVISIBLE, which keeps its
     * space in the layout, and nothing else is updated.
     */
    void refreshView(){

        if (TextUtils.isEmpty(fileItem.getName())){
            binding.getRoot().setVisibility(View.INVISIBLE);
            return;
        }
        binding.getRoot().setVisibility(View.VISIBLE);

        Drawable fileLogo = fileItem.getFileLogo();
        binding.badgeIcon.setImageDrawable(fileLogo);

        String date = getModifyInfo();
        binding.primaryText.setText(date);

        Spanned name = getHighlightedName();
        // The built-in sample file shows its localised sample name, which replaces any search
        // highlighting.
        if(PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), fileItem.getFile())){
            name=new SpannableString(ResourceUtils.getString2(R.string.sample_pdf_name));
        }
        binding.secondaryText.setText(name);

        int fileIcon = getFileIcon(fileItem.getName());
        binding.trailingIcon.setImageResource(fileIcon);


        boolean isPdf = ConvertTypeUtil.isPdf(FileTypes.getFileType(fileItem.getName()));

        // In multi-select mode only PDFs get a checkbox. The row's click is set to the select
        // listener, and a PDF row returns here with the more button hidden. It therefore keeps the
        // select listener and skips the cloud, open and more listeners below.
        if(fileItem instanceof ItemState){
            ItemState fileItem = (ItemState) this.fileItem;
            if (config.isMultiSelect()){
                binding.favoriteCheckBox.setVisibility(isPdf ? View.VISIBLE : View.GONE);
                binding.favoriteCheckBox.setChecked(fileItem.isSelected());
                binding.getRoot().setOnClickListener(selectClickListener);

                if (isPdf){
                    binding.rippleIcon.setVisibility(View.GONE);
                    return;
                }
            }else {
                binding.favoriteCheckBox.setVisibility(View.GONE);
            }
            // selectCheckBox shows when the item is marked as a favourite.
            binding.selectCheckBox.setVisibility(fileItem.isFavorite()?View.VISIBLE:View.GONE);

        }else {
            binding.favoriteCheckBox.setVisibility(View.GONE);
            binding.selectCheckBox.setVisibility(View.GONE);

        }


        // The more button is shown only for PDFs. On "main_convert" it is hidden, and on
        // "order_document_merge" it is hidden with leadingIcon shown instead.
        if (isPdf){
            if (TextUtils.equals("main_convert", config.getTitle())){
                binding.rippleIcon.setVisibility(View.GONE);
            }else if(TextUtils.equals("order_document_merge", config.getTitle())){
                binding.rippleIcon.setVisibility(View.GONE);
                binding.leadingIcon.setVisibility(View.VISIBLE);
            }else {
                binding.rippleIcon.setVisibility(View.VISIBLE);
            }
        }else{
            binding.rippleIcon.setVisibility(View.GONE);
        }

        FileItem currentItem = fileItem;
        // A non-PDF row in multi-select mode reaches this point too, so the select listener set
        // above is replaced here.
        if (currentItem instanceof CloudFileItem) {
            CloudFileItem cloudItem = (CloudFileItem) currentItem;
            // downloadFile still returns without doing anything if getDownloading() reports true
            // after status 1 is set.
            if (cloudItem.getDownloading() ) {
                cloudItem.setDownloadStatus(1);
                downloadFile(convertClickListener,binding.getRoot());
            } else {
                hideLoading();
            }
            binding.getRoot().setOnClickListener(itemClickListener);
        } else {
            binding.getRoot().setOnClickListener(openClickListener);
            hideLoading();
        }

        // Every row that gets this far gets the more listener, even when the button is hidden.
        binding.rippleIcon.setOnClickListener(moreClickListener);

    }

    private String getModifyInfo() {
        // One string is built from both the modified date and the size.
        return PdfUtils.formatDateTime(fileItem.getModifyDate(), fileItem.getSize());
    }

    /**
     * Word, PowerPoint and Excel types get their own icons. Any other type gets the fill-sign icon
     * in that app and the PDF icon everywhere else, so a name such as "a.txt" shows the PDF icon
     * outside fill-sign.
     */
    private int getFileIcon(String name) {
        String translate = FileTypes.getFileType(name);

        if (ConvertTypeUtil.isDocx(translate)) {
            return R.drawable.pdf_icon_word;
        } else if (ConvertTypeUtil.isPptx(translate)) {
            return R.drawable.pdf_icon_ppt;
        } else if (ConvertTypeUtil.isXlsx(translate)) {
            return R.drawable.pdf_icon_excel;
        }else if (AppUtil.isFillSign(ContextHolder.getContext())) {
            return R.drawable.fill_document_icon;
        }
        return R.drawable.pdf_icon_pdf;
    }

    /**
     * The search keyword is config.getFilePath(). Matching ignores case and runs on the name that
     * gets the spans, so the offsets fit it. Pattern.quote makes characters such as '.' match literally.
     * For example, "Report.PDF" with keyword "pdf" colours offsets 7 to 10.
     */
    private Spanned getHighlightedName() {
        //获取文件名
        SpannableString spanableInfo = new SpannableString(fileItem.getName());
        //获取查询关键字
        String keyWord = config.getFilePath();
        if (TextUtils.isEmpty(keyWord)) {
            return spanableInfo;
        }
        //转小写
        String name = fileItem.getName().toLowerCase();
        keyWord = keyWord.toLowerCase();
        SpannableString s = new SpannableString(name);
        try {
            if (name.contains(keyWord)) {
                Pattern pattern = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                Matcher matcher = pattern.matcher(spanableInfo);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // A new span is created for each match because attaching the same span object
                    // again would only move it to the latest range.
                    spanableInfo.setSpan(new ForegroundColorSpan(host.activity.getResources().getColor(R.color.colorAccent)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
        }
        return spanableInfo;
    }

    /**
     * Passed to the convert dialog as a callback. It does nothing before the first dialog and
     * keeps the field set after dismissing.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns quietly for a missing item or an empty path. Exceptions are printed only in
     * non-release builds.
     */
    private void convertFile(View v) {
        if (fileItem == null) {
            return;
        }
        String fullPath = fileItem.getPath();
        if (fullPath == null || fullPath.isEmpty()) {
            return;
        }
        try {
            String fileSizeFormat = FileSizeUtils.getSizeText(fullPath);
            String fileType = FileUtils.getExtension(fullPath);
            convertFileWithDialog(v, fullPath, fileSizeFormat, fileType);
        } catch (Exception e) {
            if (!BuildConfig.isRelease) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When permission is required and the file cannot be read, the permission prompt is shown
     * instead. Cloud items pass their temporary path to the converter. The call returns a dialog
     * with a message, and a null dialog is logged as a failed check using that message.
     */
    private void convertFileWithDialog(View v, String fullPath, String fileSizeFormat, String fileType) {
        if (SafUtil.needsPermission() && !FileUtils.canRead(fullPath)) {
            SafUtil.showFilePermission(host.activity);
            return;
        }
        String filePath = fullPath;
        if (fileItem instanceof CloudFile) {
            filePath = ((CloudFile) fileItem).getTempPath();
        }
        //将docList的点击位置同步给转换组件分析
        Pair<Dialog, String>
                dialogInfo = ConvertDialogs.showConvertDialog(host.activity, filePath,
                fileSizeFormat,
                fileType,
                config.getTitle(),
                config.getSubtitle(),
                "convert_submit",
                true,
                true,
                this::dismissDialog);
        Dialog dialog = dialogInfo.first;
        if (dialog == null) {
            String errorMsg = dialogInfo.second;
            FileClickEvents.logFileAction("fileopen_btn", "check", "false", config.getTitle(), config.getSubtitle(), fileSizeFormat, fileType, null, errorMsg);
        } else {
            this.progressDialog = dialog;
            dialog.show();
        }
    }

    /**
     * Only names that map to the PDF type are opened, and anything else returns quietly. An
     * existing path is checked for permission and then dispatched by mode. A path that no longer
     * exists gets a toast and routeToReader(false, ...).
     */
    private void openFile(View view) {
        if (!ConvertTypeUtil.isPdf(FileTypes.getFileType(fileItem.getName()))) {
            return;
        }
        String title = config.getTitle();
        String subtitle = config.getSubtitle();
        if (FileUtils.pathExists(fileItem.getPath())) {
            if (SafUtil.needsPermission() && !FileUtils.canRead(fileItem.getPath())) {
                SafUtil.showFilePermission(host.activity);
                return;
            } else if (TextUtils.isEmpty(this.config.getMode())) {
                // A file on external storage opens only after a persisted folder URI has been
                // restored. Without one, the permission activity starts instead.
                if (!TextUtils.isEmpty(fileItem.getPath()) && StorageHelper.isInExternalStorage(new File(fileItem.getPath())) && StorageHelper.restorePersistedUri(binding.getRoot().getContext().getApplicationContext()) == null) {
                    //去获取外部路径权限
                    ExternalPermissionActivity.start(binding.getRoot().getContext().getApplicationContext());
                } else {
                    if (title != null && title.equals("main_home")) {
                        MainPageEvents.logMainPageClick("main_file_btn");
                    }
                    RecentReadingManager.routeToPdfReader(true, fileItem.getPath(), host.activity, title, subtitle);
                }
            } else if (!TextUtils.isEmpty(title) && title.equals("main_add")) {
                try {
                    File tmpDir = new File(StoragePaths.tmpDir, ResourceUtils.getString2(R.string.pdf_name_untitled) + ".pdf");
                    // The target in tmpDir is recreated before the copy. Because its name is
                    // fixed, each add overwrites the previous copy.
                    FileUtils.recreateFile(tmpDir.getPath());
                    FileUtils.copyFile(fileItem.getFile(), tmpDir);
                    ARouter.getInstance()
                            .build("/editor/newPdfPage/pathActivity")
                            .withString("save_new_page_path", tmpDir.getPath())
                            .withString("new_from_key", "fromlocal")
                            .withString("pdf_refer", title)
                            .withString("pdf_refer_detail", subtitle)
                            .navigation(view.getContext());
                    // The picking activity finishes after the editor starts, but only when the
                    // view's context is an Activity.
                    if (view.getContext() instanceof Activity) {
                        ((Activity) view.getContext()).finish();
                    }
                } catch (Exception e) {
                }
            } else {
                // Any other non-empty mode is passed to ReaderNavigator with the file, title and
                // subtitle.
                ReaderNavigator.getInstance()
                        .dispatchAction(
                                this.config.getMode(),
                                view.getContext(),
                                new File(fileItem.getPath()),
                                title,
                                subtitle);
            }
        } else {
            ToastUtil.show(host.activity, R.string.home_file_delete);
            RecentReadingManager.routeToReader(false, fileItem, host.activity);
        }
    }

}
