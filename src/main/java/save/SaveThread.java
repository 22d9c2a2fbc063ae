/*
 * Background HandlerThread that runs save requests for one DocumentSaver in order. Public calls
 * post messages carrying the target path and immutable flag, and handleMessage runs the matching
 * saver call on this thread with a fresh SaveFileManager. Saver callbacks go to a SaveEventHandler
 * on the main looper, which forwards them to the listener from attachListener. The thread must be
 * started before posting, since the handler is built on its looper.
 */
package save;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log.Logger;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;

public class SaveThread extends HandlerThread implements Handler.Callback {

    private static final String THREAD_NAME = "a";

    private DocumentSaver saver;

    private Handler handler;

    private SaveEventHandler eventHandler;

    public SaveThread(DocumentSaver saver) {

        super(THREAD_NAME);

        this.saver = saver;
    }

    /**
     * Built on first use from this thread's looper, so callbacks run here and not on the caller's
     * thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
        return handler;
    }

    /**
     * The bundle keys must match those read in handleMessage.
     */
    private void postMessage(int what, boolean asImmutable, String fullPath) {

        Message msg = Message.obtain();
        msg.what = what;
        msg.getData().putString("save_target", fullPath);
        msg.getData().putBoolean("save_mutable_model", asImmutable);
        getHandler().sendMessage(msg);
    }

    /**
     * Calls the saver directly on the caller's thread instead of queueing, so it can stop a save
     * running on this thread.
     */
    public void interruptSave() {

        saver.interruptSave();
    }

    public boolean isSaving() {
        return saver != null && saver.isRunning();
    }

    /**
     * Uses Long.MAX_VALUE as the limit, so the size limit never applies.
     */
    public void saveAsFile(String fullPath, boolean asImmutable) {
        postMessage(4, asImmutable, fullPath);
    }


    /**
     * Plain saves always pass false for the immutable flag.
     */
    public void saveFile(String fullPath) {
        postMessage(1, false, fullPath);
    }

    /**
     * One event handler is reused and only its listener is replaced. If the saver is already
     * running, onStarted is posted at once so a late listener still sees the start.
     */
    public void attachListener(DocumentSaver.SaveListener listener) {

        if (eventHandler == null) {
            eventHandler = new SaveEventHandler();
        }
        eventHandler.setListener(listener);
        saver.setListener(eventHandler);

        if (saver.isRunning()) {
            eventHandler.onStarted();
        }
    }


    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case 1:
                Logger.debug(THREAD_NAME, "saveFile");
                saver.saveToFile(
                        message.getData().getString("save_target"),
                        new SaveFileManager(),
                        message.getData().getBoolean("save_mutable_model")
                );
                break;
            case 4:
                Logger.debug(THREAD_NAME, "save as file");
                saver.saveWithSizeLimit(
                        message.getData().getString("save_target"),
                        new SaveFileManager(),
                        Long.MAX_VALUE,
                        message.getData().getBoolean("save_mutable_model")
                );
                break;
            case 5:
                Logger.debug(THREAD_NAME, "save as interrupt");
                saver.interruptSave();
                break;
            case 6:
                Logger.debug(THREAD_NAME, "save as temp");
                saver.saveIfModified(
                        message.getData().getString("save_target"),
                        new SaveFileManager()
                );
                break;
            // Any other code quits the looper after queued messages are handled.
            default:
                quitSafely();
                Logger.debug(THREAD_NAME,"quit looper");
        }

        return false;
    }

    /**
     * Later messages use the new saver; the listener is attached to it on the next attachListener
     * call.
     */
    public void setSaver(DocumentSaver saver) {
        this.saver = saver;
    }
}
