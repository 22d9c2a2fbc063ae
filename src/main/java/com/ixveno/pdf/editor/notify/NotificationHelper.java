/*
 * Posts one local notification for a scheduled entry and reports the outcome to analytics. show
 * draws one feature from the entry's functions string and looks up that feature's texts in
 * FeatureStrings. It then makes sure the channel exists and posts a high-priority notification
 * whose tap sends a broadcast carrying the feature tag. Each path through show ends in one
 * local_notify event: reportShowError when no feature or no text is found, reportSent after
 * posting.
 */
package com.ixveno.pdf.editor.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.analytics.Analytics;

import app.context.ContextHolder;

import com.ixveno.pdf.editor.R;

import app.media.PendingIntentFactory;

import model.NotifyParam;
import model.NotifyTexts;

import app.log.WeightedStringPool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {
    private static final String CHANNEL_ID = "notify";

    private static PendingIntent createContentIntent(String tag) {
        Context context = ContextHolder.getContext();
        Intent intent = new Intent("com.norvavio.pdf.notify.user");
        // The feature tag rides on the broadcast so that the receiver can pass it on when it opens
        // the app.
        intent.putExtra("key_feature_tag", tag);
        // From API 26, implicit broadcasts no longer reach receivers declared in the manifest, so
        // the intent is made explicit by naming the receiver class under the app's package.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(),
                    context.getPackageName() + ".notify.NotifyBroadcastReceiver"));
        }
        return PendingIntentFactory.getBroadcastIntent(
                ContextHolder.getContext(), 1, intent); // 跳转到广播
    }

    private static void createChannel() {
        // Channels exist only from API 26. Creating one whose id already exists leaves it in
        // place, so calling this before every post does not duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "notify",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager notificationManager =
                    ContextHolder.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void show(NotifyParam notifyParam) {
        // The functions string is parsed and one entry is drawn from it. An empty draw means there
        // is no usable feature, and the raw string is reported so the cause can be traced.
        String func = WeightedStringPool.Companion.parse(notifyParam.getFunctions()).pickRandom(); // 加权算法取出来
        if (TextUtils.isEmpty(func)) {
            reportShowError(notifyParam, func, "func is empty : " + notifyParam.getFunctions());
            return;
        }
        NotifyTexts texts = FeatureStrings.titlesByFeature.get(func);  // 根据featureTag拿文案
        if (texts == null) {
            reportShowError(notifyParam, func, "func is not correct:" + func);
            return;
        }

        createChannel();

        String title = texts.getTitle();
        String explanation = texts.getContent();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ContextHolder.getContext(), CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentIntent(createContentIntent(func))
                        .setContentText(explanation)
                        .setSmallIcon(R.drawable.notification_small)
                        .setColor(ContextHolder.getContext().getResources().getColor(R.color.theme_primary))
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(explanation));
        Notification notification = mBuilder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ContextHolder.getContext());
        // Because the id is fixed, a new notification replaces an earlier one that is still shown
        // instead of stacking beside it.
        notificationManager.notify(272, notification);
        reportSent(notifyParam, func);
        NotifyLogger.log("notify system to show notification");
    }

    private static void reportSent(NotifyParam param, String function) {
        // 发送数据
        Bundle params = new Bundle();
        params.putString("state", "true");
        params.putString("action", "send");
        params.putString("day", param.getDay() + "");
        params.putString("time", currentHourStamp());
        params.putString("function", function);
        // switch records whether the user has notifications enabled, because a post made while
        // they are off is counted as sent but never appears.
        params.putString("switch", NotificationManagerCompat.from(ContextHolder.getContext()).areNotificationsEnabled()
                + "");
        Analytics.trackEvent("local_notify", params);
    }

    private static void reportShowError(NotifyParam param, String function, String err) {
        // 发送数据
        Bundle params = new Bundle();
        params.putString("state", "false");
        params.putString("action", "show");
        params.putString("day", param.getDay() + "");
        params.putString("time", currentHourStamp());
        params.putString("error", err);
        // A null or empty function is stored as an empty string, so the event always carries the
        // key.
        if (TextUtils.isEmpty(function)) {
            function = "";
        }
        params.putString("function", function);
        params.putString("switch", NotificationManagerCompat.from(ContextHolder.getContext()).areNotificationsEnabled()
                + "");
        Analytics.trackEvent("local_notify", params);
    }

    private static String currentHourStamp() {
        // Hour-level stamp in year-month-day-hour form, using a 24-hour clock and the device's
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
        return format.format(new Date());
    }
}
