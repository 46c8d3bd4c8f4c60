/*
 * Callback that receives the purchase history, one key-value map per purchase.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface PurchaseHistoryListener {
    void onPurchaseHistory(List<Map<String, Object>> purchases);
}
