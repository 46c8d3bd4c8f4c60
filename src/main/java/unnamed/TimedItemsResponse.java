/*
 * Gives the timed coinpacks answer its own CoinpacksResponse type, built through FACTORY; it adds
 * no fields of its own.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The reply of getTimedCoinpacks: coinpacks offered for a while.
 */
public class TimedItemsResponse extends CoinpacksResponse {
    /**
     * Turns a parsed body, headers and status code into a TimedItemsResponse, so callers can tell
     * this answer apart from other coinpack answers.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new TimedItemsResponse(body, headers, code);
        }
    };

    public TimedItemsResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }
}
