/*
 * Runs the "save as" flow for the open PDF and reports each stage to the UI through observable
 * flags and LiveData. The caller must set the saving flag before calling doSave, because doSave
 * returns at once without it. doSave either re-saves the document through SaveController or, in
 * silent mode, copies the source file. It writes to dstPath for the local type or to a
 * deduplicated file for the cloud types. Cloud saves then start an upload service from
 * onSaveAsSuccess, and the registered broadcast receiver reports the result to onBroadcast. The
 * subscribe helpers run work on TaskExecutor and send every failure to one shared error consumer,
 * and release disposes all of them together.
 */
package pdf.cloud.files;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.share.cleanup.CleanupScheduler;
import app.log.FileUtils;
import log.Logger;
import cover.CoverManager;
import app.pdf.session.DocumentManager;
import app.storage.StorageHelper;
import executor.TaskExecutor;
import app.pdf.export.ExportListener;
import app.pdf.export.PdfSaveProgress;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import util.thread.MainThreadPoster;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shell.ReaderManager;
import storage2.SafUtil;
import save.SaveController;
import io.reactivex.schedulers.Schedulers;
import storage4.StoragePaths;
import template.TemplateConfig;
import watermark.ImageStampTask;
import watermark.TextWatermarkTask;

import cn.norvavio.moffice.SAFManager;
import cn.norvavio.moffice.SafResultListener;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.utils.StreamFileUtils;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.BroadcastUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ResultCallback;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives SaveController export callbacks through the PdfSaveProgress wrapper and receives
 * upload-result broadcasts through BroadcastCallback.
 */
public class SaveAsViewModel extends AndroidViewModel implements ExportListener, BroadcastUtils.BroadcastCallback {
    private static final String TAG = "d";
    public ObservableBoolean visible = new ObservableBoolean(true);
    /**
     * The onSelect handlers set the three destination flags so that at most one of them is true at
     * a time.
     */
    public ObservableBoolean localChecked = new ObservableBoolean(false);
    public ObservableBoolean folderChecked = new ObservableBoolean(false);
    public ObservableBoolean docsChecked = new ObservableBoolean(false);
    public ObservableBoolean loading;
    public ObservableBoolean enabled;
    public ObservableField<String> fileName; //文件名
    /**
     * Read once at construction, so it does not change if the permission need changes while this
     * view model is alive.
     */
    public ObservableBoolean canUseSaf = new ObservableBoolean(SafUtil.needsPermission());
    /**
     * When true, doSave copies the source file instead of re-saving it, and generateFileName
     * returns a single name without checking for existing files.
     */
    boolean silentSave = false;

    //当前文档是否打开
    boolean pdfOpened = false;

    //是否正在编辑文件名
    private boolean docNameEditing = false;

    private final int maxCount = 5;

    //传递的参数
    private SaveParam saveParam;

    //保存埋点的refer
    private String referPage;
    /**
     * Registered with SaveController in each non-silent doSave and removed in onCleared, so the
     * ExportListener callbacks below reach this object only between those points.
     */
    private PdfSaveProgress saveListener = new PdfSaveProgress(this);
    /**
     * Progress values: 0 on begin, percentages from onProgress, -1 when cancelled or no longer
     * saving, and null on error or when no upload intent exists.
     */
    private MutableLiveData<Integer> progressLiveData;
    private MutableLiveData<Boolean> successLiveData;
    private MutableLiveData<Boolean> saveFinishLiveData;
    private MutableLiveData<String> fileNameLiveData;

    //错误处理
    private Consumer<Throwable> errorConsumer;

    //正在保存标记位
    private AtomicBoolean saving;

    private CompositeDisposable compositeDisposable;

    /**
     * Opened lazily in doSave, and only when markPdfOpened was called, which is also the condition
     * release checks before disposing it.
     */
    private PDFDocument pdfDocument;
    private List<Future> futures;

    private BroadcastReceiver uploadReceiver;
    private CoverManager coverManager;

