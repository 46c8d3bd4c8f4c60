package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "leaderboard started" message (see MessageFactory).
 */
public class LeaderboardStartedMessage extends BaseContent {

    public LeaderboardStartedMessage(Hashtable table) {
        super(table);
    }
}
