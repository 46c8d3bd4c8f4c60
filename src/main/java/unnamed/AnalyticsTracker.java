package unnamed;

/**
 * Sends the app's analytics to the platform's tracker.
 */
public interface AnalyticsTracker {
    /** Hands the user's profile to the tracker. The platform's tracker has no backend here. */
    default void send(UserProfile profile) {
    }

    default void openHelpCenter() {
    }
}
