/*
 * Creates activity and broadcast PendingIntents with the same flags: FLAG_UPDATE_CURRENT always,
 * plus FLAG_IMMUTABLE on Android S or later, where a mutability flag is required.
 */
package app.media

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import cn.norvavio.pdf.share.util.DeviceUtil

object PendingIntentFactory {

    @JvmStatic
    fun getActivityIntent(context: Context?, requestCode: Int, intent: Intent?): PendingIntent {
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent for this request code take
        // the new intent's extras.
        return PendingIntent.getActivity(
            context, requestCode, intent, if (DeviceUtil.isAndroidSOrLater())
                (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    @JvmStatic
    fun getBroadcastIntent(context: Context?, requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            if (DeviceUtil.isAndroidSOrLater())
                (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
