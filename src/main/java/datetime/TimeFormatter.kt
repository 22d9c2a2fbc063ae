package datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /** [ts] in epoch milliseconds, in the default time zone; a new formatter for each call. */
    @JvmStatic
    fun formatDate(ts: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ts))
}
