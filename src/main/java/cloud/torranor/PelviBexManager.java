/*
 * Hands out remote config values from two PelviBex instances: one for class-keyed models and
 * single fields, the other for online parameters. The synchronous getters take the value from the
 * instance or its local store and fall back to a default, queuing a background fetch when nothing
 * usable is stored. The asynchronous fetchers submit the remote request to one worker thread and
 * hand the outcome to a SuccessCallback. init must run first on both instances; until then the
 * getters return defaults and fetches return without calling back. Errors from either instance are
 * rebroadcast locally on one action, which registerReceiver subscribes to.
 */
package cloud.torranor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.Logger;

import pelvibex.PelviBex;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 云控管理类
 * 提供获取Firebase与在线参数云端值的接口，未命中时返回默认值并异步拉取
 * </p>
 */
public final class PelviBexManager {

    private static final PelviBexManager INSTANCE = new PelviBexManager();

    private final String TAG = PelviBexManager.class.getSimpleName();

    /**
     * A single worker thread, so fetches run one after another in the order they were submitted;
     * the executor also serves as the lock that dispatchFetch holds.
     */
    @NonNull
    private final ExecutorService executor = Executors.newSingleThreadExecutor(PelviBexManager::newThread);

    private PelviBexManager() {

    }

    /**
     * 解析云端参数并返回
     *
     * @param control      cloud control 云控实例
     * @param defaultValue 默认值
     */
    @SuppressWarnings("unchecked")
    @NonNull
    private <T> T resolveValue(@NonNull PelviBex control, @NonNull Map<String, Object> params, @NonNull String fieldKey, @NonNull T defaultValue) {
        try {
            // An instance that was never initialised is not ready, so the default is returned and
            // no fetch is queued.
            if (!control.isReady()) {
                //调试打印错误信息
                if (BuildConfig.DEBUG) {
                    Logger.warn(TAG, "Must be call initialization() method");
                }
                return defaultValue;
            }
            // A non-null value from the instance is returned first; the cast is unchecked, so a
            // type mismatch only shows up where the caller uses the value.
            Object value = control.getValue(fieldKey, defaultValue);
            if (value != null) {
                return (T) value;
            }
            // Otherwise the local store is read, typed by the default's class, so a String default
            // reads a String.
            if (control.getStore().hasValue(fieldKey)) {
                value = control.getStore().getValue(fieldKey, defaultValue.getClass());
            }
            // A missing key or a still-null value counts as a miss: the stored value, or else the
            // default, is returned at once, and a background fetch whose result goes to
            // ignoreResult is queued.
            if (!control.getStore().containsKey(fieldKey) || value == null) {
                if (value == null) {
                    value = defaultValue;
                }
                //因为没有命中，需要updateValue到云端
                dispatchFetch(control, fieldKey, value, params, PelviBexManager::ignoreResult);
                return (T) value;
            } else {
                //命中了
                Object finalValue = value;
                return (T) finalValue;
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Logger.error(TAG, "PelviBexModel error: ", e);
            }
            return defaultValue;
        }
    }

    /**
     * 获取 Firebase 控制实例
     */
    @NonNull
    private PelviBex getFirebaseControl() {
        // Each call goes through createControl, which sets a new ResultBroadcaster on the instance
        // again.
        return createControl("_t_firebase");
    }

    /**
     * 获取单例
     */
    @NonNull
    public static PelviBexManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("CheckResult")
    private <T> void dispatchFetch(@NonNull PelviBex control, @NonNull String fieldKey, @NonNull T defaultValue, @NonNull Map<String, Object> params, @NonNull SuccessCallback<T> callback) {
        // Holding the executor's lock keeps concurrent dispatchers from interleaving the state
        // check and the submit.
        synchronized (executor) {
            // A shut-down executor still answers: the default is posted to the main thread, so the
            // callback runs later there rather than inside this call.
            if (executor.isTerminated() || executor.isShutdown()) {
                if (BuildConfig.DEBUG) {
                    Logger.warn(TAG, "ExecutorService is shutdown,,, just return default value");
                }
                new Handler(Looper.getMainLooper()).post(() -> notifySuccess(callback, defaultValue));
                return;
            }
            // Unlike the shutdown case, an instance that is not ready returns without ever calling
            // the callback.
            if (!control.isReady()) {
                if (BuildConfig.DEBUG) {
                    Logger.warn(TAG, "Must be call initialization() method");
                }
                return;
            }
            // runFetch hands the callback straight to getRemoteValue on the worker thread.
            executor.submit(()-> runFetch(control, fieldKey, defaultValue, params, callback));
        }
    }

