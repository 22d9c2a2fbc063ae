/*
 * Abstract key-value provider with two process-wide instances, one from getInstance and one from
 * getRemoteInstance. Each is backed by a SharedPreferences store named after getName(). Callers
 * must call init with a Context before the store is used, and isReady reports whether that has
 * happened. getRemoteValue must run off the main thread: the subclass fetches the value, and the
 * result is delivered to the listener on the main thread through a lazily rebuilt Handler. Errors
 * go through notifyError to an optional callback.
 */
package pelvibex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;

import cn.norvavio.pdf.share.util.ObjectUtil;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cloud.torranor.SuccessCallback;
import cloud.torranor.PelviBexStorage;

@SuppressWarnings({"DeprecatedIsStillUsed", "unused"})
public abstract class PelviBex {

    private SoftReference<Handler> handlerRef;
    protected final AtomicBoolean started = new AtomicBoolean(false);
    private final PelviBexStorage store;
    private int errorCode = 0;
    private ErrorCallback errorCallback;

    // getName() is called here, before any subclass constructor body or field initializer runs, so
    // an override must return its name without relying on subclass fields.
    PelviBex() {
        this.store = new SharedPrefsPelviBex(getName());
    }

    public static PelviBex getInstance() {
        return Holder.localInstance;
    }

    public static PelviBex getRemoteInstance() {
        return Holder.remoteInstance;
    }

    // Both instances are created together, under the JVM's class-initialization lock, the first
    // time either getter touches Holder.
    private static final class Holder {
        private static final PelviBex localInstance = new FirebasePelviBex();
        private static final PelviBex remoteInstance = new WpsPelviBex();
    }

    public abstract String getName();

    private <T> void postResult(SuccessCallback<T> listener, T t) {
        postOnMain(ObjectUtil.checkNotNull(listener, "Listener can't be null"), t);
    }

    private static <T> void notifySuccess(SuccessCallback<T> listener, T t) {
        ObjectUtil.checkNotNull(listener, "PDFPelviBexListener can't be null").onSuccess(ObjectUtil.cast(t));
    }

    private <T> void postOnMain(SuccessCallback<T> listener, T t) {
        mainHandler().post(() -> notifySuccess(listener, t));
    }

    @CallSuper
    public Map<String, Object> getParams() {
        return Collections.unmodifiableMap(Collections.emptyMap());
    }

    protected final Handler mainHandler() {
        // The Handler sits behind a SoftReference and is rebuilt on the main looper whenever it
        // was never made or has been cleared.
        if (this.handlerRef == null || this.handlerRef.get() == null) {
            this.handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return this.handlerRef.get();
    }

    public final PelviBexStorage getStore() {
        return store;
    }

    public abstract <T> T getValue(String key, T value);

    public final <T> void getRemoteValue(String key, T value, Map<String, Object> params, SuccessCallback<T> listener) {
        // Comparing the current thread with the main looper's thread makes any call from the UI
        // thread fail fast with a RuntimeException before fetchRemote starts.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())){
            throw new RuntimeException("Get remote value can't run in main thread");
        }
        // The listener is only null-checked when fetchRemote invokes this callback, not on entry,
        // so a null listener fails later, at delivery time.
        fetchRemote(key, ObjectUtil.checkNotNull(value, "Value can't be null"), params, t -> this.postResult(listener, t));
    }

    abstract <T> void fetchRemote(String key, T value, Map<String, Object> params, SuccessCallback<T> listener);

    public void init(Context context) {
        getStore().init(context);
    }

    public final boolean isReady() {
        return getStore().isInitialized();
    }

    @CallSuper
    protected void notifyError(int errorCode, Exception exception) {
        this.errorCode = errorCode;
        if (errorCallback != null) {
            errorCallback.onError(errorCode, exception);
        }
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public interface ErrorCallback{
        void onError(int errorCode, Exception e);
    }
}
