package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long downloads take: a trace starts with track (its name, and what it is about)
 * and is logged with its duration when finished or stopped; an aborted trace is dropped.
 */
public class DownloadTracker {
    public final Map<String, Long> started = new HashMap<>();
    public final Map<String, String> subjects = new HashMap<>();

    public synchronized void track(String trace, String subject) {
        started.put(trace, System.currentTimeMillis());
        subjects.put(trace, subject);
    }

    /** Starts the trace of a download's queue, named by its package, about the node and its url. */
    public void trackQueued(String packageName, String nodeType, String url) {
        track(packageName, nodeType + " " + url);
    }

    public synchronized void finish(String trace) {
        Long start = started.remove(trace);
        String subject = subjects.remove(trace);
        if (start != null) {
            Logger.info("[trace] " + trace + (subject != null ? " (" + subject + ")" : "") + ": "
                    + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public synchronized void abort(String trace) {
        started.remove(trace);
        subjects.remove(trace);
    }
}
