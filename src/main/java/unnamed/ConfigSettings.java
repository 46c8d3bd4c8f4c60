/*
 * A server response type that adds nothing to ErrorResponse. FACTORY lets generic response parsing
 * build it from the parsed hashtable, the headers and the status code.
 */
package unnamed;

import java.util.Hashtable;

public class ConfigSettings extends ErrorResponse {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable headers, int responseCode) {
            return new ConfigSettings(hashtable, headers, responseCode);
        }
    };

    public ConfigSettings(Hashtable hashtable, Hashtable headers, int responseCode) {
        super(hashtable, headers, responseCode);
    }
}
