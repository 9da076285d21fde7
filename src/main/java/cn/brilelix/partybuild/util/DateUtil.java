/*
 * Converts between Calendars, Dates and the date strings the server sends. The private parse is
 * the shared entry. It reads a millisecond timestamp of 12 or more digits, or otherwise tries each
 * server format strictly in turn. The String getMonth, getYMD, getYearInt and strToStr reformat
 * its result and fall back to the input text, or to the current year, when nothing matches.
 * strToDate and dateToStr work with a single format given by the caller.
 */
package cn.brilelix.partybuild.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Formats the server sends dates in, tried in this order. */
    private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy-MM", "yyyyMMdd", "yyyyMM", "yyyy"};

    public static String clanderTodatetime(Calendar calendar, String format) {
        return dateToStr(format, calendar.getTime());
    }

    /**
     * Months from start to end, counting whole calendar months (2018-01 to 2018-03 gives 2).
     */
    public static int getMonth(Calendar start, Calendar end) {
        // Days are ignored, so 2018-01-31 to 2018-02-01 still gives 1, and an end before the start
        // gives a negative count.
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    /**
     * The month of a pay month such as "2018-05" or "201805", as "5月".
     */
    public static String getMonth(String payMonth) {
        Date date = parse(payMonth);
        if (date == null) return payMonth;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months start at 0, so May (4) shows as 5月.
        return (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * A server date, e.g. "2001-07-01 00:00:00", as "2001-07-01".
     */
    public static String getYMD(String dateStr) {
        Date date = parse(dateStr);
        return date == null ? dateStr : dateToStr("yyyy-MM-dd", date);
    }

    public static int getYearInt(String dateStr) {
        Date date = parse(dateStr);
        // Empty or unparseable input gives the current year instead of an error.
        if (date == null) return Calendar.getInstance().get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * A server date string given again in the format.
     */
    public static String strToStr(String format, String dateStr) {
        Date date = parse(dateStr);
        return date == null ? dateStr : dateToStr(format, date);
    }

    public static Date strToDate(String format, String dateStr) {
        if (dateStr == null) return null;
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            // A text that doesn't fit the format gives null.
            return null;
        }
    }

    public static String dateToStr(String format, Date date) {
        // A null date gives an empty string, not an exception.
        if (date == null) return "";
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    private static Date parse(String dateStr) {
        if (dateStr == null || dateStr.trim().isEmpty()) return null;
        String s = dateStr.trim();
        // Twelve or more digits are read as epoch milliseconds; shorter digit runs such as 201805
        // fall through to the formats below.
        if (s.matches("\\d{12,}")) return new Date(Long.parseLong(s));
        // Longer formats come first because DateFormat.parse(String) may stop before the end of
        // the text, so a shorter pattern tried first could match a prefix and drop the time.
        for (String format : SERVER_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year, so the next format gets tried.
            sdf.setLenient(false);
            try {
                Date date = sdf.parse(s);
                if (date != null) return date;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
