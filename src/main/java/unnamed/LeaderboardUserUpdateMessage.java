package unnamed;

import java.util.Hashtable;

/**
 * The mobilecore socket's "leaderboard user update" message (see MessageFactory).
 */
public class LeaderboardUserUpdateMessage extends BaseContent {

    public LeaderboardUserUpdateMessage(Hashtable table) {
        super(table);
    }
}
