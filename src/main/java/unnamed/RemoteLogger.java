/*
 * Turns network error reports into tracker events and drops repeats seen within the last fifteen
 * seconds. log ignores the call if the tracker or any argument is null. It keys each report by a
 * product of hash codes, held in a shared concurrent queue that a timer empties entry by entry. It
 * then shortens the url and path and sends up to two events, depending on the subclass's log
 * level.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class RemoteLogger extends NetworkErrorListener {
    /**
     * Cap on the length of the url and path fields sent in the summary event.
     */
    private static final int MAX_FIELD_LENGTH = 36;
    private static final int MAX_DESCRIPTION_LENGTH = 100;
    private static final int REMOVAL_DELAY_MILLIS = 15000;
    public final ConcurrentLinkedQueue<Long> recentHashes = new ConcurrentLinkedQueue<>();
    public final Timer removalTimer = new Timer();
    public UserPropertyTracker logger;

    public RemoteLogger(UserPropertyTracker logger) {
        this.logger = logger;
    }

    @Override
    public void log(String url, String path, String errorCode) {
        if (logger == null) {
            return;
        }
        if (url == null) {
            return;
        }
        if (path == null) {
            return;
        }
        if (errorCode == null) {
            return;
        }

        // Filter out most duplicate events.
        // Potential truncating collisions are irrelevant for filtering, just use hashCodes.
        final long hash = (long) url.hashCode() * path.hashCode() * errorCode.hashCode();
        if (recentHashes.contains(hash)) {
            return;
        }
        recentHashes.add(hash);
        // Each hash is removed 15 s later on the timer's thread, after which the same error is
        // reported again.
        removalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                recentHashes.remove(hash);
            }
        }, REMOVAL_DELAY_MILLIS);

        // Strip the scheme and trim to MAX_FIELD_LENGTH
        url = sanitize(url, MAX_FIELD_LENGTH, "https://", "http://");
        String pathTail = getTail(path);

        SignalQuality logLevel = getLogLevel();
        // At STANDARD or below in enum order, a detail event names the last two path segments. For
        // example, "/a/b/c" with code "500" gives "b/c, 500", truncated to 100 characters.
        if (logLevel.compareTo(SignalQuality.STANDARD) <= 0) {
            String[] s = path.split("/");
            String streetName = (s.length > 1) ? s[s.length - 2] + "/" : "";
            String streetNumber = (s.length > 0) ? s[s.length - 1] : "";
            String detail = String.format("%s, %s", streetName + streetNumber, errorCode);
            logger.notifyListeners(TrackerEvents.Events.networkException(sanitize(detail, MAX_DESCRIPTION_LENGTH)));
        }
        // The summary event is sent at every level except NONE.
        if (!logLevel.equals(SignalQuality.NONE)) {
            logger.notifyListeners(TrackerEvents.Events.networkError(url, pathTail, logLevel.toString()));
        }
    }

    public final String getTail(String val) {
        if (val.length() <= MAX_FIELD_LENGTH) {
            return val;
        } else {
            // For example, a 40-character path keeps its last 36 characters.
            return val.substring(val.length() - MAX_FIELD_LENGTH);
        }
    }

    public final String sanitize(String val, int maxLength, String... values) {
        String cur = val;
        for (String value : values) {
            cur = cur.replace(value, "");
        }
        if (cur.length() > maxLength) {
            cur = cur.substring(0, maxLength);
        }
        return cur;
    }

    public abstract SignalQuality getLogLevel();
}
