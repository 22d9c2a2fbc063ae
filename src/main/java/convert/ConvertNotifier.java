/*
 * Posts and updates a single progress notification for one conversion task. show builds the
 * notification with a tap action that opens the conversion records screen, carrying the task id
 * and file name. create then gets the notification manager, registers the low-importance channel
 * on Android O and later, sets the title and posts the first notification. updateProgress reposts
 * the same builder under the task id; once progress reaches the maximum, a delayed step clears the
 * bar and makes the notification dismissible. Calls must go show, create, then updateProgress,
 * because each relies on fields the previous one set.
 */
package convert;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.context.ContextHolder;
import app.media.PendingIntentFactory;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;

class ConvertNotifier {
    /**
     * Also used as the notification id, so each post for the same task replaces the previous one
     * instead of adding another.
     */
    private int taskId;
    private NotificationCompat.Builder builder;
    private NotificationManagerCompat notificationManager;
    private String progressTitle = "";
    /**
     * Upper bound of the progress bar; updateProgress treats a value equal to it as done.
     */
    private int maxProgress = 100;

    /**
     * Runs one second after progress hits the maximum: setProgress(0, 0, false) removes the bar,
     * and clearing the ongoing flag lets the user swipe the notification away.
     */
    private void finishProgress() {
        this.builder.setProgress(0, 0, false);
        this.builder.setOngoing(false);
        this.notifyProgress();
    }
    /**
     * Reposts the current builder state under taskId; throws if create has not yet stored the
     * notification manager.
     */
    private void notifyProgress(){
        if(this.notificationManager !=null){
            this.notificationManager.notify(this.taskId, this.builder.build());
        }else{
            throw new RuntimeException("notification have not show");
        }
    }

    public void show(Context context, int taskId, String fileName) {
        Intent intent = new Intent(context, ConvertRecordsActivity.class);
        intent.addFlags(268435456);
        // The task id and file name go as extras to the records screen that a tap opens.
        intent.putExtra("convert_task_key", taskId);
        intent.putExtra("convert_file_key", fileName);
        intent.putExtra("pdf_refer","background_process");

        PendingIntent pending = PendingIntentFactory.getActivityIntent(context, taskId, intent);
        // Channel id "Editor" must match the channel registered in create; auto-cancel removes the
        // notification once tapped, and the bar starts at 0 of maxProgress.
        this.builder = new NotificationCompat.Builder(context, "Editor")
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextHolder.getContext().getResources().getColor(cn.norvavio.pdf.share.R.color.notification_logo_color))
                .setOngoing(true)
                .setAutoCancel(true)
                .setProgress(maxProgress, 0, false)
                .setContentIntent(pending);
        this.taskId = taskId;
    }

    /**
     * 创建任务通知
     */
    public void create(Context context, String title) {
        // Stored here, so updateProgress works only after create has run.
        this.notificationManager = NotificationManagerCompat.from(context);
        // Channels exist only from Android O; the same "Editor" id the builder uses is registered
        // here with low importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Editor", "PDF Channel", NotificationManager.IMPORTANCE_LOW);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        this.builder.setContentTitle(title);
        this.progressTitle = "";
        this.notificationManager.notify(this.taskId, this.builder.build());
    }

    public void updateProgress(String title, int progress) {
        this.progressTitle = title;
        this.builder.setContentText(this.progressTitle);
        this.builder.setProgress(maxProgress, progress, false);
        this.notifyProgress();
        // Exact equality: with maxProgress 100, a call with 100 schedules finishProgress, while 99
        // or anything above 100 does not.
        if (progress == maxProgress) {
            // Posted to the main thread one second later, so the full bar stays visible for that
            // second before finishProgress removes it.
            MainThreadHandler.getInstance().postDelayed(() -> finishProgress(), 1000);
        }
    }
}
