package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance gets its own ClassLogger and an empty map keyed by Channel2.
 */
@Deprecated
public class ConfigHolder {

    public ClassLogger registry;
    public final Map<Channel2, ?> cache;

    public ConfigHolder() {
        registry = new ClassLogger(ConfigHolder.class);
        cache = new HashMap<Channel2, Object>();
    }

}