    /**
     * 获取在线参数控制实例
     */
    @NonNull
    private PelviBex getOnlineParamsControl() {
        return createControl("_t_wps_online_params");
    }

    /**
     * Empty callback for the fetches that resolveValue starts, whose result no caller waits for.
     */
    private static void ignoreResult(@NonNull Object value) {
    }

    /**
     * Uses the raw SuccessCallback type so a posted default of any type can be delivered.
     */
    private static void notifySuccess(SuccessCallback callback, Object result) {
        ObjectUtil.checkNotNull(callback, "PDFPelviBexListener can't be null").onSuccess(result);
    }

    private static void runFetch(@NonNull PelviBex control, @NonNull String fieldKey, @NonNull Object defaultValue, @NonNull Map params, @NonNull SuccessCallback callback) {
        ObjectUtil.checkNotNull(control, "PelviBex can't be null")
                .getRemoteValue(fieldKey, defaultValue, params, callback);
    }

    private static Thread newThread(@NonNull Runnable r) {
        return new Thread(r, "cloud_control");
    }

    /**
     * 根据tag创建不同的cloudControl 实例。
     *
     * @param tag Firebase控制 "_t_firebase"
     *            在线参数控制 "_t_wps_online_params"
     */
    @NonNull
    private PelviBex createControl(@NonNull String tag) {
        // Each known tag maps to one PelviBex accessor and gets a ResultBroadcaster with the same
        // tag, so a broadcast names the instance that failed; any other tag throws.
        PelviBex control;
        if (tag.equals("_t_firebase")) {
            control = PelviBex.getInstance();
            control.setErrorCallback(new ResultBroadcaster("_t_firebase"));
        } else if (tag.equals("_t_wps_online_params")) {
            control = PelviBex.getRemoteInstance();
            control.setErrorCallback(new ResultBroadcaster("_t_wps_online_params"));
        } else {
            throw new IllegalArgumentException("Can't recognize this tag: " + tag);
        }
        return ObjectUtil.checkNotNull(control);
    }

    /**
     * <p>
     * 以类名作为Key获取云控模型，未命中时返回该类的默认实例
     * </p>
     *
     * @param clazz 类类型
     */
    @NonNull
    public <T> T getConfig(@NonNull Class<T> clazz) {
        PelviBex control = getFirebaseControl();
        // The model class's full name is the key and a fresh no-arg instance is the default, so
        // the class needs a public no-arg constructor.
        return resolveValue(control, control.getParams(), clazz.getName(), PelviBexReflect.newInstance(clazz));
    }

