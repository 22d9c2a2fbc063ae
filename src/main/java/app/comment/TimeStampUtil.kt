/*
 * Keeps device time aligned with server time: saveResponseDate parses the date header of an HTTP
 * response and stores it, with the local clock at that moment, in shared preferences.
 * getCachedTimestamp later adds the local time elapsed since then to that server value. Both calls
 * must use the same table name and key, and until a save succeeds, reads fall back to the plain
 * local clock.
 */
package app.comment

import app.context.ContextHolder
import cn.norvavio.moffice.ktangram.common.DebugLog
import com.mopub.network.response.IHttpResponse
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object TimeStampUtil {

    // Returns the current time in seconds, corrected by the server time saved as "serverMillis_localMillis".
    @JvmStatic
    fun getCachedTimestamp(tableName: String, key: String): Long {
        val jointTs = try {
            val split =
                ContextHolder.getContext().getSharedPreferences(tableName, 0).getString(key, "")
                    ?.split(
                        "_"
                    )
            val serverTs = split?.get(0)?.toLong()
            val localTs = split?.get(1)?.toLong()
            if (serverTs != null && serverTs > 0 && localTs != null && localTs > 0) {
                // Example: a saved value of 1000000_400000 with the local clock now at 460000
                // gives 1060000 ms, which is returned as 1060 seconds.
                serverTs + (System.currentTimeMillis() - localTs)
            } else {
                0L
            }
        } catch (e: Exception) {
            // A missing or malformed value, such as one with no underscore or non-numeric parts,
            // throws here and is treated as if no time were saved.
            0L
        }
        val realJointTs = if (jointTs <= 0) System.currentTimeMillis() else jointTs
        val seconds = realJointTs / 1000
        if (DebugLog.ENABLE) {
            DebugLog.i(
                "TimeStampUtil",
                "timestamp: ${
                    SimpleDateFormat(
                        "EEE, dd MMM yyyy HH:mm:ss",
                        Locale.US
                    ).format(seconds * 1000)
                }; tableName: $tableName->$key"
            )
        }
        return seconds
    }

    @JvmStatic
    fun saveResponseDate(tableName: String, key: String, response: IHttpResponse?) {
        if (response == null) return
        val date: Long = try {
            val sDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ", Locale.US)
            sDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
            // If the date header is missing or cannot be parsed, the date becomes 0, nothing is
            // stored and any earlier saved value stays.
            sDateFormat.parse(response.headers["date"]).time
        } catch (e: java.lang.Exception) {
            0
        }
        if (date > 0) {
            val serverTs = "${date}_${System.currentTimeMillis()}"
            ContextHolder.getContext().getSharedPreferences(tableName, 0).edit().putString(key, serverTs).apply()
        }

    }
}
