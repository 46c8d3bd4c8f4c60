/*
 * Adapts an analytics connector to the AnalyticsEventLogger interface: each event name and its
 * extras pass through unchanged, tagged with the fixed origin "clx".
 */
package unnamed;

import android.os.Bundle;

public class CrashlyticsAnalyticsListener implements AnalyticsEventLogger {

    public static final String FIREBASE_ANALYTICS_ORIGIN_CRASHLYTICS = "clx";

    public final AnalyticsConnector analytics;

    public CrashlyticsAnalyticsListener(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String event, Bundle extras) {
        analytics.logEvent(FIREBASE_ANALYTICS_ORIGIN_CRASHLYTICS, event, extras);
    }
}
