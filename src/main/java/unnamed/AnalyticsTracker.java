package unnamed;

/**
 * Sends the app's analytics to the platform's tracker.
 */
public interface AnalyticsTracker {}
