package unnamed;

import java.util.Hashtable;

/**
 * The shop's plain coinpacks reply, with the id of the pack last bought.
 */
public class ItemsResponseBase extends CoinpacksResponse {
    public final String lastPurchasedCoinpackId;

    public ItemsResponseBase(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        lastPurchasedCoinpackId = getStringOrDefault("lastPurchasedCoinpackId", null);
    }
}
