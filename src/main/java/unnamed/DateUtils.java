package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
}
