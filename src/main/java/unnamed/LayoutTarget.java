package unnamed;

import java.util.HashMap;

/**
 * The answer to a store items query: the items by product id, or the store's error code and message.
 */
public class LayoutTarget {
    public final HashMap<String, StoreItem> items;
    public final Integer errorCode;
    public final String errorMessage;

    public LayoutTarget(HashMap<String, StoreItem> items, Integer errorCode, String errorMessage) {
        this.items = items;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
