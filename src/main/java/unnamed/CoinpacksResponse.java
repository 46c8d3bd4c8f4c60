package unnamed;

import java.util.Hashtable;

/**
 * A coinpacks reply of the shop, plain or timed.
 */
public class CoinpacksResponse extends ItemsPayload {
    public CoinpacksResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
    }
}
