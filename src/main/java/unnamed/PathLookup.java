package unnamed;

import java.util.Map;

/**
 * Reads a value from nested tables by a "/"-separated path of keys.
 */
public class PathLookup {

    /**
     * The value under the path, e.g. "icon/small" reads table.get("icon").get("small"); null when
     * the table or a key is missing. A step that reaches a value that is not a table throws
     * IllegalArgumentException.
     */
    public static Object get(Object table, String path) {
        Object current = table;
        for (String key : path.split("/")) {
            if (current == null) {
                return null;
            }
            if (!(current instanceof Map)) {
                throw new IllegalArgumentException("not a table before \"" + key + "\" in " + path);
            }
            current = ((Map) current).get(key);
        }
        return current;
    }
}
