package cn.norvavio.pdf.share.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_CLOSE_SYSTEM_DIALOGS: tells the listener when the system closed the app's
 * dialogs because the home key was pressed or the screen was locked.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface HomeListener {
        default void onHomePressed() {
        }
    }

    private HomeListener listener;

    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if (listener != null && ("homekey".equals(reason) || "lock".equals(reason))) {
            listener.onHomePressed();
        }
    }
}
