package unnamed;

/**
 * The stage of a download that its status-bar notification shows.
 */
public enum NotificationState {
    PENDING, DOWNLOADING, FINISHED, ERROR
}
