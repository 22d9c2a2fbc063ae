package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time in milliseconds as local date and time, e.g. "2024-03-01 14:05:09". */
fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(time))
