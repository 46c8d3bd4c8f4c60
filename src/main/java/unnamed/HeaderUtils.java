package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Header helpers of the HTTP client.
 */
public final class HeaderUtils {
    private HeaderUtils() {
    }

    /**
     * One entry a header name; several values of a name are joined with ", ".
     */
    public static Hashtable<String, String> toHashtable(Map<String, List<String>> headers) {
        Hashtable<String, String> table = new Hashtable<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                table.put(entry.getKey(), String.join(", ", entry.getValue()));
            }
        }
        return table;
    }
}
