/*
 * Moves saver callbacks onto the main looper. Each listener method posts a message (1 started, 2
 * progress, 3 result, 4 interrupted, 5 saved), and handleMessage forwards it to the current
 * listener. A message is dropped when no listener is set or the listener has been collected.
 */
package save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;

import java.lang.ref.WeakReference;

public class SaveEventHandler extends Handler implements DocumentSaver.SaveListener {

    /**
     * Weak, so this handler does not keep the listener alive; each setListener replaces it.
     */
    private WeakReference<DocumentSaver.SaveListener> listenerRef;

    SaveEventHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void onSaveResult(int success, String path) {
        // Result code goes in arg1 and the path in obj.
        Message.obtain(SaveEventHandler.this, 3, success, 0, path).sendToTarget();
    }

    @Override
    public void onProgress(float progress) {
        Message.obtain(SaveEventHandler.this, 2, progress).sendToTarget();
    }

    @Override
    public void onSaved(String path) {
        Message.obtain(SaveEventHandler.this, 5, path).sendToTarget();
    }

    void setListener(DocumentSaver.SaveListener listenerRef) {
        this.listenerRef = new WeakReference<>(listenerRef);
    }


    @Override
    public void onInterrupted() {
        sendEmptyMessage(4);
    }

    @Override
    public void onStarted() {
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        // Also covers a listener that was collected after the message was posted.
        if (listenerRef == null || listenerRef.get() == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                listenerRef.get().onStarted();
                break;
            case 2:
                listenerRef.get().onProgress((Float) msg.obj);
                break;
            case 3:
                listenerRef.get().onSaveResult(msg.arg1, (String) msg.obj);
                break;
            case 4:
                listenerRef.get().onInterrupted();
                break;
            case 5:
                listenerRef.get().onSaved((String) msg.obj);
                break;
        }
    }
}
