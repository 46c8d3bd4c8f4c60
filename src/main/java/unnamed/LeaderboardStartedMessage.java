package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The mobilecore socket's "leaderboard started" message (see MessageFactory).
 */
public class LeaderboardStartedMessage extends BaseContent {

    /** The races that started: the message's list of leaderboard ids. */
    public final List<Integer> raceIds = new ArrayList<>();

    public LeaderboardStartedMessage(Hashtable table) {
        super(table);
        Vector ids = headers != null ? headers.getVectorOrDefault("__content__", null) : null;
        if (ids != null) {
            for (Object id : ids) {
                if (id instanceof Number) {
                    raceIds.add(((Number) id).intValue());
                }
            }
        }
    }
}
