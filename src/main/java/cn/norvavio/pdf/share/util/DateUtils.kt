/*
 * Date helpers that compare timestamps by calendar day or format them, turning any exception into
 * an empty string or false. isSameDay compares the yyyy-MM-dd strings of both instants.
 * isDayBefore moves the first instant forward one day with Calendar and then compares year, month
 * and day. Both default the reference instant to the current time.
 */
package cn.norvavio.pdf.share.util

import datetime.TimeFormatter
import java.util.Calendar
import java.util.Date

object DateUtils {

    private const val FORMAT_DAY = "yyyy-MM-dd"

    @JvmStatic
    fun formatDate(ts: Long, pattern: String): String {
        // Any exception from the formatter yields an empty string instead of propagating.
        return try {
            TimeFormatter.formatDate(ts, pattern)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun isToday(ts: Long): Boolean {
        return isSameDay(ts)
    }

    @JvmStatic
    fun isSameDay(ts: Long, ofTs: Long = System.currentTimeMillis()): Boolean {
        return try {
            val dateFrom = TimeFormatter.formatDate(ts, FORMAT_DAY)
            val dateTo = TimeFormatter.formatDate(ofTs, FORMAT_DAY)
            // Both strings must be non-empty, so two empty results never count as a match.
            dateFrom.isNotEmpty() && dateTo.isNotEmpty() && dateFrom == dateTo
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isDayBefore(ts: Long, ofTs: Long = System.currentTimeMillis()): Boolean {
        return try {
            // Example: a ts on the last day of a year rolls over to the first day of the next
            // year, which then matches an ofTs on that day.
            val fromCalendar = Calendar.getInstance()
            fromCalendar.time = Date(ts)
            // Step to the following day so that month and year boundaries are handled
            fromCalendar.add(Calendar.DAY_OF_MONTH, 1)
            val fromYear = fromCalendar.get(Calendar.YEAR)
            val fromMonth = fromCalendar.get(Calendar.MONTH)
            val fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH)

            val ofCalendar = Calendar.getInstance()
            ofCalendar.time = Date(ofTs)
            val ofYear = ofCalendar.get(Calendar.YEAR)
            val ofMonth = ofCalendar.get(Calendar.MONTH)
            val ofDay = ofCalendar.get(Calendar.DAY_OF_MONTH)
            // True only when ts falls on the calendar day before ofTs in the default time zone.
            fromYear == ofYear && fromMonth == ofMonth && fromDay == ofDay
        } catch (e: Exception) {
            false
        }
    }
}