    /**
     * Set by doSave for the cloud types before ensureOutputFile reads it, so ensureOutputFile must
     * not run before that assignment.
     */
    private File outputFile;

    public SaveAsViewModel(@NonNull Application application) {
        super(application);
        initLiveData();
    }

    /**
     * Resets to the default destination: both rootDir and dstPath point at the base storage
     * directory with type 5004, and the result is persisted so a later loadDefaultPath returns it.
     * originalPath is left for the caller to fill in.
     */
    private void initSaveParam() {
        saveParam = new SaveParam();
        saveParam.dstPath = saveParam.rootDir = StoragePaths.baseDir;
        saveParam.type = 5004;
        CloudFileUtil.saveDefaultPath(saveParam);
    }

    /**
     * Used by checkPrivilege to discard an unusable cloud destination while keeping the document
     * being saved.
     */
    private void startSaveTo(String originalPath) {
        initSaveParam();
        saveParam.originalPath = originalPath;
    }

    /**
     * An IOException here is only printed, so the save continues even if the file could not be
     * created.
     */
    private void ensureOutputFile() {
        if (!outputFile.exists()) {
            try {
                //create file
                FileUtils.recreateFile(outputFile.getAbsolutePath());
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化状态与LiveData
     */
    private void initLiveData() {
        loading = new ObservableBoolean(false);
        enabled = new ObservableBoolean(true);
        fileName = new ObservableField<>();
        fileNameLiveData = new MutableLiveData<>();
        progressLiveData = new MutableLiveData<>();
        successLiveData = new MutableLiveData<>();
        saveFinishLiveData = new MutableLiveData<>();
        // Shared by all three subscribe helpers and delivered on the main thread, which setValue
        // below requires. A TimeoutException from the 30-second helpers also shows a toast.
        errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (throwable instanceof TimeoutException) {
                    ToastUtil.showToast(getApplication(), R.string.pdf_save_as_timeout);
                }

                // Any failure ends the save state, reports failure to observers and schedules
                // cleanup, so a failed task cannot leave the saving flag set.
                setSaving(false);
                successLiveData.setValue(false);
                throwable.printStackTrace();
                CleanupScheduler.scheduleCleanup();
            }
        };
        saving = new AtomicBoolean(false);
        compositeDisposable = new CompositeDisposable();
        futures = new LinkedList<>();
    }

    private boolean isSaveParamEmpty() {
        return saveParam == null || TextUtils.isEmpty(saveParam.rootDir) || TextUtils.isEmpty(saveParam.dstPath);
    }


    /**
     * Observers receive the name one second later. An empty string is how every failure branch
     * here signals that no file was produced.
     */
    private void postFileNameDelayed(final String fileName) {
        MainThreadPoster.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fileNameLiveData.postValue(fileName);
            }
        }, 1000);

    }

    private void reportSaveClick(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", referPage);
        bundle.putString("action", "click");
        bundle.putString("item", action);
        Analytics.trackEvent("new_save", bundle);
    }


    /**
     * skipCover is true for the cloud types, so a successful copy goes on to onSaveAsSuccess and
     * starts the upload. It is false for type 5004, where the source is deleted after being copied
     * to a different path.
     */
    private void copyOrSaveFile(String originalPath, final String targetPath, final boolean skipCover) {
        File originalFile = new File(originalPath);
        File targetFile = new File(targetPath);
        if (!originalFile.exists()) {
            postFileNameDelayed("");
            return;
        }
        // SAF is used only on devices that need it and only for the folder or docs destinations.
        // The user confirms a new document named after the target, placed in Documents or
        // Downloads.
        if (isSafNeeded()) {
            final Activity activity = ContextHolder.getCurrentActivity();
            SafResultListener safResultListener = new SafResultListener() {
                @Override
                public void onPicked(Intent intent, List<Uri> pickedFileUris) {
                    // Only the first picked URI is used. An empty or null list does nothing, and
                    // the saving flag stays as it was.
                    if (pickedFileUris != null && pickedFileUris.size() > 0 && pickedFileUris.get(0) != null) {
                        // 单选文件，默认取第一个
                        SafUtil.handleIntent(activity, intent, "", new ResultCallback<String>() {
                            @Override
                            public void onResult(String fileUri) {
                                // Copies from saveParam.originalPath, not from the method
                                // argument, then refreshes the record for the new URI and marks
                                // the save finished.
                                FileUtils.copyFileToPath(saveParam.originalPath, fileUri);
                                StreamFileUtils.refreshRecord(fileUri);
                                saveFinishLiveData.setValue(true);
                                postFileNameDelayed(fileUri);
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    saving.set(false);
                }
            };
            if (docsChecked.get()) {
                SAFManager.createDocumentInDownloads(activity, targetFile.getName(), safResultListener);
            } else if (folderChecked.get()) {
                SAFManager.createDocumentInDocuments(activity, targetFile.getName(), safResultListener);
            }
        } else {
            // Targets on external storage are written through a document file. Otherwise the copy
            // is skipped when source and target are the same path.
            if (StorageHelper.isInExternalStorage(targetFile)) {
                StorageHelper.copyFileToUri(StorageHelper.createDocumentFileForPath(targetPath), originalFile);
            } else if (!originalPath.equals(targetPath)) {
                try {
                    FileUtils.copyFile(originalFile, targetFile);
                } catch (Exception e) {
                    //ignore
                }
            }

            // Copy errors above are swallowed, so the existence of the target file is the only
            // success test.
            if (!targetFile.exists()) {
                postFileNameDelayed("");
                return;
            }
            if (skipCover) {
                //保存成功
                onSaveAsSuccess(targetPath);
            } else {
                try {
                    if (!originalPath.equals(targetPath)) {
                        originalFile.delete();
                    }
                } catch (Exception e) {
                    //ignore
                }
                postFileNameDelayed(targetPath);
            }
        }
    }

    public boolean isSaveTypeSelected() {
        return localChecked.get() || folderChecked.get() || docsChecked.get();
    }

    /**
     * 未登录授权时，重置为默认保存参数
     */
    public void checkPrivilege() {
        // For cloud types 5000-5003, falls back to the default local destination when the matching
        // account or provider switch is missing. Any other type is left unchanged. getSaveParam
        // may reload or rebuild the parameters first.
        SaveParam tempSaveParam = getSaveParam();
        switch (tempSaveParam.type) {
            case 5000:
                if (!CloudFileUtil.hasWpsAccount()) {
                    startSaveTo(tempSaveParam.originalPath);
                }
                break;
            case 5001:
                if (!AppPreferences.getInstance().isDropboxEnabled()) {
                    startSaveTo(tempSaveParam.originalPath);
                }
                break;
            case 5002:
                if (!AppPreferences.getInstance().isGoogleDriveEnabled()) {
                    startSaveTo(tempSaveParam.originalPath);
                }
                break;
            case 5003:
                if (!AppPreferences.getInstance().isOneDriveEnabled()) {
                    startSaveTo(tempSaveParam.originalPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the callable on TaskExecutor, delivers the result on the main thread and sends errors
     * to errorConsumer. The disposable is tracked so that release cancels it.
     */
    public <T> Disposable subscribeTask(
            Callable<T> callable,
            Consumer<T> consumer) {
        Disposable disposable = Single
                .fromCallable(callable)
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        compositeDisposable.add(disposable);
        return disposable;
    }

    public <T> Disposable subscribeListTask(Callable<List<T>> callable, Function<List<T>, String> function,
                                            Consumer<String> consumer) {
        // The 30-second timeout covers only the callable. The mapping function runs after it,
        // outside that limit.
        Disposable disposable = Single.fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(TaskExecutor.getExecutor()))
                .map(function)
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        compositeDisposable.add(disposable);
        return disposable;
    }

    public <T> Disposable subscribeTimeoutTask(
            Callable<T> callable,
            Consumer<T> consumer) {
        Disposable disposable = Single
                .fromCallable(callable)
                .timeout(30, TimeUnit.SECONDS, Schedulers.from(TaskExecutor.getExecutor()))
                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, errorConsumer);
        compositeDisposable.add(disposable);
        return disposable;
    }

    /**
     * Each link of the ReaderManager chain is null-checked, so the call does nothing when no
     * document or task is active.
     */
    public void cancelCurrentTask() {
        if (ReaderManager.getInstance() != null && ReaderManager.getInstance().getDocument() != null
                && ReaderManager.getInstance().getTaskManager() != null
                && ReaderManager.getInstance().getTaskManager().getCurrentTask() != null) {
            ReaderManager.getInstance().getTaskManager().getCurrentTask().cancel();
        }
    }

    /**
     * The analytics event fires only while the name is being edited, but the name is cleared in
     * both cases.
     */
    public void onDocNameCancel() {
        //编辑文件名时，点击关闭按钮
        if (docNameEditing) {
            reportSaveClick("save_page_docname_cancel_btn");
        }
        fileName.set("");
    }

    public void onSelectFolder(View view) {
        localChecked.set(false);
        folderChecked.set(true);
        docsChecked.set(false);
    }

    public void onSelectDocs(View view) {
        localChecked.set(false);
        folderChecked.set(false);
        docsChecked.set(true);
    }

    public void onSelectLocal(View view) {
        localChecked.set(true);
        folderChecked.set(false);
        docsChecked.set(false);
    }

    /**
     * 类型为5003且目标名不为空时，先删除目标文件再保存.
     *
     * @param name 要删除的目标文件
     */
    public void checkAndSave(final String name) {
        if (!name.isEmpty() && saveParam.type == 5003) {
            subscribeTask(new Callable<Object>() {
                @Override
                public Object call() {
                    return CloudFileUtil.deleteOneDriveFile(name);
                }
            }, new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    doSave();
                }
            });
        } else {
            doSave();
        }
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added to it at once, so subscribe
     * calls made after release do not deliver results. The document is disposed only if this view
     * model opened it.
     */
    public void release() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        if (pdfDocument != null && pdfOpened) {
            pdfDocument.dispose();
        }
        SaveController.getInstance().setDocument(null);
    }

    public void markPdfOpened() {
        pdfOpened = true;
    }

    /**
     * Adds a text watermark and an image stamp, then saves whether or not both tasks succeeded,
     * logging only on failure.
     */
    public void showEditorCover() {
        TextWatermarkTask textWatermarkTask = new TextWatermarkTask(getApplication().getResources().getString(R.string.pdf_save_as_by_editor),
                getApplication().getResources().getString(R.string.public_google_play_editor_url), 5);

        ImageStampTask imageStampTask = new ImageStampTask("editor_trial_cover.webp", getApplication().getResources().getString(R.string.public_google_play_editor_url),
                getApplication().getResources().getString(R.string.public_action_pay_member_url));

        BatchTaskRunner batchTaskRunner = new BatchTaskRunner();
        BatchTaskRunner.ResultCallback resultCallback = new BatchTaskRunner.ResultCallback() {
            @Override
            public void onSuccess() {
                doSave();
            }

            @Override
            public void onFailure() {
                Logger.error(TAG, "==============Add cover or link error===============");
                doSave();
            }
        };
        batchTaskRunner.setCallback(resultCallback);
        batchTaskRunner.execute(textWatermarkTask, imageStampTask);
    }

    public TemplateConfig.TemplateParam createTemplateParam() {
        return new TemplateConfig.TemplateParam();
    }

    public CoverManager getCoverManager() {
        if (coverManager == null) {
            coverManager = new CoverManager();
        }
        return coverManager;
    }

    @Override
    public void onProgress(int p) {
        progressLiveData.postValue(p);
    }


    public boolean isSaving() {
        return saving.get();
    }

    /**
     * 获取相应保存页面的保存信息
     */
    public SaveParam getSaveParam() {
        if (isSaveParamEmpty()) {
            //重新赋值
            saveParam = CloudFileUtil.loadDefaultPath();
            if (isSaveParamEmpty()) {
                initSaveParam();
            }
            saveParam.originalPath = DocumentManager.getInstance().getSourcePath();
        }
        return saveParam;
    }

    public void cancelSave() {
        setSaving(false);
        SaveController.getInstance().interruptSave();
    }

    /**
     * 是否需要使用安卓提供的SAF
     */
    public boolean isSafNeeded() {
        return SafUtil.needsPermission() && (folderChecked.get() || docsChecked.get());
    }

    LiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }


    LiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        //当前保存不是云端的，则不接收上传广播
        if (!saveParam.isCloudType()) {
            return;
        }
        String modifiedPath = intent.getStringExtra("broadcast_action_cloud_zallario_file");
        if (!FileUtils.fileExists(modifiedPath)) {
            postFileNameDelayed("");
            return;
        }
        try {
            new File(saveParam.originalPath).delete();
        } catch (Exception e) {
            //ignore
        }
        postFileNameDelayed(modifiedPath);
    }

    LiveData<Boolean> getSaveFinishLiveData() {
        return saveFinishLiveData;
    }


    LiveData<String> getFileNameLiveData() {
        return fileNameLiveData;
    }

    @Override
    public void onCancelled() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                progressLiveData.setValue(-1);
            }
        });
        Logger.debug(TAG, "onInterrupt =========== postValue(-1)");
    }

    @Override   //保存失败
    public void onError(int error) {
        // Error code 5 adds the no-space toast. Every error code posts null progress.
        if (error == 5) {
            ToastUtil.show(getApplication(), R.string.public_pdf_no_space_error);
        }
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                progressLiveData.postValue(null);
            }
        });
    }

    /**
     * 正式走入保存流程.
     */
    public void doSave() {
        // Requires setSaving(true) first and a non-empty source path; without either, the call
        // does nothing.
        if (!isSaving() || TextUtils.isEmpty(saveParam.originalPath)) {
            return;
        }
        // Captures the parameters once, so a setSaveParam during this call cannot mix two
        // destinations.
        final SaveParam tempSaveParam = saveParam;  //防止临时交换
        String savePath;
        String suffix = ".pdf";
        final String saveFullName = tempSaveParam.dstName + suffix;
        // Any type other than 5004 is marked as save-as, which covers all four cloud types.
        saveListener.setSaveAs(5004 != tempSaveParam.type);
        saveListener.setFilePath(tempSaveParam.originalPath);
        try {
            // If opening fails, an empty file name is posted and nothing is saved.
            if (pdfDocument == null && pdfOpened) {
                pdfDocument = PDFDocument.openPDF(saveParam.originalPath);
                SaveController.getInstance().setDocument(pdfDocument);
            }
        } catch (Exception e) {   //文档打开失败
            fileNameLiveData.postValue("");
            return;
        }

        switch (tempSaveParam.type) {
            case 5000:
            case 5001:
            case 5002:
            // Cloud types first produce a local file under a deduplicated name, and the upload
            // follows from onSaveAsSuccess.
            case 5003: //先保存到本地文件，再启动上传
                if (futures.size() > 1) {
                    return;
                }

                String cloudFileName = generateFileName(tempSaveParam.dstName + suffix, tempSaveParam.dstPath, true);
                outputFile = new File(tempSaveParam.dstPath, cloudFileName);
                ensureOutputFile();

                if (silentSave) {
                    copyOrSaveFile(tempSaveParam.originalPath, outputFile.getAbsolutePath(), true);
                } else {
                    SaveController.getInstance().addListener(saveListener);
                    // The mutable flag is passed negated, so with the default mutable = true the
                    // second argument is false.
                    SaveController.getInstance().saveToPath(outputFile.getAbsolutePath(), !saveParam.mutable);
                }
                break;
            case 5004:
                // Unlike the cloud branch, the name is not deduplicated: dstPath plus "/" plus
                // dstName plus ".pdf", for example "/docs" and "report" give "/docs/report.pdf".
                savePath = tempSaveParam.dstPath + File.separator + saveFullName;
                if (silentSave) {
                    copyOrSaveFile(tempSaveParam.originalPath, savePath, false);
                } else {
                    SaveController.getInstance().addListener(saveListener);
                    SaveController.getInstance().saveToPath(savePath, !saveParam.mutable);
                }
            default:
                break;
        }

        // Logged for every type that gets past the early returns, including silent copies.
        EventLogger.getInstance().logSaveAsPath(tempSaveParam.type);
    }

    @Override
    public void onBegin() {
        Logger.debug(TAG, "onCloudFileSuccess: ========== onBegin register");
        progressLiveData.postValue(0);
    }

    @Override
    public void onSuccess(String path) {
        postFileNameDelayed(path);
    }

    public void setDocNameEditing(boolean editing) {
        this.docNameEditing = editing;
    }

    public void setSilentSave(boolean silent) {
        this.silentSave = silent;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public void setSaving(boolean saving) {
        this.saving.set(saving);
    }

    @Override
    public void onSaveAsSuccess(String path) {
        final SaveParam tempSaveParam = saveParam;  //防止临时交换
        String suffix = ".pdf";
        String saveFullName = tempSaveParam.dstName + suffix;

        Intent intent = getIntent(path, saveFullName, tempSaveParam);

        if (intent == null) {
            progressLiveData.postValue(null);
        } else if (!isSaving()) {
            progressLiveData.postValue(-1);
        } else {
            Context context = getApplication();
            if (uploadReceiver == null) {
                uploadReceiver = BroadcastUtils.registerReceiver(context, new String[]{"broadcast_action_cloud_zallario_success", "broadcast_action_cloud_zallario_failed"}, this);
            }
            context.startService(intent);
        }
    }

    @Nullable
    private Intent getIntent(String path, String saveFullName, SaveParam tempSaveParam) {
        Intent intent = null;
        switch (tempSaveParam.type) {
            case 5000:
                intent = CloudFileUtil.buildWpsUploadIntent(getApplication(), path,saveFullName,tempSaveParam.groupId,tempSaveParam.parentId);
                break;
            case 5001:
                intent = CloudFileUtil.buildDropboxUploadIntent(getApplication(), path, saveFullName, tempSaveParam.fieldId);
                break;
            case 5002:
                intent = CloudFileUtil.buildGoogleDriveUploadIntent(getApplication(), path, saveFullName, tempSaveParam.fieldId);
                break;
            case 5003:
                intent = CloudFileUtil.buildOneDriveUploadIntent(getApplication(), path, saveFullName, tempSaveParam.fieldId);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * The value is also persisted as the default, but Gson skips the transient dstName and
     * originalPath, so a reload through getSaveParam does not bring them back.
     */
    public void setSaveParam(SaveParam saveParam) {
        this.saveParam = saveParam;
        CloudFileUtil.saveDefaultPath(saveParam);
    }

    /**
     * @param fileName  文件名
     * @param parentDir 父目录
     * @param addSuffix 在末尾是否添加".pdf"
     * @return 排重之后的文件名
     */
    String generateFileName(String fileName, String parentDir, boolean addSuffix) {
        int index = 1;
        while (true) {
            String newFileName = "";
            if (silentSave) {
                newFileName = CloudFileUtil.appendIndex(fileName, Integer.MIN_VALUE);
            } else {
                newFileName = CloudFileUtil.appendIndex(fileName, index);
            }
            if (addSuffix) {
                newFileName += ".pdf";
            }

            //如果是静默保存，则直接返回newFileName
            if (silentSave) {
                return newFileName;
            }

            File targetFile = new File(parentDir, newFileName);
            if (targetFile.exists()) {
                index++;
            } else {
                return newFileName;
            }
        }
    }


    @Override
    protected void onCleared() {
        SaveController.getInstance().removeListener(saveListener);
        saveListener = null;
        CleanupScheduler.scheduleCleanup();
        if (uploadReceiver != null) {
            BroadcastUtils.unregisterReceiver(getApplication(), uploadReceiver);
        }
        Logger.debug(TAG, "SaveAsViewModel onCleared:  ======================== ");
    }
}
