package unnamed;

import java.util.Hashtable;

/**
 * A game's settings for the player: {level, minBet, maxBet}; a value left out is null.
 */
public class GamesSettingsResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GamesSettingsResponse(body, headers, code);
        }
    };

    public Integer level;
    public Integer minBet;
    public Integer maxBet;

    public GamesSettingsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        level = getInteger("level", null);
        minBet = getInteger("minBet", null);
        maxBet = getInteger("maxBet", null);
    }
}
