/*
 * Builds Hashtables from alternating key/value arrays and from maps. Entries that a Hashtable
 * cannot hold are dropped or replaced: putPairs skips pairs with a null key or value, and fromMap
 * substitutes UNKNOWN-based keys and values.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HashtableUtils {

    public static final String UNKNOWN = "unknown";

    @SuppressWarnings("unchecked")
    public static Hashtable putPairs(Hashtable hashtable, Object[] objArr) {
        // A trailing unpaired element is ignored, and so is any pair with a null key or value; for
        // example {"a", 1, "b", null, "c"} gives {a=1}.
        if (!(hashtable == null || objArr == null)) {
            for (int i = 0; i < objArr.length; i += 2) {
                if (i < objArr.length - 1) {
                    Object key = objArr[i];
                    Object value = objArr[i + 1];
                    if (!(key == null || value == null)) {
                        hashtable.put(key, value);
                    }
                }
            }
        }
        // Returns the table it was given, so the result is null when hashtable is null.
        return hashtable;
    }

    @SuppressWarnings("unchecked")
    public static Hashtable fromMap(Map map) {
        // The result stays null for a null or empty map, and for a map whose every entry has both
        // a null key and a null value.
        Hashtable hashtable = null;
        if (map != null) {
            Random random = null;
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                if (key == null && value == null) {
                    continue;
                }
                if (hashtable == null) {
                    hashtable = new Hashtable();
                }
                // Stays UNKNOWN when the value is an empty list.
                Object stored = UNKNOWN;
                if (key == null) {
                    if (random == null) {
                        random = new Random();
                    }
                    // Null keys get UNKNOWN followed by a random int. The Random is created only
                    // when the first such key appears.
                    key = String.format("%s%d", UNKNOWN, Integer.valueOf(random.nextInt()));
                }
                // A null value becomes the string UNKNOWN and is stored as it is.
                if (value == null) {
                    value = UNKNOWN;
                }
                // Single-element lists are unwrapped; empty lists are stored as UNKNOWN
                if (value instanceof List) {
                    List list = (List) value;
                    if (!list.isEmpty()) {
                        if (list.size() == 1) {
                            stored = list.get(0);
                        } else {
                            // A list of two or more elements is stored as the list itself.
                            stored = value;
                        }
                    }
                } else {
                    stored = value;
                }
                hashtable.put(key, stored);
            }
        }
        return hashtable;
    }

    /**
     * Never returns null, because putPairs gets a new table.
     */
    public static Hashtable fromPairs(Object... objArr) {
        return putPairs(new Hashtable(), objArr);
    }

}
