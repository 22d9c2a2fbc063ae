/*
 * Starts document conversions and passes each converter callback on to any number of listeners.
 * startConvert builds a ConverterItem from the source file, wraps it in a ConvertTask, attaches
 * the caller's listener and hands both to converter2.ConvertManager, which then calls back into
 * the task. Each task keeps its latest state, progress or result, so a listener added later has
 * that state replayed to it at once. A task enters the manager's map under its key only when
 * onStart arrives. The shared counter supplies task keys, and startConvert also keeps a per-day
 * conversion count in TemporaryPrefs.
 */
package convert;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import app.analytics.ConvertEvents;
import app.config.AppPaths;
import app.context.ContextHolder;
import app.log.FileUtils;
import app.log.Logger;
import check.Preconditions;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.DateUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.ResourceUtils;
import converter.ConvertControl;
import converter.Converter;
import converter2.ConvertScheduler;
import imageloader.Md5Util;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config.module.ConvertOptions;
import settings.TemporaryPrefs;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvertManager {

    /**
     * Keys are the counter value read when the task was created.
     */
    private SparseArray<ConvertTask> tasks = new SparseArray<>(2);

    /**
     * Only startConvert increments this and nothing resets it, so it equals the number of
     * conversions started in this process and is the key of the newest task.
     */
    private AtomicInteger taskCounter = new AtomicInteger(0);

    /**
     * Returns the single instance, which InstanceHolder creates on the first call.
     */
    public static ConvertManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 文档转换流程中，复杂的流程，由这个internal类维护
     */
    class ConvertTask extends Converter.ConverterAdapter {

        /**
         * Holds one of three fixed values, set by the constructor or onStart, by onProgress and by
         * onResult, or otherwise the error code from the last onError. addListener reads it to
         * decide what to replay.
         */
        int state;

        ConverterItem item;

        /**
         * Copy-on-write, so a listener may add or remove listeners from inside a callback without
         * disturbing the loop that is notifying them.
         */
        List<Converter> listeners;
        
        /**
         * Kept so it can be replayed to late listeners. It is cleared when the task ends with a
         * result or an error.
         */
        private Converter.ConvertProgress lastProgress;

        Converter.ConvertResult result;
        
        /**
         * Set by onControl and cleared on a result or an error.
         */
        ConvertControl startInfo;

        /**
         * Entrance tag that every analytics event this task logs carries.
         */
        private String tag;

        /**
         * Read once, at construction. startConvert increments the counter just before it creates
         * the task, so the first task gets key 1, the second key 2, and so on.
         */
        private final int taskKey = taskCounter.get();

        ConvertTask(ConverterItem item) {
            if (item == null) {
                throw new RuntimeException("param can not be null");
            }

            this.item = item;

            // Same starting value that onStart sets, so addListener replays nothing until
            // progress, a result or an error arrives.
            state = -2147483644;

            listeners = new CopyOnWriteArrayList<>();
        }

        /**
         * Called only from onStart, so getTask returns null for a task that was created but has
         * not started.
         */
        private void registerTask() {
            // Uses the counter value read at creation, so a later startConvert does not shift the
            // key.
            tasks.put(taskKey, this);
        }

        /**
         * Returns null, not 0, when the source file is missing, and the analytics calls receive
         * that null unchanged.
         */
        private Long getFileLength() {
            File file = new File(item.getSrcFilePath());
            if (file.exists()) {
                return file.length();
            }
            return null;
        }
        
        private String getSourceHash() {
            return FileUtils.getFileName(item.getSrcFilePath());
        }

        private long getPageCount() {
            if (item == null) {
                return 0L;
            }
            String srcFilePath = item.getSrcFilePath();
            if (TextUtils.isEmpty(srcFilePath)) {
                return 0L;
            }
            return FileUtils.getSize(new File(srcFilePath));
        }
        
        private String getFileType() {
            return FileUtils.getExtension(item.getSrcFilePath());
        }
        
        private String getMimeType() {
            if (item == null) {
                return null;
            }
            String srcFilePath = item.getSrcFilePath();
            if (TextUtils.isEmpty(srcFilePath)) {
                return null;
            }
            return Md5Util.stringMd5(srcFilePath);
        }

        @Override
        public void onResult(Converter.ConvertResult result) {
            // The result is stored before listeners are notified, so a listener added after this
            // point still gets it through addListener.
            state = -2147483642;

            this.result = result;

            // Clearing these leaves only the result available once the task has finished.
            startInfo = null;
            lastProgress = null;
            
            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            // Sends a local broadcast with the absolute path of the converted file. getTargetFile
            // must return non-null here, or this line throws.
            LocalBroadcastManager.getInstance(ContextHolder
                    .getContext()).sendBroadcast(new Intent("_convert_finish_broadcast").putExtra("_file_path", result.getTargetFile().getAbsolutePath()));
            Logger.log("ConvertMgr", "onComplete:" + result.toString());
            // Logs a brief success event, then a full one that includes today's conversion count
            // and the VIP flag read from TemporaryPrefs.
            ConvertEvents.logConvertStateBrief("save_state", getFileLength(), tag, String.valueOf(true));

            ConvertEvents.logConvertStateFull(true, tag, TemporaryPrefs.getConvertCountOneDay(ContextHolder
                            .getContext()), getPageCount(), item.getPageTo(), getSourceHash(),
                    TemporaryPrefs.isConvertGotVip(ContextHolder
                            .getContext()), getMimeType(), null, getFileType());
        }

        @Override
        public void onControl(ConvertControl control) {
            // Stored, but state does not change, so listeners added later are never replayed a
            // control.
            startInfo = control;
            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onControl(control);
                }
            }

            Logger.log("ConvertMgr", "onStart:");
        }

        /**
         * Replays the current state to the new listener only, so it receives the last result,
         * progress or error.
         */
        public void addListener(Converter listener) {
            if(listener == null){
                return;
            }            
            
            // The listener is added before the replay, so it also receives every later callback.
            listeners.add(listener);
            if (state == -2147483642) {
                listener.onResult(result);
            } else if (state == -2147483643) {

                listener.onProgress(lastProgress);
                
            } else if (state != -2147483644) {
                listener.onError(new Converter.ConvertError.ConvertErrorBuilder()
                        .setErrorCode(state)
                        .build());
            }

        }
        
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void removeListener(Converter listener) {
            listeners.remove(listener);
        }

        @Override
        public void onStart() {
            // Resets state and registers the task before notifying listeners, so getTask can find
            // it from the first callback on.
            state = -2147483644;
            registerTask();

            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            Logger.log("ConvertMgr", "pre star size: " + ConvertScheduler.getInstance().getConverterItems().size());
        }

        @Override
        public void onError(Converter.ConvertError error) {
            // The error code itself becomes the state, and addListener uses that code later to
            // rebuild the error.
            state = error.getErrorCode();
            
            startInfo = null;
            lastProgress = null;
            
            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            Logger.log("ConvertMgr", "onError:" + error);
            // Looks up the user-facing tip for this code through converter2.ConvertManager and
            // logs its text as the failure reason in both events.
            String errorInfo = ResourceUtils.getString2(converter2.ConvertManager.getErrorInfo(error.getErrorCode()).getErrorTipRes());
            ConvertEvents.logConvertStateDetail("save_state", getFileLength(), tag, String.valueOf(false), errorInfo);
            ConvertEvents.logConvertStateFull(false, tag, TemporaryPrefs.getConvertCountOneDay(ContextHolder
                    .getContext()), getPageCount(), item.getPageTo(), getSourceHash(), TemporaryPrefs.isConvertGotVip(ContextHolder
                    .getContext()), getMimeType(), errorInfo, getFileType());
        }

        @Override
        public void onCancel() {
            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }

        @Override
        public void onProgress(Converter.ConvertProgress progress) {
            // State and lastProgress are set before listeners are notified, so a listener added
            // mid-conversion is handed this latest progress.
            state = -2147483643;
            
            lastProgress = progress;
            
            for (Converter listener : listeners) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            Logger.log("ConvertMgr", "onUpdate:" + progress.toString());
        }

    }

    /**
     * The given listener is attached before the converter is called, so it receives every
     * callback. filterType is stored as the record id only when it is positive.
     */
    public ConvertTask startConvert(String type, final Activity context, File srcFile, Converter listener, final String entranceTag, final int filterType, boolean maybePassword) {
        ConverterItem item = new ConverterItem();
        item.setMethod(ObjectUtil.checkNotNull(type, "Convert method can't be null"));
        item.setSrcFilePath(ObjectUtil.checkNotNull(srcFile.getAbsolutePath(), "File path can't be null"));
        item.setIsCloud(Boolean.FALSE);
        item.setMayHavePassword(maybePassword);
        
        if (filterType > 0) {
            item.setRecordId(filterType);
        }

        // PDF sources start with a null password and all other types with an empty one.
        if (FileUtils.isPdfFile(srcFile)) {
            item.setPassword(null);
        } else {
            item.setPassword("");
        }

        // Incremented before the task is built, because the task takes its key from the counter
        // during construction.
        taskCounter.incrementAndGet();
        
        ConvertTask task = new ConvertTask(item);
        
        task.addListener(listener);
        
        task.setTag(entranceTag);

        // The tag and listener are already set, so even the first callback reaches the listener
        // and logs with the tag.
        converter2.ConvertManager.getInstance().convertFileWith(srcFile, item, context, entranceTag, task);

        // Keeps a daily count. When the stored start time is not today, the count restarts at 1,
        // the tip flag is cleared and now becomes the new start time. Otherwise the count goes up
        // by one, so 2 becomes 3 on the third conversion of a day.
        if (!DateUtils.isToday(TemporaryPrefs.getConvertStartTimeOneDay(context))) {
            TemporaryPrefs.setConvertCountOneDay(context, 1);
            TemporaryPrefs.setConvertTipShown(context, false);
            TemporaryPrefs.setConvertStartTimeOneDay(context, System.currentTimeMillis());
        } else {
            TemporaryPrefs.setConvertCountOneDay(context, TemporaryPrefs.getConvertCountOneDay(context) + 1);
        }

        return task;
    }

    /**
     * The JVM initialises this class on first access, which makes getInstance lazy and thread-safe
     * without any locking.
     */
    private static class InstanceHolder {
        private static ConvertManager INSTANCE = new ConvertManager();
    }

    /**
     * Keys above the counter were never handed out and are reported through Preconditions.fail. A
     * key that was handed out but whose task has not started is simply absent from the map and
     * yields null.
     */
    public ConvertTask getTask(int taskKey) {
        if(taskKey > taskCounter.get()){
            Preconditions.fail("key is invalidate " +  taskKey + " current is: " + taskCounter.get());
        }
        
        return tasks.get(taskKey);
    }

    public int getTaskCount() {
        return taskCounter.get();
    }
    
    /**
     * Checks the scheduler's queued items, not this manager's task map.
     */
    public boolean hasRunningTask() {
        return ConvertScheduler.getInstance().getConverterItems().size() >= 1;
    }

    /**
     * Runs once, on the first getInstance call, and gives AppPaths the module identifier together
     * with the app's version code and version name.
     */
    private ConvertManager() {
        ConvertOptions o = new ConvertOptions("cn.norvavio.pdf.editor"
                , DeviceUtil.getVersionCode(ContextHolder.getContext()), DisplayUtil.getVersionName(ContextHolder.getContext()));
        AppPaths.getInstance().setModuleConfig(o);
    }
}
