/*
 * Parses leaderboard results from the response's "__content__" list into a map from board id to
 * its ranked scores. Each entry is a table holding LeaderBoardId and TopRanks, and each rank table
 * in TopRanks becomes a LeaderboardScore.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TopScoresResponse extends BaseContent {

    public Map<Integer, List<LeaderboardScore>> scores = new HashMap<>();

    public TopScoresResponse(Hashtable source) {
        super(source);
        Hashtable table = this.getTable();

        // Without headers, scores stays empty.
        if (this.headers != null) {
            List entries = this.headers.getVectorOrDefault("__content__", null);
            if (entries != null) {

                for (Object o : entries) {
                    if (o instanceof Hashtable) {
                        Hashtable item = (Hashtable) o;
                        HttpHeaders board = new HttpHeaders(item);
                        // A missing id defaults to -1, so boards without an id fail the check
                        // below and are skipped.
                        int boardId = board.getIntOrDefault("LeaderBoardId", -1);
                        List ranks = board.getVectorOrDefault("TopRanks", null);
                        if (boardId >= 0 && ranks != null) {
                            List<LeaderboardScore> scores = new ArrayList<>();
                            for (Object o1 : ranks) {
                                // Non-table entries in TopRanks are skipped silently.
                                if (o1 instanceof Hashtable) {
                                    Hashtable rank = (Hashtable) o1;
                                    scores.add(new LeaderboardScore(new HttpHeaders(rank)));
                                }
                            }

                            // A repeated board id replaces the earlier list.
                            this.scores.put(boardId, scores);
                        }
                    }
                }
            }

            // Writes back the table read before parsing.
            this.setTable(table);
        }
    }

    @Override
    public String toString() {
        return "TopScores";
    }
}
