/*
 * Accepts conversion requests, gates them, and runs them with at most 3 tasks active and 7 queued.
 * convert rejects duplicates and overload. It then sends PDFs through ConvertPermissionUtils,
 * sends possibly protected files through a password dialog, and hands the rest to saveRecord,
 * which passes a ConvertRecord to ConvertScheduler. convertRecord turns a record back into an item
 * and calls submitTask, which builds the task on a background executor and either starts it,
 * queues it, or fails it. onFinished frees a running slot and starts the oldest waiting task, and
 * cancel drops a task from either deque. The two deques are shared between threads under lock.
 */
package converter3;

import android.app.Activity;
import android.content.Context;

import app.analytics.ShareEventTracker;
import app.context.BuildConfig;
import app.context.ContextHolder;
import cn.norvavio.pdf.converter.library.converter.bean.ConvertRecord;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DigestUtils;
import cn.norvavio.pdf.share.util.ObjectUtil;
import app.config.AppPaths;
import config.ConvertStatistics;
import converter.ConvertControl;
import converter.Level;
import converter.ConvertState;
import converter.Converter;
import app.dialog.PdfPasswordDialog;
import executor.TaskExecutor;
import app.converter.ConversionFormats;
import app.convert2.ConvertStateMachine;
import app.convert2.ConvertTask;
import app.convert2.JobRequestParams;
import converter2.ConvertScheduler;
import app.convert3.ConvertTaskInfo;
import app.log.AppUtilsKt;
import app.log.FileUtils;
import log.Logger;
import check.Preconditions;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class ConvertDispatcher {

    private static final boolean DEBUG = BuildConfig.DEBUG;
    /**
     * Records failures in the pre-submit check stage: duplicates, the task limit, and permission
     * or password refusals. submitTask keeps a separate Stat for each task.
     */
    public ConvertStatistics.Stat statistics = new ConvertStatistics.Stat();
    /**
     * Overwritten by every convert call and read later in saveRecord, so a record carries the
     * referrer of the latest convert call made before it is saved.
     */
    private String referrer;
    /**
     * Tasks that have been started. submitTask and onFinished add to it only while it holds fewer
     * than 3 entries.
     */
    private Deque<TaskInfo> runningTasks   = new ArrayDeque<>(3);
    /**
     * Tasks that are built but not started, kept in FIFO order until onFinished promotes the head.
     * submitTask refuses new entries once 7 are waiting.
     */
    private Deque<TaskInfo> waitingTasks   = new ArrayDeque<>(7);
    /**
     * Monitor for both deques. containsItem, submitTask, cancel, onFinished and getItems hold it
     * while touching them.
     */
    private Object lock             = new Object();


    /**
     * Linear scan that matches by ConverterItem.equals. It runs under lock, so no other locked
     * path changes the deque during iteration.
     */
    private boolean containsItem(Deque<TaskInfo> tasks, ConverterItem item) {
        synchronized (lock) {
            for (TaskInfo info : tasks) {
                if (info.item.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls onStart on every listener on the caller's thread. The heavy work then runs on
     * TaskExecutor: it hashes the file, builds ConvertTaskInfo and its state machine, and admits
     * the task.
     */
    private void submitTask(
            final File file, final ConverterItem item,
            final Context context,
            final List<Converter> converterListeners,
            final ConvertRecord record) {
        
        for (Converter listener : converterListeners) {
            listener.onStart();
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The file's MD5 serves both as the save path and as the statistics key.
                String fileMd5 = DigestUtils.fileMd5(file);
                String userId = AppPreferences.getInstance().getAccountEmail();
                ConvertTaskInfo convertInfo = new ConvertTaskInfo.Builder()
                        .file(file)
                        .savePath(fileMd5)
                        .record(record)
                        .item(item)
                        .sourceName(DeviceUtil.getDeviceIdentifier(context.getApplicationContext()))
                        .title(userId)
                        .config(record.getConvertParamsBean())
                        .convertOption(AppPaths.getInstance().getModuleConfig())
                        .build();

                // Every listener is registered on the state machine, which ConvertTask.create then
                // wraps into the controllable task.
                ConvertStateMachine<ConvertTaskInfo> stateMachine = new ConvertStateMachine<>(convertInfo);
                for (Converter listener : converterListeners) {
                    stateMachine.addListener(listener);
                }

                ConvertStatistics.Stat stat = new ConvertStatistics.Stat()
                        .setFileMd5(fileMd5)
                        .setAccount(userId)
                        .setFileSize(file.length());
                // Per-task stat. The "max task num" failure below is recorded on this object, not
                // on the statistics field.
                stat.begin("start");
                ConvertControl task = ConvertTask.create(stateMachine);
                // Admission works as follows: with fewer than 3 running, the task starts at once;
                // otherwise, if 7 are already waiting, it fails with code 10; otherwise it joins
                // waitingTasks unstarted. For example, 3 running and 5 waiting puts the new task
                // sixth in the queue.
                synchronized (lock) {
                    if (runningTasks.size() < 3) {
                        runningTasks.add(new TaskInfo(item, task));
                        task.start();
                    } else if (waitingTasks.size() >= 7) {
                        notifyFailed(converterListeners, 10);
                        stat.fail("start", "max task num");
                        if (DEBUG) {
                            Logger.debug(
                                    "Dispatcher",
                                    "convert Ignore, reason: CONVERT_FAILED_EXCEED_MAX_TASK_NUM ");
                        }
                        return;
                    } else {
                        waitingTasks.add(new TaskInfo(item, task));
                    }
                }
            }
        });
    }

    /**
     * Takes no lock of its own, because cancel and onFinished call it while holding lock. Returns
     * null when no entry matches.
     */
    private TaskInfo findTask(Deque<TaskInfo> tasks, ConverterItem item) {
        for (TaskInfo info : tasks) {
            if (info.item.equals(item)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A null list is skipped, and each listener gets its own error object carrying errorCode.
     */
    private void notifyFailed(List<Converter> listeners, @Level int errorCode) {
        if (listeners != null) {
            for (Converter listener : listeners) {
                listener.onError(new Converter.ConvertError.ConvertErrorBuilder().setErrorCode(errorCode).build());
            }
        }
    }

    /**
     * Builds a ConvertRecord from the item and hands it, with the item, to
     * ConvertScheduler.addRecord. Nothing is placed in runningTasks here; that happens only
     * through convertRecord and submitTask.
     */
    private void saveRecord(
            File file,
            ConverterItem item,
            Context context,
            List<Converter> converterListeners) {
        ConvertRecord record = new ConvertRecord();
        record.setMethod(item.getMethod());
        record.setSrcFile(item.getSrcFilePath());
        record.setId(item.getRecordId());
        record.setRefer(referrer);
        if (converterListeners != null) {
            // The listener list is copied, so later changes to the caller's list do not reach the
            // record.
            record.setConvertListenerList(new ArrayList<Converter>(converterListeners));
        }
        
        JobRequestParams params = new JobRequestParams();
        params.setFilePath(file.getPath());
        params.setJobType(item.getMethod());
        // The single item password serves as both the open password and the edit password.
        params.setOpenPassword(item.getPassword());
        params.setEditPassword(item.getPassword());
        params.setOutputFormat(ConversionFormats.targetExtension(item.getMethod()));
        record.setConvertParamsBean(params);
        record.updateConvertParams();
        record.setLastModify(System.currentTimeMillis());
        ConvertScheduler.getInstance().addRecord(record, item);
    }

    /**
     * Reports whether the document was detected as scanned. On the PDF path,
     * ConvertPermissionUtils.inflateParamWithPdf sets this flag before this is called.
     */
    private void reportScannerStat(ConverterItem item) {

        ShareEventTracker.getInstance().trackConvertType(
                70,
                item.getIsScannerDoc() ? "scanned" : "nonscanned");
    }

    private void requestPassword(
            File file,
            ConverterItem item,
            Activity activity,
            List<Converter> converterListeners) {
        // Entering a password stores it on the item and proceeds to saveRecord. Cancelling fails
        // the listeners with code 165 and records "decrypt cancel".
        PdfPasswordDialog.showPasswordDialog(
                activity,
                new PdfPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {
                        item.setPassword(password);
                        PdfPasswordDialog.dismiss();
                        saveRecord(file, item, activity, converterListeners);
                    }

                    @Override
                    public void onCancel() {
                        PdfPasswordDialog.dismiss();
                        notifyFailed(converterListeners, 165);
                        statistics.fail("check", "decrypt cancel");
                    }
                },
                true,
                true);
    }

    /**
     * filter null converter
     */
    private List<Converter> filterNonNull(List<Converter> listeners) {
        // Always returns a fresh list, empty for null input, so callers can iterate it or add to
        // it without null checks.
        if (listeners == null) {
            return new ArrayList<>();
        }
        List<Converter> converterListeners = new ArrayList<>();
        for (Converter listener : listeners) {
            if (listener != null) {
                converterListeners.add(listener);
            }
        }
        return converterListeners;
    }

    /**
     * Removes the item from runningTasks, or else from waitingTasks, and cancels its task only
     * when a removal happened. No waiting task is promoted here; only onFinished starts queued
     * tasks.
     */
    public void cancel(ConverterItem item) {
        if (DEBUG) {
            Logger.debug("Dispatcher", "finished: " + item);
        }
        Preconditions.checkNotNull(item);
        if (item == null) {
            return;
        }

        synchronized (lock) {
            TaskInfo taskInfo = null;
            boolean found = false;
            if (!runningTasks.isEmpty()) {
                taskInfo = findTask(runningTasks, item);
                // findTask may return null, and ArrayDeque.remove(null) returns false, so an item
                // that is not running leaves found false and the search moves on to the waiting
                // queue.
                found = runningTasks.remove(taskInfo);
            }
            if (!found) {
                if (!waitingTasks.isEmpty()) {
                    taskInfo = findTask(waitingTasks, item);
                    found = waitingTasks.remove(taskInfo);
                }
            }
            if (found) {
                if (taskInfo != null) {
                    taskInfo.task.cancel();
                }
            }
            if (DEBUG) {
                Logger.debug("Dispatcher", "cancel taskInfo = " + taskInfo + " , hit = " + found);
            }
        }
    }

    /**
     * Entry point. It rejects duplicates and overload, then picks a path by file type: PDFs go
     * through the permission check, items flagged as possibly password-protected go through the
     * password dialog, and everything else is saved straight away.
     */
    public void convert(
            final File file,
            final ConverterItem item,
            final Activity activity,
            String referrer,
            final List<Converter> listeners) {
        this.referrer = referrer;
        // check if exist
        if (containsItem(runningTasks, item) || containsItem(waitingTasks, item)) {
            statistics.fail("check", "exist running task");
            notifyFailed(listeners, 8);
            if (DEBUG) {
                Logger.debug(
                        "Dispatcher",
                        "convert Ignore, reason: CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK ");
            }
            return;
        }
        // check size of task list
        if (runningTasks.size() + waitingTasks.size() >= 10) {
            statistics.fail("check", "max task num");
            notifyFailed(listeners, 10);
            if (DEBUG) {
                Logger.debug(
                        "Dispatcher",
                        "convert Ignore, reason: CONVERT_FAILED_EXCEED_MAX_TASK_NUM ");
            }
            return;
        }

        if (FileUtils.isPdfFile(file)) {
            ConvertPermissionUtils.checkConvertPermission(file, item, activity,
                    new ConvertPermissionUtils.PermissionCallback() {

                @Override
                public void onResult(boolean hasPermission, Integer errorCode) {
                    // On success, inflateParamWithPdf has already filled the item's page range,
                    // password and scanner flag, so the saved record carries them.
                    if (hasPermission) {
                        saveRecord(file, item, activity, listeners);
                        reportScannerStat(item);
                    }
                    else {
                        // The reason stays "unknown" when no error code came back, and it is also
                        // the default handed to invokeOrDefault for describeError.
                        String reason = "unknown";
                        if (errorCode != null) {
                            notifyFailed(listeners, errorCode);

                            // The state exists only so describeError can turn errorCode into a
                            // localized tip through getErrorTipRes.
                            final ConvertState state = new ConvertState(errorCode, -1);
                            reason = AppUtilsKt.invokeOrDefault(
                                    () -> describeError(state), "unknown");
                        }
                        statistics.fail("check", reason);
                    }
                }

                private String describeError(ConvertState state) {
                    return ContextHolder.getContext()
                            .getResources()
                            .getString(state.getErrorTipRes());
                }
            });
        } else if (item.getMayHavePassword()) {
            requestPassword(file, item, activity, listeners);
        } else {
            saveRecord(file, item, activity, listeners);
        }
    }

    /**
     * Frees the item's running slot, then starts the oldest waiting task if fewer than 3 remain.
     * For example, with 3 running and 2 waiting, one finishing starts the head of the queue,
     * leaving 3 running and 1 waiting.
     */
    public void onFinished(ConverterItem item) {
        if (DEBUG) {
            Logger.debug("Dispatcher", "finished: " + item);
        }

        Preconditions.checkNotNull(item);
        if (item == null) {
            return;
        }

        synchronized (lock) {
            TaskInfo taskInfo;
            if (!runningTasks.isEmpty()) {
                taskInfo = findTask(runningTasks, item);
                runningTasks.remove(taskInfo);
            }
            if (runningTasks.size() < 3 && !waitingTasks.isEmpty()) {
                taskInfo = waitingTasks.removeFirst();
                runningTasks.add(taskInfo);
                taskInfo.task.start();
            }
        }
    }

    /**
     * Returns a copy, with running items first and then waiting items in queue order.
     */
    public List<ConverterItem> getItems() {
        List<ConverterItem> list = new ArrayList<>(runningTasks.size() + runningTasks.size());
        synchronized (lock) {
            for (TaskInfo task : runningTasks) {
                list.add(task.item);
            }
            for (TaskInfo task : waitingTasks) {
                list.add(task.item);
            }
            return list;
        }
    }

    /**
     * Rebuilds a ConverterItem from a saved record and submits it; a null record is ignored. The
     * method and the source path pass through ObjectUtil.checkNotNull before use.
     */
    public void convertRecord(ConvertRecord record) {
        if (record == null) {
            return;
        }
        File file = new File(record.getSrcFile());
        ConverterItem item = new ConverterItem();
        item.setRecordId(record.getId());
        item.setMethod(
                ObjectUtil.checkNotNull(record.getMethod(), "Convert method can't be null"));
        item.setSrcFilePath(
                ObjectUtil.checkNotNull(record.getSrcFile(), "File path can't be null"));
        item.setIsCloud(false);
        item.setPassword(record.getPassword());
        // Listeners come from the record with nulls dropped. ContextHolder's context is used
        // because a record carries no Activity.
        submitTask(file, item, ContextHolder.getContext(), filterNonNull(record.getConvertListeners()), record);
    }

    /**
     * Pairs an item with its task. Equality and hash use the item alone, so deque lookups and
     * remove() match on the item whatever task is held.
     */
    private class TaskInfo {
        private ConverterItem item;
        private ConvertControl task;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof TaskInfo) {
                TaskInfo task = (TaskInfo) o;
                Object item = task.item;
                if (item instanceof ConverterItem) {
                    return this.item.equals(item);
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }

        @Override
        public String toString() {
            return item.toString();
        }

        private TaskInfo(ConverterItem item, ConvertControl task) {
            this.item = item;
            this.task = task;
        }
    }
}
