package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * A reply that lists coinpacks under "coinpacks"; items stays null when the list is absent.
 */
public class ItemsPayload extends ResponseObject {
    public List<CoinpackData> items;

    public ItemsPayload(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Vector list = getVectorOrDefault("coinpacks", null);
        if (list != null) {
            items = new ArrayList<>();
            for (Object entry : list) {
                if (entry instanceof Hashtable) {
                    items.add(new CoinpackData((Hashtable) entry));
                }
            }
        }
    }
}
