/*
 * Gives getCoinpacks replies their own type: FACTORY builds one from the parsed body, headers and
 * status code, and ItemsResponseBase does all the parsing.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The reply of getCoinpacks.
 */
public class ItemsResponse extends ItemsResponseBase {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new ItemsResponse(body, headers, code);
        }
    };

    public ItemsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }
}
