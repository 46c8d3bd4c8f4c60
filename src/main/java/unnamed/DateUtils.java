package unnamed;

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
}
