/*
 * Holds the state of one conversion shown in the status dialog and carries out the dialog's button
 * actions. The caller sets task id, file, method and referral fields and binds the activity.
 * startTask then either re-attaches an existing task by id or starts a new conversion for one of
 * six supported methods. Both click handlers read the task's own state: while starting or
 * converting they cancel or minimize, when complete they share or open the result, and otherwise
 * they close or retry. Share dialogs on screen are counted and completion is signalled through
 * LiveData; onCleared detaches the callback.
 */
package convert;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.ConvertEvents;
import app.cloud.ConvertTypeUtil;
import app.context.ContextHolder;
import app.filetype.FileTypes;
import app.log.FileUtils;
import app.log.Logger;
import app.log.OptionalWrapper;
import app.shell.ReaderManager;
import app.share.dialog2.ShareDialog;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.shares.eidtor.EditorSharePanelActivity;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import converter.Converter;

import converter2.ConvertScheduler;

import check.Preconditions;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import settings.TemporaryPrefs;

import share.ViewIntents;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvertStatusViewModel extends AndroidViewModel implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private String method;
    /**
     * Any value above -1 means an existing task. The field defaults to 0, which hasTask already
     * counts as existing, so a new conversion needs setTaskId with -1 or less.
     */
    private int taskId;
    private File file;
    private ConvertManager.ConvertTask convertTask;
    private String referFrom;
    private String referTo;
    private Converter callback;
    /**
     * Held weakly; bindActivity must run before any click, since this starts null, and both click
     * handlers do nothing once the activity is gone.
     */
    private WeakReference<Activity> activityRef;

    private ConvertStatusListener listener;

    public ObservableField<String> titleText;
    public ObservableField<String> subtitleText;

    /**
     * Number of share dialogs currently showing: raised on show, lowered on dismiss, and published
     * through dialogCountLive.
     */
    private AtomicInteger showingCount;
    private MutableLiveData<Integer> dialogCountLive;
    /**
     * Receives a null value when the result is opened in the reader or the share dialog is shown.
     */
    private MutableLiveData<Void> completeLive;

    private boolean estimateEnabled = false;

    public ConvertStatusViewModel(Application application) {
        super(application);
        initLiveData();
    }

    /**
     * Cancels the task's start info when there is one, and finishes the activity in every case.
     */
    private void cancelAndFinish(Activity activity) {
        if (convertTask != null && convertTask.startInfo != null) {
            convertTask.startInfo.cancel();
        }
        activity.finish();
    }

    private void initLiveData() {
        titleText = new ObservableField<>("");
        subtitleText = new ObservableField<>("");
        dialogCountLive = new MutableLiveData<>();
        completeLive = new MutableLiveData<>();
        showingCount = new AtomicInteger(0);
    }

    /**
     * 更新记录信息的状态
     */
    private static void saveRecordId(Integer id) {
        // Removes the scheduled record with this id and clears the conversion red dot.
        ConvertScheduler.getInstance().removeRecordById(id);
        TemporaryPrefs.setConvertRedDotShown(ContextHolder.getContext(),false);
    }

    private void notifyMinimize(Activity activity){
        if(listener != null){
            listener.onMinimize(activity);
        }
    }

    /**
     * Opens only a PDF result. If a reader component with a loaded reader exists, the document is
     * reloaded there and a local broadcast carries the path; otherwise the recent-reading router
     * opens the reader. After either path completion is signalled and the activity finishes.
     */
    private void openDocumentReader(Activity activity) {
        if(convertTask ==null || convertTask.result == null){
            return;
        }
        File file = convertTask.result.getTargetFile();
        if(!FileUtils.isPdfFile(file)){
            return;
        }
        Logger.log("ConvertStatusVM","openDocument convert " + "------------ : start ");
        if(ReaderManager.getInstance().getComponent()!= null && ReaderManager.getInstance().getComponent().getReader()!= null) {
            Logger.log("ConvertStatusVM","openDocument convert " + "------------ : reload ");
            ReaderManager.getInstance().getComponent().getReader().reloadDocument(file.getAbsolutePath());
            LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(new Intent()
                            .setAction("local_broadcast_estimate_compress_key").putExtra("FILEPATH",file.getAbsolutePath()));
        }else{
            Logger.log("ConvertStatusVM","openDocument convert " + "------------ : route ");
            RecentReadingManager.routeToPdfReader(true,file.getAbsolutePath(), activity, referFrom, referTo);
        }

        completeLive.setValue(null);
        // 关闭当前窗口
        activity.finish();
    }
    private void showShareDialog(Context context) {
        if(convertTask ==null || convertTask.result == null){
            return;
        }
        final File file = convertTask.result.getTargetFile();
        String absPath = file.getAbsolutePath();
        ArrayList<File> list = new ArrayList<>();
        list.add(file);
        Dialog dialog = new ShareDialog(context,
                ViewIntents.createViewIntent(absPath, ConvertTypeUtil.getFileTypeName(file.getName())),
                list, ViewIntents.findViewerApps(context, absPath, ConvertTypeUtil.getFileTypeName(absPath)),
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE, "convert_open");
        // Listening to show and dismiss keeps showingCount in step with the share dialogs on
        // screen.
        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
        completeLive.setValue(null);
    }

    /**
     * Starts a new conversion of the same source file with the failed task's method and record id,
     * passes the stored callback, and replaces convertTask with the result.
     */
    private void retryConvert(Activity activity) {
        if (convertTask != null) {
            method = convertTask.item.getMethod();
            convertTask = ConvertManager.getInstance().startConvert(method, activity, file, callback, referFrom, convertTask.item.getRecordId(),estimateEnabled);
        }
    }

    private void shareDocument(Activity activity) {
        if(convertTask ==null || convertTask.result == null){
            return;
        }
        final File file = convertTask.result.getTargetFile();
        EditorSharePanelActivity.startShareActivity(activity,file.getAbsolutePath(),"file_list");
        activity.finish();
    };

    /**
     * 关闭当前的activity窗口
     */
    public void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 启动转化文档的字段
     */
    public void startTask(Activity activity, Converter callback) {
        // Stored first, so onCleared can remove it from whichever task ends up attached.
        this.callback = callback;
        if (this.hasTask()) {
            this.convertTask = ConvertManager.getInstance().getTask(taskId);
            // If no task matches the id any more, the activity is closed.
            if(convertTask == null){
                activity.finish();
                return;
            }
            this.convertTask.addListener(this.callback);
        } else if ("pdf2word".equals(method) ||
                "pdf2presentation".equals(method) ||
                "pdf2excel".equals(method)||
                "pptx2pdf".equals(method) ||
                "docx2pdf".equals(method) ||
                "xlsx2pdf".equals(method)) {
            // Only these six methods start a new conversion, setting the red dot first; any other
            // method without a task id leaves convertTask null.
            TemporaryPrefs.setConvertRedDotShown(ContextHolder.getContext(), true);
            this.convertTask = ConvertManager.getInstance().startConvert(this.method, activity, this.file, this.callback, this.referFrom, -1,estimateEnabled);
            if (this.convertTask == null) {
                // A null task from startConvert is reported through Preconditions.fail.
                Preconditions.fail(" convert file is null or ");
            }
        }
    }

    public boolean hasTask() {
        // Example: ids 0 and 5 count as existing tasks; -1 does not.
        return this.taskId > -1;
    }

    public int getIconResource() {
        return getIconFor(file);
    }

    /**
     * Starts from the PDF icon, and switches to the Word, presentation or spreadsheet icon only
     * when the file exists and its type matches. A null or missing file, or an unrecognised type,
     * keeps the PDF icon.
     */
    public int getIconFor( File file) {
        int resId = R.drawable.pdf_icon_pdf;
        if (file != null && file.exists()) {
            String name = FileTypes.getFileType(file.getName());
            if (!ConvertTypeUtil.isPdf(name)) {
                if (ConvertTypeUtil.isDocx(name)) {
                    resId = R.drawable.pdf_icon_word;
                } else if (ConvertTypeUtil.isPptx(name)) {
                    resId = R.drawable.pdf_icon_ppt;
                } else if (ConvertTypeUtil.isXlsx(name)) {
                    resId = R.drawable.pdf_icon_excel;
                }
            }
        }
        return resId;
    }

    public File getFile(){
        return this.file;
    }

    public String getFileSizeText(){
        if (this.file != null && file.exists()) {
            return FileUtils.formatSize(file.length());
        }
        // Returned for a null or missing file.
        return "0K";
    }
    public LiveData<Void> getCompleteLiveData(){
        return completeLive;
    }
    public LiveData<Integer> getCountLiveData(){
        return dialogCountLive;
    }
    /**
     * 文件转换结果的点击回调事件
     */
    public void onCancelClick(View view) {
        final Activity activity = activityRef.get();
        if (convertTask != null && activity != null) {
            // Branches on the task's state. Start and in-progress cancel the task, finish the
            // activity and drop the record; complete opens the share panel; any error just closes.
            switch (convertTask.state) {
                case -2147483644:
                case -2147483643:
                    cancelAndFinish(activity);
                    ConvertEvents.logConvertClickBrief("converting_popup_cancel_btn", getFile().length(),referFrom);
                    // The record is removed only when both the task item and its record id are
                    // present.
                    OptionalWrapper.of(this.convertTask.item).map(ConverterItem::getRecordId).ifPresent(id->saveRecordId(id));
                    break;
                case -2147483642:
                    shareDocument(activity);
                    ConvertEvents.logConvertClickBrief("completed_popup_share_btn", getFile().length(),referFrom);
                    break;
                default:
                    finishActivity(activity);
                    ConvertEvents.logConvertClickBrief("converting_popup_cancel_btn", getFile().length(),referFrom);
                    break;
            }
        }
    }

    public void onActionClick(View v) {
        final Activity activity = activityRef.get();
        if (convertTask != null && activity != null) {
            // Start and in-progress minimize through the listener. Complete opens a PDF result in
            // the reader and shares any other type. Every other state retries the conversion.
            switch (convertTask.state) {
                case -2147483644:
                case -2147483643:
                    notifyMinimize(activity);
                    ConvertEvents.logConvertClickBrief("converting_popup_minimiser_btn", getFile().length(),referFrom);
                    break;
                case -2147483642:
                    // Reads result directly, so in the complete state the task's result must be
                    // set.
                    boolean notPdf = !FileUtils.isPdfFile(convertTask.result.getTargetFile());
                    if(notPdf) {
                        showShareDialog(activity);
                    }else {
                        openDocumentReader(activity);
                    }
                    ConvertEvents.logConvertClickBrief("converting_popup_open_btn", getFile().length(),referFrom);
                    break;
                default:
                    retryConvert(activity);
                    ConvertEvents.logConvertClickBrief("converting_popup_failed_again_btn", getFile().length(),referFrom);
                    break;
            }
        }
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public void setListener(ConvertStatusListener listener) {
        this.listener = listener;
    }

   public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setEstimateEnabled(boolean estimateEnabled) {
        this.estimateEnabled = estimateEnabled;
    }
   public void setMethod(String method) {
        this.method = method;
    }

    public void setReferFrom(String referFrom){
        this.referFrom = referFrom;
    }

    public void setReferTo(String referTo) {
        this.referTo = referTo;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Publishes the new count; MutableLiveData.setValue must be called on the main thread.
        dialogCountLive.setValue(showingCount.decrementAndGet());
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dialogCountLive.setValue(showingCount.incrementAndGet());
    }

    @Override
    protected void onCleared() {
        // Detaches the callback, so the task stops reporting to the dialog after the view model is
        // cleared.
        if (convertTask != null) {
            convertTask.removeListener(callback);
        }
    }
}
