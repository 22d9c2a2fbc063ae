/*
 * Wraps broadcast registration and sending around a one-method callback interface.
 * registerReceiver builds one IntentFilter from every given action and returns the wrapping
 * receiver, which callers later hand to unregisterReceiver. The send methods build an Intent with
 * only an action and optional extras.
 */
package cn.norvavio.pdf.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import app.log.ReceiverHelper;

public class BroadcastUtils {
    public interface BroadcastCallback {
        void onBroadcast(Context context, Intent intent);
    }

    /**
     * Forwards each received broadcast to the callback, and a null callback makes it ignore
     * broadcasts.
     */
    private static class CallbackReceiver extends BroadcastReceiver {
        private BroadcastCallback callback;
        public CallbackReceiver(BroadcastCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback != null) {
                callback.onBroadcast(context, intent);
            }
        }
    }

    /**
     * 注册广播
     */
    public static BroadcastReceiver registerReceiver(Context context, String[] actions, BroadcastCallback callback) {

        BroadcastReceiver receiver = new CallbackReceiver(callback);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // With a null context the receiver is still returned but never registered, so it must not
        // later be unregistered with a real context.
        if (context != null) {
            ReceiverHelper.registerReceiver(context, receiver, filter);
        }
        return receiver;
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播
     */
    public static void sendBroadcast(Context context, String action, Bundle intentExtras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(intentExtras);
        context.sendBroadcast(intent);
    }

    /**
     * 发送广播
     */
    public static void sendBroadcastWithInt(Context context, String action, String key, int data){
        // The context must be non-null here.
        Intent intent = new Intent();
        intent.putExtra(key, data);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 注销广播
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (null == context || null == receiver) {
            return;
        }
        // Context.unregisterReceiver throws IllegalArgumentException if this receiver is not
        // currently registered.
        context.unregisterReceiver(receiver);
    }
}
