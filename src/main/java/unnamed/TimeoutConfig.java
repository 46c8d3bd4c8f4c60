/*
 * Shared limits: 300000 ms (five minutes), 259200 seconds in ms (three days), and five retries.
 */
package unnamed;

public class TimeoutConfig {
    public static final Long SHORT_TIMEOUT_MILLIS = Long.valueOf(300000);
    public static final Long LONG_TIMEOUT_MILLIS = Long.valueOf(259200L * 1000);
    public static int MAX_RETRIES = 5;
}
