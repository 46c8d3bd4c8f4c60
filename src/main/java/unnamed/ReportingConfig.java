package unnamed;

/**
 * Whether reports go out on their own (AppInfo.create's autoReporting).
 */
public class ReportingConfig {
    public final boolean autoReporting;

    public ReportingConfig(boolean autoReporting) {
        this.autoReporting = autoReporting;
    }
}
