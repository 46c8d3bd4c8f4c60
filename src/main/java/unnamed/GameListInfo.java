/*
 * Parses a game list answer into GameEntry records. The constructor keeps the status code, reads
 * the array under "__content__", and builds one entry for each element that has a numeric NRGSID.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The GameCollection answer: a bare array of {NRGSID, GameName, GameOrdinal, ...}, which the
 * handler hands on under "__content__".
 */
public class GameListInfo extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GameListInfo(body, headers, code);
        }
    };

    /**
     * Stays null when the code is not HTTP_OK or there is no content array, unlike the empty
     * Vector an empty array gives.
     */
    public Vector<GameEntry> entries;
    public int errorCode;

    public GameListInfo(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        errorCode = code;
        Vector games = getVectorOrDefault("__content__", null);
        if (code != NetworkCallContext.HTTP_OK || games == null) {
            return;
        }
        entries = new Vector<>();
        for (Object game : games) {
            // Only a table whose NRGSID is a Number becomes an entry. Any other element reports an
            // error on "__content__" and is skipped, and parsing goes on with the next one.
            if (game instanceof Hashtable && ((Hashtable) game).get("NRGSID") instanceof Number) {
                Hashtable table = (Hashtable) game;
                GameEntry entry = new GameEntry();
                entry.gameId = ((Number) table.get("NRGSID")).intValue();
                entry.name = (String) table.get("GameName");
                // A missing or non-numeric GameOrdinal gives order 0.
                entry.order = table.get("GameOrdinal") instanceof Number ? ((Number) table.get("GameOrdinal")).intValue() : 0;
                // Its filters (e.g. "highroller"), comma separated: the game's tags.
                entry.filters = table.get("Filters") instanceof String ? ((String) table.get("Filters")).split(",") : null;
                entries.add(entry);
            } else {
                reportError("__content__");
            }
        }
    }
}
