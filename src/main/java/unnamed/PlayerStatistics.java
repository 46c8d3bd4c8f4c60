package unnamed;

import java.util.Hashtable;

/**
 * The user state's "playerStatistics": its values as they come, read through the typed getters.
 */
public class PlayerStatistics extends HttpHeaders {
    public PlayerStatistics(Hashtable values) {
        super(values);
    }
}
