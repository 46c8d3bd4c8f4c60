package unnamed;

/**
 * Constants regarding usage time reports.
 */
public class UsageTimeConstants {

    /**
     * Extra key of the usage time report.
     */
    public static final String EXTRA_USAGE_TIME_REPORT =
            "android.activity.usage_time";

    /**
     * Extra key of the packages in the usage time report.
     */
    public static final String EXTRA_USAGE_TIME_REPORT_PACKAGES =
            "android.usage_time_packages";
}
