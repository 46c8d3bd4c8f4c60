/*
 * Builds a list of booster records from a server response, but only when its result reports
 * success. The constructor takes the "playerBoosters" vector and passes each element to
 * parseBooster. parseBooster points the inherited reader at that element's table, reads each field
 * with a default, and then restores the earlier table so later reads see the response again.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BoosterList extends ResponseObject {
    public static final ObjectFactory factory = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable1, int i) {
            return new BoosterList(hashtable, hashtable1, i);
        }
    };

    /**
     * Stays null when the result failed or "playerBoosters" is absent; an empty vector gives an
     * empty list.
     */
    public List<BoosterInfo> boosters;

    public BoosterList(Hashtable hashtable, Hashtable hashtable1, int mode) {
        super(hashtable, hashtable1, mode);
        if (result.isSuccess()) {
            Vector vector = getVectorOrDefault("playerBoosters", null);
            if (vector != null) {
                boosters = new Vector<>();
                for (Object o : vector) {
                    BoosterInfo parseBooster = parseBooster(o);
                    if (result.isSuccess() && parseBooster != null) {
                        boosters.add(parseBooster);
                    }
                }
            }
        }
    }

    public final BoosterInfo parseBooster(Object o) {
        if (o instanceof Hashtable) {
            // Reads the booster entry as the current source, then restores the previous one.
            Hashtable saved = getTable();
            setValues((Hashtable) o);
            BoosterInfo info = new BoosterInfo();
            info.boosterTypeId = getIntegerOrDefault("boosterTypeId", 0);
            info.percentage = getIntegerOrDefault("percentage", 0);
            info.timeRemainingInSeconds = getIntegerOrDefault("timeRemainingInSeconds", 0);
            info.startDateUtc = getStringOrDefault("startDateUtc", null);
            info.expireDateUtc = getStringOrDefault("expireDateUtc", null);
            setValues(saved);
            return info;
        }
        // Elements that are not tables yield null, and the constructor skips them.
        return null;
    }
}
