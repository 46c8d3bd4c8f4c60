package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "new leaderboard" message (see MessageFactory).
 */
public class NewLeaderboardMessage extends BaseContent {

    public NewLeaderboardMessage(Hashtable table) {
        super(table);
    }
}
