package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance gets its own ClassLogger and an empty map keyed by HttpConnection.
 */
@Deprecated
public class ConfigHolder {

    public ClassLogger registry;
    public final Map<HttpConnection, ?> cache;

    public ConfigHolder() {
        registry = new ClassLogger(ConfigHolder.class);
        cache = new HashMap<HttpConnection, Object>();
    }

}
