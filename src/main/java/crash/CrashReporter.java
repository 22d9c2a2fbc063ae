package crash;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import app.context.BuildConfig;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constructing an instance makes it the default handler for every thread in the process.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final boolean killProcess;
    private final ExceptionFilter callback;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final Application application;
    private final AtomicBoolean handlingCrash;
    private final Logger log = LoggerFactory.getLogger(CrashReporter.class);

    /**
     * Create a new crash reporter.
     *
     * @param application Current application.
     * @param killProcess Whether the current process may be killed after a crash.
     * @param callback    Callback to handle uncaughtException.
     */
    public CrashReporter(Application application, boolean killProcess, ExceptionFilter callback) {
        this.application = application;
        this.callback = callback;
        this.killProcess = killProcess;
        this.handlingCrash = new AtomicBoolean(false);
        // The previous default handler is captured before the replacement, so crashes not marked
        // for killing can be passed on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * The toast runs on a new thread with its own Looper because Toast needs one. Looper.loop()
     * does not return, so that thread keeps running.
     */
    private void showCrashToast(final Throwable exception) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                String msg = "Crash: [" + (exception != null ? exception.getMessage() : "exception is null") + "]";
                Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {


        // This stays true while the crash is handled and is reset in the finally block.
        handlingCrash.set(true);

        /**
         * Toast for user
         */
        if (!BuildConfig.QUIET_CRASH) {
            showCrashToast(throwable);
            throwable.printStackTrace();
        }

        /**
         * 在捕获异常之前，引入的第三库的地方可能会异常导致错误，此处先将异常catch，然后defaultHandler去结束程序
         */
        boolean killCurrentProcessConfig = false;
        // A failure in the filter callback is caught here, so the finally block still logs and
        // hands off the crash.
        try {
            if (thread == null) {
                log.error("Could not handle uncaught exception; null thread");
            } else if (throwable == null) {
                log.error("Could not handle uncaught exception; null throwable");
            } else if (callback == null) {
                // With no filter, the killProcess setting alone decides.
                killCurrentProcessConfig = killProcess;
            } else if (callback.onUncaughtException(thread, throwable)) {
                killCurrentProcessConfig = killProcess;
            }
        } catch (Exception exception) {
            log.error("An error occurred in the uncaught exception handler", exception);
        } finally {
            log.error("UnCaughtException = ", throwable);
            // The process is killed only if killProcess is true and the filter agreed. The kill
            // path runs only when this handler is on the main thread; on other threads the crash
            // is passed on to the previous default handler.
            if (!killCurrentProcessConfig) {
                defaultHandler.uncaughtException(thread, throwable);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                defaultHandler.uncaughtException(thread, throwable);
            }
            handlingCrash.set(false);
        }

    }

    /**
     * Filter to decide whether to kill the current process after an uncaught exception or not.
     */
    public interface ExceptionFilter {

        /**
         * This method will be called when an uncaught exception occurred.
         *
         * @param thread    Thread where the exception occurred.
         * @param throwable Uncaught throwable.
         * @return Return true to allow killing the current process; false passes the exception to the default handler.
         */
        boolean onUncaughtException(Thread thread, Throwable throwable);

    }

}