    /**
     * 获取单个字段的Remote Config, 并且defaultValue不能为null
     *
     * @param fieldKey     字段名，例如: button_name
     * @param defaultValue 默认值
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull String fieldKey, @NonNull T defaultValue) {
        PelviBex control = getFirebaseControl();
        Object value = resolveValue(getFirebaseControl(), control.getParams(), fieldKey, ObjectUtil.checkNotNull(defaultValue, "The defaultValue can't be null"));
        if (value == null) {
            return defaultValue;
        }
        // When STRICT_CHECK is false, an Integer or Float default throws even if the value has the
        // same type.
        if (!BuildConfig.STRICT_CHECK) {
            if (defaultValue instanceof Integer || defaultValue instanceof Float) {
                throw new RuntimeException("defaultValue is not support Integer or Float");
            }
        }
        // Classes must match exactly: a Long value with the String default "x" throws when
        // STRICT_CHECK is false and returns "x" when it is true.
        if (value.getClass() != defaultValue.getClass()) {
            if (!BuildConfig.STRICT_CHECK) {
                throw new RuntimeException(value.getClass().getName() + " cannot be cast to " + defaultValue.getClass().getName());
            } else {
                return defaultValue;
            }
        } else {
            return (T) value;
        }
    }

    /**
     * 异步获取单个字段的值，结果通过callback回调
     *
     * @param fieldKey     字段名
     * @param defaultValue 默认值
     */
    public <T> void fetchValue(@NonNull String fieldKey, @NonNull T defaultValue, @NonNull SuccessCallback<T> callback) {
        PelviBex control = getFirebaseControl();
        // No local lookup happens, so each call queues a remote request once init has run and the
        // executor is still running.
        dispatchFetch(control, fieldKey,
                ObjectUtil.checkNotNull(defaultValue, "The defaultValue can't be null"), control.getParams(), callback);

    }

    /**
     * <p>
     * 在线参数与Firebase参数一致
     * </p>
     */
    @NonNull
    public <T> T getOnlineConfig(@NonNull Class<T> clazz) {
        PelviBex control = getOnlineParamsControl();
        // Same resolution as getConfig, but against the online-parameter instance and its params.
        return resolveValue(control, control.getParams(), clazz.getName(), PelviBexReflect.newInstance(clazz));
    }

    /**
     * 通过callback从服务端获取参数
     */
    public <T> void fetchOnlineConfig(@NonNull Class<T> clazz, @NonNull SuccessCallback<T> callback) {
        PelviBex control = getOnlineParamsControl();
        // InitTracker calls this at init; the default handed on is a fresh instance of the class.
        dispatchFetch(control, clazz.getName(), PelviBexReflect.newInstance(clazz), control.getParams(), callback);
    }

    /**
     * 必须进行初始化，获取Firebase Remote Config 服务实例
     * 否则命中的是全局默认值
     */
    @NonNull
    public PelviBexManager init(@NonNull Context context) {
        PelviBex control = getFirebaseControl();
        // Each instance is initialised only if it is not ready, so a repeated init does not
        // initialise it again.
        if (!control.isReady()) {
            control.init(context);
        }
        PelviBex control2 = getOnlineParamsControl();
        if (!control2.isReady()) {
            control2.init(context);
        }
        // Must come after both inits, because dispatchFetch drops requests to an instance that is
        // not ready.
        new InitTracker()
                .trackDebugInit(control.getStore())
                .trackConfigInit(control2.getStore())
                .complete();
        return this;
    }

    /**
     * 注册云控接口的错误广播接收器
     */
    public void registerReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        // This is the same action that ResultBroadcaster sends, so one receiver gets errors from
        // both instances through the in-process local broadcast.
        IntentFilter filter = new IntentFilter("_t_cloud_control_action");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 取消注册云控接口错误广播接收器
     */
    public void unregisterReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        try {
            // Any Throwable is swallowed, so unregistering cannot throw to the caller.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Turns an instance's error callback into a local broadcast that carries the instance tag and
     * the error code.
     */
    private static class ResultBroadcaster implements PelviBex.ErrorCallback {

        private final String tag;

        ResultBroadcaster(@NonNull String tag) {
            this.tag = tag;
        }

        @Override
        public void onError(int errorCode, @Nullable Exception e) {
            Intent i = new Intent("_t_cloud_control_action");
            i.putExtra("_t_cloud_control_tag", tag);
            i.putExtra("_t_cloud_control_state", errorCode);
            // 状态2时附带失败信息
            if (errorCode == 2 && e != null) {
                i.putExtra("_t_cloud_control_fail_info", e);
            }
            // onError gets no context, so the one from ContextHolder is used.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ContextHolder.getContext()).sendBroadcast(i);
        }
    }
}
