package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

/**
 * Date helpers; the clock they use is set at start (AndroidApplication sets a DefaultTimeSource).
 */
public class DateUtils {
    public interface TimeSource {
        long currentTimeMillis();
    }

    public static TimeSource timeSource;

    public static void setTimeSource(TimeSource source) {
        timeSource = source;
    }

    /**
     * Reads the text in the given pattern on the device's time zone; null when it does not match.
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /** Like parse, but reads the text as UTC. */
    public static Date parseDateUtc(String text, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Reads the text in the first of the patterns it matches; null when none does. */
    public static Date parseDate(String text, String[] patterns) {
        for (String pattern : patterns) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * Reads an ISO-8601 date-time (the form the app sends, yyyy-MM-dd'T'HH:mm:ss.SSS), with or
     * without an offset; without one it is device time. Null when absent or not in that form.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (DateTimeParseException e) {
            try {
                return Date.from(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant());
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    /** An ISO-8601 date-time shown as a date in the device's style; null when it can't be read. */
    public static String formatDate(String text) {
        Date date = parseDate(text);
        return date == null ? null : DateFormat.getDateInstance().format(date);
    }

    public static String formatPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatPattern(date, pattern);
    }

    /** The date in the device's style of that length. */
    public static String format(Date date, DateFormatter.DateFormatStyle style) {
        return DateFormat.getDateInstance(style.style).format(date);
    }

    public static String formatWithStyle(Date date, DateFormatter.DateFormatStyle style) {
        return format(date, style);
    }

    /** The date and time in the device's styles of those lengths. */
    public static String formatDate(Date date, DateFormatter.DateFormatStyle dateStyle, DateFormatter.DateFormatStyle timeStyle) {
        return DateFormat.getDateTimeInstance(dateStyle.style, timeStyle.style).format(date);
    }

    /** Like parse, as a calendar; null when the text does not match. */
    public static GregorianCalendar parseCalendar(String text, String pattern) {
        Date date = parse(text, pattern);
        if (date == null) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar;
    }
}
