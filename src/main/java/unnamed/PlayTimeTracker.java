package unnamed;

/**
 * Adds up the time the player spends in games: a session runs from startSession to endSession, at
 * the times the app's clock gives.
 */
public class PlayTimeTracker {
    public long sessionStart = -1;
    public long totalPlayTime;

    public void startSession(long now) {
        sessionStart = now;
    }

    /** Ends the running session; without one nothing is added. */
    public void endSession(long now) {
        if (sessionStart >= 0) {
            totalPlayTime += now - sessionStart;
            sessionStart = -1;
        }
    }
}
