package unnamed;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The video bonuses reply: each table entry whose value is a table is a bonus under its key, read
 * as amount, type, label, count and the seconds until the next one.
 */
public class VideoBonusesResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new VideoBonusesResponse(hashtable, hashtable2, i);
        }
    };

    public final Map<String, BonusValue> bonuses = new HashMap<>();

    public VideoBonusesResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Hashtable table = getTable();
        if (table != null) {
            for (Object key : table.keySet()) {
                Object value = table.get(key);
                if (value instanceof Hashtable) {
                    setValues((Hashtable) value);
                    bonuses.put(String.valueOf(key), new BonusValue(getLongOrDefault("amount", 0L),
                            getStringOrDefault("type", null), getStringOrDefault("label", null), getIntOrDefault("count", 0),
                            getLongOrDefault("nextVideoAvailableInSeconds", 0L)));
                }
            }
            setValues(table);
        }
    }
}
