package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The answer to the daily bonus values request as NrgsUserFunComponent.fetchStatus reads it: the
 * ids (numbers of the JSON parse), the level, the points, the highest bet and the time of the last
 * update.
 */
public class FetchStatusResponse extends HashtableJsonObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable headers, Hashtable body, int statusCode) {
            return new FetchStatusResponse(headers, body, statusCode);
        }
    };

    public Vector ids;
    public int level;
    public long points;
    public long maxBet;
    public long lastUpdate;

    public FetchStatusResponse(Hashtable headers, Hashtable body, int statusCode) {
        super(headers, body, statusCode);
        ids = getVectorOrDefault("ids", null);
        level = getIntOrDefault("level", 0);
        points = getLongOrDefault("points", 0L);
        maxBet = getLongOrDefault("maxBet", 0L);
        lastUpdate = getLongOrDefault("lastUpdate", 0L);
    }
}
