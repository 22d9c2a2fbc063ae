/*
 * View model behind a conversion status screen with two action buttons. setMethod, setTaskId,
 * setSourceFile and setActivity are meant to come first. bindConvert then either attaches the
 * listener to an existing task found by taskId, or starts a new conversion of sourceFile for six
 * known method names. onPrimaryAction and onSecondaryAction branch on the task's state code to
 * cancel, share, close, move to the background, open or retry, and most of these paths finish the
 * activity. Dialogs opened here are counted through onShow and onDismiss into dialogCount, and
 * onCleared detaches the listener from the task.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import base.common.app.report.ErrorLogger;
import base.common.app.util.FileUtils;
import log.Logger;

import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.document.common.router.open.DocumentRouter;
import cn.norvavio.pdf.document.entites.DocumentNames;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;
import share.ViewIntents;
import app.share.dialog2.ShareDialog;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import cn.norvavio.pdf.viewer.reader.ReaderContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvertStatusVM extends AndroidViewModel implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public ObservableField<String> title;
    /**
     * 对应需要再次转换的api接口方法名
     */
    private String convertMethod;
    /**
     * 控制对话框的事件源
     */
    private MutableLiveData<Void> openEvent;
    /**
     * 转换任务的id
     */
    private int taskId;

    /**
     * 转换对象，对象保存转换前的信息
     */
    private ConvertTaskManager.TaskInfo convertTask;

    /**
     * Publishes dialogCounter after each show or dismiss, so observers see how many dialogs this
     * model has open.
     */
    private MutableLiveData<Integer> dialogCount;

    /**
     * Holds the running dialog count; dialogCount only republishes its value.
     */
    private AtomicInteger dialogCounter;

    /**
     * 转换回调监听
     */

    private ConvertListener convertListener;

    /**
     * 持有该对话框对应的activity的引用，用于打开文档或者finish当前的对话框
     */
    private WeakReference<Activity> activityRef;
    /**
     * 源文件路径
     */
    private File sourceFile;

    public ConvertStatusVM(Application application) {
        super(application);
        initFields();
    }

    private void initFields() {
        this.title = new ObservableField<>("");
        this.dialogCount = new MutableLiveData<>();
        this.openEvent = new MutableLiveData<>();
        this.dialogCounter = new AtomicInteger(0);
    }

    private void showOpenDialog(Context context) {
        // With no task or no result yet, no dialog is shown.
        if (null == convertTask || null == convertTask.result) return;
        File resultFile = convertTask.result.getFile();
        String fileName = resultFile.getAbsolutePath();
        ArrayList<File> opFiles = new ArrayList<>();
        opFiles.add(resultFile);

        // The view intent and the list of viewer apps both use the result path; the type is parsed
        // from the bare file name for the first and from the full path for the second.
        Dialog dialog = new ShareDialog(context, ViewIntents.createViewIntent(fileName, DocumentNames.parseType(resultFile.getName()))
                , opFiles
                , ViewIntents.findViewerApps(context, fileName, DocumentNames.parseType(fileName))
                , Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, "convert_open");

        dialog.setOnShowListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
        // openEvent fires after the dialog is shown, with null as its Void value.
        openEvent.setValue(null);
    }

    /**
     * 取消转换
     */
    private void cancelConvert(Activity activity) {

        // The task may have no canceller; the activity finishes either way.
        if (convertTask != null && convertTask.canceller != null) {
            convertTask.canceller.cancel();
        }
        activity.finish();
    }

    /**
     * 后台通知
     */
    private void startNotifyService(Activity activity) {
        Intent intent = new Intent(activity, NotifyContentService.class);
        // The service receives the manager's current task id, not this model's taskId.
        intent.putExtra("convert_task_key", ConvertTaskManager.getInstance().getCurrentTaskId());
        activity.startService(intent);
        activity.finish();
    }

    /**
     * 打开文档
     */
    private void openDocument(Activity activity) {
        if (null == convertTask || null == convertTask.result) return;
        File resultFile = convertTask.result.getFile();
        // A missing task, missing result or invalid file makes this a no-op that leaves the
        // activity open.
        if (!FileUtils.isValid(resultFile)) return;


        Logger.debug("ConvertStatusVM", "openDocument convert ------------ : start ");

        // If a viewer with a loader is live, the result is reloaded into it and a local broadcast
        // with the path asks for a compression size estimate. Otherwise DocumentRouter opens the
        // file. Both paths fire openEvent and then finish.
        if (ReaderContext.getInstance().getViewer() != null && ReaderContext.getInstance().getViewer().getLoader() != null) {
            Logger.debug("ConvertStatusVM", "openDocument convert ------------ : reload ");

            ReaderContext.getInstance().getViewer().getLoader().reload(resultFile.getAbsolutePath());
            //发送广播，估算压缩大小
            android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent().setAction("local_broadcast_estimate_compress_key").putExtra("FILEPATH", resultFile.getAbsolutePath()));

        } else {
            Logger.debug("ConvertStatusVM", "openDocument convert ------------ : route ");

            DocumentRouter.openDocument(true, resultFile.getAbsolutePath(), activity);
        }
        openEvent.setValue(null);
        activity.finish();
    }

    /**
     * 重新开始转换
     */
    private void restartConvert(Activity activity) {
        if (convertTask != null) {
            // A retry reuses the task's convert method, the saved sourceFile and the listener. The
            // returned task replaces the old one and may be null, as the check in bindConvert
            // allows.
            convertMethod = convertTask.convertType.getMethod();
            convertTask = ConvertTaskManager.getInstance().startConvert(convertMethod, activity, sourceFile, convertListener);
        }
    }

    /**
     * 分享文档
     */
    private void shareDocument(Activity activity) {
        if (null == convertTask || null == convertTask.result) return;
        ConvertListener.ConvertResult item = convertTask.result;
        // The share screen gets the result path and two theme colors, and this screen finishes
        // right after launching it.
        BaseShareActionActivity.startShareAction(activity, "/pdf/toolbar/ShareDialogNewPanelActivity", item.getFile().getAbsolutePath(), ColorResolver.getColor(R.styleable.reader_window_text_color), ColorResolver.getColor(R.styleable.reader_window_lager_line_color));

        activity.finish();
    }

    public void setMethod(String method) {
        this.convertMethod = method;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public LiveData<Void> getOpenEvent() {
        return openEvent;
    }

    public void close(Activity activity) {
        activity.finish();

    }

    public void bindConvert(Activity activity, ConvertListener listener) {
        this.convertListener = listener;
        // taskId defaults to 0, which counts as an existing task here, so a caller must set a
        // negative id to start a new conversion.
        if (taskId > -1) {
            this.convertTask = ConvertTaskManager.getInstance().getTask(this.taskId);

            // An unknown task id closes the screen at once.
            if (this.convertTask == null) {
                activity.finish();
                return;
            }
            this.convertTask.addListener(convertListener);
        } else {
            //新启动转换
            if ("pdf2docx".equals(convertMethod) || "pdf2pptx".equals(convertMethod) || "pdf2xlsx".equals(convertMethod)
                    || "pptx2pdf".equals(convertMethod) || "docx2pdf".equals(convertMethod) || "xlsx2pdf".equals(convertMethod)) {
                this.convertTask = ConvertTaskManager.getInstance().startConvert(convertMethod, activity, sourceFile, convertListener);
                if (null == this.convertTask) {
                    // A null task is only reported; the screen stays open.
                    ErrorLogger.report(" convert file is null or ");
                }
            }
        }

    }

    public void onPrimaryAction(View view) {
        // activityRef is assigned only in setActivity, so that call must come before any button
        // press.
        Activity activity = activityRef.get();
        if (null == convertTask || null == activity) return;

        int state = convertTask.state;
        // Two state codes lead to cancelling, one leads to sharing, and every other code just
        // closes the screen.
        if (-2147483643 == state || -2147483644 == state) {
            //取消转换任务
            cancelConvert(activity);
        } else if (-2147483642 == state) {
            //分享
            shareDocument(activity);
        } else {
            close(activity);
        }
    }

    public void onSecondaryAction(View view) {
        Activity activity = activityRef.get();
        if (null == convertTask || null == activity) return;

        int state = convertTask.state;
        // Uses the same state split as onPrimaryAction, but leads to the background service,
        // opening the result, or a retry that keeps the screen open.
        if (-2147483643 == state || -2147483644 == state) {
            startNotifyService(activity);
        } else if (-2147483642 == state) {
            //打开文档
            if (!FileUtils.isValid(convertTask.result.getFile())) {
                showOpenDialog(activity);
            } else {
                openDocument(activity);
            }
        } else {
            restartConvert(activity);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogCount.setValue(dialogCounter.decrementAndGet());
    }

    @Override
    public void onShow(DialogInterface dialog) {
        dialogCount.setValue(dialogCounter.incrementAndGet());
    }

    public LiveData<Integer> getDialogCount() {
        return dialogCount;
    }

    public void setSourceFile(File sourceFile) {
        this.sourceFile = sourceFile;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onCleared() {
        // Removing the listener stops the task from notifying a listener that belongs to this
        // cleared model.
        if (null != this.convertTask) {
            this.convertTask.removeListener(this.convertListener);
        }
    }

}
