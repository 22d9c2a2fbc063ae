/*
 * Keeps one notification builder per integer id in a process-wide singleton and posts it to the
 * system. Callers get a builder with getOrCreateBuilder, set its fields through the chained
 * setters, and pass it to createNotification. That method registers the low-importance channel,
 * marks the id as showing and posts it. Later, updateNotification posts the same builder again
 * after its fields change. Every public method is synchronized on the single instance, so the
 * builder map and the showing set are always changed together.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.context.ContextHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Notifications kept by id: a builder per id that later updates change and post again.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "upload";
    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * building separate instances.
     */
    private static NotificationHelper instance;

    private final Map<Integer, NotificationBuilder> builders = new HashMap<>();
    /**
     * Ids passed to createNotification; updateNotification reposts only ids in this set, so a
     * builder obtained through getOrCreateBuilder alone is not posted.
     */
    private final Set<Integer> showing = new HashSet<>();

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public synchronized boolean isShowing(int id) {
        return showing.contains(id);
    }

    public synchronized NotificationBuilder getOrCreateBuilder(int id) {
        NotificationBuilder builder = builders.get(id);
        if (builder == null) {
            builder = new NotificationBuilder(id);
            builders.put(id, builder);
        }
        return builder;
    }

    public synchronized void createNotification(NotificationBuilder builder) {
        Context context = ContextHolder.getContext();
        // NotificationChannel exists from API 26; on older releases the notification is posted
        // without creating a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        // Stores the passed builder under its id, replacing any earlier one, so later
        // updateNotification calls repost this instance.
        builders.put(builder.id, builder);
        showing.add(builder.id);
        post(builder);
    }

    public synchronized void updateNotification(int id) {
        NotificationBuilder builder = builders.get(id);
        if (builder != null && showing.contains(id)) {
            post(builder);
        }
    }

    private void post(NotificationBuilder builder) {
        NotificationManagerCompat.from(ContextHolder.getContext()).notify(builder.id, builder.builder.build());
    }

    public static class NotificationBuilder {
        private final int id;
        private final NotificationCompat.Builder builder;

        NotificationBuilder(int id) {
            this.id = id;
            this.builder = new NotificationCompat.Builder(ContextHolder.getContext(), CHANNEL_ID);
        }

        public NotificationBuilder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public NotificationBuilder setText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public NotificationBuilder setSmallIconRes(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** The accent colour of the title and icon. */
        public NotificationBuilder setTitleRes(int color) {
            builder.setColor(color);
            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** The progress bar: shown or not, current value, maximum. */
        public NotificationBuilder setVibrate(boolean show, int progress, int max) {
            // A maximum of 0 with indeterminate false hides the bar, so show=false removes it;
            // (true, 40, 100) draws 40 of 100.
            builder.setProgress(show ? max : 0, progress, false);
            return this;
        }
    }
}
