/*
 * Turns each connectivity broadcast into exactly one call: onConnected with the active network's
 * type, or onDisconnected. Subclasses start listening with register and stop with unregister, and
 * unregister must be called on the same context that was used to register.
 */
package cn.norvavio.pdf.share.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Told when the device gets a network (with its ConnectivityManager type) or loses it.
 */
public abstract class NetConnectReceiver extends BroadcastReceiver {

    public abstract void onConnected(int networkType);

    public abstract void onDisconnected();

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all count as a loss of network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            onConnected(info.getType());
        } else {
            onDisconnected();
        }
    }
}
