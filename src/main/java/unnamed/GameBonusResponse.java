/*
 * Reads a successful response's "__content__" vector into GameBonus records. Each hashtable item
 * is wrapped in HttpHeaders so its fields can be read with defaults for missing keys. bonuses is
 * created before the success check, so it is empty rather than null when the result failed or the
 * list root is missing. FACTORY builds this response from values, errors and a response code.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class GameBonusResponse extends ResponseObject {

    private static final String LIST_ROOT = "__content__";

    /**
     * A non-static inner class, so each GameBonus keeps a reference to the response that created
     * it.
     */
    public class GameBonus {
        public int gameId;
        public String startAt;
        public String endAt;
        public int xpPercentage;
        public int maxBetPercentage;

        public GameBonus(int gameId, String startAt, String endAt, int xpPercentage, int maxBetPercentage) {
            this.gameId = gameId;
            this.startAt = startAt;
            this.endAt = endAt;
            this.xpPercentage = xpPercentage;
            this.maxBetPercentage = maxBetPercentage;
        }

        public String getEndAt() {
            return endAt;
        }

        public int getGameId() {
            return gameId;
        }

        public int getMaxBetPercentage() {
            return maxBetPercentage;
        }

        public String getStartAt() {
            return startAt;
        }

        public int getXpPercentage() {
            return xpPercentage;
        }
    }

    private static final String GAME_ID = "GameId";
    private static final String START_AT = "StartAt";
    private static final String END_AT = "EndAt";
    private static final String XP_PERCENTAGE = "XpPercentage";
    private static final String MAXBET_PERCENTAGE = "MaxBetPercentage";

    public Vector<GameBonus> bonuses;

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable values, Hashtable errors, int responseCode) {
            return new GameBonusResponse(values, errors, responseCode);
        }
    };


    public GameBonusResponse(Hashtable values, Hashtable errors, int responseCode) {
        super(values, errors, responseCode);

        setValues(values);

        // Created before any early return, so callers can iterate bonuses without a null check.
        bonuses = new Vector<>();

        if (result.isSuccess()) {
            if (isMissingIgnoreCase(LIST_ROOT))
                return;

            Vector items = getVector(LIST_ROOT);

            // Items that are not hashtables are skipped without notice.
            for (Object o : items) {
                if (o instanceof Hashtable) {
                    HttpHeaders subValues = new HttpHeaders((Hashtable)o);
                    // A missing id defaults to -1 and missing percentages to 0. Missing start and
                    // end times become null, so -1 marks a bonus with no game id.
                    int gameId = subValues.getIntegerOrDefault(GAME_ID, -1);
                    String startAt = subValues.getStringIgnoreCaseOrDefault(START_AT, null);
                    String endAt = subValues.getStringIgnoreCaseOrDefault(END_AT, null);
                    int xp = subValues.getIntegerOrDefault(XP_PERCENTAGE, 0);
                    int maxBet = subValues.getIntegerOrDefault(MAXBET_PERCENTAGE, 0);

                    bonuses.add(new GameBonus(gameId, startAt, endAt, xp, maxBet));
                }
            }
        }
    }
}
