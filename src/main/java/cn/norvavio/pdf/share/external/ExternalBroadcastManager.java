/*
 * Keeps a static set of storage listeners and one shared receiver registered on the application
 * context. register adds a listener and registers the receiver when none is registered. unregister
 * removes the listener and unregisters the receiver once the set is empty. Each register therefore
 * needs a matching unregister, or the receiver stays registered.
 */
package cn.norvavio.pdf.share.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import cn.norvavio.pdf.share.BaseApplication;
import sdcard.ExternalStorageListener;

/**
 * Tells the registered listeners when removable storage goes away. The system broadcast is only
 * listened to while there is a listener.
 */
public final class ExternalBroadcastManager {
    /**
     * Copy-on-write lets onReceive loop over the set while register or unregister change it; a
     * listener added twice is kept only once.
     */
    private static final Set<ExternalStorageListener> LISTENERS = new CopyOnWriteArraySet<>();
    private static BroadcastReceiver receiver;

    private ExternalBroadcastManager() {
    }

    public static synchronized void register(ExternalStorageListener listener) {
        LISTENERS.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each of the four actions calls every listener in the same way, so one
                    // removal that sends several of these broadcasts may notify a listener more
                    // than once.
                    for (ExternalStorageListener l : LISTENERS) {
                        l.onStorageRemoved();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry a file: URI, and without this scheme the filter would match
            // none of them.
            filter.addDataScheme("file");
            BaseApplication.getInstance().registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(ExternalStorageListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && receiver != null) {
            BaseApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
