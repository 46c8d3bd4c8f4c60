/*
 * Turns a successful response's "__content__" vector into a map from each tier name to its VIP
 * points. The message is kept whatever the outcome. Each Hashtable entry is loaded with setValues
 * before its Tier and VIPPoints are read.
 */
package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class VipTierPoints extends ResponseObject {

    public static final ObjectFactory CREATOR = new ObjectFactory<Hashtable>() {

        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable defaults, int index) {

            return new VipTierPoints(hashtable, defaults, index);
        }
    };

    private static final String TIER = "Tier";
    private static final String VIP_POINTS = "VIPPoints";

    public final Map<String, Integer> tierVipPoints = new HashMap<>();
    public final String errorMessage;

    public VipTierPoints(Hashtable hashtable, Hashtable defaults, int index) {
        super(hashtable, defaults, index);
        // Taken before the success check, so it is set even when the map stays empty.
        errorMessage = getMessage();

        if (result.isSuccess()) {

            Vector vector = getVectorIgnoreCase("__content__");

            if (vector != null) {

                for (Object obj : vector) {

                    // Elements that are not Hashtables are skipped.
                    if (obj instanceof Hashtable) {

                        setValues((Hashtable)obj);

                        String tier = getStringIgnoreCaseOrDefault(TIER, null);
                        Integer vipPoints = getIntegerOrDefault(VIP_POINTS, null);

                        // Entries lacking either value are dropped; a repeated tier keeps the
                        // later points, e.g. Gold 500 then Gold 700 gives Gold→700.
                        if (tier != null && vipPoints != null) {

                            tierVipPoints.put(tier, vipPoints);
                        }
                    }
                }
            }
        }
    }
}
