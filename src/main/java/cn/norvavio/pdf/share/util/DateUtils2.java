/*
 * Formats and parses dates through a shared cache of SimpleDateFormat instances keyed by pattern,
 * turns elapsed time into localized relative phrases taken from string resources, and answers
 * calendar questions such as the day gap between two times, same or next day, today, and within
 * the past week. The cache is filled only in the static initializer and only read afterwards.
 * SimpleDateFormat keeps mutable state, so each cached format or parse call locks the instance it
 * uses, while the per-call formatters need no lock.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateUtils2 {
    /**
     * Serves twice: as the cache entry for its own pattern and as the fallback for any pattern the
     * cache does not hold.
     */
    private static final DateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
    /**
     * No public method adds entries, so after class initialization lookups never write to this
     * map.
     */
    private static final HashMap<String , DateFormat> formatCache = new HashMap<>();

    static {
        formatCache.put("yyyy-MM-dd   HH:mm", defaultFormat);
        registerFormat("yyyyMMdd");
        registerFormat("yyyy-MM-dd");
        registerFormat("yyyy.MM.dd");
        registerFormat("MM-dd HH:mm");
        registerFormat("MM/dd/yyyy   HH:mm");
        registerFormat("dd/MM/yyyy   HH:mm");
        registerFormat("yyyy-MM-dd HH:mm");
        registerFormat("yyyy_MM_dd_HH_mm_ss");

    }

    public static String formatDate(Date date) {
        return formatDateWithPattern(date, "yyyy-MM-dd");
    }

    /**
     * An unknown pattern does not fail; it silently formats with the default pattern, so asking
     * for "HH:mm:ss" returns text in "yyyy-MM-dd   HH:mm" form.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        DateFormat format = formatCache.get(pattern);
        if (format == null) {
            format = defaultFormat;
        }
        // Locks the shared formatter because callers on different threads may hit the same cached
        // instance.
        synchronized (format) {
            return format.format(date);
        }
    }

    /**
     * Both divisions truncate, so 119999 ms gives 119 s and then 1 minute.
     */
    public static long millisToMinutes(long timest) {
        return (timest / 1000) / 60;
    }

    public static String formatRelativeTime(long time) {
        Date date = new Date(time);
        return formatRelativeDate(date);
    }

    /**
     * Picks the largest unit the elapsed time reaches (month, day, hour, minute) and fills that
     * unit's singular or plural resource string with the count; month-scale gaps from an earlier
     * year fall back to an absolute date instead.
     */
    public static String formatRelativeDate(Date date) {
        Date now = new Date();
        // Despite its name this holds elapsed milliseconds; a date in the future makes it
        // negative, so it drops through to the final branch.
        long seconds = now.getTime() - date.getTime();

        Context context = ContextHolder.getContext().getApplicationContext();
        String s;
        // A month is taken as 30 days, 2,592,000,000 ms; the L suffix keeps the product in long,
        // since it would not fit in an int.
        if (seconds >= 30 * 86400000L) {
            // Only gaps within the same calendar year are shown as months; otherwise the date is
            // printed as yyyy-MM-dd via formatDate.
            if (date.getYear() == now.getYear()) {
                // Truncating division, e.g. 75 days gives 2 months.
                long months = seconds / (30 * 86400000L);
                if (months == 1) {
                    s = context.getString(R.string.public_file_date_month);
                    return String.format(s, 1);
                } else {
                    s = context.getString(R.string.public_file_date_months);
                    return String.format(s, months);
                }
            } else {
                return formatDate(date);
            }
        } else if (seconds >= 86400000L) {
            long days = seconds / 86400000L;
            if (days == 1) {
                s = context.getString(R.string.public_file_date_day);
                return String.format(s, 1);
            } else {
                s = context.getString(R.string.public_file_date_days);
                return String.format(s, days);
            }
        } else if (seconds >= 3600000L) {
            long hours = seconds / 3600000L;
            if (hours == 1) {
                s = context.getString(R.string.public_file_date_hour);
                return String.format(s, 1);
            } else {
                s = context.getString(R.string.public_file_date_hours);
                return String.format(s, hours);
            }
        } else if (seconds >= 60000L) {
            long minutes = seconds / 60000L;
            if (minutes == 1) {
                s = context.getString(R.string.public_file_date_minute);
                return String.format(s, 1);
            } else {
                s = context.getString(R.string.public_file_date_minutes);
                return String.format(s, minutes);
            }
        } else{
            s = context.getString(R.string.public_file_date_minute);
            return String.format(s, 1);
        }
    }

    public static String getCurrentDateString() {
        // Uses the default locale at call time, so the text follows the device language.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Both times are cut back to local midnight before subtracting, so the time of day is ignored:
     * 23:00 on one day to 01:00 the next gives 1, and an end before the start gives a negative
     * count.
     */
    public static int daysBetween(long start, long end) {
        Date dateStart = new Date(start);
        Date dateEnd = new Date(end);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date startDate = cal.getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(dateEnd);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date endDate = c.getTime();
        long t = endDate.getTime() - startDate.getTime();
        // Integer division by 86,400,000 ms discards any leftover part of a day.
        return (int) (t / (24 * 60 * 60 * 1000));
    }
    /**
     * 判断是否为一周前
     */
    public static boolean isOlderThanWeek(long date) {
        // Same result as !isWithinWeek(date) alone plus the today check, since isWithinWeek
        // already excludes today.
        return !isToday(date) && !isWithinWeek(date);
    }

    /**
     * Compares formatted calendar days in the default time zone; a new formatter per call avoids
     * sharing state.
     */
    public static boolean isSameDay(Date dateA, Date dateB) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dateA).equals(sdf.format(dateB));
    }

    public static boolean isNextDay(Date dateA, Date dateB) {
        Calendar c = Calendar.getInstance();
        c.setTime(dateA);
        // Calendar rolls month and year over, so the last day of a month advances to the first of
        // the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        Date today = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(today).equals(sdf.format(dateB));
    }

    /**
     *
     * 七天内（不含今天）的文档
     */
    public static boolean isWithinWeek(long date) {
        long curTime = System.currentTimeMillis();
        long timeInterval = curTime - date;
        // The window is inclusive: exactly 7 × 86,400,000 = 604,800,000 ms still counts, and the
        // product fits in an int. A future time outside today also passes, since its interval is
        // negative.
        return !isToday(date) && timeInterval <= 7 * 24 * 3600 * 1000;
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(long day) {
        return DateUtils.isSameDay(day, System.currentTimeMillis());
    }

    /**
     * Returns null rather than throwing when the text does not match; an unknown pattern is parsed
     * with the default pattern.
     */
    public static Date parseDate(String dateString, String pattern) {
        try {
            DateFormat format = formatCache.get(pattern);
            if (format == null) {
                format = defaultFormat;
            }
            synchronized (format) {
                return format.parse(dateString);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    private static void registerFormat(String pattern) {
        formatCache.put(pattern, new SimpleDateFormat(pattern));
    }
}
