/*
 * Turns the message's content list into standings keyed by leaderboard id. Each table entry
 * becomes an AheadBehindData whose three scores come from score, and whose position comes from the
 * player's own score.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * The mobilecore socket's "leaderboard user update" message (see MessageFactory).
 */
public class LeaderboardUserUpdateMessage extends BaseContent {

    /** The player's standing per leaderboard id: own score and the players just ahead and behind. */
    public final Map<Integer, AheadBehindData> summaries = new HashMap<>();

    public LeaderboardUserUpdateMessage(Hashtable table) {
        super(table);
        // Without headers or a content list, summaries stays empty; entries that are not tables
        // are skipped.
        Vector entries = headers != null ? headers.getVectorOrDefault("__content__", null) : null;
        if (entries != null) {
            for (Object entry : entries) {
                if (entry instanceof Hashtable) {
                    HttpHeaders values = new HttpHeaders((Hashtable) entry);
                    AheadBehindData data = new AheadBehindData();
                    // An entry without a leaderboard id is filed under 0, and a later entry with
                    // the same id replaces the earlier one in the map.
                    data.leaderboardId = values.getIntOrDefault(LeaderboardResponse.LEADERBOARD_ID, 0);
                    data.myScore = score(values.getOptionalHashtable("MyScore", null));
                    data.playerAhead = score(values.getOptionalHashtable("PlayerAhead", null));
                    data.playerBehind = score(values.getOptionalHashtable("PlayerBehind", null));
                    // Without a MyScore table, the position stays 0.
                    data.position = data.myScore != null ? data.myScore.rank : 0;
                    summaries.put(data.leaderboardId, data);
                }
            }
        }
    }

    /**
     * A missing table gives null instead of an empty score, so a missing player ahead or behind
     * reads as null.
     */
    public static LeaderboardScore score(Hashtable values) {
        return values != null ? new LeaderboardScore(new HttpHeaders(values)) : null;
    }
}
