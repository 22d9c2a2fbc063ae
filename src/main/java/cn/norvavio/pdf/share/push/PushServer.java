/*
 * Receives Firebase Cloud Messaging messages and turns them into a system notification. The data
 * map's "push" entry is parsed as JSON into the subclass's payload class. Without it, a "type"
 * entry, with optional "info", builds an InfoPushPayload. PushIntentFactory maps the payload, or
 * its absence, to an intent, and a notification is shown only when that intent is non-null.
 * Subclasses supply the channel id and the payload class, and may override the small icon.
 */
package cn.norvavio.pdf.share.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.norvavio.pdf.share.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.context.BuildConfig;
import app.context.ContextHolder;
import app.config2.ConfigReader;
import log.Logger;
import app.media.PendingIntentFactory;
import app.model4.Typed;

public abstract class PushServer extends FirebaseMessagingService {
    private static final String TAG = PushServer.class.getSimpleName();
    /**
     * Data-map key for the JSON payload; resolveIntent reads an extra with the same name.
     */
    private String pushKey = "push";

    public abstract String getChannelId();
    /**
     * Class handed to Gson for the "push" JSON; its getType code decides which intent is built.
     */
    public abstract Class<? extends Typed> getPayloadClass();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.debug(TAG, "From: " + remoteMessage.getFrom());
        handleMessage(remoteMessage);
    }

    private void handleMessage(final RemoteMessage remoteMessage) {
        Typed pushPayload = null;
        final Map<String, String> data = remoteMessage.getData();
        Logger.debug(TAG, "Message data payload: " + data);
        // Check if message contains a data payload.
        if (data.size() > 0) {
            // A non-empty "push" entry wins, and "type" and "info" are read only when it is absent
            // or empty. Invalid JSON leaves pushPayload null, which leads to the plain launch
            // intent.
            String push = data.get(pushKey);
            if (!TextUtils.isEmpty(push)) {
                pushPayload = PushIntentFactory.fromJson(push, getPayloadClass());
            } else {
                String type = data.get("type");
                String info = data.get("info");
                if (!TextUtils.isEmpty(type)) {
                    // Logged only for type-based pushes; the matching "click" event is logged in
                    // PushIntentFactory.resolveIntent.
                    NotifyLogger.newBuilder().setAction("show").send();
                    InfoPushPayload infoPushPayload = new InfoPushPayload();
                    infoPushPayload.setPushType(type);
                    infoPushPayload.setInfo(info);
                    pushPayload = infoPushPayload;
                }
            }
        }

        Context context = ContextHolder.getContext();
        Intent intent = PushIntentFactory.createIntent(context, pushPayload);
        // A message without a notification part shows nothing, except in non-release builds with
        // ConfigReader enabled, which show a placeholder "test" notification.
        if (remoteMessage.getNotification() != null && intent != null) {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), intent);
        } else {
            if (!BuildConfig.IS_RELEASE && ConfigReader.INSTANCE.isEnabled() && intent != null) {
                showNotification("test", "test", intent);
            }
        }
    }

    private void showNotification(String title, String content, Intent resultIntent) {
        Context context = ContextHolder.getContext();
        // Pending intent for the notification.
        PendingIntent pendingIntent = PendingIntentFactory.getActivityIntent(context, 0, resultIntent);
        String channelId = getChannelId();

        // Set sound for when notification is triggered.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Create notification.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(getSmallIcon()) // icon
                        .setColor(context.getResources().getColor(R.color.notification_logo_color))
                        .setContentTitle(title) // title for notification
                        .setContentText(content) // message for notification
                        .setAutoCancel(true)
                        .setSound(soundUri) // sound to play
                        .setContentIntent(pendingIntent); // set intent

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "PDF Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Runs on every notification; creating a channel whose id already exists does not
            // reset settings the user changed.
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id is fixed at 0, so each new push replaces the previous notification
        // instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public int getSmallIcon() {
        return R.drawable.ic_notification;
    }
}
