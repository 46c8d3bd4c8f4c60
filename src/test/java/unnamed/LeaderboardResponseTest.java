/*
 * Builds the nested Hashtable/Vector tree of a decoded race list body, with the races under the
 * __content__ key, and checks what LeaderboardResponse makes of it. The first race carries every
 * field and the second only an id. That also fixes the defaults for a race without rankings: a
 * null aheadBehind and an empty topRanks list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * A race list answer: each race keeps its own fields after its nested scores are read, with the
 * top ranks in order and the player between the players ahead and behind.
 */
public class LeaderboardResponseTest {

    /**
     * One score record with the four keys read for a ranked player: the id and rank are boxed as
     * Integer and the score as Long.
     */
    static Hashtable<String, Object> score(int player, String nick, long score, int rank) {
        Hashtable<String, Object> s = new Hashtable<>();
        s.put("PlayerId", player);
        s.put("MaskedNickname", nick);
        s.put("Score", score);
        s.put("Rank", rank);
        return s;
    }

    @Test
    public void racesCarryTheirRankings() {
        Hashtable<String, Object> ab = new Hashtable<>();
        ab.put("LeaderBoardID", 12);
        ab.put("MyScore", score(3, "me", 700L, 5));
        ab.put("PlayerAhead", score(4, "ahead", 900L, 4));
        ab.put("PlayerBehind", score(5, "behind", 650L, 6));
        Hashtable<String, Object> race = new Hashtable<>();
        race.put("id", 12);
        race.put("Name", "Big win race");
        race.put("ScoringSystemCode", "BigWin");
        race.put("TimeToEnd", 3600L);
        race.put("TopRanks", new Vector<>(Arrays.asList(score(1, "first", 5000L, 1), score(2, "second", 4000L, 2))));
        race.put("AheadBehind", ab);
        // Mixed element types: the expected [101, 102] shows that the Double 102.0 becomes the int
        // 102 and the String "x" is dropped.
        race.put("NrgsIds", new Vector<>(Arrays.asList(101, 102.0, "x")));
        Hashtable<String, Object> other = new Hashtable<>();
        other.put("id", 13);
        Hashtable<String, Object> body = new Hashtable<>();
        body.put("__content__", new Vector<>(Arrays.asList(race, other)));

        // The entries are read right after construction, so parsing is done in the constructor;
        // the headers are empty and the status is 200.
        LeaderboardResponse parsed = new LeaderboardResponse(body, new Hashtable(), 200);

        assertEquals(2, parsed.entries.size());
        LeaderboardEntry entry = parsed.entries.get(0);
        assertEquals(12, entry.leaderboardId);
        assertEquals("Big win race", entry.name);
        assertEquals(3600L, entry.timeToEnd);
        assertEquals(Arrays.asList(101, 102), entry.nrgsIds);
        assertEquals(2, entry.topRanks.size());
        assertEquals("first", entry.topRanks.get(0).nickname);
        assertEquals(2, entry.topRanks.get(1).rank);
        assertEquals(4000L, entry.topRanks.get(1).score);
        // The AheadBehind block carries its own LeaderBoardID, which ends up as leaderboardId on
        // the nested object, separate from the race's id.
        assertEquals(12, entry.aheadBehind.leaderboardId);
        assertEquals(5, entry.aheadBehind.myScore.rank);
        assertEquals("ahead", entry.aheadBehind.playerAhead.nickname);
        assertEquals(6, entry.aheadBehind.playerBehind.rank);

        LeaderboardEntry second = parsed.entries.get(1);
        assertEquals(13, second.leaderboardId);
        assertNull(second.aheadBehind);
        assertEquals(0, second.topRanks.size());
    }
}
