package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The games launched in this app session. A relaunch of one of them skips auto payin and rebuy.
 */
public class GlobalSessionStore {
    public final Set<Integer> launchedGames = new HashSet<Integer>();

    public synchronized void markLaunched(int gameId) {
        launchedGames.add(gameId);
    }

    public synchronized boolean hasGame(int gameId) {
        return launchedGames.contains(gameId);
    }
}
